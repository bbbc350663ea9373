/*
 * Full-screen canvas that runs the frame loop and holds the UI state every screen shares. Platform
 * callbacks record key codes and pointer events into pending buffers under the typed lock. Each
 * frame copies them into keys and the pointer flags, so a press shows in keys for a single frame.
 * frame routes typed codes and input to the open dialog, else the popup, else the current screen,
 * and then runs the screen's update. paint draws the screen and the on-screen keypad; paintDialogs
 * overlays status, popup and dialog. Until setup finishes, the loop does no work.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;
    public static boolean threadStarted;
    public static BaseScreen currentScreen;
    public static Dialog dialog;
    public static Dialog inputDialog;
    public static Dialog backdrop;
    public static PopupScreen popup;
    public static TextField2[] pendingForm;
    public static MenuItem cancelCommand;

    public static Painter font;
    public static Painter textRenderer;
    public static Painter smallText;
    public static Painter painter;
    public static Painter renderer;
    public static SoftKeyBar softKeys;
    public static Scene scene;
    public static Bounds[] buttons;

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int baseY;
    public static int barHeight;
    public static int buttonY;
    public static int compact;
    public static int menuState;
    public static int menuType;
    public static boolean hideSelect;
    public static boolean landscape;
    public static boolean hasKeypad;
    public static boolean touch;
    public static int textInputCount;
    public static long cacheTimeout = 3600L;
    public static String status;

    // keys[] holds what was pressed this frame, by keypad position: 2 up, 4 left, 5 fire, 6 right, 8 down,
    // 10 left soft key, 11 right soft key
    public static boolean[] keys = new boolean[12];
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static boolean pointerDragged;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    private static int pressY;

    /**
     * Only gates the on-screen keypad in paint.
     */
    public boolean visible = true;

    /**
     * Set last in setup; until then run only sleeps, so nothing reads the layout fields before
     * they exist.
     */
    private static boolean ready;
    private static int time;
    /**
     * Frames left before status clears; 45 frames at the 66 ms pace is about three seconds.
     */
    private static int noticeTimer;
    private static String waitText = "";
    private static Dialog messageBox;
    private static SoftKeyMenu keypad;
    /**
     * Filled by the input callbacks and copied into keys at the start of each frame, under the
     * typed lock.
     */
    private static boolean[] pendingKeys = new boolean[12];
    /**
     * Stays true from press to release, so isKeyDown still sees a key after its one-frame pulse in
     * keys.
     */
    private static boolean[] held = new boolean[12];
    /**
     * Every raw key code since the last frame; this vector is also the lock guarding all the
     * pending input fields.
     */
    private static Vector typed = new Vector();
    private static boolean pendingPress;
    private static boolean pendingRelease;
    // a release that came in the same frame as its press is seen one frame later
    private static boolean lateRelease;

    public GameCanvas() {
        instance = this;
        Font medium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        font = new Painter(medium, 0xFFFFFF);
        // painter and font are the same instance, so changing one changes both.
        painter = font;
        textRenderer = new Painter(small, 0xFFFFFF);
        smallText = new Painter(small, 0xC0C0C0);
        renderer = new Painter(medium, 0x000000);
    }

    public void setup() {
        setFullScreenMode(true);
        // The keypad path is taken only on devices without pointer events.
        hasKeypad = !hasPointerEvents();
        // The bar height is set before sizeChanged, which uses it to split the screen.
        barHeight = BaseScreen.defaultBarHeight = font.getLineHeight() + 4;
        // The button bounds must exist before sizeChanged so it can lay them out.
        buttons = new Bounds[] { new Bounds(), new Bounds(), new Bounds() };
        sizeChanged(getWidth(), getHeight());
        // Example: a 360-wide screen gives scale 2, so margin 8, padding 4 and item size 48; below
        // 320 wide they are 4, 2 and 24.
        UiMetrics.scale = screenWidth >= 320 ? 2 : 1;
        UiMetrics.lineHeight = (byte) font.getLineHeight();
        UiMetrics.rowHeight = font.getLineHeight() + 4;
        UiMetrics.margin = 4 * UiMetrics.scale;
        UiMetrics.padding = 2 * UiMetrics.scale;
        Clock.itemSize = 24 * UiMetrics.scale;
        compact = UiMetrics.scale > 1 ? 1 : 0;
        TextField2.theme = new TextFieldStyle(font.getLineHeight() + 6);
        softKeys = new SoftKeyBar();
        scene = new Scene();
        // messageBox takes whatever getInstance returns now: the open dialog if there is one, else
        // the shared one.
        messageBox = Dialog.getInstance();
        inputDialog = new Dialog();
        cancelCommand = new MenuItem(Labels.back, messageBox);
        ready = true;
    }

    /**
     * The arguments are not used; sizes always come from getWidth and getHeight. screenHeight is
     * the area above the soft-key bar, while buttonY is the full height.
     */
    public void sizeChanged(int w, int h) {
        screenWidth = Clock.screenWidth = getWidth();
        buttonY = getHeight();
        screenHeight = buttonY - barHeight;
        centerX = screenWidth / 2;
        baseY = screenHeight;
        if (buttons != null) {
            for (int i = 0; i < 3; i++) {
                // Slots go left, right, centre. Example at width 240: button 0 at x 0, button 1 at
                // 160, button 2 at 80, each 80 wide.
                buttons[i].x = (i == 0 ? 0 : i == 1 ? 2 : 1) * screenWidth / 3;
                buttons[i].y = screenHeight;
                buttons[i].width = screenWidth / 3;
                buttons[i].height = barHeight;
            }
        }
    }

    public void refresh() {
        sizeChanged(getWidth(), getHeight());
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            if (ready) {
                frame();
                repaint();
                serviceRepaints();
            }
            // Aims at one frame per 66 ms by subtracting the frame's own time, but sleeps at least
            // 5 ms. Example: a 50 ms frame sleeps 16 ms, a 70 ms one sleeps 5 ms.
            long rest = 66L - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5L ? rest : 5L);
            } catch (InterruptedException e) {
            }
        }
    }

    private void frame() {
        Vector codes;
        synchronized (typed) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = pendingKeys[i];
                pendingKeys[i] = false;
            }
            pointerPressed = pendingPress;
            pointerReleased = pendingRelease;
            pendingPress = pendingRelease = false;
            if (lateRelease) {
                pendingRelease = true;
                lateRelease = false;
            }
            // Swapping in a fresh vector lets the callbacks keep adding codes while this frame
            // works through the old ones outside the lock.
            codes = typed;
            typed = new Vector();
        }
        time++;
        // The pre-decrement clears status on the frame the timer reaches 0; a timer already at 0
        // leaves status alone.
        if (noticeTimer > 0 && --noticeTimer == 0) {
            status = null;
        }
        // The keypad object follows the keyboardShown flag; dropping it also recomputes the
        // layout.
        if (ProfileManager.keyboardShown && keypad == null) {
            keypad = new SoftKeyMenu();
        } else if (!ProfileManager.keyboardShown && keypad != null) {
            keypad = null;
            refresh();
        }
        if (keypad != null) {
            keypad.update();
        }
        textInputCount = 0;
        // A release inside a soft-key slot becomes that slot's key for this frame and is consumed,
        // so screens do not see it as a tap. Slot 0 gives the left soft key, 1 the right, 2 fire.
        if (pointerReleased) {
            for (int i = 0; i < 3; i++) {
                Bounds b = buttons[i];
                if (isPointerIn(b.x, b.y, b.width, b.height)) {
                    keys[i == 0 ? 10 : i == 1 ? 11 : 5] = true;
                    pointerReleased = false;
                }
            }
        }
        for (int i = 0; i < codes.size(); i++) {
            int code = ((Integer) codes.elementAt(i)).intValue();
            // While a dialog is open, each typed code goes to its text field or is dropped when it
            // has none; while a popup is open, codes are dropped.
            if (dialog != null) {
                if (dialog.field != null) {
                    dialog.field.handleKeyPress(code);
                }
            } else if (popup == null && currentScreen != null) {
                currentScreen.handleKey(code);
            }
        }
        // Only one of dialog, popup and screen takes input each frame, in that order, but the
        // screen's update runs regardless, so its own logic continues under a modal.
        if (dialog != null) {
            dialog.update();
        } else if (popup != null) {
            popup.update();
        } else if (currentScreen != null) {
            currentScreen.handleInput();
        }
        if (currentScreen != null) {
            currentScreen.update();
        }
    }

    /**
     * The screen paints first; resetClip then undoes any translation or clip it left before the
     * keypad is drawn on top.
     */
    protected void paint(Graphics g) {
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        resetClip(g);
        if (keypad != null && visible) {
            // gridOpen picks one of the keypad's two layouts; either way the cells are drawn row
            // by row, cols across.
            boolean grid = keypad.gridOpen;
            int x0 = grid ? keypad.selectOriginX : keypad.originX;
            int y0 = grid ? keypad.selectOriginY : keypad.originY;
            int cols = grid ? keypad.altColumnCount : keypad.columnCount;
            int rows = grid ? keypad.altRowCount : keypad.rowCount;
            int w = grid ? keypad.colWidth : keypad.cellWidth;
            int h = grid ? keypad.rowHeight : keypad.cellHeight;
            String[] names = grid ? keypad.activeLabels : keypad.labels;
            g.setColor(0x000000);
            g.fillRect(x0, y0, cols * w, rows * h);
            // Drawing stops at the smaller of the cell count and the label count. Example: with 3
            // columns, cell 4 lands at column 1, row 1.
            for (int i = 0; i < cols * rows && i < names.length; i++) {
                int x = x0 + i % cols * w;
                int y = y0 + i / cols * h;
                if (i == keypad.selectedIndex) {
                    painter.drawHighlight(g, x, y, w, h);
                }
                g.setColor(0x8C9CC8);
                g.drawRect(x, y, w - 1, h - 1);
                font.drawText(g, names[i], x + w / 2, y + (h - font.getLineHeight()) / 2, 2);
            }
        }
    }

    // Undoes the translation and clip a screen left on the Graphics
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, buttonY);
    }

    /**
     * Layers over the screen: status line, then popup, then dialog, so the dialog covers the
     * popup.
     */
    public static void paintDialogs(Graphics g) {
        resetClip(g);
        if (status != null) {
            font.drawText(g, status, centerX, 2, 2);
        }
        if (popup != null) {
            popup.paint(g);
        }
        if (dialog != null) {
            dialog.paint(g);
        }
        resetClip(g);
    }

    public static void drawBackground(Graphics g) {
        softKeys.drawBackground(g);
    }

    /**
     * Called on the platform's event thread; the mapped key and the raw code are recorded under
     * the typed lock, so frame takes them together.
     */
    public void keyPressed(int code) {
        int k = keyIndex(code);
        synchronized (typed) {
            if (k >= 0) {
                pendingKeys[k] = true;
                held[k] = true;
            }
            typed.addElement(new Integer(code));
        }
    }

    /**
     * Only held is cleared; the pending press stays, so a quick press and release is still seen
     * for one frame.
     */
    public void keyReleased(int code) {
        int k = keyIndex(code);
        if (k >= 0) {
            held[k] = false;
        }
    }

    /**
     * Maps the codes -1 to -7 onto keypad positions: up, down, left, right, fire, left soft key,
     * right soft key. Other codes give -1 and reach screens only as typed codes.
     */
    private static int keyIndex(int code) {
        switch (code) {
            case -1:
                return 2;
            case -2:
                return 8;
            case -3:
                return 4;
            case -4:
                return 6;
            case -5:
                return 5;
            case -6:
                return 10;
            case -7:
                return 11;
            default:
                return -1;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerX = pressX = x;
        pointerY = pressY = y;
        pointerDragged = false;
        pendingPress = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDragged = true;
    }

    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDragged = false;
        synchronized (typed) {
            // If the press has not been taken by a frame yet, this release waits one more frame
            // behind it.
            if (pendingPress) {
                lateRelease = true;
            } else {
                pendingRelease = true;
            }
        }
    }

    public static boolean isKeyPressed(int key) {
        return keys[key];
    }

    /**
     * True on the frame of the press and for as long as the key stays down.
     */
    public static boolean isKeyDown(int key) {
        return keys[key] || held[key];
    }

    /**
     * Clearing held as well means a key kept down is not seen again until it is pressed anew.
     */
    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
            held[i] = false;
        }
    }

    public static void resetInput() {
        clearKeys();
        pointerPressed = false;
        pointerReleased = false;
    }

    /**
     * Half-open test: a pointer at x is inside, one at x + w is not.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * Positive when the pointer has moved left of where it was pressed; getDragY is positive after
     * moving up.
     */
    public static int getDragX() {
        return pressX - pointerX;
    }

    public static int getDragY() {
        return pressY - pointerY;
    }

    public static int getTime() {
        return time;
    }

    /**
     * These helpers all reuse the single messageBox, so opening one replaces what it showed; they
     * differ only in id, callbacks, button count and items.
     */
    public static void showMessage(String text) {
        messageBox.open(text, -1, null, null, 1, null);
    }

    public static void showConfirm(String text, int id) {
        messageBox.open(text, id, null, null, 2, null);
    }

    public static void showChoice(String text, int id, Command2 onCancel) {
        messageBox.open(text, id, null, onCancel, 2, null);
    }

    public static void askFirst(String text, Command2 onAccept) {
        messageBox.open(text, -1, onAccept, null, 2, null);
    }

    public static void showMenu(String title, Vector items) {
        messageBox.open(title, -1, null, null, 2, items);
    }

    public static void showPrompt(String text, Command2 onAccept) {
        // accept is set after show because show's open resets it to null.
        inputDialog.show(text, -1, 0);
        inputDialog.accept = onAccept;
    }

    public static void setWaitText(String text) {
        waitText = text;
    }

    public static void showWaiting() {
        messageBox.open(waitText, -1, null, null, 0, null);
    }

    /**
     * Only a buttonless waiting box is closed, so a message or question that replaced it stays up.
     */
    public static void clearWaiting() {
        if (dialog != null && dialog.buttons == 0) {
            dialog.close();
        }
    }

    public static void setNotice(String text) {
        status = text;
        noticeTimer = 45;
    }

    public static void hideKeyboard() {
        ProfileManager.keyboardShown = false;
    }

    public static void reset() {
        if (dialog != null) {
            dialog.close();
        }
        popup = null;
        status = null;
        clearKeys();
    }

    public static String loadPage(String url) {
        return NorveFen_2.httpGet(url);
    }

    // The session-token shifting works on hidden text: its argument is handed back unchanged
    public static String scramble(String text, int shift) {
        return text;
    }

    /**
     * Puts a comma before each group of three digits from the right. Example: -1234567 has seven
     * digits, commas go before indexes 1 and 4, giving -1,234,567.
     */
    public static String formatAmount(int amount) {
        String digits = String.valueOf(Math.abs(amount));
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(digits.charAt(i));
        }
        return amount < 0 ? "-" + out.toString() : out.toString();
    }

    /**
     * Example: 1000, 25000 with grouped true gives 1,000-25,000; with false it gives 1000-25000.
     */
    public static String formatPair(int low, int high, boolean grouped) {
        return (grouped ? formatAmount(low) : String.valueOf(low)) + "-" + (grouped ? formatAmount(high) : String.valueOf(high));
    }
}
