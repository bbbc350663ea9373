package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Detail panel drawn over the background: a button with its name, two tier
 * values, a value line, a label line and an optional skill icon.
 */
public final class StatsPanel
    extends MenuItem {

    // --- String literals ------------------
    private static String[] labels;
    static {
        Static.regClass(86);
        cinitclone();
    }
    /** Splits the packed literal into length-prefixed parts and decodes each. */
    public static void cinitclone() {
        String[] decoded = new String[3];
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
        if (c.length == 1) c[0] ^= 0x33;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 68; break;
                case 1: key = 115; break;
                case 2: key = 31; break;
                case 3: key = 40; break;
                case 4: key = 118; break;
                case 5: key = 93; break;
                default: key = 51; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        labels = null;
    }

    private final MenuScreen titleButton;
    private final byte tierB;
    private final int value;
    private final short iconId;
    private final byte tierA;

    StatsPanel(MenuScreen titleButton,
                             byte tierA, 
                             byte tierB, 
                             int amount, 
                             short skill) {
        super(null,0);
        this.titleButton = titleButton;
        this.tierA = tierA;
        this.tierB = tierB;
        this.value = amount;
        this.iconId = skill;
    }
    
    public final void paint(Graphics g, int x, int y) {
        GameCanvas.drawBackground(g);
        int startY = 
            Session.topY + 
            (UiMetrics.margin << 1) +
            10*UiMetrics.scale +
            30*(UiMetrics.scale-1) + Clock.headerOffset;
        
        byte lineSize = UiMetrics.lineHeight;
        
        this.titleButton.draw(
            g, 
            GameCanvas.screenWidth / 2, 
            startY, 
            false
        );
        
        GameCanvas.textRenderer.drawText(
            g, 
            new StringBuffer(String.valueOf(Labels.nameLabel)).append(titleButton.name).toString(), 
            GameCanvas.screenWidth / 2, 
            startY + lineSize,
            2
        );
        
        GameCanvas.textRenderer.drawText(
            g, 
            new StringBuffer(String.valueOf(Labels.prefixes[3])).append(tierA).append(labels[2]).append(tierB).append(labels[0]).toString(),
            GameCanvas.screenWidth / 2, startY + (lineSize << 1),
            2
        );
        
        GameCanvas.textRenderer.drawText(g, (new StringBuffer(
            String.valueOf(Labels.valueLabel))).append(value).toString(), 
            GameCanvas.screenWidth / 2, startY + lineSize * 3,
            2
        );
        
        GameCanvas.textRenderer.drawText(
            g, 
            new StringBuffer(String.valueOf(Labels.iconLabel)).append(labels[1]).toString(), 
            GameCanvas.screenWidth / 2, 
            startY + (lineSize << 2),
            2
        );
        
        if (iconId != -1) {
            ((Skill)ErrorHandler.find(iconId))
                .draw(
                    g,
                    GameCanvas.screenWidth / 2,
                    startY + lineSize * 6,
                    Graphics.HCENTER | Graphics.VCENTER
                );
        }
    }
}
