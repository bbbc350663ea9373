/*
 * Holds one shared static string, null until set, with no other behaviour.
 */
package unnamed;

public final class Layout {
    public static String storedText;
}
