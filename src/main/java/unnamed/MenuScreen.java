// Stand-in: the player object; its fields are filled from server player data, which no copy parses. Its art is missing: draw() draws nothing.
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Player record. id, name and stats are set by login packet 1, and stats holds a single zero until
 * then.
 */
public final class MenuScreen {
    public int id;
    public String name = "";
    public int state;
    public int mode;
    public int[] stats = new int[1];
    public int[] values = new int[4];
    public short hpPercent;
    public int firstMajor;
    public int firstMinor;
    public int secondMajor;
    public int secondMinor;
    public int height;
    public int offsetY;
    public int targetY;

    public void draw(Graphics g, int x, int y, boolean centered) {
    }

    public void press() {
    }
}
