/*
 * Shared layout numbers: scale starts at 1, and the others stay at zero until they are assigned.
 */
package unnamed;

public final class UiMetrics {
    public static int scale = 1;
    public static byte lineHeight;
    public static int rowHeight;
    public static int margin;
    public static int padding;
    public static int h;
}
