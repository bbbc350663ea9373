package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in: the game screen. No copy of the program holds its code, so post(), reset(), clear(), show(),
 * buildInfo() and drawBonusLevel() do nothing (buildInfo() gives no text, drawBonusLevel() draws nothing).
 */
public final class Strings extends BaseScreen {
    private static Strings instance;
    public static byte mode;
    public static String text;
    public static boolean showExtra;
    public static boolean skipMenu;
    public static String storedName;

    /**
     * One shared instance, created on first use.
     */
    public static Strings getInstance() {
        if (instance == null) {
            instance = new Strings();
        }
        return instance;
    }

    public final void post(String message) {
    }

    /**
     * reset, clear and show change nothing, so the order in which callers use them has no effect.
     */
    public static void reset() {
    }

    public static void clear() {
    }

    public static void show(Screen screen) {
    }

    /**
     * Always empty, so callers add no text from it.
     */
    public static String buildInfo() {
        return "";
    }

    public static void drawBonusLevel(Graphics g, String label, int x, int y, byte level) {
    }
}
