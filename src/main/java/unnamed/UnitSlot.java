package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Grid cell drawing one of the loaded items. Selecting the current cell
 * lists the item's details in the message area.
 */
public final class UnitSlot
    extends MenuItem {

    // --- String literals ------------------
    private static String[] labels;
    static {
        Static.regClass(56);
        cinitclone();
    }
    /** Splits the packed literal into length-prefixed parts and decodes each. */
    public static void cinitclone() {
        String[] decoded = new String[2];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int n = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            String part = xorDecode(xorChars((length == 0 ? "" : packed.substring(pos, pos + chunk))));
            decoded[n++] = part;
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        labels = decoded;
    }
    /** Undoes the single-character XOR applied to short literals. */
    private static char[] xorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) c[0] ^= 0x2B;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 114; break;
                case 1: key = 121; break;
                case 2: key = 52; break;
                case 3: key = 25; break;
                case 4: key = 69; break;
                case 5: key = 102; break;
                default: key = 43; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        labels = null;
    }

    private final int slotIndex;

    UnitSlot(String text, int cell, int slotIndex) {
        super(text, 7, cell);
        this.slotIndex = slotIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        ResourceStore.items[slotIndex].draw(
            g, 7,
            x + (Clock.itemSize>>1), 
            y + (Clock.itemSize>>1), 
            Graphics.VCENTER | Graphics.HCENTER);
    }

    /** If this is the current grid cell, lists the slot's item: level and
     * count, amount, suffix, optional trigger, item class and an info block. */
    public final void activate() {
        if (slotIndex == Clock.currentScreen && Clock.active) {
            Clock.clearMessages();
            Clock.addMessage(
                new StringBuffer(
                    String.valueOf(ResourceStore.items[slotIndex].name)
                )
                .append("")
                .append(ResourceStore.items[slotIndex].tier)
                .append(Labels.slotSuffix)
                .append("")
                .toString()
            );
            Clock.addMessage(
                new StringBuffer(String.valueOf(Labels.amountLabel))
                    .append(
                        GameCanvas.formatPair(
                            ResourceStore.items[slotIndex].pair[0],
                            ResourceStore.items[slotIndex].pair[1],
                            false
                        )
                    )
                    .toString()
            );
            Clock.addMessage(
                new StringBuffer(String.valueOf(Labels.prefixes[2]))
                    .append(labels[0])
                    .append(ResourceStore.items[slotIndex].power)
                    .toString()
            );

            if (ResourceStore.items[slotIndex].isExtra) {
                Trigger t = Prefs.findTrigger(
                    ResourceStore.items[slotIndex].ammo
                );
                Clock.addMessage(
                    new StringBuffer(String.valueOf(Labels.triggerLabel))
                        .append(labels[1])
                        .append(t.label)
                        .toString()
                );
            }

            Clock.addMessage(
                new StringBuffer(String.valueOf(Labels.itemLabel))
                    .append(labels[1])
                    .append(
                        GameCanvas.formatAmount(
                            ResourceStore.items[slotIndex].rarity
                        )
                    )
                    .toString()
            );
            Clock.addMessage(Strings.buildInfo());
        }
    }
}
