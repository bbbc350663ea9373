package app.game;

import javax.microedition.lcdui.Graphics;

public final class TeamSlot extends Item {

    private final int slot;

    private static String[] labels;

    static {
        Static.regClass(56);
        cinitclone();
    }

    TeamSlot(String name, int frameId, int slot) {
        super(name, 7, frameId);
        this.slot = slot;
    }

    public final void draw(Graphics g, int x, int y) {
        GameData.sprites[this.slot].drawFrame(g, 7, x + Layout.cellSize / 2, y + Layout.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void activate() {
        if ((this.slot == Layout.selectedIndex) && Layout.infoEnabled) {
            Layout.clearInfo();
            Layout.addInfo(new StringBuffer(String.valueOf(GameData.sprites[this.slot].title)).append("").append(GameData.sprites[this.slot].level).append(ConstStrings.levelSuffix).append("").toString());

            Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.valueLabel)).append(GameCanvas.formatRange(GameData.sprites[this.slot].stats[0], GameData.sprites[this.slot].stats[1], false)).toString());
            Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.prefixes[2])).append(labels[0]).append(GameData.sprites[this.slot].bonus).toString());

            if (GameData.sprites[this.slot].hasEffect) {
                Effect effect = Session.getEffect(GameData.sprites[this.slot].effectId);
                Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.effectLabel)).append(labels[1]).append(effect.description).toString());
            }

            Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.amountLabel)).append(labels[1]).append(GameCanvas.formatNumber(GameData.sprites[this.slot].amount)).toString());

            Layout.addInfo(ColorConfig.getStatusText());
        }
    }

    public static void cinitclone() {
        String[] decoded = new String[2];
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
            chars[0] = (char) (chars[0] ^ (char) 43);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 114
                    : ki % 7 == 1 ? 121
                    : ki % 7 == 2 ? 52
                    : ki % 7 == 3 ? 25
                    : ki % 7 == 4 ? 69
                    : ki % 7 == 5 ? 102 : 43));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }
}
