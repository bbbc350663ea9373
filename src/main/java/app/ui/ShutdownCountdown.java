/*
 * Runs a background shutdown countdown that first pauses either sound or a running main menu, then
 * disconnects and restores what it paused. startCountdown records the paused item in
 * pendingActions and starts a thread running run. run stays silent for 20 seconds, then shows the
 * seconds left, and at 30 seconds disconnects and polls ConnState until it reads -1. The static
 * running flag blocks a second countdown and ends the loop if cleared elsewhere.
 */
package app.ui;

import app.NorveFen.NorveFen_2;

public final class ShutdownCountdown implements Runnable {

    /**
     * True from startCountdown until run returns; clears also sets it false, which ends run's
     * loop.
     */
    private static boolean running;

    // [0]: resume sound afterwards, [1]: restart the main menu afterwards
    private static boolean[] pendingActions;

    private static String countdownMessage;

    static {
        Static.regClass(123);
        cinitclone();
    }

    public final void run() {
        long startTime = System.currentTimeMillis();
        long pauseStart = 0L;
        // A one-second delay comes before the colour reset and menu flags are changed.
        Session.sleep(1000);
        ColorConfig.reset();
        MainMenu.running = false;
        EventFlags.dialogOpen = false;
        outer:
        while (ShutdownCountdown.running) {
            Session.sleep(1000);
            // Before 20 seconds the loop only sleeps; e.g. at 25999 ms elapsed, 25999 / 1000 is
            // 25, so the notice shows 5.
            if (System.currentTimeMillis() - startTime >= 20000L) {
                if (System.currentTimeMillis() - startTime >= 30000L) {
                    // If the state already reads -1, no disconnect is sent and the wait below
                    // exits at once.
                    if (ConnState.state != -1) {
                        GameCanvas.showStatus(ConstStrings.disconnectNotice);
                        GameData.getInstance().disconnectTime = System.currentTimeMillis();
                        GameData.getInstance().disconnect();
                        pauseStart = System.currentTimeMillis();
                    }
                    // wait for the connection to close; restart the countdown if it takes too long
                    do {
                        // If the connection is still open 40 seconds after the disconnect,
                        // startTime is reset, so the 20-second silence and 30-second disconnect
                        // repeat.
                        if (ConnState.state != -1 && System.currentTimeMillis() - pauseStart > 40000L) {
                            startTime = System.currentTimeMillis();
                            continue outer;
                        }
                        Session.sleep(500);
                    } while (ConnState.state != -1);
                    Session.sleep(1000);
                    // startCountdown sets at most one flag, so only the item it paused is
                    // restored.
                    if (ShutdownCountdown.pendingActions[0]) {
                        Sound.getInstance().setEnabled(true);
                        ShutdownCountdown.pendingActions[0] = false;
                    } else if (ShutdownCountdown.pendingActions[1]) {
                        MainMenu.running = true;
                        new Thread(new MainMenu(-1)).start();
                        ShutdownCountdown.pendingActions[1] = false;
                    }
                    ShutdownCountdown.running = false;
                    return;
                }
                GameCanvas.showNotice(new StringBuffer(ShutdownCountdown.countdownMessage)
                        .append(30L - (System.currentTimeMillis() - startTime) / 1000L).toString());
            }
        }
    }

    public static void startCountdown() {
        // Starts only when no countdown runs and either sound is on with no main menu running, or
        // the main menu is visible and running with sound off.
        if (!ShutdownCountdown.running && (Sound.enabled && !MainMenu.running
                || MainMenu.visible && MainMenu.running && !Sound.enabled)) {
            ShutdownCountdown.running = true;
            if (Sound.enabled) {
                ShutdownCountdown.pendingActions[0] = true;
                Sound.getInstance().setEnabled(false);
            } else if (MainMenu.visible && MainMenu.running) {
                ShutdownCountdown.pendingActions[1] = true;
                MainMenu.running = false;
            }
            new Thread(new ShutdownCountdown()).start();
        }
    }

    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xF;
        }
        return chars;
    }

    // XORs every char with a key cycling over seven values
    private static String xorDecode(char[] encodedChars) {
        int i = 0;
        for (int len = encodedChars.length; len > i; ++i) {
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
            }

            encodedChars[i] = (char) (encodedChars[i] ^ key);
        }

        return new String(encodedChars);
    }

    /**
     * pendingActions becomes null, so cinitclone must run again before the next startCountdown.
     */
    public static void clears() {
        ShutdownCountdown.running = false;
        ShutdownCountdown.pendingActions = null;
        ShutdownCountdown.countdownMessage = null;
    }

    /**
     * Both pending flags start false.
     */
    public static void cinitclone() {
        ShutdownCountdown.countdownMessage = xorDecode(
                toXorChars(""));
        ShutdownCountdown.pendingActions = new boolean[2];
    }
}
