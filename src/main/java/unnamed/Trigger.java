/*
 * Plain mutable record; PanelTest adds one and expects its label among a slot's listed lines.
 */
package unnamed;

public final class Trigger {
    public boolean repeatable;
    public short sourceId;
    public short targetId;
    public byte kindA;
    public byte kindB;
    public String label;
    public int delay;
    public int duration;
}
