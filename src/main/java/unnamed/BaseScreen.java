/*
 * Base for the screens GameCanvas drives each frame: enter makes this the current screen and wipes
 * key state, default paint draws and handleInput lays out the three soft-key commands, and
 * handleCommand passes to dispatchCommand, which subclasses override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen {
    public static Image backImage;
    public static int defaultBarHeight;
    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    public MenuItem command;
    public byte dataVersion;
    public Image logo;
    public int itemSize;
    public int stage;

    public void enter() {
        GameCanvas.currentScreen = this;
        // Clearing keys keeps a press from the previous screen from acting here too.
        GameCanvas.clearKeys();
    }

    public void update() {
    }

    public void paint(Graphics g) {
        GameCanvas.softKeys.drawButtons(g, leftCommand, rightCommand, centerCommand);
    }

    public void handleInput() {
        GameCanvas.softKeys.layoutButtons(leftCommand, rightCommand, centerCommand);
    }

    public void handleKey(int key) {
    }

    public void dispatchCommand(int id, int arg) {
    }

    public void goBack() {
    }

    public void handleCommand(int id, int arg) {
        dispatchCommand(id, arg);
    }
}
