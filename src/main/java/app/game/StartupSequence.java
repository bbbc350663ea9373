/*
 * Runs a timed startup sequence on its own thread. If stats[0] is above 3000, it opens a session
 * for the shared sessionId and sends eleven fixed actions, pausing delayMs (200 ms after
 * cinitclone) after each. It then polls the shared resultCode and hands any nonzero code to
 * ResultHandler.
 */
package app.game;

import app.game.NorveFen.GameMidlet;

public final class StartupSequence extends Thread {
	private static String prefix;
	private static int delayMs;
	static int sessionId;
	static int resultCode;
	static {Static.regClass(0x80);
		cinitclone();
	}
	public static void cinitclone() {
		prefix = xorDecode(toXorChars(""));
		delayMs = 0xC8;
	}
@Override
	public final void run() {
		// At 3000 or below, it only shows the warning text with prefix appended and sends nothing.
		if (GameMidlet.gameState.stats[0] <= 0xBB8) {
			GameCanvas.showMessage(new StringBuffer(String.valueOf(Labels.warningTitle)).append(Labels.warningText).append(prefix).toString());
			return;
		}
		// This is reset first so that a stale code from an earlier run is not handled by the poll
		// loop.
		resultCode = 0;
		ChatSink.getInstance().openSession(sessionId, 0, 0);
		Session.sleep(0x3E8);
		ChatSink.getInstance().sendAction(0x22, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x23, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x24, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x28, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x29, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x26, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x2B, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x36, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x2F, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x32, -1);
		Session.sleep(delayMs);
		ChatSink.getInstance().sendAction(0x2C, -1);
		Session.sleep(delayMs);
		// Polls up to 10 times 100 ms, about one second; if resultCode stays 0, the thread ends
		// silently.
		for (int i = 0; i < 0xA; i++) {
			if (resultCode != 0) {
				ResultHandler.getInstance().handle(resultCode);
				return;
			}
			Session.sleep(0x64);
		}

	}
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) ((int) cs[0] ^ 0x34);
		}
		return cs;
	}
	// Decodes an obfuscated string with a repeating 7-byte XOR key
	private static String xorDecode(char[] cs) {
		int cslength = cs.length;
		for (int i = 0; i < cslength; i++) {
			int key = 0;
			char ch = (char)cs[i];
			switch (i % 7) {
			case 0: key = 0x33; break;
			case 1: key = 0x1C; break;
			case 2: key = 0x73; break;
			case 3: key = 0x72; break;
			case 4: key = 0x17; break;
			case 5: key = 0x55; break;
			default: key = 0x34;
			break;
			}
			cs[i] = (char) (ch ^ key);
		}
		return new String(cs);
	}
	/**
	 * Zeroing delayMs means a later run without cinitclone sends its actions with a delay of 0.
	 */
	public static void clears() {
		resultCode = 0;
		sessionId = 0;
		delayMs = 0;
		prefix = null;
	}
}
