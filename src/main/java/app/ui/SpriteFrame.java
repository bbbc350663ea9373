package app.ui;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame
{
    public String name;
    public String label;
    public short[] frames;
    public byte[] data;
    public short frameCount;
    public short width;
    public short index;
    public short[] offsets;
    public short offsetX;
    public short offsetY;
    public short pivot;
    public boolean mirrored;
    public byte scale;

    public SpriteFrame()
    {
        index = -1;
        offsets = new short[2];
        mirrored = false;
        scale = 1;
    }

    public final void drawFrame(Graphics g, int frame, int x, int y, int anchor)
    {
        if(mirrored)
        {
            GameData.drawImage(g, frames[frame], x, y, anchor);
            return;
        } else
        {
            Tile tile = GameData.tiles[frames[frame]];
            g.drawRegion(GameData.images[tile.imageIndex], tile.regionX * Scale.factor, tile.regionY * Scale.factor, tile.regionW * Scale.factor, tile.regionH * Scale.factor, 0, x, y, anchor);
            return;
        }
    }
}
