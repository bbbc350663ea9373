/*
 * Holds one font and one text colour and draws shared interface pieces: aligned text, rounded
 * panels and highlights, a check box, and a text field with placeholder and blinking cursor.
 * Panels and fields use fixed colours. arrange computes the login form's box and field positions
 * from the screen size, UiMetrics.scale and the field theme height, and writes them into the
 * AccountScreen. Colour, font and, in drawField, the clip are left changed on the caller's
 * Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Painter {
    private Font face;
    private int color;

    public Painter(Font face, int color) {
        this.face = face;
        this.color = color;
    }

    // align: 0 left, 1 right, 2 centred on x
    public void drawText(Graphics g, String text, int x, int y, int align) {
        g.setFont(face);
        g.setColor(color);
        // Any align other than 1 or 2 draws left-aligned; y is always the top of the text.
        g.drawString(text, x, y, (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }

    public int getLineHeight() {
        return face.getHeight();
    }

    public int stringWidth(String text) {
        return face.stringWidth(text);
    }

    // style 0 is the plain panel, any other style the selected one
    public void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(style == 0 ? 0x1C2438 : 0x2C3C60);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0x8C9CC8);
        // The outline uses w - 1 and h - 1 because drawRoundRect covers one pixel more than its
        // size, so it ends on the fill's last row and column.
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
    }

    public void drawHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x4060A0);
        g.fillRoundRect(x, y, w, h, 6, 6);
    }

    // focus is the form's focus index: the box is the third focusable entry
    public void drawCheckbox(Graphics g, int x, int y, int focus, boolean checked) {
        // The box side scales, so scale 2 gives 24 pixels. The tick runs from the middle of the
        // left side down to the bottom centre, then up to the top right.
        int size = 12 * UiMetrics.scale;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, size, size);
        g.setColor(focus == 2 ? 0xFFCC00 : 0x404040);
        g.drawRect(x, y, size, size);
        if (checked) {
            g.setColor(0x000000);
            g.drawLine(x + 2, y + size / 2, x + size / 2, y + size - 3);
            g.drawLine(x + size / 2, y + size - 3, x + size - 2, y + 2);
        }
    }

    public void drawField(Graphics g, int x, int y, int w, int h, TextField2 field, boolean focused) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, h);
        g.setColor(focused ? 0xFFCC00 : 0x606060);
        g.drawRect(x, y, w - 1, h - 1);
        // The clip keeps 2 pixels clear inside each side, so scrolled text stays off the border;
        // the clip stays set after this call.
        g.setClip(x + 2, y, w - 4, h);
        // Text is centred vertically: field height 20 and font height 14 give textY = y + 3.
        int textY = y + (h - face.getHeight()) / 2;
        g.setFont(face);
        // The grey placeholder shows only when the field is both empty and unfocused; a focused
        // empty field shows its text and cursor instead.
        if (field.text.length() == 0 && !focused) {
            g.setColor(0x909090);
            g.drawString(field.placeholder, x + 4, textY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.setColor(0x000000);
            g.drawString(field.displayText, x + 4 + field.scrollOffset, textY, Graphics.LEFT | Graphics.TOP);
        }
        // The cursor stays on while blinkTimer is positive; otherwise it follows tickCount, on for
        // ticks 0 to 3 and off for 4 to 7.
        if (focused && (field.blinkTimer > 0 || field.tickCount / 4 % 2 == 0)) {
            int cursorX = x + 4 + field.scrollOffset
                    + face.stringWidth(field.displayText.substring(0, Math.min(field.cursor, field.displayText.length())));
            g.drawLine(cursorX, textY, cursorX, textY + face.getHeight() - 1);
        }
    }

    // Places the login form's box, fields and check box inside the screen
    public void arrange(AccountScreen screen) {
        // Registration has four field rows; login has two, plus one more row for the link below
        // the password field.
        int rows = screen.registering ? 4 : 2;
        int fieldHeight = TextField2.theme.height;
        // Example: field height 18 and line height 14 give max(18, 28) + 4 = 32 per row, so the
        // login box is 8 + 64 + 32 + 8 = 112 high and the registration box 8 + 128 + 8 = 144.
        int rowHeight = Math.max(fieldHeight, 2 * getLineHeight()) + 4;
        screen.itemSize = 12;
        // On a 240-wide screen at scale 1, the width is min(230, 220) = 220, centred at x 10.
        screen.boxW = Math.min(GameCanvas.screenWidth - 10, 220 * UiMetrics.scale);
        screen.boxX = (GameCanvas.screenWidth - screen.boxW) / 2;
        screen.boxH = 8 + rows * rowHeight + (screen.registering ? 0 : rowHeight) + 8;
        screen.boxY = screen.panelTop;
        // A box that would run off the bottom is moved up, but never above the top edge.
        if (screen.boxY + screen.boxH > GameCanvas.screenHeight) {
            screen.boxY = Math.max(0, GameCanvas.screenHeight - screen.boxH);
        }
        // Labels take the left third: in a 220-wide box, fields start 73 pixels in and are 220 -
        // 73 - 8 = 139 wide.
        int labelWidth = screen.boxW / 3;
        TextField2[] fields = { screen.usernameField, screen.passwordField, screen.repeatField, screen.emailField };
        // All four fields get positions, one row apart, whatever the mode.
        for (int i = 0; i < fields.length; i++) {
            fields[i].left = screen.boxX + labelWidth;
            fields[i].width = screen.boxW - labelWidth - 8;
            fields[i].top = screen.boxY + 8 + i * rowHeight;
            fields[i].height = fieldHeight;
        }
        screen.linkX = screen.passwordField.left;
        screen.linkY = screen.passwordField.top + rowHeight;
        screen.itemHeight = getLineHeight() + 8;
        screen.menuOffset = 8;
    }
}
