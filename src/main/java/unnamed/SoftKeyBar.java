/*
 * Reads and clears the shared key flags of GameCanvas to run the soft-key commands. It also paints
 * the background, frame, status line and button labels from the canvas geometry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The soft-key bar at the bottom of the canvas: buttons[0] left, [1] right, [2] centre
public final class SoftKeyBar {

    // Runs the soft commands of the keys (or taps on the bar) pressed this frame
    public void layoutButtons(MenuItem left, MenuItem right, MenuItem center) {
        // The checks are else-if, so each call acts on at most one key, left first; the flag is
        // cleared before press() so the command does not fire again on the next frame.
        if (GameCanvas.keys[10] && left != null) {
            GameCanvas.keys[10] = false;
            left.press();
        } else if (GameCanvas.keys[11]) {
            // The right key is always cleared; with no right item it falls back to the current
            // screen's goBack().
            GameCanvas.keys[11] = false;
            if (right != null) {
                right.press();
            } else {
                GameCanvas.currentScreen.goBack();
            }
        } else if (GameCanvas.keys[5] && center != null) {
            GameCanvas.keys[5] = false;
            center.press();
        }
    }

    public void drawBackground(Graphics g) {
        // The clip covers the whole width from the top down to buttonY, so the fill reaches
        // exactly that area.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        g.setColor(0x101828);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
    }

    public void drawFrame(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        g.setColor(0x8C9CC8);
        // The outline stops barHeight above buttonY, leaving the bar unframed; the minus 1 keeps
        // the right and bottom edges inside the clip.
        g.drawRect(0, 0, GameCanvas.screenWidth - 1, GameCanvas.buttonY - GameCanvas.barHeight - 1);
    }

    public void drawStatus(Graphics g, String status, int y) {
        if (status != null) {
            // Uses the anchor drawButtons uses for its centre label, and raises y by half a line
            // height so the line sits centred on y.
            GameCanvas.font.drawText(g, status, GameCanvas.screenWidth / 2, y - GameCanvas.font.getLineHeight() / 2, 2);
        }
    }

    public void drawButtons(Graphics g, MenuItem left, MenuItem right, MenuItem center) {
        // The bounds of buttons[0] give the bar row used for all three labels.
        Bounds bar = GameCanvas.buttons[0];
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        g.setColor(0x000000);
        g.fillRect(0, bar.y, GameCanvas.screenWidth, bar.height);
        // Centres one line in the bar; for example, a bar height of 20 and a line height of 12
        // give textY = bar.y + 4.
        int textY = bar.y + (bar.height - GameCanvas.font.getLineHeight()) / 2;
        if (left != null) {
            GameCanvas.font.drawText(g, left.label, 2, textY, 0);
        }
        if (right != null) {
            GameCanvas.font.drawText(g, right.label, GameCanvas.screenWidth - 2, textY, 1);
        }
        if (center != null) {
            GameCanvas.font.drawText(g, center.label, GameCanvas.screenWidth / 2, textY, 2);
        }
    }

    public void reset() {
        // Clears the status line and all key flags together, so no press carries over.
        GameCanvas.status = null;
        GameCanvas.clearKeys();
    }
}
