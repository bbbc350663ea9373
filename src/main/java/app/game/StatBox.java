package app.game;

import javax.microedition.lcdui.Graphics;

public final class StatBox extends Item {

    private final GameState2 box;
    private final byte rank;
    private final byte tier;
    private final int power;
    private final short itemId;

    private static String[] labels;

    static {
        Static.regClass(86);
        cinitclone();
    }

    StatBox(GameState2 box, byte rank, byte tier, int power, short itemId) {
        super(null, 0);
        this.box = box;
        this.rank = rank;
        this.tier = tier;
        this.power = power;
        this.itemId = itemId;
    }

    public final void draw(Graphics g, int x, int y) {
        GameCanvas.drawBackground(g);

        int startY = Drawing.top + (Scale.margin << 1) + 10 * Scale.factor + 30 * (Scale.factor - 1) + Layout.topOffset;
        byte padding = Scale.lineHeight;

        this.box.render(g, GameCanvas.screenWidth / 2, startY, false);

        GameCanvas.textFont.drawString(g, new StringBuffer(String.valueOf(ConstStrings.countLabel)).append(this.box.value).toString(), GameCanvas.screenWidth / 2, startY + padding, 2);

        GameCanvas.textFont.drawString(g, new StringBuffer(String.valueOf(ConstStrings.prefixes[3])).append(this.rank).append(labels[2]).append(this.tier).append(labels[0]).toString(),
                GameCanvas.screenWidth / 2, startY + (padding << 1), 2);

        GameCanvas.textFont.drawString(g, new StringBuffer(String.valueOf(ConstStrings.powerLabel)).append(this.power).toString(), GameCanvas.screenWidth / 2,
                startY + padding * 3, 2);

        GameCanvas.textFont.drawString(g, new StringBuffer(String.valueOf(ConstStrings.noteLabel)).append(labels[1]).toString(), GameCanvas.screenWidth / 2,
                startY + (padding << 2), 2);

        if (this.itemId != -1) {
            ((Sprite2) Assets.getUnit(this.itemId)).drawIcon(g, GameCanvas.screenWidth / 2, startY + padding * 6, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void cinitclone() {
        String[] decoded = new String[3];
        int count = 0;
        String st = "";
        int length = st.length();
        char chunkLength = '\u0002';
        int pos = -1;

        // Chunks after the first are preceded by a character holding their length
        while (true) {
            pos++;
            decoded[count++] = decodeString(xorChars(st.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) >= length) {
                break;
            }

            chunkLength = st.charAt(pos);
        }

        labels = decoded;
    }

    private static char[] xorChars(String st) {
        char[] chars = st.toCharArray();

        // If the string is short do modification with first char
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ (char) 51);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 68
                    : ki % 7 == 1 ? 115
                    : ki % 7 == 2 ? 31
                    : ki % 7 == 3 ? 40
                    : ki % 7 == 4 ? 118
                    : ki % 7 == 5 ? 93 : 51));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }
}
