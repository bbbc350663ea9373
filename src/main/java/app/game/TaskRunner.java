package app.game;

import app.game.NorveFen.AppMain;

import java.util.Vector;

public final class TaskRunner implements Command2 {

	private int taskType;

	public static boolean waiting62;
	public static boolean waiting66;
	public static boolean waiting64;
	public static boolean waiting73;
	public static boolean waiting71;
	public static boolean waitingMinus64;
	public static boolean waitingReply;
	public static boolean waiting65;
	public static long lastTime;

	static {
		Static.regClass(125);
		cinitclone();
	}

	public static void resetFlag(int keyCode) {
		if (keyCode != -97 && keyCode != -98 && keyCode != '6' && keyCode != '7' && keyCode != -80 && keyCode != '3'
				&& keyCode != '5' && keyCode != '9')
			label.concat(String.valueOf(keyCode)); // result is not used
		if (keyCode != 8) {
			if (keyCode != 62) {
				if (keyCode != 64) {
					if (keyCode != 65) {
						if (keyCode != 66) {
							if (keyCode != 71) {
								if (keyCode != 73) {
									if (keyCode == -64) {
										Clock.lastReplyTime = System.currentTimeMillis();
										waitingMinus64 = false;
									}

								} else
									waiting73 = false;
							} else
								waiting71 = false;
						} else
							waiting66 = false;
					} else
						waiting65 = false;
				} else
					waiting64 = false;
			} else
				waiting62 = false;
		} else
			ResourceCounters.waiting8 = false;
	}

	public static MathUtil newMathUtil() {
		return new MathUtil();
	}

	public static ColorConfig getColorConfig() {
		return ColorConfig.getInstance();
	}

	public static ChatSink getChatSink() {
		return ChatSink.getInstance();
	}

	TaskRunner(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * Sends each item id of the item list that matches taskType to the
	 * dispatcher, lowers the matching counter, then issues request 6.
	 */
	public final void handleAction() {
		int taskId = 0;
		int[] itemIds = null;
		switch (this.taskType) {
		case 0 :
			taskId = 2135;
			break;
		case 1 :
			taskId = 2136;
			break;
		case 2 :
			itemIds = new int[]{443, 447, 448};
			break;
		case 3 :
			taskId = 2396;
		}

		Vector tasks = AppMain.items;
		for (int i = 0; i < tasks.size(); i++) {
			final Screen task = (Screen) tasks.elementAt(i);
			if (taskId != 0 && task.id == taskId) {
				Dispatcher.getInstance().useItem(taskId, 1);
				if (this.taskType == 0) {
					if (ResourceCounters.firstCount > 0)
						ResourceCounters.firstCount--;
					else if (PlayerStats.spareCount > 0)
						PlayerStats.spareCount--;
				} else if (this.taskType == 1 && ResourceCounters.secondCount > 0)
					ResourceCounters.secondCount--;
			}
			if (itemIds != null)
				for (int j = 0; j < itemIds.length; j++)
					if (task.id == itemIds[j])
						Dispatcher.getInstance().useItem(itemIds[j], 1);
		}
		Codec.getInstance().request(6, -1);
	}

	public static void sortBytes(byte[] arr) {
		for (int i = 0; i < arr.length - 1; i++) {
			for (int j = i + 1; j < arr.length; j++) {
				if (arr[i] > arr[j]) {
					byte tmp = arr[i];
					arr[i] = arr[j];
					arr[j] = tmp;
				}
			}
		}
	}

	public static byte classifyBytes(byte[] arr) {
		// Kiểm tra cho chuỗi 1 quân
		if (arr.length == 1) {
			return 0; // 0 là mã cho chuỗi 1 quân
		}
		// Kiểm tra cho chuỗi 2 quân
		if (arr.length == 2 && arr[0] / 4 == arr[1] / 4) {
			return 2; // 2 là mã cho chuỗi đôi
		}
		// Kiểm tra cho chuỗi 3 quân
		if (arr.length == 3 && arr[0] / 4 == arr[1] / 4 && arr[1] / 4 == arr[2] / 4) {
			return 3; // 3 là mã cho chuỗi ba
		}
		// Kiểm tra cho ba đôi liên tiếp (6 quân)
		if (arr.length == 6) {
			boolean isStraight4 = true;
			for (int i = 1; i < arr.length; i++) {
				if (i % 2 == 1 && arr[i - 1] / 4 != arr[i] / 4) {
					isStraight4 = false;
					break;
				}
				if (i % 2 == 0 && arr[i - 1] / 4 != arr[i] / 4 - 1) {
					isStraight4 = false;
					break;
				}
			}
			if (isStraight4) {
				return 4; // 4 là mã cho ba đôi liên tiếp
			}
		}
		// Kiểm tra cho bốn đôi liên tiếp (8 quân)
		if (arr.length == 8) {
			boolean isSuperStraight = true;
			for (int i = 1; i < arr.length; i++) {
				if (i % 2 == 1 && arr[i - 1] / 4 != arr[i] / 4) {
					isSuperStraight = false;
					break;
				}
				if (i % 2 == 0 && arr[i - 1] / 4 != arr[i] / 4 - 1) {
					isSuperStraight = false;
					break;
				}
			}
			if (isSuperStraight) {
				return 5; // 5 là mã cho bốn đôi liên tiếp
			}
		}
		// Kiểm tra chuỗi tứ quý
		if (arr.length == 4 && arr[0] / 4 == arr[1] / 4 && arr[1] / 4 == arr[2] / 4 && arr[2] / 4 == arr[3] / 4) {
			return 6; // 6 là mã cho chuỗi tứ quý
		}

		// mã cho chuỗi sảnh (từ 3 quân trở lên, quân cuối không thuộc hạng 12)
		boolean isStraight = arr.length >= 3;
		if (isStraight) {
			for (int i = 1; i < arr.length; i++) {
				if (arr[i - 1] / 4 != arr[i] / 4 - 1) {
					isStraight = false;
					break;
				}
			}
		}
		if (isStraight && arr[arr.length - 1] / 4 == 12) {
			isStraight = false;
		}

		if (isStraight) {
			return 1;
		}

		return -1; // -1 là không hợp lệ
	}

	private static String label;
	public static void cinitclone() {
		label = xorDecode(toCharsXor(""));
	}

	private static char[] toCharsXor(String src) {

		char[] chars = src.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x5a;
		return chars;
	}


	private static String xorDecode(char[] chars) {
		for (int i=0,len = chars.length;i<len;i++){
			chars[i] = (char)(chars[i]^(i%7 == 0?15:(i%7 == 1?76:(i%7 == 2?25:(i%7 == 3?31:(i%7 == 4?2:(i%7 == 5?92:90)))))));
		}
		return new String(chars);
	}

	public static void clears() {
		waiting62 = false;
		waiting66 = false;
		waiting64 = false;
		waiting73 = false;
		waiting71 = false;
		waitingMinus64 = false;
		waitingReply = false;
		waiting65 = false;
		lastTime = 0;
		label = null;
	}

}
