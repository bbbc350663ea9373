package unnamed;

import javax.microedition.lcdui.Graphics;

// The backdrop behind the menus; the art of its scenes (mode) is absent, so it is drawn as plain colour bands
public final class Scene {
    private int offset;

    /**
     * The mode is ignored: choosing any mode only restarts the scroll from zero.
     */
    public void setMode(int mode) {
        this.offset = 0;
    }

    public void update() {
        offset++;
    }

    public void paintBack(Graphics g) {
        int h = GameCanvas.screenHeight;
        g.setClip(0, 0, GameCanvas.screenWidth, h);
        for (int i = 0; i < 8; i++) {
            // Each of the 8 bands is lighter than the last; band 7 is (0x3A, 0x50, 0x84).
            g.setColor(0x10 + i * 6, 0x18 + i * 8, 0x30 + i * 12);
            // The extra pixel covers rounding gaps: at height 100 the bands start at 0, 12, 25, 37
            // and each is 13 tall.
            g.fillRect(0, i * h / 8, GameCanvas.screenWidth, h / 8 + 1);
        }
    }

    public void paintFront(Graphics g) {
        int y = GameCanvas.screenHeight - 8 * UiMetrics.scale;
        g.setColor(0x203018);
        g.fillRect(0, y, GameCanvas.screenWidth, 8 * UiMetrics.scale);
        g.setColor(0x40602C);
        // Starting at minus offset mod 16 moves the 8-pixel dashes left one pixel per update,
        // repeating every 16.
        for (int x = -(offset % 16); x < GameCanvas.screenWidth; x += 16) {
            g.fillRect(x, y, 8, 2);
        }
    }
}
