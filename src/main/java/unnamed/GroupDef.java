/*
 * Plain data record whose arrays get fixed sizes up front: two values, three offsets and a
 * three-by-twelve byte grid.
 */
package unnamed;

public final class GroupDef {
    public byte id;
    public String title;
    public String subtitle;
    public int[] values = new int[2];
    public short width;
    public short height;
    public short[] offsets = new short[3];
    public byte mode;
    public byte[][] grid = new byte[3][12];
    public byte flag;
    public short originX;
    public short originY;
    public short layer;
}
