/*
 * Shared static vector of entries, created empty when the class loads.
 */
package unnamed;

import java.util.Vector;

public final class RemoteList {
    public static Vector entries = new Vector();
}
