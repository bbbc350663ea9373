package app;

import app.NorveFen.NorveFen_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title/login screen, credentials management, mode selection.
 * Handles login flow and credential input via touch/keyboard.
 */
public final class GameData extends BaseScreen {

    private static String[] strings;

    public static GameData instance;

    public TextField2 userInput;
    public TextField2 passInput;
    public TextField2 confirmInput;
    public TextField2 serverInput;
    private int focusIndex;
    private int scrollY;
    private int targetY;

    private MenuItem toggleItem;
    MenuItem loginItem;
    private MenuItem backItem;
    MenuItem modeItem;
    boolean labelToggle;
    MenuItem defaultItem;

    public boolean expanded;
    String playerName;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int labelX;
    public int labelY;
    public int panelSize;
    public int panelOffset;
    public long startTime;

    public static int saveSlot;
    public static String lastText;
    public static boolean saved;
    public static boolean menuMode;
    public static boolean pendingLogin;

    private String[] menuItems;
    public int itemHeight;
    public int menuOffset;
    private byte selectedMenu;

    String savedUser;
    String savedPass;

    private boolean dragging;

    public final void onShow() {
        createMenuItems();
        super.onShow();
        Alerts.resetState();
        if (Alerts.keyNavigation) {
            selectedMenu = 0;
        }
        menuMode = true;
        currentItem = modeItem;
        if (savedUser.equals("") && userInput.text.equals("")) {
            menuItems = new String[] { strings[18], strings[23] };
            return;
        }
        menuItems = new String[] { new StringBuffer(strings[21])
            .append(!userInput.text.equals("") ? new StringBuffer(strings[31]).append(userInput.text).toString() : "").toString(),
            strings[18], strings[23] };
    }

    public GameData() {
        userInput = new TextField2();
        passInput = new TextField2();
        confirmInput = new TextField2();
        serverInput = new TextField2();
        labelToggle = true;
        expanded = false;
        playerName = GameData.strings[1];
        startTime = 0L;
        menuItems = new String[] { GameData.strings[3], GameData.strings[17], GameData.strings[29] };
        savedUser = "";
        savedPass = "";
        layoutScreen();
        userInput.setFocus(true);
        userInput.mode = 0;
        passInput.mode = 2;
        confirmInput.mode = 2;
        serverInput.mode = 0;
        serverInput.hint = GameData.strings[5];
        focusIndex = 0;
        if (Storage.read(Storage.mainRecord) == null) {
            RecordIO.createDefaults();
        }
    }

