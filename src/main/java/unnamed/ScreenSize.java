/*
 * Shared static fields: a factor, a state, a target point and a vector of objects.
 */
package unnamed;

import java.util.Vector;

public final class ScreenSize {
    public static int factor;
    public static int state;
    public static int targetX;
    public static int targetY;
    public static Vector objects = new Vector();
}
