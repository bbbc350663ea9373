/*
 * Draws a full-screen upgrade comparison: a title, the left and right GameState2 elements side by
 * side, the item image between them with an optional bonus line and bar, and a footer. Everything
 * is laid out top to bottom by advancing one running y value. Activating the card only presses the
 * right-hand element.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class UpgradeCard extends Item {

    private final String title;
    private final GameState2 leftButton;
    private final GameState2 rightButton;

    private final short itemId;
    private final byte baseBonus;
    private final byte extraBonus;
    private final String footer;

    private static String bonusFormat;

    static {
        Static.regClass(54);
        cinitclone();
    }

    UpgradeCard(String name, String title, GameState2 leftButton, GameState2 rightButton, short itemId, byte baseBonus, byte extraBonus, String footer) {
        super(name, null);
        this.title = title;

        this.leftButton = leftButton;
        this.rightButton = rightButton;

        this.itemId = itemId;
        this.baseBonus = baseBonus;
        this.extraBonus = extraBonus;

        this.footer = footer;
    }

    public final void draw(Graphics g, int x, int y) {
        int startY = 15 * Scale.factor;
        GameCanvas.textFont.drawString(g, this.title, Layout.width / 2 - 7, startY, 2);

        // Drops below the title by one button height, one text line and a margin. For example,
        // factor 2, button height 20 and font height 12 give 30 + 20 + 12 + 30 = 92.
        startY += this.leftButton.height + GameCanvas.textFont.getHeight() + 15 * Scale.factor;

        // The elements sit at a quarter and three quarters of the width, with all x values shifted
        // 7 left; width 240 gives 53, then 113 for the centre image, then 173.
        this.leftButton.render(g, Layout.width / 4 - 7, startY, true);
        this.rightButton.render(g, Layout.width / 4 * 3 - 7, startY, true);

        ImageRegion region = Assets.getImage(itemId);
        // An id of -1 means no image, which also skips the bonus line and bar.
        if (region.id != -1) {
            g.drawImage(region.image, Layout.width / 2 - 7, startY - this.leftButton.height / 2, Graphics.HCENTER | Graphics.VCENTER);

            // A zero or negative base bonus hides the text and bar. The text reads as base, plus
            // sign, extra and percent; for example, 5 and 3 give bonusFormat followed by 5+3%.
            if (baseBonus > 0) {

                GameCanvas.infoFont.drawString(g, new StringBuffer(bonusFormat).append(baseBonus).append("+").append(extraBonus).append("%").toString(), Layout.width / 2 - 7, startY, 2);

                startY += GameCanvas.infoFont.getHeight();

                ColorConfig.drawBar(g, "", Layout.width / 2 - 8, startY, extraBonus);
            }
        }

        // Leaves two info lines of space before the footer, whether or not the bonus was drawn.
        startY += GameCanvas.infoFont.getHeight() << 1;

        GameCanvas.textFont.drawString(g, this.footer, Layout.width / 2 - 7, startY - 5, 2);
    }

    public final void activate() {
        this.rightButton.press();
    }

    public static void cinitclone() {
        bonusFormat = decodeString(xorChars(""));
    }

    private static char[] xorChars(String st) {
        char[] chars = st.toCharArray();

        // If the string is short do modification with first char
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ (char) 48);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 76
                    : ki % 7 == 1 ? 123
                    : ki % 7 == 2 ? 111
                    : ki % 7 == 3 ? 89
                    : ki % 7 == 4 ? 76
                    : ki % 7 == 5 ? 62 : 48));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    public static void clears() {
        bonusFormat = null;
    }
}
