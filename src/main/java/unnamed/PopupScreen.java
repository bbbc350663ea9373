/*
 * Shows a list of MenuItems in a panel at the screen's bottom left, two thirds of the screen wide,
 * and handles its keys and taps. While open, it is GameCanvas.popup. Choosing an item closes the
 * pop-up, then runs the item's action or passes the item's command and the pop-up's style to the
 * current screen. The static helpers for moving, tapping and painting work on any item list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Pop-up list over the left soft key
public final class PopupScreen {
    public static PopupScreen defaultPopup;
    private Vector items;
    private int style;
    private int selected;

    public static PopupScreen getInstance() {
        if (defaultPopup == null) {
            defaultPopup = new PopupScreen();
        }
        return defaultPopup;
    }

    /**
     * The list must not be empty, because its first item is activated at once; the selection
     * restarts at 0 on each open.
     */
    void open(Vector items, int style) {
        this.items = items;
        this.style = style;
        this.selected = 0;
        GameCanvas.popup = this;
        ((MenuItem) items.elementAt(0)).activate();
    }

    /**
     * GameCanvas.popup is cleared only if this pop-up is still the one shown, so closing a
     * replaced pop-up leaves the new one open.
     */
    public void close() {
        if (GameCanvas.popup == this) {
            GameCanvas.popup = null;
        }
    }

    private void choose() {
        // Closing comes first, so an action that opens another pop-up keeps that pop-up open.
        close();
        MenuItem item = (MenuItem) items.elementAt(selected);
        if (item.action != null) {
            item.action.execute();
        } else {
            // With no action, the current screen gets the item's command, with this pop-up's style
            // as the second argument.
            GameCanvas.currentScreen.handleCommand(item.command, style);
        }
    }

    static int rowHeight() {
        return GameCanvas.font.getLineHeight() + 4;
    }

    private int top() {
        // The panel ends 8 pixels above the bottom: a height of 320 with 3 rows of 18 gives a top
        // of 320 - 54 - 8 = 258.
        return GameCanvas.screenHeight - items.size() * rowHeight() - 8;
    }

    // Moves a list's highlight by this frame's up/down keys, telling the item that gets it
    static int moveSelection(Vector items, int selected) {
        // keys[2] moves back one row and wins over keys[8] when both are set.
        int moved = GameCanvas.keys[2] ? -1 : GameCanvas.keys[8] ? 1 : 0;
        if (moved != 0) {
            // Adding the size before the modulo keeps the index non-negative: from 0 with 3 items,
            // a move of -1 gives (0 - 1 + 3) % 3 = 2.
            selected = (selected + moved + items.size()) % items.size();
            ((MenuItem) items.elementAt(selected)).activate();
        }
        return selected;
    }

    // The row of a list at listTop tapped this frame, or -1
    static int tappedRow(Vector items, int listTop, int w) {
        if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(0, listTop, w, items.size() * rowHeight())) {
            // With a row height of 18, a tap 40 pixels below the list top falls on row 2.
            return (GameCanvas.pointerY - listTop) / rowHeight();
        }
        return -1;
    }

    static void paintList(Graphics g, Vector items, int selected, int x, int y, int w) {
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                // The highlight covers the whole row, while the item text is inset 4 pixels right
                // and 2 pixels down.
                GameCanvas.painter.drawHighlight(g, x, y + i * rowHeight(), w, rowHeight());
            }
            ((MenuItem) items.elementAt(i)).paint(g, x + 4, y + 2 + i * rowHeight());
        }
    }

    void update() {
        selected = moveSelection(items, selected);
        // Rows start 4 pixels below the panel top; a tap overrides the key move of the same frame
        // and chooses at once.
        int row = tappedRow(items, top() + 4, GameCanvas.screenWidth * 2 / 3);
        if (row != -1) {
            selected = row;
            choose();
        } else if (GameCanvas.keys[10] || GameCanvas.keys[5]) {
            choose();
        } else if (GameCanvas.keys[11]) {
            close();
        }
    }

    public void paint(Graphics g) {
        int w = GameCanvas.screenWidth * 2 / 3;
        int y = top();
        // The clip keeps anything from being drawn from buttonY down.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        GameCanvas.painter.drawPanel(g, 0, y, w, items.size() * rowHeight() + 8, 0);
        paintList(g, items, selected, 2, y + 4, w - 4);
    }
}
