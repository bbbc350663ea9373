package app.ui;

import app.NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class CredentialsMenu implements Command2, CommandListener {

    private static boolean editing;

    private static String[] strings;

    private static int selectedIndex;

    private static Vector entries;

    private Command newCommand;

    private Command deleteCommand;

    private List entryList;

    private Command saveCommand;

    private Command selectCommand;

    private Command refreshCommand;

    private Command editCommand;

    private Command backCommand;

    private Form editForm;

    private TextField passwordField = new TextField(ConstStrings.passwordLabel, null, 20, 65536);

    private TextField nameField = new TextField(ConstStrings.nameLabel, null, 20, 0);

    static {
        Static.regClass(124);
        cinitclone();
    }

    public CredentialsMenu() {
        this.saveCommand = new Command(strings[15], 4, 1);
        this.selectCommand = new Command(strings[4], 4, 1);
        this.backCommand = new Command(strings[3], 2, 2);
        this.deleteCommand = new Command(strings[5], 1, 2);
        this.editCommand = new Command(strings[16], 1, 2);
        this.newCommand = new Command(strings[18], 1, 2);
        this.refreshCommand = new Command(strings[17], 3, 2);
        this.editForm = new Form("");
        this.editForm.append(this.nameField);
        this.editForm.append(this.passwordField);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.refreshCommand);
        this.editForm.setCommandListener(this);
    }

    private static void showScreen(Displayable screen) {
        Display.getDisplay(NorveFen_2.instance).setCurrent(screen);
    }

    public final void run2() {
        String entriesString;

        entries.removeAllElements();
        entriesString = Storage.read(StringTable.recordNames[0]);

        if (entriesString != null) {
            String[] split = StringTable.split(entriesString, StringTable.separators[0]);

            for (int i = 0; i < split.length; ++i) {
                entries.addElement(split[i]);
            }
        }

        if (entries.size() <= 0) {
            Form form = new Form(strings[7]);
            form.append(strings[1]);
            form.addCommand(this.backCommand);
            form.addCommand(this.newCommand);
            form.setCommandListener(this);
            CredentialsMenu.showScreen(form);
        } else {
            this.entryList = new List(strings[0], 3);

            for (int i = 0; i < entries.size(); ++i) {
                String[] split = StringTable.split((String) entries.elementAt(i),
                        StringTable.separators[1]);

                this.entryList.append(split[0], null);
                if (split[0].equals(GameData.getInstance().userName.value)) {
                    selectedIndex = i;
                }
            }

            this.entryList.addCommand(this.selectCommand);
            this.entryList.addCommand(this.backCommand);
            this.entryList.addCommand(this.editCommand);
            this.entryList.addCommand(this.deleteCommand);
            this.entryList.addCommand(this.newCommand);
            this.entryList.setSelectedIndex(selectedIndex, true);
            this.entryList.setCommandListener(this);
            CredentialsMenu.showScreen(this.entryList);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        String name;

        if (displayable == this.entryList) {
            selectedIndex = this.entryList.getSelectedIndex();
            if (command != this.selectCommand && command != List.SELECT_COMMAND) {
                if (command == this.deleteCommand) {
                    if (entries.size() > 0) {
                        for (int i = 0; i < entries.size(); ++i) {
                            if (i == selectedIndex) {
                                entries.removeElementAt(i);
                            }
                        }
                    }

                    CredentialsMenu.saveEntries();
                    selectedIndex = 0;
                    run2();
                    return;
                }

                if (command == this.editCommand) {
                    editing = true;
                    this.editForm.setTitle(strings[12]);
                    String[] split = StringTable.split((String) entries.elementAt(selectedIndex),
                            StringTable.separators[1]);

                    this.nameField.setString(split[0]);
                    this.passwordField.setString(split[1]);
                    CredentialsMenu.showScreen(this.editForm);
                    return;
                }
            } else {
                if (Sound.enabled) {
                    Sound.getInstance().setEnabled(false);
                }

                ColorConfig.reset();
                String[] split = StringTable.split((String) entries.elementAt(selectedIndex),
                        StringTable.separators[1]);

                GameData.getInstance().userName.setValue(split[0]);
                GameData.getInstance().password.setValue(split[1]);
                GameData.getInstance().login();
                CredentialsMenu.showScreen(GameCanvas.instance);
                return;
            }
        }

        if (displayable == this.editForm) {
            if (command == this.saveCommand) {
                name = this.nameField.getString().trim();
                String password = this.passwordField.getString().trim();
                if (!name.equals("") && !password.equals("")) {
                    if (entries.size() <= 0) {
                        entries.addElement(new StringBuffer(String.valueOf(name.toLowerCase()))
                                .append(StringTable.separators[1]).append(password)
                                .toString());
                    } else {
                        for (int j = 0; j < entries.size(); ++j) {
                            String[] split = StringTable.split((String) entries.elementAt(j),
                                    StringTable.separators[1]);

                            if (!editing) {
                                if (name.toLowerCase().equals(split[0])) {
                                    CredentialsMenu.showScreen(new Alert(strings[9], strings[6], null, AlertType.WARNING));
                                    return;
                                }
                            } else if (selectedIndex == j) {
                                entries.setElementAt(new StringBuffer(String
                                        .valueOf(name.toLowerCase())).append(StringTable.separators[1])
                                        .append(password).toString(), j);
                            }
                        }

                        if (!editing) {
                            entries.addElement(new StringBuffer(String.valueOf(name.toLowerCase()))
                                    .append(StringTable.separators[1]).append(password).toString());
                        }
                    }

                    CredentialsMenu.saveEntries();
                    run2();
                    return;
                } else {
                    CredentialsMenu.showScreen(new Alert(strings[14], strings[13], null, AlertType.WARNING));
                    return;
                }
            }

            if (command == this.refreshCommand) {
                run2();
                return;
            }
        }

        if (command == this.newCommand) {
            editing = false;
            this.editForm.setTitle(strings[8]);
            this.nameField.setString("");
            this.passwordField.setString("");
            CredentialsMenu.showScreen(this.editForm);
            return;
        }

        CredentialsMenu.showScreen(GameCanvas.instance);
    }

    private static void saveEntries() {
        String serialized = "";

        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); ++i) {
                serialized = new StringBuffer(String.valueOf(serialized))
                        .append((String) entries.elementAt(i)).toString();

                if (i < entries.size() - 1) {
                    serialized = new StringBuffer(String.valueOf(serialized))
                            .append(StringTable.separators[0]).toString();
                }
            }
        }

        Storage.write(StringTable.recordNames[0], serialized);
    }

    static void addEntry(String name, String password) {
        if (name.equals("") || password.equals("")) {
            GameCanvas.showNotice(strings[11]);
            return;
        }

        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); ++i) {
                String[] split = StringTable.split((String) entries.elementAt(i), StringTable.separators[1]);

                if (name.toLowerCase().equals(split[0])) {
                    GameCanvas.showNotice(CredentialsMenu.strings[2]);
                    return;
                }
            }
        }

        String entry = new StringBuffer(String.valueOf(name)).append("")
                .append(password).toString();

        entries.addElement(entry);
        saveEntries();

        if (NorveFen_2.display.getCurrent() == GameCanvas.instance) {
            GameCanvas.showNotice(strings[10]);
        }
    }

    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }

        return chars;
    }

    // XORs every char with a key cycling over seven values
    private static String xorDecode(char[] encodedChars) {
        int i = 0;
        for (int len = encodedChars.length; len > i; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 99;
                    break;
                default:
                    key = 120;
            }

            encodedChars[i] = (char) (encodedChars[i] ^ key);
        }
        return new String(encodedChars);
    }

    public static void clears() {
        entries = null;
        CredentialsMenu.strings = null;
        CredentialsMenu.selectedIndex = 0;
        CredentialsMenu.editing = false;
    }

    // Decodes the length-prefixed string table, then loads the saved entries
    public static void cinitclone() {
        String[] strs = new String[19];
        int j = 0;
        String encodedBlock = "";
        int blockLength = "".length();
        char cCode = '\u0010';
        int cPos = -1;

        outer:
        while (true) {
            cPos++;
            String sub1 = encodedBlock.substring(cPos, cPos + cCode);
            int variant = -1;

            while (true) {
                String decoded = xorDecode(toXorChars(sub1));
                switch (variant) {
                    case 0:
                        strs[j++] = decoded;

                        if ((cPos += cCode) < blockLength) {
                            cCode = encodedBlock.charAt(cPos);
                            break;
                        }

                        CredentialsMenu.strings = strs;
                        CredentialsMenu.entries = new Vector();
                        String data;
                        if ((data = Storage.read(StringTable.recordNames[0])) != null) {
                            String[] split = StringTable.split(data, StringTable.separators[0]);
                            for (int i2 = 0; i2 < split.length; ++i2) {
                                CredentialsMenu.entries.addElement(split[i2]);
                            }
                            return;
                        }
                        return;
                    default:
                        strs[j++] = decoded;

                        if ((cPos += cCode) < blockLength) {
                            cCode = encodedBlock.charAt(cPos);
                            continue outer;
                        }

                        encodedBlock = "";
                        blockLength = "".length();
                        cCode = '\u0004';
                        cPos = -1;
                        break;
                }

                cPos++;
                String sub2 = encodedBlock.substring(cPos, cPos + cCode);
                variant = 0;
                sub1 = sub2;
            }
        }
    }
}
