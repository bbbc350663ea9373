/*
 * Implements a single-line text entry field for keypad or qwerty input. Key codes arrive through
 * handleKey, which sends digits to multi-tap entry in handleDigit, printable keys to insertChar,
 * and control codes to cursor moves or backspace. Each edit rewrites text and cursor, then
 * refreshes maskedText and scrollX so that paint can hand the visible string to the skin. tick
 * must run every frame: it counts keyTimer down to end a multi-tap run, expires symbol cycling,
 * handles pointer focus and the on-screen keyboard, and applies left/right key presses. The key
 * tables, lastKey and caseMode are static, so every field instance shares them.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class Navigator {
    public int left;
    public int top;
    public int width;
    public int height;
    boolean focused;
    public boolean hideOnBlur = true;
    /**
     * Index into timings that selects the multi-tap timeout loaded into keyTimer after each keypad
     * press.
     */
    private static int timeoutSlot;
    private static int[] timings;
    public static int nextId;
    private static String[] alphaKeys;
    private static String[] wordKeys;
    private static String[] specialKeys;
    public String text = "";
    private String maskedText = "";
    public String displayText = "";
    public int cursor = 0;
    public int tickCount = 0;
    int maxLength = 500;
    public int scrollX = 0;
    /**
     * Code of the previous key press, shared by all fields; -1984 means no pending key, so the
     * next press starts a new character instead of cycling the last one.
     */
    private static int lastKey;
    /**
     * Ticks left before the pending multi-tap character is committed; tick counts it down.
     */
    public int keyTimer = 0;
    /**
     * Position within the current key's letter string, advanced on each repeat press of the same
     * key.
     */
    private int keyIndex = 0;
    public int cursorBlink = 10;
    /**
     * 0 uses alphaKeys and symbol cycling, 1 inserts digit keys directly, 2 and 3 accept only
     * ASCII letters and digits in insertChar and use wordKeys, and 2 also displays maskedText.
     */
    int mode = 0;
    public static boolean typing;
    /**
     * 0 lower case, 1 upper case for one character then back to 0, 2 upper case that stays, 3
     * takes the last character of the key's string.
     */
    public static int caseMode;
    public static int lastTime;
    public static String[] titles;
    /**
     * Key that cycles caseMode when not typing; selectKeyLabels switches it between star and
     * pound.
     */
    private static int modeKey;
    /**
     * Key that triggers cycleSymbol in mode 0.
     */
    private static int clearKey;
    private Item menuHolder;
    public String hint = "";
    public static Screen screen;
    private static Canvas canvas;
    public static int spare;
    public static Command2 lastMenu;
    /**
     * Text index of the symbol being cycled, or -1 when no symbol cycle is active.
     */
    private int symbolIndex = -1;
    private int symbolBase = 0;
    private int symbolOffset = 0;
    private long lastSymbolTime = 0L;
    /**
     * Symbols stored in groups of six; cycleSymbol steps within one group.
     */
    private static String symbols;
    private boolean wasTouched = false;
    /**
     * For qwerty input, row n lists the raw key codes that act as digit key n.
     */
    private static int[][] keyGroups;
    private static String[] values;
    
    static {
        // Registers the class and then builds every static table; clears() undoes this.
        Static.regClass(39);
        cinitclone();
    }
    
    // Builds the key tables from the XOR-encoded string pools at class load
    public static void cinitclone() {
        // Receives the decoded entries; the tables below index it from 0 to 40.
        String[] ss = new String[41];
        int count = 0;
        String src = "";
        int length = "".length();
        // Length of the next chunk; the first chunk's length is fixed at 2, and each later chunk
        // is preceded by one character holding its length.
        char ch = 2;
        int pos = -1;
        boolean secondPool = false;
        for (;;) {
            pos++;
            // With pos at 0 and ch at 2 this takes characters 0 and 1; pos then moves to the
            // length character at 2, and the next chunk begins at 3.
            String chunk = src.substring(pos, pos + ch);
            String decoded = xorChars(stringToChars(chunk));
            ss[count++] = decoded;
            pos += ch;
            // A length character read here belongs to the next chunk; running past the end either
            // switches to the second pool or ends the loop.
            if (pos < length) {
                ch = src.charAt(pos);
            } else if (!secondPool) {
                // continue with the second encoded pool
                src = "";
                length = "".length();
                ch = 2;
                pos = -1;
                secondPool = true;
            } else {
                break;
            }
        }
        values = ss;
        timeoutSlot = 1;
        timings = new int[]{};
        nextId = 0;
        // Indexed by key code minus 48: slots 0 to 9 are digit keys, slots 10 and 11 are star and
        // pound after handleKey remaps them to 58 and 59. An empty entry makes that key do
        // nothing.
        alphaKeys = new String[]{
            values[29], values[23], values[25], values[18], values[21],
            values[38], values[2], values[35], values[1], values[10], "", ""
        };
        wordKeys = new String[]{
            "", "", values[36], values[14], values[8], values[40], values[16],
            values[28], values[6], values[9], "", ""
        };
        // Indexed by a qwerty key's group number from keyGroups.
        specialKeys = new String[]{
            values[33], values[37], values[17], values[20], values[26],
            values[24], values[31], values[11], values[32], values[39],
            "", "", values[5], values[3], values[27], values[7], values[12]
        };
        // The no-pending-key value that every reset of lastKey uses.
        lastKey = -1984;
        caseMode = 0;
        titles = new String[]{values[34], values[13], values[15], values[19]};
        // Default mode key until selectKeyLabels chooses star or pound.
        modeKey = 11;
        symbols = values[30];
        keyGroups = new int[][]{};
    }

    /**
     * Sets the layout: id 1 moves key 0's label to the star slot, id 0 keeps it on key 0, and id 2
     * puts a label on the pound slot and swaps the mode and clear roles of star and pound. Other
     * ids change nothing.
     */
    public static void selectKeyLabels(int id) {
        if (id == 1) {
            alphaKeys[0] = "";
            alphaKeys[10] = values[0];
            alphaKeys[11] = "";
            modeKey = Canvas.KEY_POUND;
            clearKey = Canvas.KEY_STAR;
        } else if (id == 0) {
            alphaKeys[0] = values[33];
            alphaKeys[10] = "";
            alphaKeys[11] = "";
            modeKey = Canvas.KEY_POUND;
            clearKey = Canvas.KEY_STAR;
        } else if (id == 2) {
            alphaKeys[0] = "";
            alphaKeys[10] = "";
            alphaKeys[11] = values[4];
            modeKey = Canvas.KEY_STAR;
            clearKey = Canvas.KEY_POUND;
        }
    }

    /**
     * Case resets only when focus actually changes, but lastKey always resets, so any focus call
     * ends a pending multi-tap run.
     */
    public final void setFocused(boolean on) {
        if (focused != on) {
            caseMode = 0;
        }
        lastKey = -1984;
        lastTime = GameCanvas.getTime();
        focused = on;
    }

    /**
     * lastMenu records the command even when the item is withheld; the item is returned only while
     * menuState is 0.
     */
    public final Item getMenu() {
        lastMenu = menuHolder.command;
        if (GameCanvas.menuState == 0) {
            return menuHolder;
        }
        return null;
    }

    /**
     * Sets the static typing flag, which makes handleKey insert characters directly for every
     * field.
     */
    public static void setTypingMode(boolean on) {
        typing = on;
        GameCanvas.font.stringWidth(values[22]);
    }

    /**
     * screen must be set before construction because the height is copied from it; the canvas is
     * taken from GameCanvas only once and then shared.
     */
    public Navigator() {
        this.text = "";
        this.nextId = Scale.lastId + 1;
        this.menuHolder = new Item(ConstStrings.menuLabel, new NavigatorAction(this));
        if (this.canvas == null) {
            this.canvas = GameCanvas.instance;
        }
        // Also clears lastKey and stamps lastTime through setFocused.
        this.setFocused(false);
        this.height = screen.height;
    }

    /**
     * Removes the character before the cursor: text "abc" with cursor 2 becomes "ac" with cursor
     * 1. Resetting lastKey makes the next press start a new character.
     */
    public final void backspace() {
        if (this.cursor > 0 && this.text.length() > 0) {
            String before = this.text.substring(0, this.cursor - 1);
            String after = this.text.substring(this.cursor, this.text.length());
            this.text = new StringBuffer(String.valueOf(before)).append(after).toString();
            this.cursor--;
            this.lastKey = -1984;
            this.updateScroll(0);
            this.updateMaskedText();
        }
    }

    /**
     * dir -1 and 1 shift by one character when the cursor nears the left or right edge; dir 0
     * places the cursor 12 pixels inside the right edge. The result is then clamped between 0 and
     * minus the text's overflow, so with width 100 a 150-pixel text gives -(150-88) = -62, and a
     * 50-pixel text gives +38, which is clamped to 0.
     */
    private void updateScroll(int dir) {
        if (this.mode == 2) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        int textWidth = GameCanvas.font.stringWidth(this.displayText.substring(0,this.cursor));
        if (dir == -1) {
            // Scrolls right by one character once the cursor is within 15 pixels of the left edge.
            if (textWidth + this.scrollX < 15 && this.cursor > 0 && this.cursor < this.displayText.length()) {
                this.scrollX += GameCanvas.font.stringWidth(this.displayText.substring(this.cursor,this.cursor + 1));
            }
        } else if (dir == 1) {
            // Scrolls left by one character once the cursor passes width minus 25.
            if (textWidth + this.scrollX > this.width - 25 && this.cursor < this.displayText.length() && this.cursor > 0) {
                this.scrollX -= GameCanvas.font.stringWidth(this.displayText.substring(this.cursor - 1,this.cursor));
            }
        } else {
            this .scrollX = -(textWidth - (this.width - 12));
        }
        if (this.scrollX > 0) {
            this.scrollX = 0;
            return;
        }
        if (this.scrollX < 0) {
            int maxScroll = GameCanvas.font.stringWidth(this.displayText) - (this.width - 12);
            if (this.scrollX < -maxScroll) {
                this.scrollX = -maxScroll;
            }
        }
    }

    /**
     * In modes 2 and 3 any key outside ASCII 0-9, A-Z and a-z is dropped. Text longer than
     * maxLength (500) is refused, and otherwise the character goes in at the cursor.
     */
    private void insertChar(int key) {
        if ((this.mode == 2 || this.mode == 3) && 
            (key < 48 || key > 57) && (key < 65 || key > 90) && (key < 97 || key > 122)) {
            return;
        }
        if(this.text.length() < this.maxLength) {
            String before = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor))).append((char)key).toString();
            if (this.cursor < this.text.length()) {
                before = new StringBuffer(String.valueOf(before)).append(this.text.substring(this.cursor, this.text.length())).toString();
            }
            this.text = before;
            this.cursor++;
            this.updateMaskedText();
            this.updateScroll(0);
        }
    }

    /**
     * Steps 0, 1, 2, 3, then back to 0. Storing modeKey in lastKey keeps tick from dropping
     * caseMode 1 right away.
     */
    public static void cycleCaseMode() {
        int newCase = caseMode + 1;
        caseMode = newCase;
        if (newCase > 3) {
            caseMode = 0;
        }
        lastKey = modeKey;
        lastTime = GameCanvas.getTime();
    }

    /**
     * Mode 1 inserts the digit itself; modes 0, 2 and 3 do multi-tap, where repeat presses of a
     * key step through its string.
     */
    private void handleDigit(int key) {
        if (this.mode != 0 && this.mode != 2 && this.mode != 3) {
            if(mode == 1){
                insertChar(key);
                keyTimer = 1;
            }
        } else {
            int code = key;
            String[] table;
            // A qwerty key is mapped to group+48, so code-48 becomes the group row; keys in no
            // group are ignored.
            if (GameCanvas.qwerty) {
                table = specialKeys;
                // map the raw key to the digit key whose group contains it
                int mapped = -1;
                for (int group = 0; group < keyGroups.length; group++) {
                    for (int j = 0; j < keyGroups[group].length; j++) {
                        if (keyGroups[group][j] == key) {
                            mapped = group + 48;
                            break;
                        }
                    }
                    if (mapped != -1) {
                        break;
                    }
                }
                if (mapped == -1) {
                    return;
                }
                code = mapped;
            } else if (this.mode == 2 || this.mode == 3){
                table = wordKeys;
            } else {
                table = alphaKeys;
            }
            // An empty entry ignores the key and leaves lastKey unchanged.
            if (table[code - 48].length() == 0) {
                return;
            }
            
            // A repeat press swaps the character before the cursor for the next one on that key,
            // wrapping around: an entry of length 3 at keyIndex 2 goes back to 0.
            if (code == lastKey) {
                // same key again: replace the last character with the next one on that key
                keyIndex = (keyIndex + 1) % table[code - 48].length();
                char ch = table[code - 48].charAt(keyIndex);
                if (caseMode == 0) {
                    ch = Character.toLowerCase(ch);
                } else if (caseMode == 1) {
                    ch = Character.toUpperCase(ch);
                } else if (caseMode == 2) {
                    ch = Character.toUpperCase(ch);
                } else {
                    ch = table[code - 48].charAt(table[code - 48].length() - 1);
                }
                String mid = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor - 1))).append(ch).toString();
                if (this.cursor < this.text.length()) {
                    mid = new StringBuffer(String.valueOf(mid)).append(this.text.substring(this.cursor, this.text.length())).toString();
                }
                this.text = mid;
                // Restarts the timeout, so each repeat press extends the multi-tap window.
                this.keyTimer = this.timings[this.timeoutSlot];
                this.updateMaskedText();
            } else if (this.text.length() < this.maxLength) {
                // One-shot upper case lasts one character: it drops to lower case if a previous
                // key is still pending.
                if (this.caseMode == 1 && this.lastKey != -1984) {
                    this.caseMode = 0;
                }
                this.keyIndex = 0;
                char chars = table[code - 48].charAt(this.keyIndex);
                if (this.caseMode == 0) {
                    chars = Character.toLowerCase(chars);
                } else if (this.caseMode == 1) {
                    chars = Character.toUpperCase(chars);
                } else if (this.caseMode == 2) {
                    chars = Character.toUpperCase(chars);
                } else {
                    chars = table[code - 48].charAt(table[code - 48].length() - 1);
                }
                String mid = new StringBuffer(String.valueOf(text.substring(0, cursor))).append(chars).toString();
                if (this.cursor < this.text.length()) {
                    mid = new StringBuffer(String.valueOf(mid)).append(this.text.substring(this.cursor, this.text.length())).toString();
                }
                this.text = mid;
                this.keyTimer = this.timings[this.timeoutSlot];
                this.cursor++;
                this.updateMaskedText();
                this.updateScroll(0);
            }
            // Stores the mapped code, so qwerty repeats are compared by group rather than by raw
            // key.
            lastKey = code;
        }
    }

    /**
     * Returns false when the field handled the key itself (direct typing, mode key, symbol key,
     * cursor moves, code 19), and true after the earlier backspace codes and after the general
     * digit and control path.
     */
    public final boolean handleKey(int key) {
        if (GameCanvas.qwerty) {
            // Qwerty backspace is 8 or 127; keypads also send -8 or 204.
            if (key == 8 || key == 127) {
                this.backspace();
                return true;
            }
        } else if (key == 8 || key == -8 || key == 204) {
            this.backspace();
            return true;
        }

        // On a keypad, a letter code turns on the shared typing flag, so later keys insert
        // directly.
        if (!GameCanvas.qwerty && key >= 65 && key <= 122) {
            typing = true;
        }
        if (typing && !GameCanvas.qwerty) {
            if (key == 45 && mode < 2) {
                // a quick second '-' turns the previous one into '_'
                if (key == lastKey && keyTimer < timings[timeoutSlot]) {
                    String before = text.substring(0, cursor - 1);
                    String after = text.substring(cursor);
                    text = new StringBuffer(String.valueOf(before)).append('_').append(after).toString();
                    displayText = text;
                    updateMaskedText();
                    updateScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
            } else {
                lastKey = -1984;
            }
            // Codes below 32 fall through to the control handling below.
            if (key >= 32) {
                insertChar(key);
                return false;
            }
        }

        if (!typing && key == modeKey) {
            cycleCaseMode();
            keyTimer = 1;
            lastKey = key;
            return false;
        }

        // In mode 0 the clear key cycles symbols instead of entering text.
        if (key == clearKey && this.mode == 0) {
            cycleSymbol();
            return false;
        }

        int code = key;
        // Remaps star to 58 and pound to 59 so that they index slots 10 and 11 of the key tables.
        if (code == Canvas.KEY_STAR) {
            code = 58;
        }
        if (code == Canvas.KEY_POUND) {
            code = 59;
        }

        // Keypad input and control codes below 48 come here: codes 48 to 59 go to multi-tap, 14
        // and 15 move the cursor, 19 deletes, and any other code is only stored in lastKey.
        if (!GameCanvas.qwerty || code < 48) {
            if (code < 48 || code > 59) {
                this.keyIndex = 0;
                this.lastKey = -1984;
                if (code == 14) {
                    if (this.cursor > 0) {
                        this.cursor--;
                        this.updateScroll(0);
                        this.cursorBlink = 10;
                        return false;
                    }
                } else if (code == 15) {
                    if (this.cursor < this.text.length()) {
                        this.cursor++;
                        this.updateScroll(0);
                        this.cursorBlink = 10;
                        return false;
                    }
                } else {
                    if (code == 19) {
                        this.backspace();
                        return false;
                    }
                    this.lastKey = code;
                }
            } else {
                this.handleDigit(code);
            }
        } else if (typing) {
            insertChar(code);
            keyTimer = 1;
        } else {
            handleDigit(code);
        }
        return true;
    }

    // Replaces the nearest symbol before the cursor with the next one of its group
    private void cycleSymbol() {
        // Time is kept in tenths of a second for the expiry check in tick.
        this.lastSymbolTime = System.currentTimeMillis() / 100L;
        if (this.symbolIndex == -1) {
            for (int pos = this.cursor; pos > 0; pos--) {
                char ch = this.text.charAt(pos - 1);
                for (int i = 0; i < this.symbols.length(); i++) {
                    if (ch == this.symbols.charAt(i)) {
                        this.symbolBase = i - i % 6;
                        this.symbolOffset = i % 6;
                        this.symbolIndex = pos - 1;
                        return;
                    }
                }
            }
            this.symbolIndex = -1;
            return;
        }
        this.symbolOffset++;
        if (this.symbolOffset >= 6) {
            this.symbolOffset = 0;
        }
        String before = this.text.substring(0, this.symbolIndex);
        String after = this.text.substring(this.symbolIndex + 1);
        String picked = this.symbols.substring(this.symbolBase + this.symbolOffset, this.symbolBase + this.symbolOffset + 1);
        this.text = new StringBuffer(String.valueOf(before)).append(picked).append(after).toString();
    }

    /**
     * Picks the masked or plain string the same way updateScroll does, and widens the clip 20
     * pixels past the screen before the skin draws.
     */
    public final void paint(Graphics g) {
        if (this.mode == 2) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        g.setClip(0, 0, GameCanvas.screenWidth + 20, GameCanvas.screenHeight);
        g.setColor(7829367);
        GameCanvas.skin.drawTextField(g, this.left, this.top, this.width, this.height, this, this.focused);
    }

    /**
     * Only mode 2 keeps maskedText. It is rebuilt from text one character at a time, and while
     * keyTimer is running the character before the cursor is shown in plain.
     */
    private void updateMaskedText() {
        if(this.mode == 2) {
            this.maskedText = "";
            for(int i = 0; i < this.text.length(); i++) {
                this.maskedText = new StringBuffer(String.valueOf(this.maskedText)).append("").toString();
            }

            // keep the character just typed visible while its key timer runs
            if(this.keyTimer > 0 && this.cursor > 0) {
                this.maskedText = new StringBuffer(String.valueOf(this.maskedText.substring(0, this.cursor - 1))).append(this.text.charAt(this.cursor - 1)).append(this.maskedText.substring(this.cursor, this.maskedText.length())).toString();
            }

        }
    }

    /**
     * Runs once per frame and drives every timed behaviour of the field.
     */
    public final void tick(){
        this.tickCount++;
        if(this.keyTimer > 0) {
            this.keyTimer--;
            // Commits the pending character when the timer reaches zero, or on the first tick in
            // caseMode 3.
            if(this.keyTimer == 0 || this.caseMode > 2) {
                this.keyIndex = 0;
                // One-shot upper case reverts after the commit unless the last key was the mode
                // key itself.
                if(this.focused && this.caseMode == 1 && this.lastKey != modeKey) {
                    this.caseMode = 0;
                }

                this.lastKey = -1984;
                this.updateMaskedText();
            }

        }
        if(this.cursorBlink > 0) {
            this.cursorBlink--;
        }

        // Presses in the bottom half of the soft-key band are ignored. The hit area reaches 6
        // pixels above and below the field: the first tap focuses it, the next opens the on-screen
        // keyboard.
        if (GameCanvas.pointerPressed && GameCanvas.popup == null) {
            if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - GameCanvas.softKeyHeight / 2)) {
                if (GameCanvas.isPointerIn(this.left, this.top - 6, this.width, this.height + 12)) {
                    if (!this.focused) {
                        this.focused = true;
                    } else {
                        if (!Game.keyboardVisible) {
                            this.wasTouched = true;
                            Game.keyboardVisible = true;
                            GameCanvas.instance.refreshKeyboard();
                        }
                        GameCanvas.touch.handled = true;
                    }
                } else {
                    // A tap elsewhere hides the keyboard only if this field opened it, and
                    // unfocuses the field when hideOnBlur is set.
                    if (this.wasTouched) {
                        Game.keyboardVisible = false;
                        GameCanvas.instance.refreshKeyboard();
                        this.wasTouched = false;
                    }
                    if (this.hideOnBlur) {
                        this.focused = false;
                    }
                }
            }
        }

        // A symbol cycle ends once more than 5 tenths of a second pass without a symbol key press.
        if(this.symbolIndex != -1 && System.currentTimeMillis() / 100L - this.lastSymbolTime > 5L) {
            this.symbolIndex = -1;
        }

        // Left and right keys move the cursor one step, clamped to the text. Clearing the flag
        // consumes the press even in mode 2, where the cursor stays put.
        if(this.focused && GameCanvas.dialog == null) {
            if(GameCanvas.keys[4]) {
                if(this.mode != 2) {
                    this.cursor--;
                    if(this.cursor < 0) {
                        this.cursor = 0;
                    }

                    this.updateScroll(-1);
                }

                GameCanvas.keys[4] = false;
            } else if(GameCanvas.keys[6]) {
                if(this.mode != 2) {
                    this.cursor++;
                    if(this.cursor > this.text.length()) {
                        this.cursor = this.text.length();
                    }

                    this.updateScroll(1);
                }

                GameCanvas.keys[6] = false;
            }

        }
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Null is ignored. keyTimer is zeroed before the mask is rebuilt so that no character is shown
     * in plain, and the cursor moves to the end.
     */
    public final void setText(String value) {
        if(value == null) {
            return;
        } else {
            this.lastKey = -1984;
            this.keyTimer = 0;
            this.keyIndex = 0;
            this.text = value;
            this.displayText = value;
            this.updateMaskedText();
            this.cursor = value.length();
            this.updateScroll(0);
        }
    }

    /**
     * Lets other classes in the package read focus without changing it.
     */
    static boolean isFocused(Navigator nav) {
        return nav.focused;
    }
    
    // ---- string pool decoding ----
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x21);
        }
        return chars;
    }

    /**
     * XORs each character in place with a seven-character repeating key chosen by i % 7, then
     * wraps the array in a String.
     */
    private static String xorChars(char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 'W'; break;
                case 1: mask = 'M'; break;
                case 2: mask = '2'; break;
                case 3: mask = 'y'; break;
                case 4: mask = 't'; break;
                case 5: mask = '{'; break;
                default: mask = '!'; break;
            }
            data[i] = (char) (data[i] ^ mask);
        }
        return new String(data);
    }
    
    /**
     * Resets all static state. Afterwards handleDigit and selectKeyLabels dereference null tables
     * until cinitclone runs again, and lastKey is 0, not the -1984 no-key value.
     */
    public static void clears() {
        timeoutSlot = 0;
        timings = null;
        nextId = 0;
        alphaKeys = null;
        wordKeys = null;
        specialKeys = null;
        lastKey = 0;
        typing = false;
        caseMode = 0;
        lastTime = 0;
        titles = null;
        modeKey = 0;
        clearKey = 0;
        screen = null;
        canvas = null;
        spare = 0;
        lastMenu = null;
        symbols = null;
        keyGroups = null;
        values = null;
    }
}
