/*
 * Groups a per-kind item-use task with a set of shared static flags and two standalone byte
 * helpers. run2 picks item ids from kind, scans NorveFen_2.history, calls Navigator.useItem for
 * each match and, for kinds 0 and 1, lowers the matching counters, then schedules task 6.
 * handleEvent clears one flag per known event code, and clears resets every flag together.
 * sortBytes and classifyBytes are a separate pair: the consecutive-value checks in classifyBytes
 * only work on values in ascending order, such as sortBytes leaves.
 */
package app.ui;

import app.NorveFen.NorveFen_2;

import java.util.Vector;

public final class EventFlags implements Command2 {

    /**
     * Selects the ids run2 looks for, 0 to 3; any other value sets no ids, so run2 only schedules
     * task 6.
     */
    private int kind;

    private static String logPrefix;

    public static boolean screenActive;

    public static boolean soundPending;

    public static boolean menuOpen;

    public static boolean hintShown;

    public static boolean bonusReady;

    public static boolean timerArmed;

    public static boolean dialogOpen;

    public static boolean networkBusy;

    public static long lastEventTime;

    static {
        Static.regClass(125);
        cinitclone();
    }

    EventFlags(int kind) {
        this.kind = kind;
    }

    public final void run2() {
        // Zero turns off the single-id match below, which is the case for kind 2 and for unknown
        // kinds.
        int teleportId = 0;
        int[] customIds = null;

        switch (this.kind) {
            case 0:
                teleportId = 2135;
                break;
            case 1:
                teleportId = 2136;
                break;
            case 2:
                // Kind 2 matches any of three ids and changes no counters.
                customIds = new int[]{443, 447, 448};
                break;
            case 3:
                teleportId = 2396;
                break;
        }

        final Vector items = NorveFen_2.history;

        // Each history entry is checked on its own, so an id that occurs twice in history triggers
        // useItem twice and decrements twice.
        for (int i = 0; i < items.size(); ++i) {
            final Item item = (Item) items.elementAt(i);

            if (teleportId != 0 && item.id == teleportId) {
                Navigator.getInstance().useItem(teleportId, 1);
                if (this.kind == 0) {
                    // Kind 0 spends primaryItemCount first and lowers spareItemCount only once
                    // primary is zero; neither counter goes below zero.
                    if (Counters.primaryItemCount > 0) {
                        Counters.primaryItemCount--;
                    } else if (GameState.spareItemCount > 0) {
                        GameState.spareItemCount--;
                    }
                } else if (this.kind == 1) {
                    if (Counters.secondaryItemCount > 0) {
                        Counters.secondaryItemCount--;
                    }
                }
            }

            if (customIds != null) {
                for (int k = 0; k < customIds.length; ++k) {
                    if (item.id == customIds[k]) {
                        Navigator.getInstance().useItem(customIds[k], 1);
                    }
                }
            }
        }

        // Runs after the scan whatever matched, including an empty history.
        Scheduler.getInstance().schedule(6, -1);
    }

    public static Storage createLoader() {
        return new Storage();
    }

    public static ColorConfig getColorConfig() {
        return ColorConfig.getInstance();
    }

    public static ChatSink getChatSink() {
        return ChatSink.getInstance();
    }

    /**
     * Exchange sort in place, ascending by signed byte value, so bytes above 127 sort before zero;
     * e.g. {9,2,5} becomes {2,5,9}. Arrays of length 0 or 1 are left unchanged.
     */
    public static void sortBytes(byte[] b) {
        for (int i = 0; i < b.length - 1; ++i) {
            for (int j = i + 1; j < b.length; ++j) {
                if (b[i] > b[j]) {
                    byte temp = b[i];
                    b[i] = b[j];
                    b[j] = temp;
                }
            }
        }
    }

