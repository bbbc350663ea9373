/*
 * Static holder of a waiting flag and two item counts, false and zero until set.
 */
package unnamed;

public final class PlayerState {
    public static boolean waiting;
    public static int firstItemCount;
    public static int secondItemCount;
}
