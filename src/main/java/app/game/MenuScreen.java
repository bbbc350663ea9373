package app.game;

import app.game.NorveFen.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen {

    public static MenuScreen instance;

    public TextField2 nameField = new TextField2();
    public TextField2 passwordField = new TextField2();
    public TextField2 confirmField = new TextField2();
    public TextField2 urlField = new TextField2();
    private int focusIndex;
    private int scrollY;
    private int targetY;
    private MenuItem toggleItem;
    MenuItem cancelItem;
    private MenuItem checkItem;
    MenuItem switchItem;
    boolean remember = true;
    MenuItem backItem;
    public boolean registerMode = false;
    String lastUser;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    public int optionX;
    public int optionY;
    public int panelWidth;
    public int panelY;
    public long startTime;
    public static int saveVersion;
    public static String cachedText;
    public static boolean sessionFlag;
    public static boolean menuActive;
    public static boolean pendingLogin;
    private String[] menuItems;
    public int rowHeight;
    public int offsetY;
    private byte selectedIndex;
    String userName;
    String userToken;
    private boolean pressed;
    private static String[] STR;

    static {
        Static.regClass(28);
        cinitclone();
    }

    // Decodes the string table.
    public static void cinitclone() {
        String[] table = new String[36];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunk = '\u000b';
        int pos = -1;
        outer: while (true) {
            pos++;
            String part = data.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String decoded = decode(toChars(part));
                switch (stage) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        STR = table;
                        saveVersion = 0;
                        sessionFlag = false;
                        return;
                    default:
                        table[count++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunk = '\u0088';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + chunk);
                stage = 0;
            }
        }
    }

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public final void onEnter() {
        GameCanvas.showConfirm(Labels.exitPrompt, 54);
    }

    public final void onShow() {
        createItems();
        super.onShow();
        GameCanvas.closeKeyboard();
        if (GameCanvas.keypadMode) {
            selectedIndex = 0;
        }
        menuActive = true;
        rightCommand = switchItem;
        if (userName.equals("") && nameField.text.equals("")) {
            menuItems = new String[]{STR[18], STR[23]};
            return;
        }
        menuItems = new String[]{new StringBuffer(STR[21]).append(!nameField.text.equals("") ? new StringBuffer(STR[31]).append(nameField.text).toString() : "").toString(), STR[18], STR[23]};
    }

    public final void onLoad() {
        startTime = System.currentTimeMillis();
        Sound.play(Labels.menuMusic);
        try {
            if (GameMidlet.state == 6) {
                logo = Image.createImage(STR[0]);
            } else {
                logo = Image.createImage(new StringBuffer(String.valueOf(Labels.imageDir())).append(STR[10]).toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        passwordField.getCommand();
        scrollY = -50;
        GameCanvas.background.setScene(26);
        GameState2 gs = GameMidlet.gameState;
        gs.y = gs.startY = Metrics.unit * 24 / 2 + 30;
        Scroller.getInstance().offsetX = 200;
        Scroller.getInstance().offsetY = 200;
        nameField.setFocused(true);
        passwordField.setFocused(false);
        focusIndex = 0;
        nameField.setFocused(true);
    }

    public final void createItems() {
        backItem = new MenuItem(Labels.menu, 0);
        checkItem = new MenuItem(Labels.submit, 3);
        cancelItem = new MenuItem(Labels.back, 1);
        toggleItem = new MenuItem(Labels.rememberLabel, 2);
        switchItem = new MenuItem(Labels.back, 104);
        leftCommand = backItem;
    }

    public MenuScreen() {
        lastUser = STR[1];
        startTime = 0L;
        menuItems = new String[]{STR[3], STR[17], STR[29]};
        userName = "";
        userToken = "";
        layout();
        nameField.setFocused(true);
        nameField.inputMode = 0;
        passwordField.inputMode = 2;
        confirmField.inputMode = 2;
        urlField.inputMode = 0;
        urlField.hint = STR[5];
        focusIndex = 0;
        if (MathUtil.loadString(MathUtil.savedName) == null) {
            Storage.resetDefaults();
        }
    }

    public final void layout() {
        if (GameCanvas.screenHeight > 200) {
            targetY = GameCanvas.centerY - 80;
        } else {
            targetY = GameCanvas.centerY - 65;
        }
        scrollY = -50;
        panelWidth = GameCanvas.screenWidth - 30;
        if (panelWidth < 70) {
            panelWidth = 70;
        }
        if (panelWidth > 99) {
            panelWidth = 99;
        }
        panelY = (GameCanvas.screenWidth - panelWidth >> 1) + 29;
        if (GameCanvas.screenWidth <= 128) {
            panelWidth = 80;
            panelY = (GameCanvas.screenWidth - panelWidth >> 1) + 20;
        }
        panelY -= (Scale.factor - 1) * 40;
        GameCanvas.ui.layoutBox(this);
        targetY = boxY / 2;
        scrollY = targetY;
        Scroller.getInstance().target = GameMidlet.gameState;
        Scroller.getInstance().update();
    }

    public final void onCommand(int command, int arg) {
        switch (command) {
            case 0:
                registerMode = true;
                GameCanvas.ui.layoutBox(this);
                return;
            case 1:
                registerMode = false;
                GameCanvas.ui.layoutBox(this);
                return;
            case 2:
                GameCanvas.showConfirm(Labels.exitPrompt, 54);
                return;
            case 3:
                GameCanvas.showPrompt(Labels.resetPrompt, 55, null);
                return;
            case 4:
                GameCanvas.inputDialog.show(Labels.codePrompt, 100, 3);
                return;
            case 5:
                GameState.getInstance().onShow();
                return;
            case 6:
                GameMidlet.platformOpen(new StringBuffer(STR[12]).append(GameMidlet.state).toString());
                return;
            case 7:
                GameMidlet.platformOpen(new StringBuffer(STR[4]).append(GameMidlet.state).append(STR[22]).append(GameMidlet.text).toString());
                return;
            case 8:
                if (!lastUser.equals("")) {
                    GameMidlet.platformOpen(new StringBuffer(STR[13]).append(lastUser).toString());
                    return;
                }
                if (!Engine.getInstance().connected) {
                    GameCanvas.setStatus(Labels.connecting);
                    GameCanvas.showProgress();
                } else {
                    GameCanvas.clearStatus();
                }
                Dispatcher.get().send((byte) 5, null);
                return;
            case 9:
                GameCanvas.showMessage(new StringBuffer(String.valueOf(Labels.done)).append(Labels.clearData).toString());
                Storage.clearAll();
                return;
            case 10:
                AccountListScreen.addAccount(nameField.text.toLowerCase(), passwordField.text);
                return;
            case 11:
                return;
            default:
                return;
        }
    }

    private void toggleRemember() {
        if (!remember) {
            remember = true;
            toggleItem.label = Labels.forgetLabel;
            return;
        }
        remember = false;
        toggleItem.label = Labels.rememberLabel;
    }

    public final void onMenuAction(int action, int arg) {
        switch (action) {
            case 0:
                Vector vector = new Vector();
                MenuItem item = new MenuItem(Labels.exit, 2);
                if (!nameField.text.equals("") && !passwordField.text.equals("")) {
                    vector.addElement(new MenuItem(STR[11], 10));
                }
                vector.addElement(new MenuItem(STR[32], new AccountListScreen()));
                vector.addElement(new MenuItem(Labels.settings, 5));
                vector.addElement(new MenuItem(Labels.clearData, 9));
                vector.addElement(item);
                PopupMenu.getInstance().show(vector, 0);
                return;
            case 1:
                menuActive = true;
                leftCommand = backItem;
                rightCommand = switchItem;
                selectedIndex = 0;
                menuItems = new String[]{new StringBuffer(STR[21]).append(!nameField.text.equals("") ? new StringBuffer(STR[6]).append(nameField.text).toString() : "").toString(), STR[18], STR[23]};
                return;
            case 2:
                toggleRemember();
                return;
            case 3:
                if (nameField.text.equals("")) {
                    GameCanvas.showMessage(Labels.registerErrors[0]);
                    return;
                }
                if (passwordField.text.equals("")) {
                    GameCanvas.showMessage(Labels.registerErrors[1]);
                    return;
                }
                if (confirmField.text.equals("")) {
                    GameCanvas.showMessage(Labels.registerErrors[2]);
                    return;
                }
                if (!passwordField.text.equals(confirmField.text)) {
                    GameCanvas.showMessage(Labels.registerErrors[3]);
                    return;
                }
                GameCanvas.closeKeyboard();
                startTime = System.currentTimeMillis();
                if (urlField.text.equals("")) {
                    showRegistrationMenu();
                    return;
                }
                GameCanvas.showConfirm(STR[16], 102);
                return;
            case 50:
                GameCanvas.showMessage(Labels.notice);
                return;
            case 51:
                startGame();
                return;
            case 52:
                return;
            case 53:
                GameMidlet.platformOpen(STR[14]);
                return;
            case 54:
                GameMidlet.quit();
                return;
            case 55:
                sessionFlag = false;
                saveState();
                Storage.delete(STR[26]);
                GameMidlet.quit();
                return;
            case 100:
                String text;
                if ((text = GameCanvas.inputDialog.textField.text).equals("")) {
                    return;
                }
                new InputAction(text).execute();
                return;
            case 101:
                startGame();
                return;
            case 102:
                showRegistrationMenu();
                return;
            case 103:
                return;
            case 104:
                executeSelected();
                return;
            default:
                return;
        }
    }

    private void startGame() {
        GameCanvas.clearStatus();
        GameCanvas.showProgress();
        Dispatcher.get().register(nameField.text.toLowerCase(), passwordField.text, urlField.text);
        registerMode = false;
        rightCommand = cancelItem;
        GameCanvas.ui.layoutBox(this);
    }

    private static void showRegistrationMenu() {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem(Labels.accept, 51));
        vector.addElement(new MenuItem(Labels.decline, 52));
        vector.addElement(new MenuItem(Labels.terms, 53));
        GameCanvas.showMenu(Labels.termsTitle, vector);
    }

    public final void update() {
        // Quit if the system clock was moved back.
        if ((System.currentTimeMillis() - startTime) / 1000L < -5L) {
            GameMidlet.instance.notifyDestroyed();
        }
        if (!menuActive && this == GameCanvas.currentScreen && GameCanvas.dialog == null && !menuActive) {
            nameField.update();
            passwordField.update();
            if (registerMode) {
                confirmField.update();
                urlField.update();
            }
            if (nameField.focused) {
                centerCommand = nameField.getCommand();
            } else if (passwordField.focused) {
                centerCommand = passwordField.getCommand();
            } else if (confirmField.focused) {
                centerCommand = confirmField.getCommand();
            }
        } else {
            centerCommand = null;
        }
        if (targetY != scrollY) {
            scrollY += targetY - scrollY >> 1;
        }
        if (registerMode) {
            rightCommand = checkItem;
        } else if (focusIndex == 2) {
            centerCommand = toggleItem;
        }
        GameCanvas.background.update();
    }

    public final void keyPressed(int key) {
        if (nameField.focused) {
            nameField.keyPressed(key);
        } else if (passwordField.focused) {
            passwordField.keyPressed(key);
        } else if (confirmField.focused) {
            confirmField.keyPressed(key);
        } else if (urlField.focused) {
            urlField.keyPressed(key);
        }
        super.keyPressed(key);
    }

    public final void paint(Graphics graphics) {
        drawContent(graphics);
        super.paint(graphics);
        GameCanvas.paintOverlay(graphics);
    }

    public final void drawContent(Graphics graphics) {
        GameCanvas.background.paintBack(graphics);
        GameCanvas.background.paintFront(graphics);
        GameCanvas.resetClip(graphics);
        if (menuActive) {
            GameCanvas.ui.drawFrame(graphics, boxX, boxY, boxWidth, boxHeight, 0);
            graphics.translate(boxX, boxY + offsetY);
            if (selectedIndex != -1) {
                GameCanvas.ui.drawHighlight(graphics, 5 * Scale.factor, selectedIndex * rowHeight, boxWidth - 10 * Scale.factor, rowHeight);
            }
            for (int i = 0; i < menuItems.length; i++) {
                GameCanvas.font.drawString(graphics, menuItems[i], boxWidth / 2, i * rowHeight + rowHeight / 2 - GameCanvas.font.getHeight() / 2, 2);
            }
        } else if (GameCanvas.popup == null && this == GameCanvas.currentScreen) {
            int labelWidth;
            int labelX;
            GameCanvas.ui.drawFrame(graphics, boxX, boxY, boxWidth, boxHeight, 0);
            graphics.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);
            if (!lastUser.equals("") && GameState.getInstance().settings[4] == 0) {
                GameCanvas.ui.drawText(graphics, new StringBuffer(STR[7]).append(lastUser).toString(), boxX + boxWidth - 8, (boxY + boxHeight) - Scale.textHeight - 4, 1);
            }
            nameField.paint(graphics);
            graphics.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);
            if ((labelWidth = GameCanvas.font.stringWidth(new StringBuffer(String.valueOf(Labels.userLabel)).append("").toString())) < nameField.left - boxX) {
                labelX = (nameField.left - boxX - labelWidth) / 2 + Scale.padding;
            } else {
                labelX = nameField.left - labelWidth - 5;
            }
            GameCanvas.ui.drawText(graphics, Labels.userLabel, boxX + labelX, nameField.top + nameField.bottom / 2 - Scale.textHeight / 2, 0);
            GameCanvas.ui.drawText(graphics, new StringBuffer(String.valueOf(Labels.passwordLabel)).append("").toString(), labelX + boxX, passwordField.top + nameField.bottom / 2 - Scale.textHeight / 2, 0);
            if (!registerMode) {
                GameCanvas.ui.drawRememberBox(graphics, optionX, optionY, focusIndex, remember);
            } else {
                GameCanvas.ui.drawText(graphics, Labels.confirmLabel, labelX + boxX, confirmField.top + nameField.bottom / 2 - Scale.textHeight, 0);
                GameCanvas.ui.drawText(graphics, new StringBuffer(String.valueOf(Labels.passwordLabel)).append("").toString(), labelX + boxX, confirmField.top + nameField.bottom / 2, 0);
                GameCanvas.ui.drawText(graphics, STR[2], labelX + boxX, urlField.top + nameField.bottom / 2 - Scale.textHeight, 0);
                GameCanvas.ui.drawText(graphics, STR[9], labelX + boxX, urlField.top + nameField.bottom / 2, 0);
                confirmField.paint(graphics);
                urlField.paint(graphics);
            }
            passwordField.paint(graphics);
        }
        GameCanvas.resetClip(graphics);
        graphics.drawImage(logo, GameCanvas.centerX, scrollY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void handleInput() {
        if (menuActive) {
            if (GameCanvas.isKeyPressed(2)) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = (byte) (menuItems.length - 1);
                }
            } else if (GameCanvas.isKeyPressed(8)) {
                selectedIndex++;
                if (selectedIndex >= menuItems.length) {
                    selectedIndex = 0;
                }
            }
            if (GameCanvas.pointerDown) {
                for (int i = 0; i < menuItems.length; i++) {
					if (GameCanvas.isPointerIn(boxX, boxY + offsetY + i * rowHeight, boxWidth, rowHeight)) {
						selectedIndex = (byte) i;
						GameCanvas.pointerDown = false;
						pressed = true;
						break;
                    }
                }
            }
            if (pressed) {
                if (GameCanvas.pointerDragged && !GameCanvas.isPointerIn(boxX, boxY + offsetY + selectedIndex * rowHeight, boxWidth, rowHeight)) {
                    selectedIndex = -1;
                }
                if (GameCanvas.pointerUp) {
                    GameCanvas.pointerUp = false;
                    pressed = false;
                    if (selectedIndex != -1) {
                        executeSelected();
                    }
                }
            }
            super.handleInput();
            return;
        }
        if (GameCanvas.pointerUp && GameCanvas.isReleaseIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight) && GameCanvas.isReleaseIn(optionX - 10, optionY, 70, lineHeight * Scale.factor + 10)) {
            toggleRemember();
        }
        if (GameCanvas.keys[2]) {
            if (focusIndex > 0) {
                focusIndex--;
            } else if (registerMode) {
                focusIndex = 3;
            } else {
                focusIndex = 2;
            }
        }
        if (GameCanvas.keys[8]) {
            if (focusIndex < (registerMode ? 3 : 2)) {
                focusIndex++;
            } else {
                focusIndex = 0;
            }
        }
        if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
            GameCanvas.clearKeys();
            if (focusIndex == 0) {
                nameField.setFocused(true);
                passwordField.setFocused(false);
                confirmField.setFocused(false);
                urlField.setFocused(false);
            } else if (focusIndex == 1) {
                nameField.setFocused(false);
                passwordField.setFocused(true);
                confirmField.setFocused(false);
                urlField.setFocused(false);
            } else if (focusIndex == 2) {
                nameField.setFocused(false);
                passwordField.setFocused(false);
                centerCommand = null;
                if (registerMode) {
                    confirmField.setFocused(true);
                    urlField.setFocused(false);
                }
            } else {
                nameField.setFocused(false);
                passwordField.setFocused(false);
                confirmField.setFocused(false);
                urlField.setFocused(true);
            }
        }
        super.handleInput();
    }

    private void executeSelected() {
        PrintStream out = System.out;
        new StringBuffer(STR[28]).append(pendingLogin).append(STR[19]).append(selectedIndex);
        switch (selectedIndex) {
            case 0:
                if (menuItems.length == 2) {
                    new GuestAction().execute();
                    return;
                }
                if (pendingLogin) {
                    ConnectScreen.getInstance().onShow();
                    return;
                }
                String username = nameField.text.toLowerCase().trim();
                String password = passwordField.text;
                if (!username.equals("")) {
                    if (password.equals("")) {
                        focusIndex = 1;
                        nameField.setFocused(false);
                        passwordField.setFocused(true);
                        return;
                    }
                    ConnectScreen.getInstance().onShow();
                }
                return;
            case 1:
                if (menuItems.length != 2) {
                    GuestAction menuCommand = new GuestAction();
					if (!userName.equals("") && nameField.text.equals("")) {
						GameCanvas.confirmAction(STR[34], menuCommand);
						return;
					}
                    menuCommand.execute();
                    return;
                }
                // with two entries the second one opens the login form
            case 2:
                showLoginPrompt();
                break;
            default:
                break;
        }
    }

    private void showLoginPrompt() {
        LoginFormAction menuCommand = new LoginFormAction(this);
        if (!userName.equals("") && nameField.text.equals("")) {
			GameCanvas.confirmAction(STR[8], menuCommand);
			return;
		}
        menuCommand.execute();
    }

    public final void saveState() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(buffer);
        try {
            stream.writeUTF(STR[20]);
            stream.writeByte(screenType);
            stream.writeUTF(lastUser);
            stream.writeUTF(userName);
            stream.writeUTF(userToken);
            if (remember) {
                stream.writeUTF(getInstance().nameField.text);
                stream.writeUTF(getInstance().passwordField.text);
            }
            stream.writeInt(saveVersion);
            stream.writeBoolean(sessionFlag);
            stream.writeBoolean(pendingLogin);
            MathUtil.saveRecord(STR[25], buffer.toByteArray());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setUserName(String name) {
        lastUser = name;
    }

    public final void submitLogin() {
        GameCanvas.showProgress();
        Dispatcher.get().sendHash(getInstance().lastUser.hashCode());
        PrintStream out = System.out;
        new StringBuffer(STR[24]).append(menuActive).append(STR[30]).append(selectedIndex);
        if (menuActive && (selectedIndex == 0 && menuItems.length == 2 || selectedIndex == 1 && menuItems.length == 3)) {
            Connection connection = Dispatcher.get();
            PrintStream console = System.out;
            connection.openStream((byte) -12);
            connection.close();
            return;
        }
        if (nameField.text.equals("")) {
            Dispatcher.get().login(userName, userToken, STR[15]);
            pendingLogin = true;
            return;
        }
        pendingLogin = false;
        userName = "";
        userToken = "";
        Dispatcher.get().login(nameField.text.toLowerCase(), passwordField.text, STR[27]);
    }

    public final void onLoginResult(String user, String token) {
        PrintStream out = System.out;
        new StringBuffer(STR[35]).append(user).append(STR[33]).append(token);
        userName = user;
        userToken = token;
        nameField.setText("");
        passwordField.setText("");
        pendingLogin = true;
        menuActive = false;
        submitLogin();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] target = buffer;
            int index = i;
            char c = target[index];
            int key;
            switch (i % 7) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 91;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 109;
                    break;
                default:
                    key = 67;
                    break;
            }
            target[index] = (char) (c ^ key);
        }
        return new String(buffer);
    }

    public static void clears() {
        instance = null;
        saveVersion = 0;
        cachedText = null;
        sessionFlag = false;
        menuActive = false;
        pendingLogin = false;
        STR = null;
    }
}
