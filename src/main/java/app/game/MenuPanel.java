/*
 * On-screen touch keypad for the game canvas. The constructor carves a strip off the canvas, at
 * the bottom in portrait and on the right in landscape. In that strip it lays out a control grid,
 * whose cells map to key codes, and a 12-cell numeric keypad grid that is active while pressed is
 * true. update is polled against the GameCanvas pointer flags; it turns taps into keyPressed and
 * keyReleased calls on GameCanvas.target and clears the flags it handles. A hold on control cell 2
 * either toggles TextField2's case mode or opens the keypad, and refreshLabels picks the label set
 * for the current case mode.
 */
package app.game;

import javax.microedition.lcdui.Canvas;

public final class MenuPanel
{
  public int x;
  public int y;
  public int width;
  public int height;
  /**
   * Size of one control-grid cell.
   */
  public int cellWidth;
  public int cellHeight;
  public int startX;
  public int startY;
  /**
   * Size of one keypad cell; see colWidth below.
   */
  public int rowHeight;
  public int colWidth;
  public int columns;
  public int rows;
  /**
   * Number of keypad cells per row, used to turn a row and column into an index.
   */
  public int rowStride;
  public int colStride;
  public String[] labels;
  private String[] keyLabels;
  public String[] upperLabels;
  private String[] altLabels;
  public String[] activeLabels;
  private byte[] keyCodes;
  /**
   * Index of the cell under the current press, or -1 when none.
   */
  public int selected = -1;
  /**
   * True while the numeric keypad grid, rather than the control grid, takes pointer input.
   */
  public boolean pressed = false;
  private boolean holdPending = false;
  /**
   * Time in 10 ms units at which control cell 2 was pressed; -1 until the first such press.
   */
  private long holdStart;
  public String[] defaultLabels = new String[] { decodedStrings[18], decodedStrings[23], decodedStrings[6], decodedStrings[17] };

  public byte[] fallbackCodes = new byte[] { 4, 7, 0, 2 };

  /**
   * This initializer runs before the static block at the end of the class, so cinitclone's result
   * is not overwritten. It is therefore ready before instance initializers such as defaultLabels
   * read it.
   */
  private static String[] decodedStrings = null;

  /**
   * Portrait example with a 240 by 300 area: height becomes 50<<1 = 100, areaHeight shrinks to
   * 200, y becomes 204 and height 96. That gives 60 by 48 control cells in a 4 by 2 grid, and 60
   * by 32 keypad cells in three rows of four. Each construction shrinks the shared canvas area
   * again.
   */
  public MenuPanel()
  {
    if (GameCanvas.areaHeight >= GameCanvas.areaWidth)
    {
      GameCanvas.compact = false;

      this.height = (GameCanvas.areaHeight / 6 << 1);
      GameCanvas.areaHeight -= this.height;
      this.x = 0;

      this.y = (GameCanvas.areaHeight + 4);
      this.height -= 4;
      this.width = GameCanvas.areaWidth;

      this.cellWidth = (this.width / 4);
      this.cellHeight = (this.height / 2);

      this.startX = this.x;
      this.startY = this.y;

      this.rowHeight = (this.height / 3);
      this.colWidth = (this.width / 4);

      this.columns = 4;
      this.rows = 2;

      this.rowStride = 4;
      this.colStride = 3;

      this.labels = new String[] { "", decodedStrings[19], decodedStrings[15], "", decodedStrings[21], decodedStrings[13], decodedStrings[22], decodedStrings[24] };

      this.keyLabels = new String[] { decodedStrings[10], decodedStrings[5], decodedStrings[1], Labels.action, decodedStrings[25], decodedStrings[27], decodedStrings[8], Labels.close, decodedStrings[3], decodedStrings[4], decodedStrings[12], "" };

      this.upperLabels = new String[12];
      for (int i = 0; i < 12; ++i) {
        this.upperLabels[i] = this.keyLabels[i].toUpperCase();
      }
      // The action label keeps its case in the upper set.
      this.upperLabels[3] = this.keyLabels[3];

      this.altLabels = new String[] { "", "", "", Labels.action, "", "", "", Labels.close, "", "", "", "" };

      // One key code per control cell in 4 by 2 order; cell 2 holds 0 because it never sends a
      // key.
      this.keyCodes = new byte[] { -6, -1, 0, -7, -3, -2, -4, -5 };
    }
    else
    {
      GameCanvas.compact = true;

      // Landscape: the panel takes a third of the width, the area loses that plus one pixel, and
      // the keypad is four rows of three.
      this.width = (GameCanvas.areaWidth / 6 << 1);
      GameCanvas.areaWidth -= this.width + 1;

      this.y = 1;
      this.height = GameCanvas.target.getHeight();

      this.x = (GameCanvas.areaWidth + 4);
      this.width -= 4;
      this.cellWidth = (this.width / 2);
      this.cellHeight = (this.height / 4);

      this.startX = this.x;
      this.startY = this.y;

      this.rowHeight = (this.height / 4);
      this.colWidth = (this.width / 3);

      this.columns = 2;
      this.rows = 4;

      this.rowStride = 3;
      this.colStride = 4;

      this.labels = new String[] { "", decodedStrings[26], decodedStrings[9], decodedStrings[19], decodedStrings[21], decodedStrings[22], "", decodedStrings[13] };

      this.keyLabels = new String[] { decodedStrings[14], decodedStrings[0], decodedStrings[28], decodedStrings[16], decodedStrings[7], decodedStrings[29], decodedStrings[2], decodedStrings[11], decodedStrings[20], Labels.close, "", Labels.action };

      this.upperLabels = new String[12];
      for (int i = 0; i < 11; ++i) {
        this.upperLabels[i] = this.keyLabels[i].toUpperCase();
      }
      this.upperLabels[11] = this.keyLabels[11];

      this.altLabels = new String[] { "", "", "", "", "", "", "", "", "", Labels.close, "", Labels.action };

      // Same eight control cells, now arranged in two columns and four rows.
      this.keyCodes = new byte[] { -7, -5, 0, -1, -3, -4, -6, -2 };
    }

    this.holdStart = -1L;

    refreshLabels();
  }

