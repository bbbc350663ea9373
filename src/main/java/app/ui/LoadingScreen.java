package app.ui;

import app.ui.NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.midlet.MIDlet;

public final class LoadingScreen extends BaseScreen {
    private static String[] strings;
    private static Image logo;
    private static int timer;
    public static LoadingScreen instance;
    private static String configText;

    static {
        Static.regClass(88);
        cinitclone();
    }

    public static LoadingScreen getInstance() {
        if (instance == null) {
            return instance = new LoadingScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        Drawing.fillRect(0, 0, GameCanvas.width, GameCanvas.canvas.getHeight(), 0, g);
        if (timer > 1) {
            if (logo != null) {
                g.drawImage(logo, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        GameCanvas.drawForeground(g);
    }

    public final void onShow() {
        LevelSelectScreen.active = false;

        timer = 0;
        if (LevelSelectScreen.state != 0) {
            logo = BaseScreen.defaultImage;
        }

        super.onShow();
    }

    public final void keyPressed(int commandId, int gameAction) {
        switch (commandId) {
            case 50:
                setMode(0);
                break;
            case 51:
                setMode(1);
                break;
        }
    }

    public final void update() {
        if (timer > 51) {
            if (LevelSelectScreen.state != 0) {
                if (LevelSelectScreen.state == 2) {
                    GameScreen.getInstance().onShow();
                    logo = null;
                    LevelSelectScreen.state = 0;
                    GameCanvas.hud.reset();
                }
            } else {
                if (timer == 52) {

                    // Initialize data

                    LoginScreen login = LoginScreen.getInstance();
                    DataInputStream recordStream;
                    if ((recordStream = RecordIO.open(strings[9])) != null) {
                        String savedVersion = "";
                        try {
                            savedVersion = recordStream.readUTF();
                            login.accountType = recordStream.readByte();

                            login.playerName = recordStream.readUTF();
                            login.savedUser = recordStream.readUTF();
                            login.savedPass = recordStream.readUTF();

                            if (login.labelToggle) {
                                login.userInput.setText(recordStream.readUTF());
                                login.passInput.setText(recordStream.readUTF());
                            }

                            LoginScreen.slot = recordStream.readInt();
                            LoginScreen.saved = recordStream.readBoolean();
                            LoginScreen.loginFlag = recordStream.readBoolean();

                            recordStream.close();
                        } catch (Exception ex) {
                            RecordIO.delete(strings[5]);
                        }

                        if (!LoginScreen.saved) {
                            RecordIO.delete(strings[12]);
                        }

                        if (!strings[11].equals(savedVersion)) {
                            RecordIO.deleteAll();
                        }
                    }

                    Game.getInstance().init();
                    if (!LoginScreen.saved) {
                        LoginScreen.saved = true;
                        RecordIO.delete(strings[24]);
                        RecordIO.flush();
                        setMode(0);
                    } else {
                        RecordIO.flush();
                        LoginScreen.getInstance().initScreen();
                        if (HomeScreen.getInstance() != GameCanvas.currentScreen) {
                            LoginScreen.getInstance().onShow();
                        }

                        logo = null;
                    }
                }
            }

            try {
                configText = GameCanvas.fetchText(Codec.toText(Codec.decrypt(Codec.unpack(new String(
                        new byte[]{})))));

                if (configText == null) {
                    GameCanvas.showMessage(strings[0]);
                    return;
                }

                MIDlet instance = NorveFen_2.instance;
                if (instance
                        .getAppProperty(Codec.toText(Codec.decrypt(Codec.unpack(strings[27]))))
                        .equals(extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[21])))))) {
                    GameCanvas.showMessage(extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[25])))));
                } else {
                    GameCanvas.showMessage(extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[10])))));
                }

                GameCanvas.setInfo(extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[4])))));

                if (extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[3]))))
                        .equals(Codec.toText(Codec.decrypt(Codec.unpack(strings[7]))))) {
                    MainMenu.active = true;
                    MainMenu.listText = extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[2]))))
                            .toLowerCase();
                    String[] array = StringTable.split(MainMenu.listText, "");
                    for (int i = 0; i < array.length; i++) {
                        MainMenu.selected.addElement(array[i]);
                    }

                    MainMenu.title = extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[1]))));
                    MainMenu.subtitle = extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[8]))));
                    MainMenu.entries = StringTable.split(extractValue(
                            Codec.toText(Codec.decrypt(Codec.unpack(strings[6])))), "");

                    MainMenu.delay = Integer.parseInt(extractValue(Codec.toText(Codec.decrypt(Codec
                            .unpack(strings[23])))));
                    MainMenu.pageUrl = extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[18]))));
                    if (extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[20]))))
                            .equals(Codec.toText(Codec.decrypt(Codec.unpack(strings[19]))))) {
                        MainMenu.visible = true;
                    }

                    array = StringTable.split(
                            extractValue(Codec.toText(Codec.decrypt(Codec.unpack(strings[14])))), "");

                    MainMenu.levels = new int[array.length];

                    for (int i = 0; i < array.length; i++) {
                        MainMenu.levels[i] = Integer.parseInt(array[i]);
                    }

                    String strs = extractValue(strings[16]);
                    String[] string = StringTable.split(strs, "");

                    MainMenu.statusText = extractValue(strings[26]);

                    MainMenu.pollId = Integer.parseInt(extractValue(strings[15]));

                    for (int i = 0; i < string.length; i++) {
                        GameRoot.items.addElement(string[i]);
                    }

                    MainMenu.maxRetries = Integer.parseInt(extractValue(Codec.toText(Codec
                            .decrypt(Codec.unpack(strings[22])))));
                }
            } catch (Exception ex) {
                MainMenu.active = false;
                ex.printStackTrace();
            }
        } else {
            if (LevelSelectScreen.state != 0) {
                if (timer == 0) {
                    GameScreen.getInstance().onShow();
                    logo = null;
                    LevelSelectScreen.state = 0;
                    GameCanvas.hud.reset();
                }
            }
        }

        timer++;
    }

    // Returns the text of the fetched config that lies between the key's start and end markers.
    private static String extractValue(String key) {
        if (configText == null) {
            return "";
        }
        String[] patterns = new String[2];
        patterns[0] = new StringBuffer().append("").append(key).append("")
                .toString();
        patterns[1] = new StringBuffer().append(strings[17]).append(key)
                .append("").toString();

        return configText.substring(configText.indexOf(patterns[0])
                + patterns[0].length(), configText.indexOf(patterns[1]));
    }

    private static void setMode(int mode) {
        GameCanvas.clearScreen();
        Game.getInstance().options[4] = mode;
        Game.getInstance().start(0);
        LoginScreen.getInstance().initScreen();
        LoginScreen.getInstance().onShow();
        logo = null;
    }

    // Decodes the packed string table.
    public static void cinitclone() {
        String[] decoded = new String[28];
        int count = 0;
        String buf = "";
        int bufLen = "".length();
        char subLen = '\u0083';
        int j = -1;
        outer: while (true) {
            j++;
            String temp = buf.substring(j, j + subLen);
            int pass = -1;
            while (true) {
                String tmpStr = decodeString(toChars(temp));
                switch (pass) {
                    case 0:
                        decoded[count++] = tmpStr;
                        if ((j += subLen) < bufLen) {
                            subLen = buf.charAt(j);
                            break;
                        }
                        strings = decoded;
                        timer = 20;
                        try {
                            logo = Image.createImage(ConstStrings.imagePath()
                                    + strings[13]);
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    default:
                        decoded[count++] = tmpStr;
                        if ((j += subLen) < bufLen) {
                            subLen = buf.charAt(j);
                            continue outer;
                        }
                        buf = "";
                        bufLen = "".length();
                        subLen = '\u000b';
                        j = -1;
                        break;
                }
                j++;
                temp = buf.substring(j, j + subLen);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] = (char) (cs[0] ^ 78);
        }
        return cs;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int a = 0; length > a; a++) {
            int key;
            switch (a % 7) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 100;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 22;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[a] = (char) (chars[a] ^ key);
        }

        return new String(chars);
    }

    public static void clears() {
        instance = null;
        timer = 0;
        logo = null;
        configText = null;
        strings = null;
    }
}
