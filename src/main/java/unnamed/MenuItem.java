/*
 * A labelled menu entry that, when pressed, either runs a Command2 or sends a command number and
 * index to the current screen. Only the second constructor sets action; the others leave it null,
 * and index stays 0 unless the third constructor is used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem {
    public String label;
    public Command2 action;
    public int command;
    public int index;

    public MenuItem(String label, int command) {
        this.label = label;
        this.command = command;
    }

    public MenuItem(String label, Command2 action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, int command, int index) {
        this.label = label;
        this.command = command;
        this.index = index;
    }

    public void paint(Graphics g, int x, int y) {
        GameCanvas.font.drawText(g, label, x, y, 0);
    }

    // Called when the item becomes the highlighted one of a menu
    public void activate() {
    }

    /**
     * The action takes priority; with no action and no current screen, a press does nothing.
     */
    public void press() {
        if (action != null) {
            action.execute();
        } else if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.dispatchCommand(command, index);
        }
    }
}