    // Values are compared by value / 4; returns the kind of group the sorted values form, or -1
    public static byte classifyBytes(byte[] data) {
        boolean straight = false;
        boolean threePairs = false;
        boolean fourPairs = false;

        if (data.length == 1) {
            return 0;
        }

        // Integer division truncates toward zero, so e.g. 8 and 11 both give 2 and return 2, while
        // -3 groups with 0 to 3.
        if (data.length == 2 && data[0] / 4 == data[1] / 4) {
            return 2;
        }

        if (data.length == 3 && data[0] / 4 == data[1] / 4 && data[1] / 4 == data[2] / 4) {
            return 3;
        }

        // Odd i checks both values of a pair share a quotient, even i checks each pair is one
        // above the previous; e.g. {0,1,4,5,8,9} gives 0,0,1,1,2,2 and returns 4.
        if (data.length == 6) {
            threePairs = true;

            for (int i = 1; i < data.length; ++i) {
                if (i % 2 == 1 && data[i - 1] / 4 != data[i] / 4) {
                    threePairs = false;
                    break;
                }

                if (i % 2 == 0 && data[i - 1] / 4 != data[i] / 4 - 1) {
                    threePairs = false;
                    break;
                }
            }
        }

        if (threePairs) {
            return 4;
        }

        // Same pair run as above, but over eight values, returning 5.
        if (data.length == 8) {
            fourPairs = true;

            for (int i = 1; i < data.length; ++i) {
                if (i % 2 == 1 && data[i - 1] / 4 != data[i] / 4) {
                    fourPairs = false;
                    break;
                }

                if (i % 2 == 0 && data[i - 1] / 4 != data[i] / 4 - 1) {
                    fourPairs = false;
                    break;
                }
            }
        }

        if (fourPairs) {
            return 5;
        }

        // Four values sharing a quotient return 6; an equal run of length 4 cannot have passed the
        // pair tests.
        if (data.length == 4 && data[0] / 4 == data[1] / 4 && data[1] / 4 == data[2] / 4 && data[2] / 4 == data[3] / 4) {
            return 6;
        }

        // Three or more quotients rising by exactly one return 1, unless the last is 12; e.g.
        // {12,16,20} gives 3,4,5 and returns 1, but {40,44,48} ends at 12 and falls to -1.
        if (data.length >= 3) {
            straight = true;

            for (int i = 1; i < data.length; ++i) {
                if (data[i - 1] / 4 != data[i] / 4 - 1) {
                    straight = false;
                    break;
                }
            }

            if (straight && data[data.length - 1] / 4 == 12) {
                straight = false;
            }
        }

        if (straight) {
            return 1;
        }

        // Also reached for an empty array, since no test accepts length 0.
        return -1;
    }

    public static void cinitclone() {
        logPrefix = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String encodedString) {
        char[] tempChars = encodedString.toCharArray();

        if (tempChars.length < 2) {
            tempChars[0] ^= 0x5A;
        }

        return tempChars;
    }

    // XORs every char with a key cycling over seven values
    private static String xorDecode(char[] encodedChars) {
        int i = 0;
        for (int len = encodedChars.length; len > i; ++i) {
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
                case 6:
                    key = 90;
                    break;
                default:
                    key = 90;
            }

            encodedChars[i] = (char) (encodedChars[i] ^ key);
        }

        return new String(encodedChars);
    }

    /**
     * logPrefix becomes null here, so cinitclone must run again before handleEvent receives a code
     * outside its listed set.
     */
    public static void clears() {
        logPrefix = null;

        EventFlags.screenActive = false;
        EventFlags.soundPending = false;
        EventFlags.menuOpen = false;
        EventFlags.hintShown = false;
        EventFlags.bonusReady = false;
        EventFlags.timerArmed = false;
        EventFlags.dialogOpen = false;
        EventFlags.networkBusy = false;

        EventFlags.lastEventTime = 0;
    }

    public static void handleEvent(int code) {
        if (code != -97 && code != -98 && code != 54 && code != 55 && code != -80 && code != 51 && code != 53 && code != 57) {
            logPrefix.concat(String.valueOf(code));
        }

        // Each listed code clears one flag; -64 also stamps Clock.lastActionTime with the current
        // time, and other codes change no state.
        switch (code) {
            case -64:
                Clock.lastActionTime = System.currentTimeMillis();
                EventFlags.timerArmed = false;
                break;

            case 8:
                Counters.keyHeld = false;
                break;

            case 62:
                EventFlags.screenActive = false;
                break;

            case 64:
                EventFlags.menuOpen = false;
                break;

            case 65:
                EventFlags.networkBusy = false;
                break;

            case 66:
                EventFlags.soundPending = false;
                break;

            case 71:
                EventFlags.bonusReady = false;
                break;

            case 73:
                EventFlags.hintShown = false;
                break;
        }
    }
}
