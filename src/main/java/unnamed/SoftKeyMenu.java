package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SoftKeyMenu {

    public int originX;
    public int originY;
    public int panelWidth;
    public int panelHeight;
    public int cellWidth;
    public int cellHeight;
    public int selectOriginX;
    public int selectOriginY;
    public int rowHeight;
    public int colWidth;
    public int columnCount;
    public int rowCount;
    public int altColumnCount;
    public int altRowCount;
    public String[] labels;
    private String[] normalLabels;
    public String[] upperLabels;
    private String[] hintLabels;
    public String[] activeLabels;
    private byte[] keyCodes;
    public int selectedIndex;
    public boolean gridOpen;
    private boolean holding;
    private long pressTime;

    public String[] keyNames;
    public byte[] softKeyCodes;

    static {
        Static.regClass(5);
        cinitclone();
    }

    public SoftKeyMenu() {
        this.selectedIndex = -1;
        this.gridOpen = false;
        this.holding = false;

        this.keyNames = new String[] {
            strings[18],
            strings[23],
            strings[6],
            strings[17]
        };
        this.softKeyCodes = new byte[] { 4, 7, 0, 2 };
        if (GameCanvas.screenHeight >= GameCanvas.screenWidth) {
            GameCanvas.landscape = false;
            int menuHeight = GameCanvas.screenHeight / 6;
            this.panelHeight = menuHeight << 1;
            GameCanvas.screenHeight -= this.panelHeight;
            this.originX = 0;
            this.originY = GameCanvas.screenHeight + 4;
            this.panelHeight -= 4;
            this.panelWidth = GameCanvas.screenWidth;
            this.cellWidth = this.panelWidth / 4;
            this.cellHeight = this.panelHeight / 2;
            this.selectOriginX = this.originX;
            this.selectOriginY = this.originY;
            this.rowHeight = this.panelHeight / 3;
            this.colWidth = this.panelWidth / 4;
            this.columnCount = 4;
            this.rowCount = 2;
            this.altColumnCount = 4;
            this.altRowCount = 3;

            this.labels = new String[8];
            this.labels[0] = "";
            this.labels[1] = strings[19];
            this.labels[2] = strings[15];

            this.labels[3] = "";

            this.labels[4] = strings[21];
            this.labels[5] = strings[13];
            this.labels[6] = strings[22];
            this.labels[7] = strings[24];
            this.normalLabels = new String[] {
                strings[10],
                strings[5],
                strings[1],
                Labels.deleteText,
                strings[25],
                strings[27],
                strings[8],
                Labels.closeText,
                strings[3],
                strings[4],
                strings[12],
                ""
            };
            this.upperLabels = new String[12];
            for (int i = 0; i < 12; i++) {
                this.upperLabels[i] = this.normalLabels[i].toUpperCase();
            }
            this.upperLabels[3] = this.normalLabels[3];
            this.hintLabels = new String[] {
                "", "", "", Labels.deleteText,
                "", "", "", Labels.closeText,
                "", "", "", ""
            };
            this.keyCodes = new byte[] { -6, -1, 0, -7, -3, -2, -4, -5 };
        } else {
            GameCanvas.landscape = true;
            this.panelWidth = GameCanvas.screenWidth / 6;
            this.panelWidth <<= 1;
            GameCanvas.screenWidth -= (this.panelWidth + 1);
            this.originY = 1;
            this.panelHeight = GameCanvas.instance.getHeight();
            this.originX = GameCanvas.screenWidth + 4;
            this.panelWidth -= 4;
            this.cellWidth = this.panelWidth / 2;
            this.cellHeight = this.panelHeight / 4;
            this.selectOriginX = this.originX;
            this.selectOriginY = this.originY;
            this.rowHeight = this.panelHeight / 4;
            this.colWidth = this.panelWidth / 3;
            this.columnCount = 2;
            this.rowCount = 4;
            this.altColumnCount = 3;
            this.altRowCount = 4;

            this.labels = new String[8];
            this.labels[0] = "";
            this.labels[1] = strings[26];
            this.labels[2] = strings[9];
            this.labels[3] = strings[19];

            this.labels[4] = strings[21];
            this.labels[5] = strings[22];
            this.labels[6] = "";
            this.labels[7] = strings[13];
            this.normalLabels = new String[] {
                strings[14],
                strings[0],
                strings[28],
                strings[16],
                strings[7],
                strings[29],
                strings[2],
                strings[11],
                strings[20],
                Labels.closeText,
                "",
                Labels.deleteText
            };

            this.upperLabels = new String[12];
            for (int i = 0; i < 11; i++) {
                this.upperLabels[i] = this.normalLabels[i].toUpperCase();
            }
            this.upperLabels[11] = this.normalLabels[11];
            this.hintLabels = new String[] {
                "", "", "", "",
                "", "", "", "",
                "", Labels.closeText, "", Labels.deleteText
            };

            this.keyCodes = new byte[] { -7, -5, 0, -1, -3, -4, -6, -2 };
        }

        this.pressTime = -1L;
        this.refreshLabels();
    }

    private static void onBackPressed() {
        if (GameCanvas.textInputCount > 0) {
            TextField2.focusedItem.execute();
        } else if (Dialog.visible) {
            Dialog.getInstance().command.execute();
        } else if (GameCanvas.currentScreen.command != null && GameCanvas.currentScreen.command.label.equals(Labels.deleteText)) {
            GameCanvas.currentScreen.command.action.execute();
        }
    }

    public final void update() {
        if (this.gridOpen) {
            if (GameCanvas.isPointerIn(this.selectOriginX, this.selectOriginY, this.panelWidth, this.panelHeight)) {
                if (GameCanvas.pointerPressed) {
                    int colIdx = (GameCanvas.pointerX - this.selectOriginX) / this.colWidth;
                    int rowIdx = (GameCanvas.pointerY - this.selectOriginY) / this.rowHeight;
                    this.selectedIndex = rowIdx * this.altColumnCount + colIdx;
                    if (GameCanvas.landscape && this.selectedIndex < 9) {
                        GameCanvas.instance.keyPressed(this.selectedIndex + 1 + Canvas.KEY_NUM0);
                    } else if (!GameCanvas.landscape && this.selectedIndex % 4 != 3) {
                        GameCanvas.instance.keyPressed(this.selectedIndex + 1 + Canvas.KEY_NUM0 - (this.selectedIndex / 4));
                    } else {
                        switch (this.selectedIndex) {
                            case 3:
                                onBackPressed();
                                break;
                            case 7:
                            case 9:
                                this.gridOpen = false;
                                break;
                            case 10:
                                GameCanvas.instance.keyPressed(Canvas.KEY_NUM0);
                                break;
                            case 11:
                                if (GameCanvas.landscape) {
                                    onBackPressed();
                                } else {
                                    GameCanvas.instance.keyPressed(Canvas.KEY_NUM0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    GameCanvas.pointerPressed = false;
                }
                if (GameCanvas.pointerReleased && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                    GameCanvas.pointerReleased = false;
                }
            }
            return;
        }
        // Cell 2: a short tap opens the key grid, holding it cycles the letter case
        if (this.holding && GameCanvas.pointerReleased) {
            this.holding = false;
            if (System.currentTimeMillis() / 10L - this.pressTime > 40L) {
                TextField2.cycleCase();
                this.refreshLabels();
            } else {
                this.selectedIndex = -1;
                this.gridOpen = true;
            }
        }
        if (GameCanvas.isPointerIn(this.originX, this.originY, this.panelWidth, this.panelHeight)) {
            if (GameCanvas.pointerPressed) {
                int colIdx = (GameCanvas.pointerX - this.originX) / this.cellWidth;
                int rowIdx = (GameCanvas.pointerY - this.originY) / this.cellHeight;
                this.selectedIndex = rowIdx * this.columnCount + colIdx;
                if (this.selectedIndex == 2) {
                    this.pressTime = System.currentTimeMillis() / 10L;
                    this.holding = true;
                } else if (this.selectedIndex < this.keyCodes.length) {
                    GameCanvas.instance.keyPressed(this.keyCodes[this.selectedIndex]);
                }
                GameCanvas.pointerPressed = false;
            }
            if (GameCanvas.pointerReleased && this.selectedIndex != -1) {
                if (this.selectedIndex != 2 && this.selectedIndex < this.keyCodes.length) {
                    GameCanvas.instance.keyReleased(this.keyCodes[this.selectedIndex]);
                }
                this.selectedIndex = -1;
                GameCanvas.pointerReleased = false;
            }
        }
    }

    private void refreshLabels() {
        switch (TextField2.caseState) {
            case 0:
            case 1:
                this.activeLabels = this.normalLabels;
                break;
            case 2:
                this.activeLabels = this.upperLabels;
                break;
            case 3:
                this.activeLabels = this.hintLabels;
                break;
            default:
                break;
        }
    }

    private static String[] strings;

    public static void cinitclone(){
        // Decodes the obfuscated label table
        String[] decoded = new String[30];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int count = 0;
        String source = "";
        int length = "".length();
        char chunk = '\u0004';
        int pos = -1;
        outer: while (true) {
            pos++;
            String piece = (length == 0 ? "" : source.substring(pos, pos + chunk));
            int stage = -1;
            while (true) {
                String value = xorToString(toXorChars(piece));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = source.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        return;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        chunk = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                piece = (length == 0 ? "" : source.substring(pos, pos + chunk));
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String src){
        char[] chars = src.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 61;
        }
        return chars;
    }

    private static String xorToString(char[] chars){
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int n = i;
            chars[n] ^= (char) (i % 7 == 0 ? 38 : i % 7 == 1 ? 58 : i % 7 == 2 ? 83 : i % 7 == 3 ? 34 : i % 7 == 4 ? 75 : i % 7 == 5 ? 118 : 61);
        }
        return new String(chars);
    }

    public static void clears(){
        strings = null;
    }
}
