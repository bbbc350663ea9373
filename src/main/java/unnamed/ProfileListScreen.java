package unnamed;

import NorveFen.NorveFen_2;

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

public final class ProfileListScreen implements Command2, CommandListener {
    private Command saveCommand;
    private List profileList;
    private Command selectCommand;
    private Command backCommand;
    private Command deleteCommand;
    private Command editCommand;
    private Command newCommand;
    private Command cancelCommand;
    private Form editForm;
    private TextField nameField = new TextField(Labels.usernameLabel, null, 20, TextField.ANY);
    private TextField secretField = new TextField(Labels.passwordLabel, null,
            20, TextField.PASSWORD);
    private static int selectedIndex = 0;
    private static Vector profiles;
    private static boolean editing;
    private static String[] strings;
    static {
        Static.regClass(124);
        cinitclone();
    }
    public static void cinitclone() {
        String[] table = new String[19];
        for (int i = 0; i < table.length; i++) table[i] = "";
        int count = 0;
        // each entry after the first is prefixed by its length as a char
        String packed = "";
        int length = packed.length();
        int chunk = 16;
        int pos = 0;
        while (true) {
            table[count++] = unmask(prepare((length == 0 ? "" : packed.substring(pos, pos + chunk))));
            pos += chunk;
            if (pos >= length) {
                break;
            }
            chunk = packed.charAt(pos);
            pos++;
        }
        packed = "";
        length = packed.length();
        chunk = 4;
        pos = 0;
        while (true) {
            table[count++] = unmask(prepare((length == 0 ? "" : packed.substring(pos, pos + chunk))));
            pos += chunk;
            if (pos >= length) {
                break;
            }
            chunk = packed.charAt(pos);
            pos++;
        }
        strings = table;
        profiles = new Vector();
        String data;
        if ((data = MathUtil.loadString(StringTable.stringSetM[0])) != null) {
            String[] profileArray = StringTable.split(data, StringTable.stringSetK[0]);
            for (int i = 0; i < profileArray.length; i++) {
                profiles.addElement(profileArray[i]);
            }
        }
    }
    public ProfileListScreen() {
        this.saveCommand = new Command(strings[15], Command.OK, 1);
        this.selectCommand = new Command(strings[4], Command.OK, 1);
        this.backCommand = new Command(strings[3], Command.BACK, 2);
        this.deleteCommand = new Command(strings[5], Command.SCREEN, 2);
        this.editCommand = new Command(strings[16], Command.SCREEN, 2);
        this.newCommand = new Command(strings[18], Command.SCREEN, 2);
        this.cancelCommand = new Command(strings[17], Command.CANCEL, 2);
        this.editForm = new Form("");
        this.editForm.append(this.nameField);
        this.editForm.append(this.secretField);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
    }
    private static void showScreen(Displayable screen) {
        Display.getDisplay(NorveFen_2.instance).setCurrent(screen);
    }
    public final void execute() {
        profiles.removeAllElements();
        String data;
        if ((data = MathUtil.loadString(StringTable.stringSetM[0])) != null) {
            String[] profileArray = StringTable.split(data, StringTable.stringSetK[0]);
            for (int i = 0; i < profileArray.length; i++) {
                profiles.addElement(profileArray[i]);
            }
        }
        if (profiles.size() > 0) {
            profileList = new List(strings[0], List.IMPLICIT);
            for (int i = 0; i < profiles.size(); i++) {
                String[] profileParts = StringTable.split((String)profiles.elementAt(i), StringTable.stringSetK[1]);
                profileList.append(profileParts[0], null);
                if (profileParts[0].equals(AccountScreen.getInstance().usernameField.text)) {
                    selectedIndex = i;
                }
            }
            profileList.addCommand(this.selectCommand);
            profileList.addCommand(this.backCommand);
            profileList.addCommand(this.editCommand);
            profileList.addCommand(this.deleteCommand);
            profileList.addCommand(this.newCommand);
            profileList.setSelectedIndex(selectedIndex, true);
            profileList.setCommandListener(this);
            showScreen(profileList);
        } else {
            Form emptyForm = new Form(strings[7]);
            emptyForm.append(strings[1]);
            emptyForm.addCommand(this.backCommand);
            emptyForm.addCommand(this.newCommand);
            emptyForm.setCommandListener(this);
            showScreen(emptyForm);
        }
    }
    public final void commandAction(Command command, Displayable displayable) {
        String[] profileParts;
        if (displayable == profileList) {
            selectedIndex = profileList.getSelectedIndex();
            if (command == this.selectCommand || command == List.SELECT_COMMAND) {
                if (AutoTask.active) {
                    AutoTask.getInstance().setActive(false);
                }
                Strings.reset();
                profileParts = StringTable.split((String) profiles.elementAt(selectedIndex), StringTable.stringSetK[1]);
                AccountScreen.getInstance().usernameField.setText(profileParts[0]);
                AccountScreen.getInstance().passwordField.setText(profileParts[1]);
                AccountScreen.getInstance().connectToServer();
                showScreen(GameCanvas.instance);
                return;
            }
            if (command == this.deleteCommand) {
                if (profiles.size() > 0) {
                    for (int i = 0; i < profiles.size(); i++) {
                        if (i == selectedIndex) {
                            profiles.removeElementAt(i);
                        }
                    }
                }
                saveProfiles();
                selectedIndex = 0;
                execute();
                return;
            }
            if (command == this.editCommand) {
                editing = true;
                this.editForm.setTitle(strings[12]);
                profileParts = StringTable.split((String) profiles.elementAt(selectedIndex), StringTable.stringSetK[1]);
                this.nameField.setString(profileParts[0]);
                this.secretField.setString(profileParts[1]);
                showScreen(this.editForm);
                return;
            }
        }
        if (displayable == this.editForm) {
            if (command == this.saveCommand) {
                String name = this.nameField.getString().trim();
                String secret = this.secretField.getString().trim();
                if (!name.equals("") && !secret.equals("")) {
                    if (profiles.size() > 0) {
                        for (int i = 0; i < profiles.size(); i++) {
                            String[] savedParts = StringTable.split((String) profiles.elementAt(i), StringTable.stringSetK[1]);
                            if (editing) {
                                if (selectedIndex == i) {
                                    profiles.setElementAt(
                                            name.toLowerCase() + StringTable.stringSetK[1] + secret, i);
                                }
                            } else if (name.toLowerCase().equals(savedParts[0])) {
                                showScreen(new Alert(strings[9], strings[6], null, AlertType.WARNING));
                                return;
                            }
                        }
                        if (!editing) {
                            profiles.addElement(name.toLowerCase() + StringTable.stringSetK[1] + secret);
                        }
                    } else {
                        profiles.addElement(name.toLowerCase() + StringTable.stringSetK[1] + secret);
                    }
                    saveProfiles();
                    execute();
                    return;
                }
                showScreen(new Alert(strings[14], strings[13], null, AlertType.WARNING));
                return;
            }
            if (command == this.cancelCommand) {
                execute();
                return;
            }
        }
        if (command == this.newCommand) {
            editing = false;
            this.editForm.setTitle(strings[8]);
            this.nameField.setString("");
            this.secretField.setString("");
            showScreen(this.editForm);
            return;
        }
        showScreen(GameCanvas.instance);
    }
    private static void saveProfiles() {
        String data = "";
        if (profiles.size() > 0) {
            for (int i = 0; i < profiles.size(); i++) {
                data = data + profiles.elementAt(i);
                if (i < profiles.size() - 1) {
                    data = data + StringTable.stringSetK[0];
                }
            }
        }
        MathUtil.saveString(StringTable.stringSetM[0], data);
    }
    static void addProfile(String username, String password) {
        if (!username.equals("") && !password.equals("")) {
            if (profiles.size() > 0) {
                for (int i = 0; i < profiles.size(); i++) {
                    String[] profileParts = StringTable.split((String) profiles.elementAt(i), StringTable.stringSetK[1]);
                    if (username.toLowerCase().equals(profileParts[0])) {
                        GameCanvas.showMessage(strings[2]);
                        return;
                    }
                }
            }
            String profile = username + "" + password;
            profiles.addElement(profile);
            saveProfiles();
            if (NorveFen_2.display.getCurrent() == GameCanvas.instance) {
                GameCanvas.showMessage(strings[10]);
            }
            return;
        }
        GameCanvas.showMessage(strings[11]);
    }
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }
    // XOR each character with a rotating 7-value key
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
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
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    public static void clears() {
        profiles = null;
        selectedIndex = 0;
        editing = false;
        strings = null;
    }
}
