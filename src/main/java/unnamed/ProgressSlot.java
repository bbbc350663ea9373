package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Grid cell showing an item's icon with a progress bar below it. Selecting
 * the current cell lists the remaining percentage, kind, name, note and
 * either extra info or the item class.
 */
public final class ProgressSlot
    extends MenuItem {

    // --- String literals ------------------
    private static String[] labels;
    static {
        Static.regClass(43);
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
        if (c.length == 1) c[0] ^= 0x42;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 91; break;
                case 1: key = 33; break;
                case 2: key = 10; break;
                case 3: key = 6; break;
                case 4: key = 100; break;
                case 5: key = 21; break;
                default: key = 66; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        labels = null;
    }

    private final Owner progress;
    private final int mode;
    private final int screenId;

    ProgressSlot(String text, Command2 action, Owner progress, int screenId, int mode) {
        super(text, action);
        
        this.progress = progress;
        this.screenId = screenId;
        this.mode = mode;
    }

    public final void paint(Graphics g, int x, int y) {
        ErrorHandler.find(progress.id).draw(
            g,
            x + (Clock.itemSize>>1), 
            y + (Clock.itemSize>>1), 
            Graphics.VCENTER | Graphics.HCENTER
        );

        Session.fillRect(
            x + 3,
            y + Clock.itemSize-3*UiMetrics.scale,
            Clock.itemSize - 5,
            2*UiMetrics.scale,
            1,
            g
        );

        Session.fillRect(
            x + 3,
            y + Clock.itemSize-3*UiMetrics.scale,
            (Clock.itemSize - 5)-progress.percent*(Clock.itemSize - 5)/100,
            2*UiMetrics.scale,
            0xB5B00D,
            g
        );
    }

    /** If this is the current grid cell, lists the remaining percentage,
     * kind label with name, note, and either extra info or the item class. */
    public final void activate() {
        if (Clock.active
                && screenId
                == Clock.currentScreen) {
            Screen s = ErrorHandler.find(progress.id);
            Clock.clearMessages();
            Clock.addMessage(
                new StringBuffer(
                    String.valueOf(Labels.remainingLabel)
                )
                .append(100-progress.percent)
                .append("").toString()
            );

            String kind = "";
            if (s.kind == 20) {
                kind = Labels.kindLabelA;
            } else if (s.kind == 10) {
                kind = Labels.kindLabelB;
            }

            Clock.addMessage(
                new StringBuffer(String.valueOf(kind))
                    .append(ErrorHandler.nameOf(s)).toString()
            );
            
            if (progress.note != null
                    && !progress.note.equals("")) {
                
                Clock.addMessage(progress.note);
            }

            if (this.mode == 0) {
                Clock.addMessage(
                    new StringBuffer(String.valueOf(Labels.prefixes[2]))
                        .append(labels[0])
                        .append(ErrorHandler.infoOf(s))
                        .toString()
                );
            } else if (s.parentId != -2) {
                byte classId;
                
                if (s.parentId >= 0) {
                    classId = ((ItemClass) ErrorHandler.find(s.parentId)).classId;
                } else {
                    classId = ((ItemClass) s).classId;
                }

                Clock.addMessage(
                    new StringBuffer(String.valueOf(Labels.prefixes[2]))
                        .append(labels[1]).append(classId)
                        .toString()
                );
            }
        }
    }
}
