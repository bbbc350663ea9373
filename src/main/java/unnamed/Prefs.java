/*
 * Lazily created holder of an item vector and a static player id, with two static helpers.
 */
package unnamed;

import java.util.Vector;

public final class Prefs {
    private static Prefs instance;
    public static String playerId = "";
    public Vector items = new Vector();

    public static Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    /**
     * An interrupt ends the sleep early and is swallowed.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * A linear scan of ResourceStore.triggers returns the first trigger whose sourceId matches, or
     * null when none does.
     */
    public static Trigger findTrigger(int id) {
        for (int i = 0; i < ResourceStore.triggers.size(); ++i) {
            Trigger trigger = (Trigger) ResourceStore.triggers.elementAt(i);
            if (trigger.sourceId == id) {
                return trigger;
            }
        }
        return null;
    }
}
