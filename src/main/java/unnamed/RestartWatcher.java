package unnamed;

public final class RestartWatcher implements Runnable {
	private static boolean watching;
	private static boolean[] pendingFlags;
	private static String countdownText;
	static {
		Static.regClass(123);
		cinitclone();
	}
	public static void cinitclone() {
		countdownText = unmask(prepare(""));
		pendingFlags = new boolean[2];
	}
	public final void run() {
		long startTime = System.currentTimeMillis();
		long reconnectTime = 0L;
		Prefs.sleep(1000);
		Strings.reset();
		AutoRunner.running = false;
		EventTask.waitingReply = false;
		watchLoop: while (watching) {
			Prefs.sleep(1000);
			if (System.currentTimeMillis() - startTime < 20000) {
				continue;
			}
			if (System.currentTimeMillis() - startTime < 30000) {
				GameCanvas.showMessage(countdownText + (30 - (System.currentTimeMillis() - startTime) / 1000));
				continue;
			}
			if (ScreenSize.state != -1) {
				GameCanvas.setNotice(Labels.reconnectText);
				AccountScreen.getInstance().startTime = System.currentTimeMillis();
				AccountScreen.getInstance().connectToServer();
				reconnectTime = System.currentTimeMillis();
			}
			do {
				if (ScreenSize.state != -1 && System.currentTimeMillis() - reconnectTime > 40000) {
					startTime = System.currentTimeMillis();
					continue watchLoop;
				}
				Prefs.sleep(500);
			} while (ScreenSize.state != -1);
			Prefs.sleep(1000);
			if (pendingFlags[0]) {
				AutoTask.getInstance().setActive(true);
				pendingFlags[0] = false;
			} else if (pendingFlags[1]) {
				AutoRunner.running = true;
				AutoRunner.worker = new Thread(new AutoRunner(-1));
				AutoRunner.worker.start();
				pendingFlags[1] = false;
			}
			watching = false;
			return;
		}
	}
	public static void startWatcher() {
		if (watching || (!AutoTask.active || AutoRunner.running)
				&& (!AutoRunner.pending || !AutoRunner.running || AutoTask.active)) {
			return;
		}
		watching = true;
		if (AutoTask.active) {
			pendingFlags[0] = true;
			AutoTask.getInstance().setActive(false);
		} else if (AutoRunner.pending && AutoRunner.running) {
			pendingFlags[1] = true;
			AutoRunner.running = false;
		}
		new Thread(new RestartWatcher()).start();
	}
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xf;
		}
		return chars;
	}
	// XOR each character with a rotating 7-value key
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 97;
					break;
				case 4:
					key = 14;
					break;
				case 5:
					key = 81;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	public static void clears() {
		watching = false;
		pendingFlags = null;
		countdownText = null;
	}
}
