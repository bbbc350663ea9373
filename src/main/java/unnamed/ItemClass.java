/*
 * Screen subtype holding a class id and arrays of frames and x/y offsets; id starts at -1.
 */
package unnamed;

public final class ItemClass extends Screen {
    public int id = -1;
    public byte classId;
    public short[] frames;
    public short[] offsetX;
    public short[] offsetY;
}
