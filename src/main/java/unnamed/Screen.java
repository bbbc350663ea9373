// Stand-in: no copy holds this unit-definition class; draw and drawIcon show its icon from the image cache.
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {
    /**
     * -1 means no icon, and then draw and drawIcon paint nothing.
     */
    public int iconId = -1;
    public int kind;
    public int parentId;
    public int state;

    public void draw(Graphics g, int x, int y, int anchor) {
        drawIcon(g, x, y, anchor);
    }

    public void drawIcon(Graphics g, int x, int y, int anchor) {
        if (iconId != -1) {
            ResourceStore.drawItem(g, iconId, x, y, anchor);
        }
    }
}
