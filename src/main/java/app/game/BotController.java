/*
 * Builds a bot menu and runs a background loop that keeps sending join commands until a listed
 * name shows up among the game objects. handleAction branches on the mode fixed at construction:
 * mode 1 builds a menu whose items are new BotController instances for modes 2 to 7 plus IdAction
 * entries, and mode 2 toggles running and starts a worker thread on run(). The menu and the loop
 * share static state: running and worker stop the loop, tags feeds matchesFilter, and autoFlag,
 * repeatFlag, slot and interval shape each pass. The static initializer fills strings and sets
 * defaults, and clears() resets every static field to zero, false or null.
 */
package app.game;

import app.game.NorveFen.AppMain;

import java.util.Random;
import java.util.Vector;

public final class BotController implements Command2, Runnable {

	private int mode;

	/**
	 * Holds the id of the last object matchesFilter matched; it is an instance field, so only the
	 * instance whose run loop found the match sends it.
	 */
	private int matchedValue = 0;

	static {
		Static.regClass(126);
		cinitclone();
	}

	BotController(int mode) {
		this.mode = mode;
	}

	public final void handleAction() {
		Vector items;

		switch (this.mode) {
			case 1 :
				items = new Vector();
				// The first label depends on the current running state, so reopening the menu
				// reflects the last toggle.
				items.addElement(new MenuItem(new StringBuffer(String.valueOf(StringTable.selectString(!running))).append(strings[9]).toString(), new BotController(2)));
				items.addElement(
						new MenuItem(
								new StringBuffer(strings[13]).append(autoFlag ? strings[16] : strings[10]).toString(),
								new BotController(6)));
				items.addElement(
						new MenuItem(
								new StringBuffer(String.valueOf(reason)).append(repeatFlag ? strings[7] : strings[15])
										.toString(),
								new BotController(7)));
				items.addElement(new MenuItem(strings[2], new BotController(5)));
				items.addElement(new MenuItem(strings[0], new BotController(3)));
				items.addElement(new MenuItem(strings[3], new BotController(4)));
				// Each entry must split into at least two parts with a decimal integer second, or
				// building the menu throws.
				for (int i = 0; entries != null && i < entries.length; i++) {
					String[] parts = StringTable.split(entries[i], "");
					items.addElement(new MenuItem(parts[0], new IdAction(Integer.parseInt(parts[1]))));
				}
				MenuScreen2.getInstance().show(items, 2);
				break;

			case 2 :
				GameCanvas.showInfo(strings[14]);
				// Turning running off stops the loop at its next check; turning it on starts a new
				// thread, and the worker check in run makes any older thread exit instead of
				// running alongside it.
				running = !running;
				if (running) {
					worker = new Thread(this);
					worker.start();
				}
				break;

			case 3 :
				GameData2.targetX = 300;
				GameData2.targetY = 100;
				ChatSink.getInstance().sendCommand(12, -1);
				break;

			case 4 :
				if (GameData2.state == 0) {
					ChatSink.getInstance().sendText(target);
				} else {
					if (AppMain.mode == 9) {
						GameData2.targetX = 300;
						GameData2.targetY = 100;
						ChatSink.getInstance().sendCommand(0, -1);
					} else {
						Session.getInstance().step = 0;
						GameData2.targetX = 300;
						GameData2.targetY = 100;
						Dispatcher.getInstance().sendRequest(9);
					}
					paused = !StatusFlags.active;
				}
				break;

			case 5 :
				items = new Vector();
				if (TextSplitter.instance == null) new TextSplitter();
				String[] names = TextSplitter.split(listText, "");
				for (int i = 0; i < names.length; i++) {
					// The suffix shows whether the raw name is in tags, but matchesFilter compares
					// lowercased object names, so only lowercase tags can ever match.
					items.addElement(new MenuItem(new StringBuffer(String.valueOf(names[i]))
							.append(tags.contains(names[i]) ? strings[8] : strings[5]).toString(), new NameAction(names[i])));
				}
				MenuScreen2.getInstance().show(items, 2);
				break;

			case 6 :
				autoFlag = !autoFlag;
				if (autoFlag) {
					GameCanvas.showInfo(strings[4]);
					GameCanvas.showAlert(strings[1]);
				}
				break;

			case 7 :
				repeatFlag = !repeatFlag;
				if (repeatFlag) {
					GameCanvas.showInfo(strings[6]);
					GameCanvas.showAlert(strings[11]);
				}
		}
	}

