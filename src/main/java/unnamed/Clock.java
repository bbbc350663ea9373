/*
 * Static shared state: a screen reference, layout sizes GameCanvas fills in, a tick counter and a
 * message list that addMessage grows and clearMessages empties.
 */
package unnamed;

import java.util.Vector;

public final class Clock {
    public static BaseScreen instance;
    public static boolean active;
    public static int currentScreen;
    public static int itemSize;
    public static int screenWidth;
    public static int headerOffset;
    private static int ticks;
    static Vector messages = new Vector();

    public static void addMessage(String text) {
        messages.addElement(text);
    }

    public static void clearMessages() {
        messages.removeAllElements();
    }

    public static void tick() {
        ticks++;
    }
}