    public final void initScreen() {
        startTime = System.currentTimeMillis();
        Tracer.trace(Text.titleTag);
        try {
            if (NorveFen_2.appState == 6) {
                image = Image.createImage(GameData.strings[0]);
            } else {
                image = Image.createImage(new StringBuffer().append(Text.imagePath()).append(GameData.strings[10]).toString());
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        passInput.softKeyItem();
        scrollY = -50;
        Alerts.scene.setMode(26);
        Camera camera = NorveFen_2.camera;
        camera.posX = camera.posY = ConnState.rows * 24 / 2 + 30;
        Scroller.getInstance().maxY = 200;
        Scroller.getInstance().targetY = 200;
        userInput.setFocus(true);
        passInput.setFocus(false);
        focusIndex = 0;
        userInput.setFocus(true);
    }

    public final void createMenuItems() {
        defaultItem = new MenuItem(Text.menuLabel, 0);
        backItem = new MenuItem(Text.registerLabel, 3);
        loginItem = new MenuItem(Text.okLabel, 1);
        toggleItem = new MenuItem(Text.rememberLabel, 2);
        modeItem = new MenuItem(Text.okLabel, 104);
        rootItem = defaultItem;
    }

    public final void layoutScreen() {
        if (Alerts.screenWidth > 200) {
            targetY = Alerts.screenBottom - 80;
        } else {
            targetY = Alerts.screenBottom - 65;
        }
        scrollY = -50;
        panelSize = Alerts.screenHeight - 30;
        if (panelSize < 70) {
            panelSize = 70;
        }
        if (panelSize > 99) {
            panelSize = 99;
        }
        panelOffset = (Alerts.screenHeight - panelSize >> 1) + 29;
        if (Alerts.screenHeight <= 128) {
            panelSize = 80;
            panelOffset = (Alerts.screenHeight - panelSize >> 1) + 20;
        }
        panelOffset -= (Scale.factor - 1) * 40;
        Alerts.menuView.setHandler(this);
        targetY = panelY / 2;
        scrollY = targetY;

        Scroller.getInstance().target = NorveFen_2.camera;

        Scroller.getInstance().apply();
    }

    private static char[] prepareChars(String s) {
        char[] a = s.toCharArray();
        if (a.length < 2) {
            a[0] = (char)(a[0] ^ 'C'); // xor convert
        }
        return a;
    }
    private static String decodeString(char[] a) {
        int i = 0;
        for (int e = a.length; i < e; i++) {
            a[i] = (char)(a[i] ^ ((i % 7) != 0 ? ((i % 7) != 1 ? ((i % 7) != 2 ?
            ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? 'C' : 'm') : 'X') : '[') : 'w') : ' ') : '>')
            );
        }
        return new String(a);
    }
    static {
        Static.regClass(28);
        cinitclone();
    }

    // Decodes the packed string table and resets the static state.
    public static void cinitclone() {
        String[] strs = new String[36];
        int index = 0;
        String str = "";
        int length = ""
                .length();
        char chunkLength = '\u000b';
        int i = -1;
        outer: while (true) {
            i++;
            String chunk = str.substring(i, i + chunkLength);
            int pass = -1;
            while (true) {
                String decoded = decodeString(prepareChars(chunk));
                switch (pass) {
                    case 0:
                        strs[index++] = decoded;
                        if ((i += chunkLength) < length) {
                            chunkLength = str.charAt(i);
                            break;
                        }
                        strings = strs;
                        saveSlot = 0;
                        saved = false;
                        return;
                    default:
                        strs[index++] = decoded;
                        if ((i += chunkLength) < length) {
                            chunkLength = str.charAt(i);
                            continue outer;
                        }
                        str = "";
                        length = ""
                                .length();
                        chunkLength = '\u0088';
                        i = -1;
                        break;
                }
                i++;
                chunk = str.substring(i, i + chunkLength);
                pass = 0;
            }
        }
    }

    @Override
    public final void onBack() {
        Alerts.navigate(Text.exitConfirm, 54);
    }

    public final void onMenuAction(int action, int mode) {
        switch (action) {
            case 0:
                expanded = true;
                Alerts.menuView.setHandler(this);
                return;
            case 1:
                expanded = false;
                Alerts.menuView.setHandler(this);
                return;
            case 2:
                Alerts.navigate(Text.exitConfirm, 54);
                return;
            case 3:
                Alerts.navigateWithHandler(Text.clearAccountConfirm, 55, null);
                return;
            case 4:
                Alerts.inputForm.show(Text.inputPrompt, 100, 3);
                return;
            case 5:
                Game.getInstance().onShow();
                return;
            case 6:
                NorveFen_2.openUrl(new StringBuffer(GameData.strings[12]).append(NorveFen_2.appState).toString());
                return;
            case 7:
                NorveFen_2.openUrl(new StringBuffer(GameData.strings[4]).append(NorveFen_2.appState)
                    .append(GameData.strings[22]).append(NorveFen_2.buildId).toString());
                return;
            case 8:
                if (!playerName.equals("")) {
                    NorveFen_2.openUrl(new StringBuffer(GameData.strings[13]).append(playerName).toString());
                    return;
                }
                if (!Network.getInstance().connected) {
                    Alerts.showNotice(Text.waitText);
                    Alerts.clearInput();
                } else {
                    Alerts.hideMenu();
                }
                Navigator.getClient().send((byte) 5, null);
                return;
            case 9:
                Alerts.showMessage(new StringBuffer().append(Text.clearedPrefix).append(Text.clearDataLabel).toString());
                RecordIO.clearAll();
                return;
            case 10:
                CredentialsMenu.store(userInput.text.toLowerCase(), passInput.text);
                return;
            case 11:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCommand(int cmd, int mode) {
        switch (cmd) {
            case 0: {
                Vector v = new Vector();
                MenuItem exitItem = new MenuItem(Text.exitLabel, 2);
                if (!userInput.text.equals("") && !passInput.text.equals("")) {
                    v.addElement(new MenuItem(GameData.strings[11], 10));
                }
                v.addElement(new MenuItem(GameData.strings[32], new CredentialsMenu()));
                v.addElement(new MenuItem(Text.settingsLabel, 5));
                v.addElement(new MenuItem(Text.clearDataLabel, 9));
                v.addElement(exitItem);
                MenuPresenter.getInstance().show(v, 0);
                break;
            }

            case 1: {
                menuMode = true;
                currentItem = modeItem;
                rootItem = defaultItem;
                selectedMenu = 0;
                menuItems = new String[] { new StringBuffer(strings[21])
            .append(!userInput.text.equals("") ? new StringBuffer(strings[6]).append(userInput.text).toString() : "").toString(),
                    strings[18], strings[23] };
                break;
            }

            case 2:
                toggleLabel();
                break;

            case 3: {
                if (userInput.text.equals("")) {
                    Alerts.showMessage(Text.registerErrors[0]);
                    return;
                }
                if (passInput.text.equals("")) {
                    Alerts.showMessage(Text.registerErrors[1]);
                    return;
                }
                if (confirmInput.text.equals("")) {
                    Alerts.showMessage(Text.registerErrors[2]);
                    return;
                }
                if (!passInput.text.equals(confirmInput.text)) {
                    Alerts.showMessage(Text.registerErrors[3]);
                    return;
                }
                Alerts.resetState();
                startTime = System.currentTimeMillis();
                if (serverInput.text.equals("")) {
                    showModeMenu();
                } else {
                    Alerts.navigate(GameData.strings[16], 102);
                }
                break;
            }

            case 50:
                Alerts.showMessage(Text.infoText);
                break;

            case 51:
                submitLogin();
                break;

            case 52:
                break;

            case 53:
                NorveFen_2.openUrl(GameData.strings[14]);
                break;

            case 54:
                NorveFen_2.exitApp();
                break;

            case 55:
                saved = false;
                saveState();
                RecordIO.delete(GameData.strings[26]);
                NorveFen_2.exitApp();
                break;

            case 100: {
                String address;
                if ((address = Alerts.inputForm.field.text).equals("")) {
                    return;
                }
                (new DialogScreen(address)).show();
                break;
            }

            case 101:
                submitLogin();
                break;

            case 102:
                showModeMenu();
                break;

            case 103:
                break;

            case 104:
                activateItem();
                break;
        }
    }

    private void toggleLabel() {
        if (!labelToggle) {
            labelToggle = true;
            toggleItem.label = Text.forgetLabel;
        } else {
            labelToggle = false;
            toggleItem.label = Text.rememberLabel;
        }
    }

    private void submitLogin() {
        Alerts.hideMenu();
        Alerts.clearInput();
        Navigator.getClient().submitCredentials(userInput.text.toLowerCase(), passInput.text, serverInput.text);
        expanded = false;
        currentItem = loginItem;
        Alerts.menuView.setHandler(this);
    }

    private static void showModeMenu() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Text.agreeLabel, 51));
        v.addElement(new MenuItem(Text.cancelLabel, 52));
        v.addElement(new MenuItem(Text.termsLabel, 53));
        Alerts.showMenu(Text.termsTitle, v);
    }

    public final void update() {
        long now = System.currentTimeMillis();
        long elapsed = (now - startTime) / 1000L;
        if (elapsed < -5L) {
            NorveFen_2.instance.notifyDestroyed();
        }
        if (!menuMode && this == Alerts.currentScreen && Alerts.popup == null && !menuMode) {
            userInput.update();
            passInput.update();
            if (expanded) {
                confirmInput.update();
                serverInput.update();
            }
            if (userInput.focused) {
                hoverItem = userInput.softKeyItem();
            } else if (passInput.focused) {
                hoverItem = passInput.softKeyItem();
            } else if (confirmInput.focused) {
                hoverItem = confirmInput.softKeyItem();
            }
        } else {
            hoverItem = null;
        }
        if (targetY != scrollY) {
            scrollY += targetY - scrollY >> 1;
        }
        if (expanded) {
            currentItem = backItem;
        } else if (focusIndex == 2) {
            hoverItem = toggleItem;
        }
        Alerts.scene.tick();
    }

    public final void onKeyPressed(int k) {
        if (userInput.focused) {
            userInput.keyPressed(k);
        } else if (passInput.focused) {
            passInput.keyPressed(k);
        } else if (confirmInput.focused) {
            confirmInput.keyPressed(k);
        } else if (serverInput.focused) {
            serverInput.keyPressed(k);
        }
        super.onKeyPressed(k);
    }

    public final void paint(Graphics g) {
        paintContent(g);
        super.paint(g);
        Alerts.paintOverlay(g);
    }

    public final void paintContent(Graphics g) {
        Alerts.scene.drawBackground(g);
        Alerts.scene.drawForeground(g);
        Alerts.drawOverlay(g);

        if (menuMode) {
            Alerts.menuView.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 0);
            g.translate(panelX, panelY + menuOffset);
            int i;
            if (selectedMenu != -1) {
                Alerts.menuView.drawHighlight(g, 5 * Scale.factor,
                selectedMenu * itemHeight, panelWidth - 10 * Scale.factor, itemHeight);
            }
            for (i = 0; i < menuItems.length; i++) {
                Alerts.font.drawString(g, menuItems[i],
                panelWidth / 2, i * itemHeight + (itemHeight / 2) - Alerts.font.getHeight() / 2, 2);
            }
        } else if (Alerts.dialog == null && this == Alerts.currentScreen) {
            Alerts.menuView.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 0);
            g.setClip(panelX + 4, panelY + 4, panelWidth - 8, panelHeight - 8);
            if (!playerName.equals("") && Game.getInstance().flags[4] == 0) {
                Alerts.menuView.drawText(g, new StringBuffer(GameData.strings[7]).append(playerName).toString(),
                    panelX + panelWidth - 8, panelY + panelHeight - Scale.lineHeight - 4, 1);
            }
            userInput.paint(g);
            g.setClip(panelX + 4, panelY + 4, panelWidth - 8, panelHeight - 8);
            int w = Alerts.font.stringWidth(new StringBuffer().append(Text.userLabel).append("").toString());
            int x;
            if (w < userInput.left - panelX) {
                x = (userInput.left - panelX - w) / 2 + Scale.inset;
            } else {
                x = userInput.left - w - 5;
            }
            Alerts.menuView.drawText(g, Text.userLabel, panelX + x, userInput.top + userInput.height / 2 - Scale.lineHeight / 2, 0);
            Alerts.menuView.drawText(g, new StringBuffer().append(Text.passLabel).append("").toString(), panelX + x,
            passInput.top + userInput.height / 2 - Scale.lineHeight / 2, 0);
            if (!expanded) {
                Alerts.menuView.drawCheckbox(g, labelX, labelY, focusIndex, labelToggle);
            } else {
                Alerts.menuView.drawText(g, Text.confirmLabel, panelX + x, confirmInput.top + userInput.height / 2 - Scale.lineHeight, 0);
                Alerts.menuView.drawText(g, new StringBuffer().append(Text.passLabel).append("").toString(),
                panelX + x, confirmInput.top + userInput.height / 2, 0);
                Alerts.menuView.drawText(g, GameData.strings[2], panelX + x,
                serverInput.top + userInput.height / 2 - Scale.lineHeight, 0);
                Alerts.menuView.drawText(g, GameData.strings[9], panelX + x,
                serverInput.top + userInput.height / 2, 0);
                confirmInput.paint(g);
                serverInput.paint(g);
            }
            passInput.paint(g);
        }
        Alerts.drawOverlay(g);
        g.drawImage(image, Alerts.centerX, scrollY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void handleInput() {
        if (menuMode) {
            if (Alerts.isPressed(2)) {
                selectedMenu = (byte) (selectedMenu - 1);
                if (selectedMenu < 0) {
                    selectedMenu = (byte) (menuItems.length - 1);
                }
            } else if (Alerts.isPressed(8)) {
                selectedMenu = (byte) (selectedMenu + 1);
                if (selectedMenu >= menuItems.length) {
                    selectedMenu = 0;
                }
            }
            if (Alerts.tapped) {
                for (int i = 0; i < menuItems.length; i++) {
                    if (Alerts.hitTest(panelX, panelY + menuOffset + i * itemHeight, panelWidth, itemHeight)) {
                        selectedMenu = (byte) i;
                        Alerts.tapped = false;
                        dragging = true;
                        break;
                    }
                }
            }
            if (dragging) {
                if (Alerts.held && !Alerts.hitTest(panelX, panelY + menuOffset + selectedMenu * itemHeight, panelWidth, itemHeight)) {
                    selectedMenu = -1;
                }
                if (Alerts.released) {
                    Alerts.released = false;
                    dragging = false;
                    if (selectedMenu != -1) {
                        activateItem();
                    }
                }
            }
            super.handleInput();
            return;
        }
        if (Alerts.released && Alerts.isInside(0, 0, Alerts.screenHeight, Alerts.screenWidth)
            && Alerts.isInside(labelX - 10, labelY, 70, fontHeight * Scale.factor + 10)) {
            toggleLabel();
        }
        if (Alerts.keyFlags[2]) {
            if (focusIndex > 0) {
                focusIndex--;
            } else if (expanded) {
                focusIndex = 3;
            } else {
                focusIndex = 2;
            }
        }
        if (Alerts.keyFlags[8]) {
            if (focusIndex < (expanded ? 3 : 2)) {
                focusIndex++;
            } else {
                focusIndex = 0;
            }
        }
        if (Alerts.keyFlags[2] || Alerts.keyFlags[8]) {
            Alerts.clearKeys();
            if (focusIndex == 0) {
                userInput.setFocus(true);
                passInput.setFocus(false);
                confirmInput.setFocus(false);
                serverInput.setFocus(false);
            } else if (focusIndex == 1) {
                userInput.setFocus(false);
                passInput.setFocus(true);
                confirmInput.setFocus(false);
                serverInput.setFocus(false);
            } else if (focusIndex == 2) {
                userInput.setFocus(false);
                passInput.setFocus(false);
                hoverItem = null;
                if (expanded) {
                    confirmInput.setFocus(true);
                    serverInput.setFocus(false);
                }
            } else {
                userInput.setFocus(false);
                passInput.setFocus(false);
                confirmInput.setFocus(false);
                serverInput.setFocus(true);
            }
        }
        super.handleInput();
    }

    private void activateItem() {
        new StringBuffer(GameData.strings[28]).append(pendingLogin).append(GameData.strings[19]).append(selectedMenu);
        switch (selectedMenu) {
            case 0: {
                if (menuItems.length == 2) {
                    (new PromptScreen()).show();
                    return;
                }
                if (pendingLogin) {
                    ConnectScreen.getInstance().onShow();
                    return;
                }
                String user = userInput.text.toLowerCase().trim();
                String password = passInput.text;
                if (!user.equals("")) {
                    if (password.equals("")) {
                        focusIndex = 1;
                        userInput.setFocus(false);
                        passInput.setFocus(true);
                        return;
                    }
                    ConnectScreen.getInstance().onShow();
                }
                return;
            }

            case 1:
                if (menuItems.length != 2) {
                    PromptScreen p = new PromptScreen();
                    if (!savedUser.equals("") && userInput.text.equals("")) {
                        Alerts.showPrompt(GameData.strings[34], p);
                        return;
                    }
                    p.show();
                    return;
                }
                // falls through to case 2
            case 2:
                showConnect();
                break;
        }
    }

    private void showConnect() {
        ConfirmScreen c = new ConfirmScreen(this);
        if (!savedUser.equals("") && userInput.text.equals("")) {
            Alerts.showPrompt(strings[8], c);
        } else {
            c.show();
        }
    }

    public final void saveState() {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);
        try {
            d.writeUTF(GameData.strings[20]);
            d.writeByte(saveType);
            d.writeUTF(playerName);
            d.writeUTF(savedUser);
            d.writeUTF(savedPass);
            if (labelToggle) {
                d.writeUTF(GameData.getInstance().userInput.text);
                d.writeUTF(GameData.getInstance().passInput.text);
            }
            d.writeInt(saveSlot);
            d.writeBoolean(saved);
            d.writeBoolean(pendingLogin);
            Storage.write(GameData.strings[25], s.toByteArray());
            d.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    public final void setPlayerName(String name) {
        playerName = name;
    }

    public final void login() {
        Alerts.clearInput();
        Navigator.getClient().setPlayerHash(GameData.getInstance().playerName.hashCode());
        new StringBuffer(GameData.strings[24])
            .append(menuMode).append(GameData.strings[30]).append(selectedMenu);
        if (menuMode && (selectedMenu == 0 && menuItems.length == 2 || selectedMenu == 1 && menuItems.length == 3)) {
            NetClient net = Navigator.getClient();
            net.beginMessage((byte) -12);
            net.sendMessage();
            return;
        }
        if (userInput.text.equals("")) {
            Navigator.getClient().requestLogin(savedUser, savedPass, GameData.strings[15]);
            pendingLogin = true;
            return;
        } else {
            pendingLogin = false;
            savedUser = "";
            savedPass = "";
            Navigator.getClient().requestLogin(userInput.text.toLowerCase(), passInput.text, GameData.strings[27]);
        }
    }

    public final void setCredentials(String user, String password) {
        new StringBuffer(GameData.strings[35]).append(user).append(GameData.strings[33]).append(password);
        savedUser = user;
        savedPass = password;
        userInput.setText("");
        passInput.setText("");
        pendingLogin = true;
        menuMode = false;
        login();
    }

    public static void clears() {
        instance = null;
        saveSlot = 0;
        lastText = null;
        saved = false;
        menuMode = false;
        pendingLogin = false;
        strings = null;
    }

}
