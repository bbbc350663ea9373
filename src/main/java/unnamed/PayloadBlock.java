/*
 * Plain record of an id, a part number, a byte array and an extra int.
 */
package unnamed;

public final class PayloadBlock {
    public short id;
    public short part;
    public byte[] data;
    public int extra;
}
