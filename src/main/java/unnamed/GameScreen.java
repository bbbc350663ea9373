/*
 * Plain holder of a major and a minor number, with no behaviour.
 */
package unnamed;

public final class GameScreen {
    public int major;
    public int minor;
}
