package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

public final class EventTask implements Command2 {
    public static boolean actionBusy;
    private int eventType;
    public static boolean alarmActive;
    public static boolean pendingSync;
    public static boolean soundOn;
    public static boolean menuOpen;
    public static boolean timerRunning;
    public static boolean waitingReply;
    public static boolean dialogShown;
    public static long timestamp;
    private static String logText;
    static {
        Static.regClass(125);
        cinitclone();
    }
    public static void clearFlag(int event) {
        if (event != -97 && event != -98 && event != 54 && event != 55
                && event != -80 && event != 51 && event != 53 && event != 57) {
            logText.concat(String.valueOf(event));
        }
        switch (event) {
            case 8:
                PlayerState.waiting = false;
                return;
            case 62:
                actionBusy = false;
                return;
            case 64:
                pendingSync = false;
                return;
            case 65:
                dialogShown = false;
                return;
            case 66:
                alarmActive = false;
                return;
            case 71:
                menuOpen = false;
                return;
            case 73:
                soundOn = false;
                return;
            case -64:
                EventClock.lastEventTime = System.currentTimeMillis();
                timerRunning = false;
                return;
        }
    }
    EventTask(int type) {
        eventType = type;
    }
    public final void execute() {
        int targetId = 0;
        int[] targetIds = null;
        switch (eventType) {
            case 0:
                targetId = 2135;
                break;
            case 1:
                targetId = 2136;
                break;
            case 2:
                targetIds = new int[]{443, 447, 448};
                break;
            case 3:
                targetId = 2396;
                break;
        }
        Vector items = NorveFen_2.itemList;
        for (int i = 0; i < items.size(); i++) {
            InventoryItem item = (InventoryItem) items.elementAt(i);
            if (targetId != 0 && item.id == targetId) {
                NetworkClient.getInstance().useItem(targetId, 1);
                if (eventType == 0) {
                    if (PlayerState.firstItemCount > 0) {
                        PlayerState.firstItemCount--;
                    } else if (ReserveState.reserveCount > 0) {
                        ReserveState.reserveCount--;
                    }
                } else if (eventType == 1 && PlayerState.secondItemCount > 0) {
                    PlayerState.secondItemCount--;
                }
            }
            if (targetIds != null) {
                for (int j = 0; j < targetIds.length; j++) {
                    if (item.id == targetIds[j]) {
                        NetworkClient.getInstance().useItem(targetIds[j], 1);
                    }
                }
            }
        }
        ActionQueue.getInstance().post(6, -1);
    }
    public static MathUtil createHelper() {
        return new MathUtil();
    }
    public static Strings getStrings() {
        return Strings.getInstance();
    }
    public static ScreenRouter getManager() {
        return ScreenRouter.getInstance();
    }
    public static void sortBytes(byte[] values) {
        for (int i = 0; i < values.length - 1; i++) {
            for (int j = i + 1; j < values.length; j++) {
                if (values[i] > values[j]) {
                    byte temp = values[i];
                    values[i] = values[j];
                    values[j] = temp;
                }
            }
        }
    }
    public static byte classifyBytes(byte[] values) {
        boolean allInOneCellPerSection = values.length == 1;
        if (allInOneCellPerSection) {
            return 0;
        }
        boolean halfSameCell = values.length == 2 && values[0] / 4 == values[1] / 4;
        if (halfSameCell) {
            return 2;
        }
        boolean fullSameCell = values.length == 3 && values[0] / 4 == values[1] / 4
                && values[1] / 4 == values[2] / 4;
        if (fullSameCell) {
            return 3;
        }
        boolean symmetricPairs = false;
        if (values.length == 6) {
            symmetricPairs = true;
            for (int i = 1; i < values.length; i++) {
                if (i % 2 == 1 && values[i - 1] / 4 != values[i] / 4) {
                    symmetricPairs = false;
                    break;
                }
                if (i % 2 == 0 && values[i - 1] / 4 != values[i] / 4 - 1) {
                    symmetricPairs = false;
                    break;
                }
            }
        }
        if (symmetricPairs) {
            return 4;
        }
        boolean symmetricPairs8 = false;
        if (values.length == 8) {
            symmetricPairs8 = true;
            for (int i = 1; i < values.length; i++) {
                if (i % 2 == 1 && values[i - 1] / 4 != values[i] / 4) {
                    symmetricPairs8 = false;
                    break;
                }
                if (i % 2 == 0 && values[i - 1] / 4 != values[i] / 4 - 1) {
                    symmetricPairs8 = false;
                    break;
                }
            }
        }
        if (symmetricPairs8) {
            return 5;
        }
        boolean allSameCell = values.length == 4 && values[0] / 4 == values[1] / 4
                && values[1] / 4 == values[2] / 4 && values[2] / 4 == values[3] / 4;
        if (allSameCell) {
            return 6;
        }
        boolean delta = false;
        if (values.length >= 3) {
            delta = true;
            for (int i = 1; i < values.length; i++) {
                if (values[i - 1] / 4 != values[i] / 4 - 1) {
                    delta = false;
                    break;
                }
            }
            if (values[values.length - 1] / 4 == 12) {
                delta = false;
            }
        }
        if (delta) {
            return 1;
        }
        return -1;
    }
    public static void cinitclone() {
        logText = unmask(prepare(""));
    }
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }
    // XOR each character with a rotating 7-value key
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 31;
                    break;
                case 4:
                    key = 2;
                    break;
                case 5:
                    key = 92;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    public static void clears() {
        actionBusy = false;
        alarmActive = false;
        pendingSync = false;
        soundOn = false;
        menuOpen = false;
        timerRunning = false;
        waitingReply = false;
        dialogShown = false;
        timestamp = 0;
        logText = null;
    }
}
