package unnamed;

import NorveFen.NorveFen_2;

public final class BootSequence extends Thread {
	static int status;
	static int startCode;
	private static int delayMillis;
	private static String message;
	static {
		Static.regClass(128);
		cinitclone();
	}
	public static void cinitclone() {
		message = unmask(prepare(""));
		delayMillis = 200;
	}
	public final void run() {
		if (NorveFen_2.menuScreen.stats[0] <= 3000) {
			GameCanvas.showMessage(Labels.warningTitle + Labels.warningText
					+ message);
			return;
		}
		status = 0;
		ScreenRouter.getInstance().begin(startCode, 0, 0);
		Prefs.sleep(1000);
		ScreenRouter.getInstance().request(34, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(35, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(36, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(40, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(41, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(38, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(43, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(54, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(47, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(50, -1);
		Prefs.sleep(delayMillis);
		ScreenRouter.getInstance().request(44, -1);
		Prefs.sleep(delayMillis);
		for (int i = 0; i < 10; i++) {
			if (status != 0) {
				NetworkClient.getInstance().sendStatus(status);
				return;
			}
			Prefs.sleep(100);
		}
	}
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x34;
		}
		return chars;
	}
	// XOR each character with a rotating 7-value key
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 23;
					break;
				case 5:
					key = 85;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	public static void clears() {
		status = 0;
		startCode = 0;
		delayMillis = 0;
		message = null;
	}
}
