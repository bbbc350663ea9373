/*
 * Draws a counter badge: one frame cut from a vertical sprite strip, with the value centred over
 * it in a font chosen from the points level and the flash timer.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class CounterWidget
{
    private int x;
    private int y;
    int value;
    private int frame;
    
    public CounterWidget(final int x, final int y, final int value, final int frame) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.frame = frame;
    }
    
    public final void render(final Graphics graphics) {
        // Above 200 points image 870 is used, otherwise 871; a status of -1 skips all drawing.
        final CacheEntry entry = RecordIO.getImageEntry((short)((Alerts.points > 200) ? 870 : 871));
        if (entry.status != -1) {
            // The frame picks a row of the strip, e.g. frame 2 starts at 2 × counterHeight.
            graphics.drawRegion(entry.image, 0, this.frame * Hud.counterHeight, Hud.counterWidth, Hud.counterHeight, Sprite.TRANS_NONE, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            GameView2 font = Alerts.normalFont;
            if (Alerts.points <= 200) {
                font = Alerts.lowFont;
            }
            // While flashing, the flash font overrides the low-points font.
            if (Alerts.flashTimer > 0) {
                font = Alerts.flashFont;
            }
            font.drawText(graphics, "" + this.value, this.x, this.y - Scale.lineHeight / 2, 2);
        }
    }
}
