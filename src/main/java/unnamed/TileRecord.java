/*
 * Plain mutable record of two short fields and four byte fields.
 */
package unnamed;

public final class TileRecord {
    public short id;
    public short value;
    public byte kind;
    public byte variant;
    public byte param;
    public byte flags;
}
