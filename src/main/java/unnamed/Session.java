// Stand-in: no copy holds refresh(); it does nothing.
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Session {
    public static String itemList = "";
    public static String sessionId = "";
    public static int topY;

    /**
     * Sets the colour before filling so the rectangle uses it, and leaves that colour set on g for
     * later drawing.
     */
    public static void fillRect(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void refresh() {
    }
}
