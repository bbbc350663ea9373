/*
 * Implements an editable single-line text field driven by a phone keypad or a QWERTY keyboard.
 * handleKey routes each key press to backspace, direct insertion, multi-tap letter cycling, symbol
 * cycling or cursor moves; each edit updates text and cursor, then syncDisplay rebuilds the masked
 * copy and updateScroll keeps the cursor visible through scrollX. tick must run once per frame: it
 * counts down the multi-tap repeat window, handles pointer taps, expires symbol cycling and
 * applies left/right key states. The key tables and key assignments are static and shared by all
 * instances; cinitclone builds them in the static initializer and clears empties them.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class Navigator
{
	/**
	 * Index into keyRepeats choosing the multi-tap repeat window length that is loaded into
	 * repeatTimer.
	 */
	private static int repeatSlot;
	private static int[] keyRepeats;
	public static int tickBase;
	private static String[] multiTapKeys;
	private static String[] altKeys;
	private static String[] capsKeys;
	/**
	 * Key code of the previous multi-tap press. A repeat of the same key replaces the last
	 * character instead of inserting one, and -1984 is the reset value that breaks this chain.
	 */
	private static int lastKey;
	public static boolean typing;
	/**
	 * Cycled 0..3 by toggleCaseMode: 0 lowercases, 1 and 2 uppercase, 3 takes the last character
	 * of the key's group. Mode 1 falls back to 0 after one letter.
	 */
	public static int caseMode;
	public static int lastTime;
	public static String[] modeLabels;
	private static int numberKey;
	private static int clearKey;
	public static ThumbnailSet owner;
	private static Canvas canvas;
	public static int frameCount;
	public static Command2 lastItem;
	private static String shiftChars;
	/**
	 * Row k lists the QWERTY key codes that act as digit key KEY_NUM0+k in cycleMultiTap.
	 */
	private static int[][] numberGroups;
	private static String[] stringTable;
	/**
	 * Bounds passed to the theme; right also serves as the usable width in updateScroll.
	 */
	public int left;
	public int top;
	public int right;
	public int bottom;
	boolean focused;
	public boolean collapsible;
	public String text;
	private String maskedText;
	public String displayText;
	public int cursor;
	public int tickCount;
	int maxLength;
	public int scrollX;
	public int repeatTimer;
	/**
	 * Position within the current key's letter group; it is reset whenever the repeat chain
	 * breaks.
	 */
	private int multiTapIndex;
	public int cursorTimer;
	/**
	 * 1 inserts key codes directly, 2 and 3 accept only ASCII letters and digits and use altKeys,
	 * 2 also paints maskedText, and 0 uses multi-tap with symbol cycling.
	 */
	int inputMode;
	private Item model;
	public String hint;
	/**
	 * Index in text of the character being symbol-cycled, or -1 when none. shiftIndex is the start
	 * of its six-character group in shiftChars, shiftStep is the offset within that group, and
	 * shiftTime is in tenths of a second.
	 */
	private int shiftPos;
	private int shiftIndex;
	private int shiftStep;
	private long shiftTime;
	/**
	 * Set when a tap on the focused field opened the keyboard, so that a later tap outside the
	 * field closes it again.
	 */
	private boolean longPressFired;
	
	static
	{
		Static.regClass(39);
		cinitclone();
	}
	/**
	 * Builds stringTable chunk by chunk: the first chunk is two characters long, and each later
	 * chunk's length is the character that precedes it. Every chunk passes through prepareChars
	 * and unscramble. The default branch consumes the first source and, when it is exhausted,
	 * switches to a second one with switchState 0; case 0 stores the rest and, at the end, fills
	 * the key tables from stringTable indices and returns.
	 */
	public static void cinitclone()
	{
		String[] tmp=new String[41];
		int n=0,i=-1;
		String src="";
		int srcLength=src.length();
		int b=2;
		String chunk;
		
		outer:
		for (;;) {
			i++;
			chunk = src.substring(i, i+b);
			for(int switchState=-1;;) {
				char[] raw = prepareChars(chunk);
				String result = unscramble(raw);
				switch(switchState) {
					case 0:
						tmp[n++]=result;
						if ((i+=b)<srcLength)
						{
							b=src.charAt(i);
							break;
						} //finish initialization
						stringTable=tmp;
						repeatSlot=1;
						keyRepeats=(new int[] {});
						tickBase=0;
						// Indexed by keyCode-KEY_NUM0, so entries 0–9 belong to the digit keys,
						// and entries 10 and 11 belong to '*' and '#' once handleKey maps them to
						// 58 and 59.
						multiTapKeys=(new String[] {stringTable[29], stringTable[23], stringTable[25], stringTable[18], stringTable[21], stringTable[38], stringTable[2], stringTable[35], stringTable[1], stringTable[10], "", ""});
						altKeys=(new String[] {"", "", stringTable[36], stringTable[14], stringTable[8], stringTable[40], stringTable[16], stringTable[28], stringTable[6], stringTable[9], "", ""});
						capsKeys=(new String[] {stringTable[33], stringTable[37], stringTable[17], stringTable[20], stringTable[26], stringTable[24], stringTable[31], stringTable[11], stringTable[32], stringTable[39], "", "", stringTable[5], stringTable[3], stringTable[27], stringTable[7], stringTable[12]});
						lastKey=-1984;
						caseMode=0;
						modeLabels=(new String[] {stringTable[34], stringTable[13], stringTable[15], stringTable[19]});
						numberKey=11;
						shiftChars=stringTable[30];
						numberGroups=(new int[][] {});
						return;
					default:
						tmp[n++]=result;
						if ((i+=b)<srcLength)
						{
							b=src.charAt(i);
							continue outer;
						}
						src="";
						srcLength=src.length();
						b=2;
						i=-1;
						break;
				}
				i++;
				chunk = src.substring(i, i+b);
				switchState=0;
			}
		}
	}
	
	/**
	 * Decides whether '*' or '#' is numberKey (case toggle) or clearKey (symbol cycling), and
	 * which of multiTapKeys 0, 10 or 11 carries letters. Any keyMode other than 0–2 leaves
	 * everything unchanged.
	 */
	public static void setSoftKeyLabels(int keyMode)
	{
		if (keyMode==1) {
			multiTapKeys[0]="";
			multiTapKeys[10]=stringTable[0];
			multiTapKeys[11]="";
			numberKey=Canvas.KEY_POUND;
			clearKey=Canvas.KEY_STAR;
		} else if (keyMode==0) {
			multiTapKeys[0]=stringTable[33];
			multiTapKeys[10]="";
			multiTapKeys[11]="";
			numberKey=Canvas.KEY_POUND;
			clearKey=Canvas.KEY_STAR;
		} else if (keyMode==2) {
			multiTapKeys[0]="";
			multiTapKeys[10]="";
			multiTapKeys[11]=stringTable[4];
			numberKey=Canvas.KEY_STAR;
			clearKey=Canvas.KEY_POUND;
		}
	}
	
	/**
	 * caseMode is reset only when focus actually changes, but the pending multi-tap key is always
	 * cleared.
	 */
	public final void setActive(boolean arg)
	{
		if (this.focused!=arg)
			caseMode=0;
		lastKey=-1984;
		lastTime=GameCanvas.getTime();
		focused=arg;
	}
	
	/**
	 * lastItem is updated even when null is returned because a popup is open.
	 */
	public final Item getModel()
	{
		lastItem=model.command;
		if (GameCanvas.popupState==0)
			return model;
		return null;
	}
	
	public static void setTyping(boolean _typing)
	{
		typing=_typing;
		GameCanvas.font.stringWidth(stringTable[22]);
	}
	
	/**
	 * owner must be set before construction because bottom is read from owner.itemHeight; every
	 * new instance also overwrites the shared tickBase.
	 */
	public Navigator()
	{
		maxLength=500;
		scrollX=0;
		repeatTimer=0;
		multiTapIndex=0;
		cursorTimer=10;
		inputMode=0;
		hint="";
		maskedText="";
		displayText="";
		collapsible=true;
		shiftPos=-1;
		shiftIndex=0;
		shiftStep=0;
		shiftTime=0;
		longPressFired=false;
		text="";
		tickBase=Scale.index+1;
		model=new Item(ConstStrings.textFieldName, new NavigatorAction(this));
		
		if (canvas==null)
			canvas=GameCanvas.instance;
		setActive(false);
		bottom=owner.itemHeight;
	}

	/**
	 * Removes the character before the cursor, so "abc" with cursor 2 becomes "ac" with cursor 1.
	 * Nothing happens at cursor 0.
	 */
	public final void backspace() {
		if (cursor > 0 && text.length() > 0) {
			text = new StringBuffer(String.valueOf(text.substring(0, cursor-1))).append(text.substring(cursor, text.length())).toString();
			cursor--;
			lastKey = -1984;
			updateScroll(0);
			syncDisplay();
		}
	}

	/**
	 * Direction -1 or 1 shifts scrollX by one character width when the cursor comes within 15 px
	 * of the left edge or past right-25. Direction 0 places the cursor right-12 pixels in. The
	 * result is clamped to [-(textWidth-(right-12)), 0]; for example, right 112 and a cursor
	 * offset of 60 give +40, which clamps to 0.
	 */
	private void updateScroll(final int direction) {
		if (inputMode == 2)
			displayText = maskedText;
		else
			displayText = text;
	
		int width = GameCanvas.font.stringWidth(displayText.substring(0, cursor));
		if (direction == -1) {
			if (width+scrollX < 15 && cursor > 0 && cursor < displayText.length()) {
				width = GameCanvas.font.stringWidth(displayText.substring(cursor, cursor + 1));
				scrollX += width;
			}
		} else if (direction == 1) {
			if (width+scrollX > this.right-25 && cursor < displayText.length() && cursor > 0)
				scrollX -= GameCanvas.font.stringWidth(displayText.substring(cursor-1, cursor));
		} else 
			scrollX = -(width-(this.right-12));
		if (scrollX > 0)
			scrollX = 0;
		else if (scrollX < 0) {
			int maxScroll = GameCanvas.font.stringWidth(displayText) - (this.right-12);
			if (scrollX < -maxScroll)
				scrollX = -maxScroll;
		}
	}
	
	/**
	 * Modes 2 and 3 accept only codes 48–57, 65–90 and 97–122; input is silently dropped once text
	 * reaches maxLength.
	 */
	private void insertChar(final int charCode) {
		if ((inputMode == 2 || inputMode == 3) && ((charCode < 48 || charCode > 57) && (charCode < 65 || charCode > 90) && (charCode < 97 || charCode > 122)))
			return;
		if (text.length() < maxLength) {
			String inserted = String.valueOf(new StringBuffer(String.valueOf(text.substring(0, cursor))).append((char) charCode));
			if (cursor < text.length())
					inserted = String.valueOf(new StringBuffer(String.valueOf(inserted)).append(text.substring(cursor, text.length())));
			text = inserted;
			cursor++;
			syncDisplay();
			updateScroll(0);
		} 
	}
	
	/**
	 * Setting lastKey to numberKey stops tick from dropping one-shot uppercase when the toggle's
	 * own repeat window ends.
	 */
	public static void toggleCaseMode() {
		if (++caseMode > 3)
			caseMode = 0;
		lastKey = numberKey;
		lastTime = GameCanvas.getTime();
	}
	
	/**
	 * A press of the same key as lastKey overwrites the character before the cursor with the next
	 * letter of the group and restarts the repeat window. A different key inserts the group's
	 * first letter at the cursor; with letters "abc", four quick presses give a, b, c, a.
	 */
	private void cycleMultiTap(int keyCode) {
		char c = ' ';
		String[] keys;
		String letters;
		
		if (inputMode == 0 || inputMode == 2 || inputMode == 3) {
			if (GameCanvas.qwertyKeyboard)
				keys = capsKeys;
			else
				if (inputMode == 2 || inputMode == 3)
					keys = altKeys;
				else
					keys = multiTapKeys;
			
			if (GameCanvas.qwertyKeyboard) { // map the key code to the digit key of its group
				int digitKey = -1;
				search:
				for (int k = 0; k < Navigator.numberGroups.length; k++) {
					for (int l = 0; l < Navigator.numberGroups[k].length; l++)
						if (Navigator.numberGroups[k][l] == keyCode) {
							digitKey = Canvas.KEY_NUM0 + k;
							break search;
						}
	
				}
	
				// On QWERTY, key codes that belong to no group are ignored.
				keyCode = digitKey;
				if (keyCode == -1)
					return;
			}
			// For example, ':' (58) selects entry 10.
			letters = keys[keyCode - Canvas.KEY_NUM0];
			if (letters.length() == 0)
				return;
			
			if (keyCode == Navigator.lastKey) {
				multiTapIndex = (multiTapIndex + 1) % letters.length();
				
				c = letters.charAt(multiTapIndex);
				if (caseMode == 0) 
					c = Character.toLowerCase(c);
				else if (caseMode == 1)
					c = Character.toUpperCase(c);
				else if (caseMode == 2)
					c = Character.toUpperCase(c);
				else
					c = letters.charAt(letters.length() - 1);
	
				String newText = String.valueOf(new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append(c));
				if (cursor < text.length())
						newText = String.valueOf(new StringBuffer(String.valueOf(newText)).append(text.substring(cursor, text.length())));
				text = newText;
				
				repeatTimer = Navigator.keyRepeats[Navigator.repeatSlot];
				
				syncDisplay();
			} else {
				if (text.length() < maxLength) {
					// One-shot uppercase ends as soon as a new key starts a letter, unless the
					// chain had already been reset.
					if (caseMode == 1 && Navigator.lastKey != -1984)
						caseMode = 0;
					
					multiTapIndex = 0;
					
					c = letters.charAt(multiTapIndex);
					if (caseMode == 0) 
						c = Character.toLowerCase(c);
					else if (caseMode == 1)
						c = Character.toUpperCase(c);
					else if (caseMode == 2)
						c = Character.toUpperCase(c);
					else
						c = letters.charAt(letters.length() - 1);
					
					String newText = String.valueOf(new StringBuffer(text.substring(0, cursor)).append(c));
					if (cursor < text.length())
						newText = String.valueOf(new StringBuffer(newText).append(text.substring(cursor, text.length())));
					text = newText;
					
					repeatTimer = Navigator.keyRepeats[Navigator.repeatSlot];
					
					cursor++;
					syncDisplay();
					updateScroll(0);
				}
			}
			Navigator.lastKey = keyCode;
		} else if (inputMode == 1) {
			insertChar(keyCode);
			repeatTimer = 1;
		}
	}

	/**
	 * The return value is false after most consumed edits and true otherwise, including the
	 * backspace codes handled at the top.
	 */
	public final boolean handleKey(int keyCode) {
		if(GameCanvas.qwertyKeyboard) {
			if(keyCode==8 || keyCode==127) {
				backspace();
				return true;
			}
		} else {
			if(keyCode==8 || keyCode==-8 || keyCode==204) {
				backspace();
				return true;
			}
		}
		
		// On a keypad device, a letter code switches the shared typing flag on, and nothing in
		// this method switches it off.
		if (!GameCanvas.qwertyKeyboard && keyCode >= 65 && keyCode <= 122)
			typing = true;
		if (typing && !GameCanvas.qwertyKeyboard) {
			if (keyCode == 45 && inputMode < 2) { // '-'
				// Two '-' presses within the repeat window turn the inserted '-' into '_'.
				if (keyCode == Navigator.lastKey && repeatTimer < Navigator.keyRepeats[Navigator.repeatSlot]) {
					text = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append('_').append(text.substring(cursor)).toString();
					displayText = text;
					syncDisplay();
					updateScroll(0);
					Navigator.lastKey = -1984;
					return false;
				}
				Navigator.lastKey = 45;
			} else
				Navigator.lastKey = -1984;
			
			if (keyCode >= 32) {
				insertChar(keyCode);
				return false;
			}
		}
		
		// These checks come before the '*'/'#' remapping, so whichever key is numberKey or
		// clearKey never reaches multi-tap.
		if (!typing && keyCode == numberKey) {
			toggleCaseMode();
			repeatTimer = 1;
			Navigator.lastKey = keyCode;
			return false;
		}
		
		if (keyCode == clearKey && inputMode == 0) {
			cycleShiftChar();
			return false;
		}
		
		if (keyCode == Canvas.KEY_STAR) // '*' -> ':'
			keyCode = 58;
		if (keyCode == Canvas.KEY_POUND) // '#' -> ';'
			keyCode = 59;
		
		if (GameCanvas.qwertyKeyboard && keyCode >= Canvas.KEY_NUM0) {
			if (typing) {
				insertChar(keyCode);
				repeatTimer = 1;
			} else 
				cycleMultiTap(keyCode);
		} else if (keyCode >= 48 && keyCode <= 59) // 48..57 are numbers, 58 is ':' and 59 is ';'
			cycleMultiTap(keyCode);
		else {
			// Other keys end any multi-tap chain; code 14 moves the cursor left, 15 moves it right
			// and 19 deletes.
			multiTapIndex = 0;
			Navigator.lastKey = -1984;
			if (keyCode == 14) {
				if (cursor > 0) {
					cursor--;
					updateScroll(0);
					cursorTimer = 10;
					return false;
				}
			} else if (keyCode == 15) {
				if (cursor < text.length()) {
					cursor++;
					updateScroll(0);
					cursorTimer = 10;
					return false;
				}
			} else {
				if (keyCode == 19) {
					backspace();
					return false;
				}
				Navigator.lastKey = keyCode;
			}
		}
		
		return true;
	}
	
	/**
	 * The first press only searches backwards from the cursor for the nearest character found in
	 * shiftChars and records its group; it changes no text. Later presses replace that character
	 * with the next symbol of the group. For example, k=8 gives group 6 and step 2, the next press
	 * writes shiftChars[9], and step 5 wraps to 0.
	 */
	private void cycleShiftChar()
	{
		shiftTime=System.currentTimeMillis()/100L;
		if (shiftPos==-1) {
			for (int j=cursor; j>0; j--) {
				char c=text.charAt(j-1);
				for (int k=0; k<shiftChars.length(); k++) {
					if (c==shiftChars.charAt(k)) {
						shiftIndex=k-k%6;
						shiftStep=k%6;
						shiftPos=j-1;
						return;
					}
				}
			}
			shiftPos=-1;
		} else {
			shiftStep++;
			if (shiftStep>=6)
				shiftStep=0;
			String before=text.substring(0, shiftPos);
			String after=text.substring(shiftPos+1);
			String symbol=shiftChars.substring(shiftIndex+shiftStep, shiftIndex+shiftStep+1);
			text=(new StringBuffer(String.valueOf(before))).append(symbol).append(after).toString();
		}
	}
	
	/**
	 * Chooses masked or plain text before the theme draws; the clip extends 20 px past the screen
	 * width.
	 */
	public final void paint(Graphics g)
	{
		if (inputMode == 2)
			displayText = maskedText;
		else
			displayText = text;
	
		g.setClip(0, 0, GameCanvas.screenWidth + 20, GameCanvas.screenHeight);
		g.setColor(7829367);
	
		GameCanvas.theme.drawTextField(g, left, top, right, bottom, this, focused);
	}
	
	/**
	 * Rebuilds maskedText with one append per character of text. While the repeat window is open,
	 * the character just typed before the cursor is shown unmasked.
	 */
	private void syncDisplay()
	{
		if (inputMode==2) {
			maskedText="";
			for (int i=0; i<text.length(); i++) {
				maskedText=(new StringBuffer(String.valueOf(maskedText))).append("").toString();
			}
			if (repeatTimer>0 && cursor>0)
				maskedText=(new StringBuffer(String.valueOf(maskedText.substring(0, cursor-1)))).append(text.charAt(cursor-1)).append(maskedText.substring(cursor, maskedText.length())).toString();
		}
	}
	
	/**
	 * Call once per frame; all timers here count frames.
	 */
	public final void tick()
	{
		tickCount++;
		if (repeatTimer>0) {
			repeatTimer--;
			// In caseMode 3 the window closes after one tick, so each press inserts a fresh
			// character rather than cycling.
			if (repeatTimer==0 || caseMode>2) {
				multiTapIndex=0;
				if (focused && caseMode==1 && lastKey!=numberKey)
					caseMode=0;
				lastKey=-1984;
				syncDisplay();
			}
		}
		if (cursorTimer>0)
			cursorTimer--;
		if (GameCanvas.pointerDown) {
			if (GameCanvas.overlay==null) {
				// Taps on the lower half of the soft key bar are ignored. A tap on the unfocused
				// field focuses it, and a tap on the focused field opens the keyboard and requests
				// input.
				if (GameCanvas.pointerDown && GameCanvas.pointerInside(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight-GameCanvas.softKeyBarHeight/2)) {
					if (GameCanvas.pointerInside(left, top-6, right, bottom+12)) {
						if (focused==false)
							focused=true;
						else {
							if (!Game.keyboardOpen) {
								longPressFired=true;
								Game.keyboardOpen=true;
								GameCanvas.instance.b();
							}
							GameCanvas.activeScreen.inputRequested=true;
						}
					} else {
						if (longPressFired) {
							Game.keyboardOpen=false;
							GameCanvas.instance.b();
							longPressFired=false;							
						}
						if (collapsible)
							focused=false;
					}
				}
			}
		}
		// Symbol cycling ends once more than 0.5 s (5 tenths) have passed since the last press.
		if (shiftPos!=-1 && System.currentTimeMillis()/100L-shiftTime>5L)
			shiftPos=-1;
		if (focused && GameCanvas.modalDialog==null) {
			// Key states 4 and 6 move the cursor by one and are cleared so each press acts once;
			// masked mode keeps the cursor still.
			if (GameCanvas.keyStates[4]) {
				if (inputMode!=2) {
					cursor--;
					if (cursor<0)
						cursor=0;
					updateScroll(-1);
				}
				GameCanvas.keyStates[4]=false;
			} else {
				if (GameCanvas.keyStates[6]) {
					if (inputMode!=2) {
						cursor++;
						if (cursor>text.length())
							cursor=text.length();
						updateScroll(1);
					}
					GameCanvas.keyStates[6]=false;
				}
			}
		}
	}

	public final String getText()
	{
		return text;
	}

	/**
	 * Null is ignored. Otherwise the multi-tap state is reset and the cursor moves to the end of
	 * the new text.
	 */
	public final void setText(String _text)
	{
		if (_text==null)
			return;
		lastKey=-1984;
		repeatTimer=0;
		multiTapIndex=0;
		text=_text;
		displayText=_text;
		syncDisplay();
		cursor=_text.length();
		updateScroll(0);
	}
	
	static boolean isFocused(Navigator nav) {
		return nav.focused;
	}
	
	/**
	 * A one-character chunk gets an extra XOR with 0x21 before unscramble.
	 */
	private static char[] prepareChars(String src)
	{
		char[] chars=src.toCharArray();
		if (chars.length<2)
			chars[0]^=(char) 0x21;
		return chars;
	}

	/**
	 * XORs each character in place with a seven-value key, which cycles with the position.
	 */
	private static String unscramble(char[] chars)
	{
		int i = 0;
		for (int l = chars.length; l > i; i++) {
			chars[i] ^= (char)(new int[] {'W', 'M', '2', 'y', 't', '{', '!'})[i % 7];
		}
		return new String(chars);
	}
	
	/**
	 * After this, cinitclone must run again before any instance edits text, because cycleMultiTap
	 * indexes the key tables that this sets to null.
	 */
	public static void clears() {
		repeatSlot=0;
		keyRepeats=null;
		tickBase=0;
		multiTapKeys=null;
		altKeys=null;
		capsKeys=null;
		lastKey=0;
		typing=false;
		caseMode=0;
		lastTime=0;
		modeLabels=null;
		numberKey=0;
		clearKey=0;
		owner=null;
		canvas=null;
		frameCount=0;
		lastItem=null;
		shiftChars=null;
		numberGroups=null;
		stringTable=null;
	}
}
