package app.game;

import javax.microedition.lcdui.Graphics;

public final class UnitHpCard extends Item {

    private final Screen unit;
    private final int slot;
    private final int mode;

    private static String[] labels;

    static {
        Static.regClass(43);
        cinitclone();
    }

    UnitHpCard(String name, Command2 command, Screen unit, int slot, int mode) {
        super(name, command);
        this.unit = unit;
        this.slot = slot;
        this.mode = mode;
    }

    public final void draw(Graphics g, int x, int y) {
        Assets.getUnit(this.unit.itemId).drawIcon(g, x + Layout.cellSize / 2, y + Layout.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);

        Drawing.fillRect(x + 3, y + Layout.cellSize - 3 * Scale.factor,
                Layout.cellSize - 5, 2 * Scale.factor, 1, g); // Bg

        Drawing.fillRect(x + 3, y + Layout.cellSize - 3 * Scale.factor, Layout.cellSize - 5 - this.unit.damage * (Layout.cellSize - 5) / 100, 2 * Scale.factor, 11907085, g); // Hp
    }

    public final void activate() {
        if (Layout.infoEnabled && this.slot == Layout.selectedIndex) {
            Unit u = Assets.getUnit(this.unit.itemId);

            Layout.clearInfo();

            Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.healthLabel)).append(100 - this.unit.damage).append("").toString());
            String typeLabel = "";

            if (u.type == 20) {
                typeLabel = ConstStrings.typeTwentyLabel;
            } else if (u.type == 10) {
                typeLabel = ConstStrings.typeTenLabel;
            }

            Layout.addInfo(new StringBuffer(String.valueOf(typeLabel)).append(Assets.getLabel(u)).toString());

            if ((this.unit.note != null) && !this.unit.note.equals("")) {
                Layout.addInfo(this.unit.note);
            }

            if (this.mode == 0) {
                Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.prefixes[2])).append(labels[0]).append(Assets.getDetail(u)).toString());
                return;
            }

            if (u.parentId != -2) {
                byte level = u.parentId >= 0 ? ((SpriteInfo) Assets.getUnit(u.parentId)).grade : ((SpriteInfo) u).grade;

                Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.prefixes[2])).append(labels[1]).append(level).toString());
            }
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
            chars[0] = (char) (chars[0] ^ (char) 66);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 91
                    : ki % 7 == 1 ? 33
                    : ki % 7 == 2 ? 10
                    : ki % 7 == 3 ? 6
                    : ki % 7 == 4 ? 100
                    : ki % 7 == 5 ? 21 : 66));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }
}
