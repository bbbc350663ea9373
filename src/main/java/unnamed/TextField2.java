package unnamed;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class TextField2 {
    private static int repeatIndex;

    private static int[] repeatDelays;
    public static int layoutId;

    // Multi-tap character tables: letterKeys for normal input, symbolKeys for
    // password/filtered input, digitKeys when GameCanvas.touch is set
    private static String[] letterKeys;
    private static String[] symbolKeys;
    private static String[] digitKeys;
    private static String[] strings;

    static {
        Static.regClass(39);
        initStrings();
    }

    public static void initStrings() {
        String[] tbl = new String[41];
        for (int i = 0; i < tbl.length; i++) tbl[i] = "";
        int ti = 0;
        String data = "";
        int dataLen = data.length();
        char segLen = '\u0002';
        int idx = -1;
        boolean secondPart = false;
        // Two packed sources; after each segment comes the length of the next one
        while (true) {
            idx++;
            tbl[ti++] = decodeString(toXorChars((dataLen == 0 ? "" : data.substring(idx, idx + segLen))));
            idx += segLen;
            if (idx < dataLen) {
                segLen = data.charAt(idx);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLen = data.length();
            segLen = '\u0002';
            idx = -1;
        }
        strings = tbl;
        repeatIndex = 1;
        repeatDelays = new int[] {};
        layoutId = 0;
        String[] lk = new String[12];
        lk[0] = strings[29];
        lk[1] = strings[23];
        lk[2] = strings[25];
        lk[3] = strings[18];
        lk[4] = strings[21];
        lk[5] = strings[38];
        lk[6] = strings[2];
        lk[7] = strings[35];
        lk[8] = strings[1];
        lk[9] = strings[10];
        lk[10] = "";
        lk[11] = "";
        letterKeys = lk;
        String[] sk = new String[12];
        sk[0] = "";
        sk[1] = "";
        sk[2] = strings[36];
        sk[3] = strings[14];
        sk[4] = strings[8];
        sk[5] = strings[40];
        sk[6] = strings[16];
        sk[7] = strings[28];
        sk[8] = strings[6];
        sk[9] = strings[9];
        sk[10] = "";
        sk[11] = "";
        symbolKeys = sk;
        String[] dk = new String[17];
        dk[0] = strings[33];
        dk[1] = strings[37];
        dk[2] = strings[17];
        dk[3] = strings[20];
        dk[4] = strings[26];
        dk[5] = strings[24];
        dk[6] = strings[31];
        dk[7] = strings[11];
        dk[8] = strings[32];
        dk[9] = strings[39];
        dk[10] = "";
        dk[11] = "";
        dk[12] = strings[5];
        dk[13] = strings[3];
        dk[14] = strings[27];
        dk[15] = strings[7];
        dk[16] = strings[12];
        digitKeys = dk;
        lastKey = -1984;
        caseState = 0;
        modeLabels = new String[] { strings[34], strings[13], strings[15], strings[19] };
        shiftKey = 11;
        cycleChars = strings[30];
        keyGroups = new int[][] {};
    }

    public String text = "";
    private String maskedText = "";

    public String displayText = "";

    public int cursor = 0;
    public int tickCount = 0;
    int maxLength = 500;

    public int scrollOffset = 0;
    private static int lastKey;
    public int pendingTimer = 0;
    private int cycleIndex = 0;

    public int blinkTimer = 10;
    boolean focused;
    int inputMode = 0; // 0=normal, 1=direct input, 2=password, 3=filtered

    public static boolean alphaMode;
    // Case transform mode: 0=lowercase, 1=uppercase, 2=caps, 3=last character of the key

    public static int caseState;
    public static int lastKeyTime;

    public static String[] modeLabels;

    private static int shiftKey;
    private static int symbolCycleKey;

    private MenuItem item;

    public void setFocused(boolean focus) {
        if (focused != focus) {
            caseState = 0;
        }
        lastKey = -1984;
        lastKeyTime = GameCanvas.getTime();
        focused = focus;
    }

    public MenuItem getDeleteItem() {
        focusedItem = item.action;
        return GameCanvas.menuState == 0 ? item : null;
    }

    public static TextFieldStyle theme;
    private static Canvas canvas;
    public boolean clearOnBlur = true;
    public String placeholder = "";
    public int top;
    public int left;
    public int width;
    public int height;
    public static int sequence;
    public static Command2 focusedItem;
    private int cycleAnchor = -1;
    private int cycleBase = 0;
    private int cycleOffset = 0;
    private long lastCycleTime = 0;
    private static String cycleChars;

    private boolean showedKeyboard = false;

    private static int[][] keyGroups;

    public static void applyKeyMode(int keyMode) {
        if (keyMode == 1) {
            letterKeys[0] = "";
            letterKeys[10] = strings[0];
            letterKeys[11] = "";
            shiftKey = Canvas.KEY_POUND;
            symbolCycleKey = Canvas.KEY_STAR;
        } else if (keyMode == 0) {
            letterKeys[0] = strings[33];
            letterKeys[10] = "";
            letterKeys[11] = "";
            shiftKey = Canvas.KEY_POUND;
            symbolCycleKey = Canvas.KEY_STAR;
        } else if (keyMode == 2) {
            letterKeys[0] = "";
            letterKeys[10] = "";
            letterKeys[11] = strings[4];
            shiftKey = Canvas.KEY_STAR;
            symbolCycleKey = Canvas.KEY_POUND;
        }
    }

    public static void setAlphaMode(boolean mode) {
        alphaMode = mode;
        GameCanvas.font.stringWidth(strings[22]);
    }

    public TextField2() {
        layoutId = UiMetrics.h + 1;
        item = new MenuItem(Labels.backLabel, new TextFieldAction(this));
        if (canvas == null) {
            canvas = GameCanvas.instance;
        }
        setFocused(false);
        height = theme.height;
    }

    public void deleteChar() {
        if (cursor <= 0 || text.length() <= 0) {
            return;
        }
        text = text.substring(0, cursor - 1) + text.substring(cursor, text.length());
        cursor--;
        lastKey = -1984;
        updateScroll(0);
        updateDisplay();
    }

    private void updateScroll(int direction) {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        int beforeCursorW = GameCanvas.font.stringWidth(displayText.substring(0, cursor));
        if (direction == -1) {
            if (beforeCursorW + scrollOffset < 15 && cursor > 0 && cursor < displayText.length()) {
                scrollOffset += GameCanvas.font.stringWidth(displayText.substring(cursor, cursor + 1));
            }
        } else if (direction == 1) {
            if (beforeCursorW + scrollOffset > width - 25 && cursor < displayText.length() && cursor > 0) {
                scrollOffset -= GameCanvas.font.stringWidth(displayText.substring(cursor - 1, cursor));
            }
        } else {
            scrollOffset = -(beforeCursorW - (width - 12));
        }
        if (scrollOffset > 0) {
            scrollOffset = 0;
        } else if (scrollOffset < 0) {
            int totalW = GameCanvas.font.stringWidth(displayText) - (width - 12);
            if (scrollOffset < -totalW) {
                scrollOffset = -totalW;
            }
        }
    }

    private void insertChar(int charCode) {
        if ((inputMode == 2 || inputMode == 3)
                && (charCode < 48 || charCode > 57) && (charCode < 65 || charCode > 90)
                && (charCode < 97 || charCode > 122)) {
            return;
        }
        if (text.length() >= maxLength) {
            return;
        }
        String inserted = text.substring(0, cursor) + (char) charCode;
        if (cursor < text.length()) {
            inserted += text.substring(cursor, text.length());
        }
        text = inserted;
        cursor++;
        updateDisplay();
        updateScroll(0);
    }

    public static void cycleCase() {
        caseState++;
        if (caseState > 3) {
            caseState = 0;
        }
        lastKey = shiftKey;
        lastKeyTime = GameCanvas.getTime();
    }

    private void cycleKey(int keyCode) {
        if ((inputMode == 0 || inputMode == 2 || inputMode == 3)) {
            String[] lookupTable;
            if (GameCanvas.touch) {
                lookupTable = digitKeys;
            } else if (inputMode == 2 || inputMode == 3) {
                lookupTable = symbolKeys;
            } else {
                lookupTable = letterKeys;
            }
            // Touch: map the key code to '0' + index of its group in keyGroups, ignore unknown keys
            if (GameCanvas.touch) {
                int mapped = -1;
                for (int i = 0; i < keyGroups.length; i++) {
                    for (int j = 0; j < keyGroups[i].length; j++) {
                        if (keyGroups[i][j] == keyCode) {
                            mapped = i + 48;
                            break;
                        }
                    }
                    if (mapped != -1)
                        break;
                }
                keyCode = mapped;
                if (keyCode == -1)
                    return;
            }
            if (lookupTable[keyCode - 48].length() == 0) {
                return;
            }

            if (keyCode == lastKey) {
                cycleIndex = (cycleIndex + 1) % lookupTable[keyCode - 48].length();
                char ch = lookupTable[keyCode - 48].charAt(cycleIndex);
                if (caseState == 0) {
                    ch = Character.toLowerCase(ch);
                } else if (caseState == 1) {
                    ch = Character.toUpperCase(ch);
                } else if (caseState == 2) {
                    ch = Character.toUpperCase(ch);
                } else {
                    ch = lookupTable[keyCode - 48].charAt(lookupTable[keyCode - 48].length() - 1);
                }
                String inserted = text.substring(0, cursor - 1) + ch;
                if (cursor < text.length()) {
                    inserted += text.substring(cursor, text.length());
                }
                text = inserted;
                pendingTimer = repeatDelays[repeatIndex];
                updateDisplay();
            } else {
                if (text.length() < maxLength) {
                    if (caseState == 1 && lastKey != -1984) {
                        caseState = 0;
                    }
                    cycleIndex = 0;
                    char ch = lookupTable[keyCode - 48].charAt(cycleIndex);
                    if (caseState == 0) {
                        ch = Character.toLowerCase(ch);
                    } else if (caseState == 1) {
                        ch = Character.toUpperCase(ch);
                    } else if (caseState == 2) {
                        ch = Character.toUpperCase(ch);
                    } else {
                        ch = lookupTable[keyCode - 48].charAt(lookupTable[keyCode - 48].length() - 1);
                    }
                    String inserted = text.substring(0, cursor) + ch;
                    if (cursor < text.length()) {
                        inserted += text.substring(cursor, text.length());
                    }
                    text = inserted;
                    pendingTimer = repeatDelays[repeatIndex];
                    cursor++;
                    updateDisplay();
                    updateScroll(0);
                }
            }
            lastKey = keyCode;
        } else if (inputMode == 1) {
            insertChar(keyCode);
            pendingTimer = 1;
        }
    }

    public boolean handleKeyPress(int keyCode) {
        if (!GameCanvas.touch) {
            if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
                deleteChar();
                return true;
            }
        } else if (keyCode == 8 || keyCode == 127) {
            deleteChar();
            return true;
        }
        if (!GameCanvas.touch && keyCode >= 65 && keyCode <= 122) {
            alphaMode = true;
        }
        if (alphaMode && !GameCanvas.touch) {
            if (keyCode == 45 && inputMode < 2) {
                if (keyCode == lastKey && pendingTimer < repeatDelays[repeatIndex]) {
                    text = text.substring(0, cursor - 1) + '_' + text.substring(cursor);
                    displayText = text;
                    updateDisplay();
                    updateScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
            } else {
                lastKey = -1984;
            }
            if (keyCode >= 32) {
                insertChar(keyCode);
                return false;
            }
        }
        if (!alphaMode && keyCode == shiftKey) {
            cycleCase();
            pendingTimer = 1;
            lastKey = keyCode;
            return false;
        }
        if (keyCode == symbolCycleKey && inputMode == 0) {
            cycleSymbol();
            return false;
        }
        if (keyCode == Canvas.KEY_STAR) {
            keyCode = 58;
        }
        if (keyCode == Canvas.KEY_POUND) {
            keyCode = 59;
        }
        if (GameCanvas.touch && keyCode >= 48) {
            if (alphaMode) {
                insertChar(keyCode);
                pendingTimer = 1;
            } else {
                cycleKey(keyCode);
            }
        } else if (keyCode >= 48 && keyCode <= 59) {
            cycleKey(keyCode);
        } else {
            cycleIndex = 0;
            lastKey = -1984;
            if (keyCode == 14) {
                if (cursor > 0) {
                    cursor--;
                    updateScroll(0);
                    blinkTimer = 10;
                    return false;
                }
            } else if (keyCode == 15) {
                if (cursor < text.length()) {
                    cursor++;
                    updateScroll(0);
                    blinkTimer = 10;
                    return false;
                }
            } else if (keyCode == 19) {
                deleteChar();
                return false;
            } else {
                lastKey = keyCode;
            }
        }
        return true;
    }

    private void cycleSymbol() {
        lastCycleTime = System.currentTimeMillis() / 100;
        if (cycleAnchor == -1) {
            for (int i = cursor; i > 0; i--) {
                char ch = text.charAt(i - 1);
                for (int j = 0; j < cycleChars.length(); j++) {
                    if (ch == cycleChars.charAt(j)) {
                        cycleBase = j - j % 6;
                        cycleOffset = j % 6;
                        cycleAnchor = i - 1;
                        return;
                    }
                }
            }
            cycleAnchor = -1;
            return;
        }
        cycleOffset++;
        if (cycleOffset >= 6) {
            cycleOffset = 0;
        }
        String before = text.substring(0, cycleAnchor);
        String after = text.substring(cycleAnchor + 1);
        String sym = cycleChars.substring(cycleBase + cycleOffset, cycleBase + cycleOffset + 1);
        text = before + sym + after;
    }

    public void paint(Graphics g) {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        g.setClip(0, 0, GameCanvas.screenWidth + 20,
                GameCanvas.screenHeight);
        g.setColor(0x777777);
        GameCanvas.renderer.drawField(g, left, top, width, height, this,
                focused);
    }

    private void updateDisplay() {
        if (inputMode == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText += "";
            }
            if (pendingTimer > 0 && cursor > 0) {
                maskedText = maskedText.substring(0, cursor - 1) + text.charAt(cursor - 1)
                        + maskedText.substring(cursor, maskedText.length());
            }
        }
    }

    public void update() {
        tickCount++;
        if (pendingTimer > 0) {
            pendingTimer--;
            if (pendingTimer == 0 || caseState > 2) {
                cycleIndex = 0;
                if (focused && caseState == 1 && lastKey != shiftKey) {
                    caseState = 0;
                }
                lastKey = -1984;
                updateDisplay();
            }
        }
        if (blinkTimer > 0) {
            blinkTimer--;
        }
        if (focused) {
            GameCanvas.textInputCount++;
        }
        if (GameCanvas.pointerPressed && GameCanvas.dialog == null) {
            if (GameCanvas.pointerPressed) {
                if (GameCanvas.isPointerIn(0, 0,
                        GameCanvas.screenWidth,
                        GameCanvas.screenHeight
                                - GameCanvas.barHeight / 2)) {
                    if (GameCanvas.isPointerIn(left,
                            top - 6,
                            width,
                            height + 12)) {
                        if (!focused) {
                            focused = true;
                        } else {
                            if (!ProfileManager.keyboardShown) {
                                showedKeyboard = true;
                                ProfileManager.keyboardShown = true;
                                GameCanvas.instance.repaint();
                            }
                            GameCanvas.pointerPressed = false;
                        }
                    } else {
                        if (showedKeyboard) {
                            ProfileManager.keyboardShown = false;
                            GameCanvas.instance.repaint();
                            showedKeyboard = false;
                        }
                        if (clearOnBlur) {
                            focused = false;
                        }
                    }
                }
            }
        }
        if (cycleAnchor != -1 && System.currentTimeMillis() / 100 - lastCycleTime > 5) {
            cycleAnchor = -1;
        }

        if (focused && GameCanvas.popup == null) {
            if (GameCanvas.keys[4]) {
                if (inputMode != 2) {
                    cursor--;
                    if (cursor < 0) {
                        cursor = 0;
                    }
                    updateScroll(-1);
                }
                GameCanvas.keys[4] = false;
                return;
            }
            if (GameCanvas.keys[6]) {
                if (inputMode != 2) {
                    cursor++;
                    if (cursor > text.length()) {
                        cursor = text.length();
                    }
                    updateScroll(1);
                }
                GameCanvas.keys[6] = false;
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String str) {
        if (str == null) {
            return;
        }
        lastKey = -1984;
        pendingTimer = 0;
        cycleIndex = 0;
        text = str;
        displayText = str;
        updateDisplay();
        cursor = str.length();
        updateScroll(0);
    }

    static boolean isFocused(TextField2 field) {
        return field.focused;
    }

    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] = (char) (arr[0] ^ 33);
        }
        return arr;
    }

    private static String decodeString(char[] data) {
        int len = data.length;
        int i = 0;
        while (len > i) {
            data[i] = (char) ((i % 7 == 0 ? 87 : i % 7 == 1 ? 77 : i % 7 == 2 ? 50 : i % 7 == 3 ? 121 : i % 7 == 4 ? 116
                    : i % 7 == 5 ? 123 : 33)
                    ^ data[i]);
            i++;
        }
        return new String(data);
    }

    public static void clears() {
        repeatIndex = 0;
        repeatDelays = null;
        layoutId = 0;
        letterKeys = null;
        symbolKeys = null;
        digitKeys = null;
        lastKey = 0;
        alphaMode = false;
        caseState = 0;
        lastKeyTime = 0;
        modeLabels = null;
        shiftKey = 0;
        symbolCycleKey = 0;
        theme = null;
        canvas = null;
        sequence = 0;
        focusedItem = null;
        cycleChars = null;
        keyGroups = null;
        strings = null;
    }
}
