/*
 * Shared scale factor, starting at 1, by which ItemDef multiplies tile source rectangles.
 */
package unnamed;

public final class ImageScale {
    public static short factor = 1;
}
