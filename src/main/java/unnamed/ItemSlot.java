/*
 * Grid cell whose item is picked on every call from NorveFen_2.menuScreen.mode: mode 1 uses
 * itemIdA, and any other mode uses itemIdB, each looked up through ErrorHandler.find. paint draws
 * that item's icon centred in an itemSize square at the given position. activate does anything
 * only while Clock.active is set and screenId matches Clock.currentScreen. It then replaces the
 * message list with this cell's title, optional subtitle and optional amount, and shows the item
 * through Strings when it has an icon. unitSuffix is decoded once in the static initializer, and
 * clears() resets it.
 */
package unnamed;

import NorveFen.NorveFen_2;

import javax.microedition.lcdui.Graphics;

/**
 * Grid cell showing one of two items, chosen by the current menu screen's
 * mode. Selecting the current cell shows the item, a title, an optional
 * subtitle and an optional amount.
 */
public final class ItemSlot
    extends MenuItem {

    // --- String literals ------------------
    private static String unitSuffix;
    static {
        Static.regClass(66);
        cinitclone();
    }
    public static void cinitclone() {
        unitSuffix = xorDecode(xorChars(
            ""
        ));
    }
    /** Undoes the single-character XOR applied to short literals. */
    private static char[] xorChars(String s) {
        char[] c = s.toCharArray();
        // Only one-character strings get this extra XOR before the positional decoding.
        if (c.length == 1) c[0] ^= 0x50;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 64; break;
                case 1: key = 50; break;
                case 2: key = 74; break;
                case 3: key = 15; break;
                case 4: key = 48; break;
                case 5: key = 112; break;
                default: key = 80; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        unitSuffix = null;
    }

    private String title;
    private String subtitle;
    private short itemIdA;
    private short itemIdB;
    private int amount;
    /**
     * The constructor always overwrites this default.
     */
    private int screenId = 0;

    public ItemSlot(String text,
                     Command2 action,
                     int screen,
                     String title,
                     short itemIdA,
                     String subtitle,
                     int amount,
                     short itemIdB) {
        super(text, action);
        this.screenId = screen;
        this.title = title;
        this.itemIdA = itemIdA;
        this.subtitle = subtitle;
        this.amount = amount;
        this.itemIdB = itemIdB;
    }

    public final void activate() {
        // Cells that are not the current screen ignore activation, so only the selected cell
        // writes messages.
        if (Clock.active
                && screenId == Clock.currentScreen) {
            // The list is cleared first, so it holds only this cell's lines afterwards.
            Clock.clearMessages();
            Screen h;

            // The mode is read fresh on each call, so a mode change swaps the item without
            // rebuilding the cell.
            if (NorveFen_2.menuScreen.mode == 1) {
                h = ErrorHandler.find(itemIdA);
            } else {
                h = ErrorHandler.find(itemIdB);
            }

            // Items whose iconId is -1 are not shown, but their text lines below are still added.
            if (h.iconId != -1) {
                if (NorveFen_2.menuScreen.mode == 1) {
                    Strings.clear();
                    Strings.show(h);
                } else {
                    Strings.clear();
                    Strings.show(h);
                }
            }

            Clock.addMessage(title);
            if (subtitle != null) {
                Clock.addMessage(subtitle);
            }
            // An amount of zero is still listed; any negative amount leaves the line out. For
            // example, amount 250 gives the label, then formatAmount(250), then unitSuffix.
            if (amount >= 0) {
                Clock.addMessage(
                    new StringBuffer(String.valueOf(Labels.amountLabel))
                        .append(GameCanvas.formatAmount(amount))
                        .append(unitSuffix).toString()
                );
            }
        }
    }

    public final void paint(Graphics g, int x, int y) {
        Screen h;
        
        if (NorveFen_2.menuScreen.mode == 1) {
            h = ErrorHandler.find(itemIdA);
        } else {
            h = ErrorHandler.find(itemIdB);
        }
        
        // Halving itemSize finds the cell centre; for example, itemSize 32 at x = 10 centres the
        // icon at 26.
        h.drawIcon(
            g,
            x + (Clock.itemSize >> 1), 
            y + (Clock.itemSize >> 1), 
            Graphics.VCENTER | Graphics.HCENTER
        );
    }
}
