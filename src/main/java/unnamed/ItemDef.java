/*
 * Describes one item and draws one of its frames. slots maps a frame number either to an item
 * image id or to a tile record index, depending on isExtra.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ItemDef
{
    public String name;
    public String lowerName;
    public short[] slots;
    public byte[] flags;
    public short id;
    public short power;
    public short cost;
    public short[] pair;
    public short weight;
    public short rarity;
    public short ammo;
    public boolean isExtra;
    public byte tier;

    public ItemDef()
    {
        // New items start with cost -1, tier 1, not extra, and a two-element pair array.
        cost = -1;
        pair = new short[2];
        isExtra = false;
        tier = 1;
    }

    public final void draw(Graphics g, int frame, int x, int y, int anchor)
    {
        if(isExtra)
        {
            ResourceStore.drawItem(g, slots[frame], x, y, anchor);
            return;
        } else
        {
            TileRecord tile = ResourceStore.records[slots[frame]];
            // The record's kind, variant, param and flags serve as source x, y, width and height,
            // each scaled by ImageScale.factor; with factor 2, kind 10 starts the region at x 20.
            g.drawRegion(ResourceStore.images[tile.value], tile.kind * ImageScale.factor, tile.variant * ImageScale.factor, tile.param * ImageScale.factor, tile.flags * ImageScale.factor, Sprite.TRANS_NONE, x, y, anchor);
            return;
        }
    }
}
