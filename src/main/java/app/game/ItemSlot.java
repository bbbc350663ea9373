/*
 * A grid cell that shows one of two units depending on the game mode. When it is the selected cell
 * and the info panel is on, it fills the panel with its title, an optional subtitle and a value
 * line. Both draw and activate pick the unit with the same mode test, so the icon and the info
 * stay in step.
 */
package app.game;

import game.NorveFen.MainApp;

import javax.microedition.lcdui.Graphics;

public final class ItemSlot extends Item {

    private int slot = 0;
    private String title;
    private String subtitle;

    /**
     * Unit id used when gameState.mode is 1; itemIdB covers every other mode.
     */
    private short itemIdA;
    private short itemIdB;

    /**
     * A negative value hides the value line, while zero is still shown.
     */
    private int value;

    private static String valueSuffix;

    static {
        Static.regClass(66);
        cinitclone();
    }

    public ItemSlot(String name, Command2 command, int slot, String title, short itemIdA, String subtitle, int value, short itemIdB) {
        super(name, command);
        this.slot = slot;
        this.title = title;
        this.itemIdA = itemIdA;
        this.subtitle = subtitle;
        this.value = value;
        this.itemIdB = itemIdB;
    }

    /**
     * Clearing the panel first means repeated activations replace lines rather than append them. A
     * unit with imageId -1 leaves the earlier preview untouched.
     */
    public final void activate() {
        if (Layout.infoEnabled && this.slot == Layout.selectedIndex) {
            Layout.clearInfo();
            Unit unit = MainApp.gameState.mode == 1 ? Assets.getUnit(this.itemIdA) : Assets.getUnit(this.itemIdB);

            if (unit.imageId != -1) {
                if (MainApp.gameState.mode == 1) {
                    ColorConfig.clearPreview();
                    ColorConfig.setPreview(unit);
                } else {
                    ColorConfig.clearPreview();
                    ColorConfig.setPreview(unit);
                }
            }

            Layout.addInfo(this.title);

            if (this.subtitle != null) {
                Layout.addInfo(this.subtitle);
            }

            if (this.value >= 0) {
                Layout.addInfo(new StringBuffer(String.valueOf(ConstStrings.valueLabel)).append(GameCanvas.formatNumber(this.value)).append(valueSuffix).toString());
            }
        }
    }

    public final void draw(Graphics g, int x, int y) {
        Unit unit = MainApp.gameState.mode == 1 ? Assets.getUnit(this.itemIdA) : Assets.getUnit(this.itemIdB);
        // Offsets by half a cell so the unit is painted at the cell centre; for example, cellSize
        // 32 at (x, y) paints at (x+16, y+16).
        unit.paint(g, x + Layout.cellSize / 2, y + Layout.cellSize / 2, 3);
    }

    public static void cinitclone() {
        valueSuffix = decodeString(xorChars(""));
    }

    private static char[] xorChars(String st) {
        char[] chars = st.toCharArray();

        // If the string is short do modification with first char
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ (char) 80);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            // XORs every char in place with a key that repeats every seven positions, so position
            // 7 reuses the key of position 0.
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 64
                    : ki % 7 == 1 ? 50
                    : ki % 7 == 2 ? 74
                    : ki % 7 == 3 ? 15
                    : ki % 7 == 4 ? 48
                    : ki % 7 == 5 ? 112 : 80));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    /**
     * Drops the suffix, so cinitclone must run again before activate builds a value line.
     */
    public static void clears() {
        valueSuffix = null;
    }
}
