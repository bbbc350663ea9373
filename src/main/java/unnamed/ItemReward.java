/*
 * Draws a reward entry and forwards activation to its right-hand button. The constructor stores
 * the title, both buttons, the item id, the bonus values and the description, and passes only the
 * text, with a null action, to MenuItem. paint stacks everything down the screen from a fixed top
 * offset: the title, then the two buttons with the item's cached image between them, then an
 * optional bonus line and level marker, then the description. The decoded bonusPrefix is built
 * once by the static initializer and is needed by paint whenever bonusPercent is positive.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Reward entry: a title, two buttons with the item's icon between them,
 * an optional bonus line with its level marker, and a description.
 */
public final class ItemReward
    extends MenuItem {

    // --- String literals ------------------
    private static String bonusPrefix;
    static {
        Static.regClass(54);
        cinitclone();
    }
    public static void cinitclone() {
        // clears() sets this to null, and new StringBuffer(null) in paint throws
        // NullPointerException, so cinitclone must run again before a bonus line is painted.
        bonusPrefix = xorDecode(xorChars(
            ""
        ));
    }
    /** Undoes the single-character XOR applied to short literals. */
    private static char[] xorChars(String s) {
        char[] c = s.toCharArray();
        // Only one-character strings get this extra XOR; longer ones pass through unchanged before
        // xorDecode.
        if (c.length == 1) c[0] ^= 0x30;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            // The key repeats every seven characters; for example, index 9 gives 9 % 7 = 2 and
            // uses the third key.
            switch (i % 7) {
                case 0: key = 76; break;
                case 1: key = 123; break;
                case 2: key = 111; break;
                case 3: key = 89; break;
                case 4: key = 76; break;
                case 5: key = 62; break;
                default: key = 48; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        bonusPrefix = null;
    }

    private final String title;
    private final byte bonusPercent;
    private final byte bonusLevel;
    private final MenuScreen rightButton;
    private final MenuScreen leftButton;
    private final short itemId;
    private final String description;

    ItemReward(String text,
                          String title,
                          MenuScreen leftButton,
                          MenuScreen rightButton,
                          short itemId,
                          byte bonusPercent,
                          byte bonusLevel,
                          String description) {
        super(text, null);
        
        this.title = title;
        this.rightButton = rightButton;
        this.leftButton = leftButton;
        this.itemId = itemId;
        this.bonusPercent = bonusPercent;
        this.bonusLevel = bonusLevel;
        this.description = description;
    }

    public final void paint(Graphics g, int x, int y) {
        int cy = 15 * UiMetrics.scale;
        GameCanvas.textRenderer.drawText(
            g, title,
            Clock.screenWidth / 2 - 7, cy, 2
        );
        // This moves cy past the title and down to the button row; with scale 1, button height 20
        // and line height 12, cy = 15 + 20 + 12 + 15 = 62.
        cy += leftButton.height + GameCanvas.textRenderer.getLineHeight() + 15 * UiMetrics.scale;

        // The buttons sit at one quarter and three quarters of the width, with the same -7 shift
        // as the title so that all three share one column layout.
        this.leftButton.draw(
            g,
            Clock.screenWidth / 4 - 7, cy,
            true
        );
        this.rightButton.draw(
            g,
            Clock.screenWidth / 4 * 3 - 7, cy,
            true
        );

        CacheEntry entry = ResourceStore.getCacheEntry(itemId);
        // When entry.time is -1, the image, bonus line and marker are all skipped, but the
        // description is still drawn two small lines below the button row.
        if (entry.time != -1) {
            // The image is centred half a button height above cy, so it sits level with the
            // buttons between them.
            g.drawImage(
                entry.image,
                Clock.screenWidth / 2 - 7, cy - leftButton.height / 2,
                Graphics.VCENTER | Graphics.HCENTER
            );

            if (bonusPercent > 0) {
                // For example, bonusPercent 5 and bonusLevel 2 give the prefix followed by "5+2%".
                GameCanvas.smallText.drawText(
                    g,
                    new StringBuffer(bonusPrefix).append(bonusPercent)
                        .append("+").append(bonusLevel)
                        .append("%").toString(),
                    Clock.screenWidth / 2 - 7, cy,
                    2
                );
                // cy advances only inside this branch, so the marker goes one small line below the
                // bonus text, and the description below is pushed down with it.
                cy += GameCanvas.smallText.getLineHeight();
                Strings.drawBonusLevel(
                    g,
                    "",
                    Clock.screenWidth / 2 - 8, cy,
                    bonusLevel
                );
            }
        }
        // The description goes two small line heights below cy, then 5 pixels higher.
        cy = cy+(GameCanvas.smallText.getLineHeight() << 1);
        GameCanvas.textRenderer.drawText(
            g, description,
            Clock.screenWidth / 2 - 7, cy-5, 2
        );
    }
    /** Presses the right-hand button. */
    public final void activate() {
        // Only the right button reacts; leftButton is drawn but never pressed in this class.
        this.rightButton.press();
    }
}
