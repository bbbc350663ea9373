package app.game;

public final class TimeoutWatcher implements Runnable {

	private static boolean running;
	private static boolean[] pendingActions; // [0] = auto mode was on, [1] = bot was on
	private static String countdownPrefix;
	static {Static.regClass(0x7B);
		cinitclone();
	}
	public static void cinitclone() {
		countdownPrefix = xorDecode(toXorChars(""));
		pendingActions = new boolean[2];
	}

	public void run() {
		long detectedAt = System.currentTimeMillis();
		long holdStart = 0;

		Session.sleep(1000);

		// Stop background modes while waiting for reconnect
		Audio.stopAll();
		BotController.running = false;
		TaskRunner.active = false;

		outer:
		while (running) {
			Session.sleep(1000);
			// First 20 seconds — do nothing
			if (System.currentTimeMillis() - detectedAt < 20000) continue;

			// After 30 s, try to log in again
			if (System.currentTimeMillis() - detectedAt >= 30000) {
				if (GameData2.loginState != -1) {
					// Attempt login from the menu
					GameCanvas.showStatus(Labels.loggingIn);
					MenuScreen.getInstance().startTime = System.currentTimeMillis();
					MenuScreen.getInstance().submitLogin();
					holdStart = System.currentTimeMillis();
				}
				// Wait up to 40 s for reconnect
				do {
					if (GameData2.loginState != -1 && System.currentTimeMillis() - holdStart > 40000) {
						detectedAt = System.currentTimeMillis();
						continue outer;
					}
					Session.sleep(500);
				} while (GameData2.loginState != -1);

				// Reconnected — evaluate which run mode to restore
				Session.sleep(1000);
				if (pendingActions[0]) {
					// auto mode was active
					AutoMode.getInstance().setRunning(true);
					pendingActions[0] = false;
				} else if (pendingActions[1]) {
					// bot was active
					BotController.running = true;
					BotController.worker = new Thread(new BotController(-1));
					BotController.worker.start();
					pendingActions[1] = false;
				}
				running = false;
				return;
			}
			// Between 20 and 30 s — show countdown
			GameCanvas.showMessage(new StringBuffer(countdownPrefix)
					.append(30 - ((System.currentTimeMillis() - detectedAt) / 1000))
					.toString());
		}
	}

	// Starts the watcher if auto mode or the bot was running, and stops that mode
	public static void startWatcher() {
		if (!running && (AutoMode.running && !BotController.running || BotController.notified && BotController.running && !AutoMode.running)) {
			running = true;
			if (AutoMode.running) {
				pendingActions[0] = true;
				AutoMode.getInstance().setRunning(false);
			} else if (BotController.notified && BotController.running) {
				pendingActions[1] = true;
				BotController.running = false;
			}
			new Thread(new TimeoutWatcher()).start();
		}
	}
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) ((int) cs[0] ^ 0xF);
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
			case 0: key = 0x17; break;
			case 1: key = 0x5; break;
			case 2: key = 0x68; break;
			case 3: key = 0x61; break;
			case 4: key = 0xE; break;
			case 5: key = 0x51; break;
			default: key = 0xF;
			break;
			}
			cs[i] = (char) (ch ^ key);
		}
		return new String(cs);
	}
	public static void clears() {
		running = false;
		pendingActions = null;
		countdownPrefix = null;
	}
}
