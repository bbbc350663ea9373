/*
 * Lazily created singleton holding a scroll position, its maximums and the owning menu screen.
 */
package unnamed;

public final class Scroller {
    private static Scroller instance;
    public MenuScreen owner;
    public int maxX;
    public int maxY;
    private int x;
    private int y;

    public static Scroller getInstance() {
        if (instance == null) {
            instance = new Scroller();
        }
        return instance;
    }

    /**
     * Moves the position back to the origin and leaves maxX, maxY and owner as they are.
     */
    public void reset() {
        x = 0;
        y = 0;
    }
}
