/*
 * Lazy singleton; setActive writes the static active flag, so every caller sees one shared flag
 * whether or not it holds the instance.
 */
package unnamed;

public final class AutoTask {
    private static AutoTask instance;
    public static boolean active;

    public static AutoTask getInstance() {
        if (instance == null) {
            instance = new AutoTask();
        }
        return instance;
    }

    public final void setActive(boolean active) {
        AutoTask.active = active;
    }
}
