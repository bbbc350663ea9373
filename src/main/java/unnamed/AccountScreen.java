/*
 * Login and registration screen with four text fields (username, password, repeated password,
 * email), a start menu of two or three entries and a sliding logo. Menu and key commands are
 * routed to network login, registration, profile, reset and exit actions. A static string table,
 * built once in the static initializer, supplies text, resource names and record keys used
 * throughout. enter picks the menu entries from saved and typed credentials; handleInput and
 * update move focus and selection each frame, and paintContent draws either the menu or the form
 * depending on the shared static menuActive. connectToServer chooses which login the session
 * sends, and saveState writes the screen's state to a record.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AccountScreen extends BaseScreen {
   /**
    * Single screen, created lazily by getInstance and dropped by clears.
    */
   public static AccountScreen instance;
   public TextField2 usernameField;
   public TextField2 passwordField;
   public TextField2 repeatField;
   public TextField2 emailField;
   /**
    * Focus slot: 0 username, 1 password, 2 the remember checkbox (or the repeat field while
    * registering), 3 the email field, reachable only while registering.
    */
   private int focusIndex;
   /**
    * Current vertical centre of the logo; update moves it halfway towards slideTarget each frame.
    */
   private int slideOffset;
   private int slideTarget;
   private MenuItem toggleItem;
   MenuItem loginItem;
   private MenuItem registerItem;
   MenuItem menuItem;
   /**
    * When true, saveState also writes the typed username and password; flipped by toggleRemember.
    */
   boolean rememberLogin = true;
   MenuItem rootItem;
   /**
    * Switches the form between login (two fields plus the checkbox) and registration (four
    * fields).
    */
   public boolean registering = false;
   String playerName;
   /**
    * Form panel bounds, filled in by painter.arrange; painting and pointer hit tests both read
    * them.
    */
   public int boxX;
   public int boxY;
   public int boxW;
   public int boxH;
   /**
    * Position of the remember checkbox, also used as its tap area in handleInput.
    */
   public int linkX;
   public int linkY;
   public int panelHeight;
   public int panelTop;
   public long startTime;
   public static int savedCount;
   public static String cachedUser;
   public static boolean dataChanged;
   /**
    * Static, so every reader shares it; true shows the start menu, false shows the form.
    */
   public static boolean menuActive;
   /**
    * Set true for a login with saved credentials and false for typed ones; activateSelected uses
    * it to enter the game without checking the fields.
    */
   public static boolean registrationPending;
   /**
    * Start menu labels; the array length (2 or 3) decides what each index means in
    * activateSelected and connectToServer.
    */
   private String[] menuItems;
   public int itemHeight;
   public int menuOffset;
   /**
    * Highlighted menu row, or -1 after a drag leaves the pressed row, so the release activates
    * nothing.
    */
   private byte selectedItem;
   /**
    * Credentials handed in by setCredentials; connectToServer logs in with them when the username
    * field is empty.
    */
   String savedUser;
   String savedPassword;
   private boolean pointerHeld;
   /**
    * Text table read by index; filled by initStrings and set to null by clears.
    */
   private static String[] strings;

   // Unpacks the encoded string table in two passes.
   public static void initStrings() {
      // Every slot starts as an empty string, so a slot the unpacking never reaches reads as empty
      // rather than null.
      String[] decoded = new String[36];
      for (int i = 0; i < decoded.length; i++) decoded[i] = "";
      int count = 0;
      String packed = "";
      int length = "".length();
      // Length of the next piece; after each piece, the character just past it is read as the
      // following piece's length.
      char chunk = 11;
      int pos = -1;

      outer:
      while (true) {
         ++pos;
         // pos first steps over the length character; the length check avoids calling substring on
         // an empty source.
         String part = (length == 0 ? "" : packed.substring(pos, pos + chunk));
         int stage = -1;

         while (true) {
            // Each piece goes through toXorChars and then xorDecode before it is stored in the
            // next slot.
            String text = xorDecode(toXorChars(part));
            // Stage -1 handles the first source in the default branch; when that source runs out
            // it is replaced by the second one and the stage becomes 0, whose end publishes the
            // table.
            switch (stage) {
            case 0:
               decoded[count++] = text;
               pos += chunk;
               if (pos < length) {
                  chunk = packed.charAt(pos);
                  break;
               }

               // The table is published only here, so strings stays null until the second source
               // is exhausted.
               strings = decoded;
               savedCount = 0;
               dataChanged = false;
               return;
            default:
               decoded[count++] = text;
               pos += chunk;
               if (pos < length) {
                  chunk = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               length = "".length();
               chunk = 136;
               pos = -1;
               break;
            }

            ++pos;
            part = (length == 0 ? "" : packed.substring(pos, pos + chunk));
            stage = 0;
         }
      }
   }

   /**
    * The constructor reads strings, which the static initializer has already filled.
    */
   public static AccountScreen getInstance() {
      if (instance == null) {
         instance = new AccountScreen();
      }

      return instance;
   }

   public final void goBack() {
      // Command 54 from this confirmation reaches dispatchCommand, which calls exitApp.
      GameCanvas.showConfirm(Labels.exitPrompt, 54);
   }

   /**
    * Rebuilds the soft commands and switches to the start menu. On keypad devices the highlight
    * resets to the first entry.
    */
   public final void enter() {
      this.createCommands();
      super.enter();
      GameCanvas.hideKeyboard();
      if (GameCanvas.hasKeypad) {
         this.selectedItem = 0;
      }

      menuActive = true;
      rightCommand = this.menuItem;
      // No saved user and an empty username field give two entries; otherwise there are three, and
      // the first adds the typed name, e.g. "bob" gives strings[21] + strings[31] + "bob".
      if (this.savedUser.equals("") && this.usernameField.text.equals("")) {
         this.menuItems = new String[]{strings[18], strings[23]};
      } else {
         String suffix;
         if (!this.usernameField.text.equals("")) {
            suffix = new StringBuffer(strings[31]).append(this.usernameField.text).toString();
         } else {
            suffix = "";
         }

         this.menuItems = new String[]{new StringBuffer(strings[21]).append(suffix).toString(), strings[18], strings[23]};
      }

   }

   /**
    * Loads the logo and resets the form for display; startTime here is the base for the clock
    * check in update.
    */
   public final void loadResources() {
      this.startTime = System.currentTimeMillis();
      ResourcePool.play(Labels.loginAssets);

      try {
         // The logo source depends on stateFlag; on IOException a 1x1 image is used so
         // paintContent can still draw it.
         if (NorveFen_2.stateFlag == 6) {
            logo = Image.createImage(strings[0]);
         } else {
            logo = Image.createImage(new StringBuffer(String.valueOf(Labels.imagePath())).append(strings[10]).toString());
         }
      } catch (IOException e) {
         e.printStackTrace();
         logo = Image.createImage(1, 1);
      }

      this.passwordField.getDeleteItem();
      this.slideOffset = -50;
      GameCanvas.scene.setMode(26);
      MenuScreen menu = NorveFen_2.menuScreen;
      // Menu screen offset, e.g. factor 2 gives 2 * 24 / 2 + 30 = 54.
      menu.offsetY = menu.targetY = ScreenSize.factor * 24 / 2 + 30;
      Scroller.getInstance().maxY = 200;
      Scroller.getInstance().maxX = 200;
      this.usernameField.setFocused(true);
      this.passwordField.setFocused(false);
      this.focusIndex = 0;
      this.usernameField.setFocused(true);
   }

   /**
    * The numeric ids match cases of dispatchCommand, where 0 opens the options menu, 3 validates
    * registration, 2 toggles remember and 104 activates the highlighted entry.
    */
   public final void createCommands() {
      this.rootItem = new MenuItem(Labels.menuLabel, 0);
      this.registerItem = new MenuItem(Labels.registerLabel, 3);
      this.loginItem = new MenuItem(Labels.selectLabel, 1);
      this.toggleItem = new MenuItem(Labels.toggleLabel, 2);
      this.menuItem = new MenuItem(Labels.selectLabel, 104);
      leftCommand = this.rootItem;
   }

   public AccountScreen() {
      // Reads the string table, so initStrings must have finished before any instance is built.
      this.playerName = strings[1];
      this.startTime = 0L;
      this.menuItems = new String[]{strings[3], strings[17], strings[29]};
      this.savedUser = "";
      this.savedPassword = "";
      this.usernameField = new TextField2();
      this.passwordField = new TextField2();
      this.repeatField = new TextField2();
      this.emailField = new TextField2();
      // layout runs before the fields get focus and input modes.
      this.layout();
      this.usernameField.setFocused(true);
      this.usernameField.inputMode = 0;
      // Mode 2 is given to both password-style fields and mode 0 to the plain text fields.
      this.passwordField.inputMode = 2;
      this.repeatField.inputMode = 2;
      this.emailField.inputMode = 0;
      this.emailField.placeholder = strings[5];
      this.focusIndex = 0;
      // When loadString returns null for MathUtil.name, ErrorHandler.createDefaults sets up
      // defaults.
      if (MathUtil.loadString(MathUtil.name) == null) {
         ErrorHandler.createDefaults();
      }

   }

   /**
    * Sizes the form panel from the screen width and places the logo above it.
    */
   public final void layout() {
      if (GameCanvas.screenHeight > 200) {
         this.slideTarget = GameCanvas.baseY - 80;
      } else {
         this.slideTarget = GameCanvas.baseY - 65;
      }

      this.slideOffset = -50;
      // Width minus 30, clamped to 70..99: width 240 gives 210, clamped to 99, and panelTop = 29 +
      // ((240 - 99) >> 1) = 99 at scale 1. The shift binds looser than the subtraction, so the
      // whole difference is halved.
      this.panelHeight = GameCanvas.screenWidth - 30;
      if (this.panelHeight < 70) {
         this.panelHeight = 70;
      }

      if (this.panelHeight > 99) {
         this.panelHeight = 99;
      }

      this.panelTop = 29 + (GameCanvas.screenWidth - this.panelHeight >> 1);
      // Narrow screens override the clamp: width 128 gives height 80 and top (48 >> 1) + 20 = 44.
      if (GameCanvas.screenWidth <= 128) {
         this.panelHeight = 80;
         this.panelTop = (GameCanvas.screenWidth - this.panelHeight >> 1) + 20;
      }

      this.panelTop -= (UiMetrics.scale - 1) * 40;
      GameCanvas.painter.arrange(this);
      // The final target comes from boxY after arrange fills it, and slideOffset starts equal to
      // it, so the logo does not slide.
      this.slideTarget = this.boxY / 2;
      this.slideOffset = this.slideTarget;
      Scroller.getInstance().owner = NorveFen_2.menuScreen;
      Scroller.getInstance().reset();
   }

   /**
    * Handles command ids 0 to 10; ids 0 and 1 switch form mode and re-run arrange because the set
    * of visible fields changes.
    */
   public final void handleCommand(int id, int arg) {
      switch(id) {
      case 0:
         this.registering = true;
         GameCanvas.painter.arrange(this);
         break;
      case 1:
         this.registering = false;
         GameCanvas.painter.arrange(this);
         break;
      case 2:
         GameCanvas.showConfirm(Labels.exitPrompt, 54);
         break;
      case 3:
         // Accepting the reset choice comes back as 55, which saves state, removes a record and
         // exits.
         GameCanvas.showChoice(Labels.resetPrompt, 55, null);
         break;
      case 4:
         // The entered address comes back as command 100 and is then loaded by UrlLoader.
         GameCanvas.inputDialog.show(Labels.urlPrompt, 100, 3);
         break;
      case 5:
         ProfileManager.getInstance().show();
         break;
      case 6:
         NorveFen_2.openUrl(new StringBuffer(strings[12]).append(NorveFen_2.stateFlag).toString());
         break;
      case 7:
         NorveFen_2.openUrl(new StringBuffer(strings[4]).append(NorveFen_2.stateFlag).append(strings[22]).append(NorveFen_2.resourceText).toString());
         break;
      case 8:
         // With a known player name the profile page opens; otherwise message 5 is sent, with the
         // wait screen shown only while not connected.
         if (!this.playerName.equals("")) {
            NorveFen_2.openUrl(new StringBuffer(strings[13]).append(this.playerName).toString());
            break;
         }

         if (!AppController.getInstance().connected) {
            GameCanvas.setWaitText(Labels.waitText);
            GameCanvas.showWaiting();
         } else {
            GameCanvas.clearWaiting();
         }

         NetworkClient.getSession().send((byte)5, null);
         break;
      case 9:
         GameCanvas.showMessage(new StringBuffer(String.valueOf(Labels.doneText)).append(Labels.resetLabel).toString());
         ErrorHandler.clearAll();
         break;
      case 10:
         // Stores the lower-cased username together with the password as a profile.
         ProfileListScreen.addProfile(this.usernameField.text.toLowerCase(), this.passwordField.text);
         break;
      case 11:
      }

   }

   /**
    * Flips the flag and swaps the command label so it shows the current state.
    */
   private void toggleRemember() {
      if (!this.rememberLogin) {
         this.rememberLogin = true;
         this.toggleItem.label = Labels.toggledLabel;
      } else {
         this.rememberLogin = false;
         this.toggleItem.label = Labels.toggleLabel;
      }

   }

   /**
    * Handles soft-command, dialog and menu ids; 50 and above come from dialogs and menus opened
    * here.
    */
   public final void dispatchCommand(int cmdId, int subCmd) {
      switch (cmdId) {
      case 0:
         Vector items = new Vector();
         MenuItem toggle = new MenuItem(Labels.optionLabel, 2);
         // The entry that saves the pair (id 10) is offered only when both fields are filled.
         if (!this.usernameField.text.equals("")
             && !this.passwordField.text.equals("")) {
            items.addElement(new MenuItem(strings[11], 10));
         }

         items.addElement(new MenuItem(strings[32], new ProfileListScreen()));
         items.addElement(new MenuItem(Labels.profileLabel, 5));
         items.addElement(new MenuItem(Labels.resetLabel, 9));
         items.addElement(toggle);
         MenuManager.getInstance().show(items, 0);
         break;
      case 1:
         menuActive = true;
         leftCommand = rootItem;
         rightCommand = menuItem;
         selectedItem = 0;
         String suffix;
         // Same menu as enter builds, but the name separator is strings[6] instead of strings[31].
         if (!this.usernameField.text.equals("")) {
            suffix = new StringBuffer(strings[6]).append(this.usernameField.text).toString();
         } else {
            suffix = "";
         }
         menuItems = new String[]{new StringBuffer(strings[21]).append(suffix).toString(), strings[18], strings[23]};
         break;
      case 2:
         toggleRemember();
         break;
      case 3:
         // Checks username, password, repeat, then that both passwords match; the first failure
         // shows its message and stops.
         if (this.usernameField.text.equals("")) {
            GameCanvas.showMessage(Labels.registerErrors[0]);
            return;
         }

         if (this.passwordField.text.equals("")) {
            GameCanvas.showMessage(Labels.registerErrors[1]);
            return;
         }

         if (this.repeatField.text.equals("")) {
            GameCanvas.showMessage(Labels.registerErrors[2]);
            return;
         }

         if (!this.passwordField.text.equals(this.repeatField.text)) {
            GameCanvas.showMessage(Labels.registerErrors[3]);
            return;
         }

         GameCanvas.hideKeyboard();
         this.startTime = System.currentTimeMillis();
         // Without an email the terms menu opens at once; with one, a confirmation comes first,
         // whose id 102 then opens the terms menu.
         if (this.emailField.text.equals("")) {
            showTermsMenu();
         } else {
            GameCanvas.showConfirm(strings[16], 102);
         }
         break;
      case 50:
         GameCanvas.showMessage(Labels.infoText);
         break;
      case 51:
         submitRegistration();
         break;
      case 52:
         break;
      case 53:
         NorveFen_2.openUrl(strings[14]);
         break;
      case 54:
         NorveFen_2.exitApp();
         break;
      case 55:
         // dataChanged is cleared before saveState so the record stores false.
         dataChanged = false;
         saveState();
         ErrorHandler.remove(strings[26]);
         NorveFen_2.exitApp();
         break;
      case 100:
         String address;
         // An empty address is ignored; otherwise a UrlLoader thread is started.
         if ((address = GameCanvas.inputDialog.field.text).equals("")) {
            return;
         }

         (new UrlLoader(address)).start();
         break;
      case 101:
         submitRegistration();
         break;
      case 102:
         showTermsMenu();
         break;
      case 103:
         break;
      case 104:
         activateSelected();
      }

   }

   /**
    * Restarts the wait indicator, sends the registration with the username lower-cased as login
    * does, and returns to login mode without waiting for a reply.
    */
   private void submitRegistration() {
      GameCanvas.clearWaiting();
      GameCanvas.showWaiting();
      NetworkClient.getSession().register(this.usernameField.text.toLowerCase(), this.passwordField.text, this.emailField.text);
      this.registering = false;
      rightCommand = this.loginItem;
      GameCanvas.painter.arrange(this);
   }

   private static void showTermsMenu() {
      // Accept, decline and terms come back as 51, 52 and 53; 52 takes no action.
      Vector options = new Vector();
      options.addElement(new MenuItem(Labels.acceptLabel, 51));
      options.addElement(new MenuItem(Labels.declineLabel, 52));
      options.addElement(new MenuItem(Labels.termsLabel, 53));
      GameCanvas.showMenu(Labels.termsTitle, options);
   }

   public final void update() {
      // Quit when the clock has been turned back.
      if ((System.currentTimeMillis() - this.startTime) / 1000L < -5L) {
         NorveFen_2.instance.notifyDestroyed();
      }

      // Fields update only while the form is shown, this screen is current and no dialog is open.
      // The center command becomes the focused field's delete item, and the email field has none.
      if (!menuActive && this == GameCanvas.currentScreen && GameCanvas.dialog == null && !menuActive) {
         this.usernameField.update();
         this.passwordField.update();
         if (this.registering) {
            this.repeatField.update();
            this.emailField.update();
         }

         if (this.usernameField.focused) {
            centerCommand = this.usernameField.getDeleteItem();
         } else if (this.passwordField.focused) {
            centerCommand = this.passwordField.getDeleteItem();
         } else if (this.repeatField.focused) {
            centerCommand = this.repeatField.getDeleteItem();
         }
      } else {
         centerCommand = null;
      }

      if (this.slideTarget != this.slideOffset) {
         // Halving step: from -50 towards 30 it goes -10, 10, 20, 25, 27, 28, 29, then (30 - 29)
         // >> 1 is 0, so it stays at 29.
         this.slideOffset += this.slideTarget - this.slideOffset >> 1;
      }

      // Runs after the block above, so in login mode focus slot 2 (the checkbox) makes the toggle
      // the center command.
      if (this.registering) {
         rightCommand = this.registerItem;
      } else if (this.focusIndex == 2) {
         centerCommand = this.toggleItem;
      }

      GameCanvas.scene.update();
   }

   /**
    * The key goes to the first focused field in the order username, password, repeat, email, then
    * to the base class.
    */
   public final void handleKey(int key) {
      if (this.usernameField.focused) {
         this.usernameField.handleKeyPress(key);
      } else if (this.passwordField.focused) {
         this.passwordField.handleKeyPress(key);
      } else if (this.repeatField.focused) {
         this.repeatField.handleKeyPress(key);
      } else if (this.emailField.focused) {
         this.emailField.handleKeyPress(key);
      }

      super.handleKey(key);
   }

   public final void paint(Graphics g) {
      // Content first, then the base overlay, then dialogs on top.
      this.paintContent(g);
      super.paint(g);
      GameCanvas.paintDialogs(g);
   }

   public final void paintContent(Graphics g) {
      GameCanvas.scene.paintBack(g);
      GameCanvas.scene.paintFront(g);
      GameCanvas.resetClip(g);
      if (menuActive) {
         GameCanvas.painter.drawPanel(g, this.boxX, this.boxY, this.boxW, this.boxH, 0);
         // Menu rows are drawn relative to the panel top plus menuOffset; each label is centred in
         // its row of itemHeight.
         g.translate(this.boxX, this.boxY + this.menuOffset);
         if (this.selectedItem != -1) {
            GameCanvas.painter.drawHighlight(g, 5 * UiMetrics.scale, this.selectedItem * this.itemHeight, this.boxW - 10 * UiMetrics.scale, this.itemHeight);
         }

         for(int i = 0; i < this.menuItems.length; ++i) {
            GameCanvas.font.drawText(g, this.menuItems[i], this.boxW / 2, i * this.itemHeight + this.itemHeight / 2 - GameCanvas.font.getLineHeight() / 2, 2);
         }

      } else if (GameCanvas.popup == null && this == GameCanvas.currentScreen) {
         GameCanvas.painter.drawPanel(g, this.boxX, this.boxY, this.boxW, this.boxH, 0);
         g.setClip(this.boxX + 4, this.boxY + 4, this.boxW - 8, this.boxH - 8);
         // The player name shows in the bottom-right corner only when it is known and settings[4]
         // is 0.
         if (!this.playerName.equals("") && ProfileManager.getInstance().settings[4] == 0) {
            GameCanvas.painter.drawText(g, new StringBuffer(strings[7]).append(this.playerName).toString(), this.boxX + this.boxW - 8, this.boxY + this.boxH - UiMetrics.lineHeight - 4, 1);
         }

         this.usernameField.paint(g);
         g.setClip(this.boxX + 4, this.boxY + 4, this.boxW - 8, this.boxH - 8);
         int labelWidth;
         int labelX;
         // The label is centred in the gap left of the username field when it fits, otherwise it
         // ends 5 px before the field. E.g. a gap of 80 and a width of 40 give x = 20 + padding.
         if ((labelWidth = GameCanvas.font.stringWidth(new StringBuffer(String.valueOf(Labels.userLabel)).append("").toString())) < this.usernameField.left - this.boxX) {
            labelX = (this.usernameField.left - this.boxX - labelWidth) / 2 + UiMetrics.padding;
         } else {
            labelX = this.usernameField.left - labelWidth - 5;
         }

         GameCanvas.painter.drawText(g, Labels.userLabel, this.boxX + labelX, this.usernameField.top + this.usernameField.height / 2 - UiMetrics.lineHeight / 2, 0);
         // Every row is centred using the username field's height.
         GameCanvas.painter.drawText(g, new StringBuffer(String.valueOf(Labels.passwordLabel)).append("").toString(), this.boxX + labelX, this.passwordField.top + this.usernameField.height / 2 - UiMetrics.lineHeight / 2, 0);
         if (!this.registering) {
            GameCanvas.painter.drawCheckbox(g, this.linkX, this.linkY, this.focusIndex, this.rememberLogin);
         } else {
            // Registration rows get two-line labels, one line above the row centre and one at it.
            GameCanvas.painter.drawText(g, Labels.repeatLabel, this.boxX + labelX, this.repeatField.top + this.usernameField.height / 2 - UiMetrics.lineHeight, 0);
            GameCanvas.painter.drawText(g, new StringBuffer(String.valueOf(Labels.passwordLabel)).append("").toString(), this.boxX + labelX, this.repeatField.top + this.usernameField.height / 2, 0);
            GameCanvas.painter.drawText(g, strings[2], this.boxX + labelX, this.emailField.top + this.usernameField.height / 2 - UiMetrics.lineHeight, 0);
            GameCanvas.painter.drawText(g, strings[9], this.boxX + labelX, this.emailField.top + this.usernameField.height / 2, 0);
            this.repeatField.paint(g);
            this.emailField.paint(g);
         }

         this.passwordField.paint(g);
      }

      GameCanvas.resetClip(g);
      // The logo is drawn last, centred at slideOffset, so it sits over the panel.
      g.drawImage(logo, GameCanvas.centerX, this.slideOffset, Graphics.HCENTER | Graphics.VCENTER);
   }

   public final void handleInput() {
      if (menuActive) {
         // Key 2 moves up and key 8 moves down, wrapping around: up from 0 in a three-entry menu
         // gives 2.
         if (GameCanvas.isKeyPressed(2)) {
            --this.selectedItem;
            if (this.selectedItem < 0) {
               this.selectedItem = (byte)(this.menuItems.length - 1);
            }
         } else if (GameCanvas.isKeyPressed(8)) {
            ++this.selectedItem;
            if (this.selectedItem >= this.menuItems.length) {
               this.selectedItem = 0;
            }
         }

         // A press on a row selects it and consumes the press; dragging off that row clears the
         // selection, and a release activates only a row that is still selected.
         if (GameCanvas.pointerPressed) {
            for(int i = 0; i < this.menuItems.length; ++i) {
               if (GameCanvas.isPointerIn(this.boxX, this.boxY + this.menuOffset + i * this.itemHeight, this.boxW, this.itemHeight)) {
                  this.selectedItem = (byte)i;
                  GameCanvas.pointerPressed = false;
                  this.pointerHeld = true;
                  break;
               }
            }
         }

         if (this.pointerHeld) {
            if (GameCanvas.pointerDragged && !GameCanvas.isPointerIn(this.boxX, this.boxY + this.menuOffset + this.selectedItem * this.itemHeight, this.boxW, this.itemHeight)) {
               this.selectedItem = -1;
            }

            if (GameCanvas.pointerReleased) {
               GameCanvas.pointerReleased = false;
               this.pointerHeld = false;
               if (this.selectedItem != -1) {
                  activateSelected();
               }
            }
         }

         super.handleInput();
      } else {
         // A tap released inside the checkbox area toggles remember.
         if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight) &&
               GameCanvas.isPointerIn(linkX - 10, linkY, 70, itemSize * UiMetrics.scale + 10)) {
            toggleRemember();
         }

         // Focus cycles 0..2 in login mode and 0..3 while registering; up from 0 wraps to the last
         // slot.
         if (GameCanvas.keys[2]) {
            if (this.focusIndex > 0) {
               --this.focusIndex;
            } else if (this.registering) {
               this.focusIndex = 3;
            } else {
               this.focusIndex = 2;
            }
         }

         if (GameCanvas.keys[8]) {
            if (this.focusIndex < (this.registering ? 3 : 2)) {
               ++this.focusIndex;
            } else {
               this.focusIndex = 0;
            }
         }

         if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
            // Keys are cleared so one press moves exactly one slot.
            GameCanvas.clearKeys();
            if (this.focusIndex == 0) {
               this.usernameField.setFocused(true);
               this.passwordField.setFocused(false);
               this.repeatField.setFocused(false);
               this.emailField.setFocused(false);
            } else if (this.focusIndex == 1) {
               this.usernameField.setFocused(false);
               this.passwordField.setFocused(true);
               this.repeatField.setFocused(false);
               this.emailField.setFocused(false);
            } else if (this.focusIndex == 2) {
               this.usernameField.setFocused(false);
               this.passwordField.setFocused(false);
               // In login mode slot 2 is the checkbox, so no field keeps focus.
               centerCommand = null;
               if (this.registering) {
                  this.repeatField.setFocused(true);
                  this.emailField.setFocused(false);
               }
            } else {
               this.usernameField.setFocused(false);
               this.passwordField.setFocused(false);
               this.repeatField.setFocused(false);
               this.emailField.setFocused(true);
            }
         }

         super.handleInput();
      }

   }

   /**
    * On a two-entry menu, index 0 runs ConfirmDialog and 1 opens the account dialog. On a
    * three-entry menu, index 0 continues the login, 1 runs ConfirmDialog, and 2 opens the account
    * dialog.
    */
   private void activateSelected() {
      new StringBuffer(strings[28]).append(registrationPending).append(strings[19]).append(this.selectedItem);
      switch(this.selectedItem) {
      case 0:
         if (this.menuItems.length == 2) {
            (new ConfirmDialog()).execute();
         } else if (registrationPending) {
            GameStarter.getInstance().enter();
         } else {
            String user = this.usernameField.text.toLowerCase().trim();
            String password = this.passwordField.text;
            // With an empty username nothing happens; with a username and no password, focus moves
            // to the password field.
            if (!user.equals("")) {
               if (password.equals("")) {
                  this.focusIndex = 1;
                  this.usernameField.setFocused(false);
                  this.passwordField.setFocused(true);
               } else {
                  GameStarter.getInstance().enter();
               }
            }
         }
         break;
      case 1:
         if (this.menuItems.length == 2) {
            this.openAccountDialog();
         } else {
            ConfirmDialog dialog = new ConfirmDialog();
            // When a saved user exists but nothing is typed, strings[34] is asked first.
            if (!this.savedUser.equals("") && this.usernameField.text.equals("")) {
               GameCanvas.askFirst(strings[34], dialog);
            } else {
               dialog.execute();
            }
         }
         break;
      case 2:
         this.openAccountDialog();
      }

   }

   /**
    * Asks first with strings[8] when a saved user exists but the field is empty; otherwise runs
    * the panel directly.
    */
   private void openAccountDialog() {
      RegisterPanel panel = new RegisterPanel(this);
      if (!this.savedUser.equals("") && this.usernameField.text.equals("")) {
         GameCanvas.askFirst(strings[8], panel);
      } else {
         panel.execute();
      }

   }

   /**
    * Writes, in order, a header string, version byte, player name, saved user and password, the
    * typed pair (only if rememberLogin), count and two flags. The layout therefore depends on
    * rememberLogin at save time. Any exception is printed and nothing is saved.
    */
   public final void saveState() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);

      try {
         data.writeUTF(strings[20]);
         data.writeByte(dataVersion);
         data.writeUTF(this.playerName);
         data.writeUTF(this.savedUser);
         data.writeUTF(this.savedPassword);
         if (rememberLogin) {
            data.writeUTF(getInstance().usernameField.text);
            data.writeUTF(getInstance().passwordField.text);
         }

         data.writeInt(savedCount);
         data.writeBoolean(dataChanged);
         data.writeBoolean(registrationPending);
         // DataOutputStream writes straight through to the byte stream, so the array is complete
         // before close.
         MathUtil.saveRecord(strings[25], bytes.toByteArray());
         data.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * This name is shown on the form, used for the profile page and hashed by connectToServer.
    */
   public final void setPlayerName(String name) {
      this.playerName = name;
   }

   public final void connectToServer() {
      GameCanvas.showWaiting();
      // The hash of the player name is sent before any login.
      NetworkClient.getSession().sendHash(getInstance().playerName.hashCode());
      new StringBuffer(strings[24]).append(menuActive).append(strings[30]).append(this.selectedItem);
      // Entry 0 of a two-entry menu or entry 1 of a three-entry menu sends only message -12.
      if (menuActive && (this.selectedItem == 0 && this.menuItems.length == 2 || this.selectedItem == 1 && this.menuItems.length == 3)) {
         NetworkSession session = NetworkClient.getSession();
         session.beginMessage((byte)-12);
         session.flush();
      } else if (this.usernameField.text.equals("")) {
         // An empty username field means a login with saved credentials, marked by
         // registrationPending.
         NetworkClient.getSession().login(this.savedUser, this.savedPassword, strings[15]);
         registrationPending = true;
      } else {
         // Typed credentials replace the saved ones, which are cleared before the lower-cased
         // login is sent.
         registrationPending = false;
         this.savedUser = "";
         this.savedPassword = "";
         NetworkClient.getSession().login(this.usernameField.text.toLowerCase(), this.passwordField.text, strings[27]);
      }

   }

   /**
    * Clearing the fields and menuActive makes connectToServer take the saved-credentials branch.
    */
   public final void setCredentials(String user, String password) {
      new StringBuffer(strings[35]).append(user).append(strings[33]).append(password);
      this.savedUser = user;
      this.savedPassword = password;
      this.usernameField.setText("");
      this.passwordField.setText("");
      registrationPending = true;
      menuActive = false;
      this.connectToServer();
   }

   /**
    * Only one-character strings get an extra XOR with 'C'; the array is changed in place.
    */
   private static char[] toXorChars(String s) {
    char[] c = s.toCharArray();
    if(c.length == 1) {
     c[0] = (char)(c[0] ^ 'C');
    }
    return c;
   }

   /**
    * XORs each character in place with a key picked by position mod 7; position 6 uses the default
    * 67, e.g. position 8 gives 8 % 7 = 1 and key 32.
    */
   private static String xorDecode(char[] chars) {
    int length = 0;
    int j = 0;
    for(length = chars.length; length > j; j++) {
     int l = 67;
     switch(j % 7) {
     case 0:
      l = 62;
      break;

     case 1:
      l = 32;
      break;

     case 2:
      l = 119;
      break;

     case 3:
      l = 91;
      break;

     case 4:
      l = 88;
      break;

     case 5:
      l = 109;
      break;
     }
     chars[j] = (char)(chars[j] ^ l);
    }
    return new String(chars);
   }

   /**
    * Resets all static state. Since strings becomes null, the constructor fails until initStrings
    * runs again.
    */
   public static void clears() {
      instance = null;
      savedCount = 0;
      cachedUser = null;
      dataChanged = false;
      menuActive = false;
      registrationPending = false;
      strings = null;
   }

   static {
      // Registers class id 28, then builds the string table before any instance exists.
      Static.regClass(28);
      initStrings();
   }
}