  /**
   * Routes the keypad's action cell: to the open text overlay, then to an open menu, then to a
   * focused soft key labelled Labels.action.
   */
  private static void handleSoftKey()
  {
    if (GameCanvas.overlayCount > 0) {
      TextField2.lastItem.syncDisplay();
    } else if (Menu.open)
      Menu.current().panel.press();
    else if ((GameCanvas.softKeys.focus != null) && (GameCanvas.softKeys.focus.label.equals(Labels.action)))
      GameCanvas.softKeys.focus.owner.refresh();
  }

  public final void update()
  {
    MenuPanel myPanel = this;
    if (myPanel.pressed)
    {
      // Keypad mode returns below, so the control grid never also reacts to the same pointer
      // event.
      if (GameCanvas.pointerIn(myPanel.startX, myPanel.startY, myPanel.width, myPanel.height))
      {
        if (GameCanvas.pointerPressed)
        {
          // Keypad cell index is column plus rowStride times row.
          myPanel.selected = ((GameCanvas.pointerX - myPanel.startX) / myPanel.colWidth + myPanel.rowStride * ((GameCanvas.pointerY - myPanel.startY) / myPanel.rowHeight));

          if (GameCanvas.compact && myPanel.selected < 9)
          {
            // In landscape, cells 0 to 8 form three rows of three and map to digits 1 to 9,
            // relying on the KEY_NUM constants being consecutive.
            GameCanvas.target.keyPressed(Canvas.KEY_NUM1 + myPanel.selected);
          }
          else if (!GameCanvas.compact && myPanel.selected % 4 != 3)
          {
            // In portrait, column 3 cells are skipped. Cell 5 (row 1, column 1) gives 5 - 1 = 4,
            // which is KEY_NUM5, and cell 10 gives KEY_NUM9.
            GameCanvas.target.keyPressed(Canvas.KEY_NUM1 + myPanel.selected - myPanel.selected / 4);
          }
          else
          {
            switch (myPanel.selected)
            {
            // Cell 3 is the portrait action cell and cell 11 the landscape one; cells 7 and 9 are
            // the close cells that leave keypad mode.
            case 3:
              handleSoftKey();
              break;
            case 10:
              GameCanvas.target.keyPressed(Canvas.KEY_NUM0);
              break;
            case 11:
              if (GameCanvas.compact)
              {
                handleSoftKey();
              }
              else
              {
                GameCanvas.target.keyPressed(Canvas.KEY_NUM0);
              }
              break;
            case 7:
            case 9:
              myPanel.pressed = false;
              break;
            }
          }
          // The press is consumed so it is not handled twice.
          GameCanvas.pointerPressed = false;
        }

        if ((GameCanvas.pointerReleased) && 
          (myPanel.selected != -1))
        {
          myPanel.selected = -1;
          GameCanvas.pointerReleased = false;
        }
      }
      return;
    }
    else if (myPanel.holdPending)
    {
      // There is no return here, so the same frame goes on to process the control grid.
      if (GameCanvas.pointerReleased)
      {
        myPanel.holdPending = false;

        // A long press (over 400 ms) switches the letter case, a short one opens the keypad
        if ((System.currentTimeMillis() / 10L - myPanel.holdStart > 40L))
        {
          TextField2.toggleCaseMode();
          myPanel.refreshLabels();
        }
        else
        {
          myPanel.selected = -1;
          myPanel.pressed = true;
        }
      }

    }

    if (GameCanvas.pointerIn(myPanel.x, myPanel.y, myPanel.width, myPanel.height))
    {
      if (GameCanvas.pointerPressed)
      {
        // Control cell index is column plus columns times row.
        myPanel.selected = ((GameCanvas.pointerX - myPanel.x) / myPanel.cellWidth + myPanel.columns * ((GameCanvas.pointerY - myPanel.y) / myPanel.cellHeight));
        if (myPanel.selected == 2)
        {
          myPanel.holdStart = (System.currentTimeMillis() / 10L);
          myPanel.holdPending = true;
        }
        else if (myPanel.selected < myPanel.keyCodes.length) {
          GameCanvas.target.keyPressed(myPanel.keyCodes[myPanel.selected]);
        }
        GameCanvas.pointerPressed = false;
      }

      if (GameCanvas.pointerReleased)
      {
        if (myPanel.selected != -1)
        {
          // Cell 2 sent no press, so it sends no release either.
          if ((myPanel.selected != 2) && (myPanel.selected < myPanel.keyCodes.length)) {
            GameCanvas.target.keyReleased(myPanel.keyCodes[myPanel.selected]);
          }
          myPanel.selected = -1;
          GameCanvas.pointerReleased = false;
        }
      }
    }
  }