	public final void run() {
		int attempts = 0;
		// levels must be non-null and non-empty, since nextInt(0) throws IllegalArgumentException.
		int levelId = levels[new Random().nextInt(levels.length)];
		long lastPostTime = 0;
		while (running && worker == Thread.currentThread()) {
			ThreadUtil.sleep(100);
			if (!matchesFilter()) {
				// With maxRetries 3, passes at attempts 0 to 3 reuse one level, and at attempts 4
				// a new random level is drawn and the count restarts.
				if (attempts > maxRetries) {
					levelId = levels[new Random().nextInt(levels.length)];
					attempts = 0;
				}
				if (GameData2.state == -1) {
					ThreadUtil.sleep(2000);
					Dispatcher.getInstance().sendRequest(9);
				} else {
					GameData2.targetX = 300;
					GameData2.targetY = 100;
					ChatSink.getInstance().sendCommand(levelId, attempts);
				}
				long waitStart = System.currentTimeMillis();
				// The inner loop ends when another thread clears this flag, when the bot stops, or
				// on timeout.
				TaskRunner.waitingReply = true;
				// wait up to 7 seconds for the reply flag to be cleared
				while (TaskRunner.waitingReply && running && worker == Thread.currentThread()) {
					ThreadUtil.sleep(100);
					if (System.currentTimeMillis() - waitStart > 7000) {
						TaskRunner.waitingReply = false;
						break;
					}
				}
				ThreadUtil.sleep(interval);
				// Resetting lastPostTime makes the first matched pass after a failed one post at
				// once.
				lastPostTime = 0;
				attempts++;
			} else {
				if (repeatFlag) {
					Dispatcher.getInstance().sendAction(slot, -1);
				}
				if (autoFlag) Dispatcher.getInstance().sendTarget(matchedValue);
				// While matches keep succeeding, the post goes out at most once per 30000 ms.
				if (System.currentTimeMillis() - lastPostTime > 30000) {
					lastPostTime = System.currentTimeMillis();
					ColorConfig.getInstance().post(strings[12]);
				}
			}
		}
	}

	/**
	 * Scans objects in order and takes the first one with type 0, an id above 2000000000 and a
	 * lowercased name in tags; type 0 objects are assumed to be Direction, or the cast throws.
	 */
	private boolean matchesFilter() {
		for (int i = 0; i < GameData2.objects.size(); i++) {
			Layout u = (Layout) GameData2.objects.elementAt(i);
			if (u.type == 0
					&& ((Direction) u).id > 2000000000
					&& tags.contains(((Direction) u).name.toLowerCase())) {
				matchedValue = ((Direction) u).id;
				return true;
			}
		}
		return false;
	}

	static int counter;

	static String title;

	static String subtitle;

	static boolean running;

	static Thread worker;

	static String[] entries;

	static String listText;

	static boolean paused;

	static int interval;

	static String target;

	static boolean notified;

	public static int[] levels;

	static int maxRetries;

	static Vector tags;

	public static boolean enabled;

	public static boolean autoFlag;

	public static boolean repeatFlag;

	public static String reason;

	public static int slot;

	private static String[] strings;


	/**
	 * Each chunk's length comes from the character after the previous chunk; when the first source
	 * runs out the loop switches to a second source with phase 0, and when that runs out it stores
	 * the table and sets the defaults.
	 */
	public static void cinitclone() {
		String src = "";
		String[] out = new String[17];
		int len = "".length();
		int index = 0;
		int chunk = 13;
		int pos = -1;

		// decodes the packed string table in two passes
		outer:
		while (true) {
			++pos;
			String s = src.substring(pos, pos + chunk);
			int phase = -1;
			while (true) {
				String decoded = xorDecode(toCharsXor(s));
				switch (phase) {
					case 0 :
						out[index++] = decoded;
						pos += chunk;
						if (pos < len) {
							chunk = src.charAt(pos);
							break;
						}

						strings = out;
						tags = new Vector();
						autoFlag = false;
						repeatFlag = false;
						reason = "";
						slot = 0;
						return;

					default :
						out[index++] = decoded;
						pos += chunk;
						if (pos < len) {
							chunk = src.charAt(pos);
							continue outer;
						}

						src = "";
						len = "".length();
						chunk = 3;
						pos = -1;
						break;
				}
				++pos;
				s = src.substring(pos, pos + chunk);
				phase = 0;
			}
		}
	}

	/**
	 * A one-character input gets an extra XOR with 0x26 before xorDecode.
	 */
	private static char[] toCharsXor(String src) {

		char[] chars = src.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x26;
		return chars;
	}

	/**
	 * Changes the array in place, XORing each character with one of seven constants chosen by
	 * index mod 7, so the key repeats every seven characters.
	 */
	private static String xorDecode(char[] chars) {

		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 7) {

				case 0 :
					chars[i] ^= 0x40;
					break;

				case 1 :
					chars[i] ^= 5;
					break;

				case 2 :
					chars[i] ^= 0x58;
					break;

				case 3 :
					chars[i] ^= 0x1b;
					break;

				case 4 :
					chars[i] ^= 0x53;
					break;

				case 5 :
					chars[i] ^= 0x61;
					break;

				default :
					chars[i] ^= 0x26;
					break;

			}
		}
		return new String(chars);
	}

	/**
	 * Afterwards strings and tags are null, and the static initializer does not run again, so
	 * cinitclone must be called again before the menu or the loop is used.
	 */
	public static void clears() {
		enabled = false;
		counter = 0;
		title = null;
		subtitle = null;
		running = false;
		worker = null;
		entries = null;
		listText = null;
		paused = false;
		interval = 0;
		target = null;
		notified = false;
		levels = null;
		maxRetries = 0;
		tags = null;
		autoFlag = false;
		repeatFlag = false;
		reason = null;
		slot = 0;
		strings = null;
	}
}
