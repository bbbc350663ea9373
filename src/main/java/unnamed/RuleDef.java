/*
 * Record of a kind byte and a two-element bounds array allocated up front.
 */
package unnamed;

public final class RuleDef {
    public byte kind;
    public short[] bounds = new short[2];
}
