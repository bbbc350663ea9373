/*
 * Static holder of one reserve count, zero until set.
 */
package unnamed;

public final class ReserveState {
    public static int reserveCount;
}
