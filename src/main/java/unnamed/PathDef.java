/*
 * Plain record: id, label, x and y, and short arrays of keys and values.
 */
package unnamed;

public final class PathDef {
    public short id;
    public String label;
    public short x;
    public short y;
    public short[] keys;
    public short[] values;
}