  /**
   * A case mode outside 0 to 3 leaves the current labels unchanged.
   */
  private void refreshLabels() {
    switch (TextField2.caseMode)
    {
    case 0:
    case 1:
      this.activeLabels = this.keyLabels;
      return;
    case 2:
      this.activeLabels = this.upperLabels;
      return;
    case 3:
      this.activeLabels = this.altLabels;
      return;
    }
  }

  /**
   * Uses the same two-block, length-prefixed reading as MathUtil.cinitclone, with an initial run
   * length of 4 and 30 entries. decodedStrings is set only after the second block ends.
   */
  public static void cinitclone()
  {
    String[] temp = new String[30];
    int num = 0;
    String data = "";
    int length = data.length();
    char idx = '\004';
    int pos = -1;
    // The encoded strings come in two packed blocks, each entry prefixed by its length
    outer:
    while (true)
    {
      pos++;
      String substr = data.substring(pos, pos + idx);
      int pass = -1;

      while (true)
      {
        String value = decodeToString(decodeChars(substr));

        switch (pass)
        {
        case 0:
          temp[(num++)] = value;
          if ((pos += idx) < length) {
            idx = data.charAt(pos);
            break;
          }
          decodedStrings = temp;
          return;
        default:
          temp[(num++)] = value;
          if ((pos += idx) < length) {
            idx = data.charAt(pos);
            continue outer;
          }
          data = ""; length = data.length(); idx = '\004'; pos = -1;
          break;
        }
        pos++;
        substr = data.substring(pos, pos + idx);
        pass = 0;
      }
    }
  }

  /**
   * One-character strings get an extra XOR before decodeToString runs.
   */
  private static char[] decodeChars(String s)
  {
    char[] result = s.toCharArray();
    if (result.length < 2) {
      result[0] = (char)(result[0] ^ '=');
    }
    return result;
  }

  /**
   * XORs each char in place with one of seven fixed keys chosen by index mod 7; the keys differ
   * from MathUtil's.
   */
  private static String decodeToString(char[] data)
  {
    char[] decoded = data;
    int total = decoded.length;
    for (int j = 0; total > j; ++j) {
      switch (j % 7)
      {
      case 0:
        decoded[j] = (char)(decoded[j] ^ '&');
        break;
      case 1:
        decoded[j] = (char)(decoded[j] ^ ':');
        break;
      case 2:
        decoded[j] = (char)(decoded[j] ^ 'S');
        break;
      case 3:
        decoded[j] = (char)(decoded[j] ^ '"');
        break;
      case 4:
        decoded[j] = (char)(decoded[j] ^ 'K');
        break;
      case 5:
        decoded[j] = (char)(decoded[j] ^ 'v');
        break;
      case 6:
        decoded[j] = (char)(decoded[j] ^ '=');
      }

    }

    return new String(decoded);
  }

  /**
   * Creating a MenuPanel after this throws in the defaultLabels initializer.
   */
  public static void clears() {
    decodedStrings = null;
  }

  /**
   * Registers the class and decodes the labels before any instance is built.
   */
  static
  {
    Static.regClass(5);
    cinitclone();
  }
}
