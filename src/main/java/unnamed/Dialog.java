/*
 * Modal box that GameCanvas shows one at a time through its static dialog field. open stores the
 * text, callbacks, button mode and optional item list and makes this the current dialog.
 * GameCanvas.frame then calls update each frame, which moves the selection, handles taps, and
 * turns fire or the soft keys into confirm or execute. confirm closes first, then runs the
 * selected item, or else accept, or else the current screen's dispatchCommand with id. paint wraps
 * the text on its first call and sizes the box from the lines, field and items.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Modal box: message, confirm, choice, prompt, menu, input or waiting notice
public final class Dialog implements Command2 {
    public static boolean visible;
    private static Dialog shared;
    /**
     * Shared by all dialogs and used only as soft-key labels in paint; update reads the keys
     * itself.
     */
    private static MenuItem okItem = new MenuItem(Labels.selectLabel, 0);
    private static MenuItem cancelItem = new MenuItem(Labels.backLabel, 0);
    /**
     * By default command points at this dialog, so running it closes the dialog the back way.
     */
    public Command2 command = this;
    public TextField2 field;
    private String text;
    private Vector lines;
    private Vector items;
    private int selected;
    private int id;
    Command2 accept;
    private Command2 cancel;
    int buttons;

    // The open dialog, or the shared one that the GameCanvas messages use
    public static Dialog getInstance() {
        if (GameCanvas.dialog != null) {
            return GameCanvas.dialog;
        }
        if (shared == null) {
            shared = new Dialog();
        }
        return shared;
    }

    // buttons: 0 none (waiting), 1 OK only, 2 OK and cancel; id -1 hands nothing to the screen
    void open(String text, int id, Command2 accept, Command2 cancel, int buttons, Vector items) {
        this.text = text;
        this.id = id;
        this.accept = accept;
        this.cancel = cancel;
        this.buttons = buttons;
        this.items = items;
        this.selected = 0;
        // Clearing lines makes the next paint rewrap the new text; until then update skips tap
        // hit-testing, since listTop needs lines.
        this.lines = null;
        visible = true;
        GameCanvas.dialog = this;
        if (items != null && items.size() > 0) {
            ((MenuItem) items.elementAt(0)).activate();
        }
    }

    public void show(String prompt, int id, int mode) {
        field = new TextField2();
        field.inputMode = mode;
        field.setFocused(true);
        open(prompt, id, null, null, 2, null);
    }

    void close() {
        // Only the dialog currently shown clears the globals, so closing an older dialog cannot
        // hide a newer one.
        if (GameCanvas.dialog == this) {
            GameCanvas.dialog = null;
            visible = false;
        }
    }

    // The cancel (back) action
    public void execute() {
        // Closing before running cancel lets that command open another dialog without it being
        // closed straight away; confirm keeps the same order.
        close();
        if (cancel != null) {
            cancel.execute();
        }
    }

    private void confirm() {
        close();
        if (items != null) {
            ((MenuItem) items.elementAt(selected)).press();
        } else if (accept != null) {
            accept.execute();
        } else if (id != -1) {
            GameCanvas.currentScreen.dispatchCommand(id, 0);
        }
    }

    void update() {
        if (field != null) {
            field.update();
            field.getDeleteItem();
        }
        if (items != null) {
            selected = PopupScreen.moveSelection(items, selected);
            // Before the first paint lines is null, so row stays -1 and only key input can pick an
            // item.
            int row = lines == null ? -1 : PopupScreen.tappedRow(items, listTop(), GameCanvas.screenWidth);
            if (row != -1) {
                selected = row;
                confirm();
                return;
            }
        }
        // Left soft key or fire confirms, right soft key cancels; with buttons 0 neither works, so
        // a waiting box ends only through clearWaiting or another close.
        if (buttons > 0 && (GameCanvas.keys[10] || GameCanvas.keys[5])) {
            confirm();
        } else if (buttons > 0 && GameCanvas.keys[11]) {
            execute();
        }
    }

    private int boxHeight() {
        // Example: three 16 px lines and a 22 px field with no items give 8 + 48 + 8 + 22 + 8 =
        // 94; the total is capped at screenHeight.
        int h = 8 + lines.size() * GameCanvas.font.getLineHeight() + 8;
        if (field != null) {
            h += TextField2.theme.height + 8;
        }
        if (items != null) {
            h += items.size() * PopupScreen.rowHeight();
        }
        return Math.min(h, GameCanvas.screenHeight);
    }

    private int listTop() {
        // The list starts just below the wrapped text, matching where paint draws it inside the
        // vertically centred box.
        return (GameCanvas.screenHeight - boxHeight()) / 2 + 8 + lines.size() * GameCanvas.font.getLineHeight();
    }

    public void paint(Graphics g) {
        int w = GameCanvas.screenWidth - 16;
        if (lines == null) {
            // Text wraps to the box width less 16, which is screenWidth minus 32.
            lines = wrap(text, w - 16);
        }
        int h = boxHeight();
        int x = 8;
        int y = (GameCanvas.screenHeight - h) / 2;
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        GameCanvas.painter.drawPanel(g, x, y, w, h, 0);
        int lineY = y + 8;
        for (int i = 0; i < lines.size(); i++) {
            GameCanvas.font.drawText(g, (String) lines.elementAt(i), GameCanvas.screenWidth / 2, lineY, 2);
            lineY += GameCanvas.font.getLineHeight();
        }
        if (field != null) {
            field.left = x + 8;
            field.top = lineY + 4;
            field.width = w - 16;
            field.paint(g);
            // Restoring the clip after the field draws lets the list and soft keys draw whatever
            // clip the field left.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.buttonY);
        }
        if (items != null) {
            PopupScreen.paintList(g, items, selected, x + 4, lineY, w - 8);
        }
        if (buttons > 0) {
            // The cancel label shows only with two buttons; with a field, the centre slot shows
            // the field's delete item.
            GameCanvas.softKeys.drawButtons(g, okItem, buttons == 2 ? cancelItem : null, field != null ? field.getDeleteItem() : null);
        }
    }

    // Breaks text into lines no wider than width
    private static Vector wrap(String text, int width) {
        // Greedy wrap on single spaces: words join the current line until the joined width would
        // exceed width; a word wider than width still gets a line of its own, never split.
        Vector out = new Vector();
        String line = "";
        int start = 0;
        // Using <= lets the text after the last space be read too; empty text yields one empty
        // line.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && GameCanvas.font.stringWidth(joined) > width) {
                out.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        out.addElement(line);
        return out;
    }
}
