package app.game;

import app.game.NorveFen.GameMidlet;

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

public final class AccountListScreen implements Command2, CommandListener {
	private Command useCommand;
	private Command backCommand;
	private Command deleteCommand;
	private Command editCommand;
	private Command newCommand;
	private Command saveCommand;
	private Command cancelCommand;
	private List accountList;
	private Form editForm;
	private TextField nameField = new TextField(Labels.nameLabel, null, 20, TextField.ANY);
	private TextField passwordField = new TextField(Labels.passwordLabel, null, 20, TextField.PASSWORD);
	private static Vector accounts;
	private static int selectedIndex;
	private static boolean editing;
	private static String[] strings;
	static {Static.regClass(0x7C);
		cinitclone();
	}
	// Splits the packed string table into length-prefixed chunks, decodes them and loads the saved accounts
	public static void cinitclone() {
		String[] strs = new String[19];
		int strsc = 0;
		String s = "";
		int slength = "".length();
		char ch = '\u0010';
		int ich = -1;
		outer:
		while (true) {
			ich++;
			String sshort = s.substring(ich, ich + ch);
			int op = -1;
			while (true) {
				String s1 = xorDecode(toXorChars(sshort));
				switch (op) {
				case 0: {
					strs[strsc++] = s1;
					ich += ch;
					if (ich < slength) {
						ch = (char)s.charAt(ich);
						break;
					}
					strings = strs;
					accounts = new Vector();
					String s3 = MathUtil.loadString(StringTable.storeNames[0]);
					if (s3 != null) {
						String[] s4 = StringTable.split(s3, StringTable.separators[0]);
						for (int i_2 = 0; i_2 < s4.length; i_2++) {
							accounts.addElement(s4[i_2]);
						}
					}
					return;
				}
				default:
					strs[strsc++] = s1;
					ich += ch;
					if (ich < slength) {
						ch = (char)s.charAt(ich);
						continue outer;
					}
					s = "";
					slength = "".length();
					ch = '\u0004';
					ich = -1;
					break;
				}
				ich++;
				sshort = s.substring(ich, ich + ch);
				op = 0;
			}
		}
	}

	public AccountListScreen() {
		saveCommand = new Command(strings[15], Command.OK, 1);
		useCommand = new Command(strings[4], Command.OK, 1);
		backCommand = new Command(strings[3], Command.BACK, 2);
		deleteCommand = new Command(strings[5], Command.SCREEN, 2);
		editCommand = new Command(strings[16], Command.SCREEN, 2);
		newCommand = new Command(strings[18], Command.SCREEN, 2);
		cancelCommand = new Command(strings[17], Command.CANCEL, 2);
		editForm = new Form("");
		editForm.append(nameField);
		editForm.append(passwordField);
		editForm.addCommand(saveCommand);
		editForm.addCommand(cancelCommand);
		editForm.setCommandListener(this);
	}

	private static void showScreen(Displayable d) {
		Display.getDisplay(GameMidlet.instance).setCurrent(d);
	}

	public final void reloadList() {
		accounts.removeAllElements();
		String saved = MathUtil.loadString(StringTable.storeNames[0]);
		if (saved != null) {
			String[] entries = StringTable.split(saved, StringTable.separators[0]);

			for (int i = 0; i < entries.length; i++) {
				accounts.addElement(entries[i]);
			}
		}

		if (accounts.size() > 0) {
			accountList = new List(AccountListScreen.strings[0], List.IMPLICIT);

			for (int i = 0; i < accounts.size(); i++) {
				String[] parts = StringTable.split((String)accounts.elementAt(i), StringTable.separators[1]);
				accountList.append(parts[0], null);
				if (parts[0].equals(MenuScreen.getInstance().nameField.text)) {
					selectedIndex = i;
				}
			}

			accountList.addCommand(useCommand);
			accountList.addCommand(backCommand);
			accountList.addCommand(editCommand);
			accountList.addCommand(deleteCommand);
			accountList.addCommand(newCommand);
			accountList.setSelectedIndex(selectedIndex, true);
			accountList.setCommandListener(this);
			showScreen(accountList);
			return;
		}

		Form form = new Form(strings[7]);
		form.append(strings[1]);
		
		form.addCommand(backCommand);
		form.addCommand(newCommand);
		form.setCommandListener(this);
		showScreen(form);
	}
@Override
	public void commandAction(Command c, Displayable d) {
		if (d == accountList) {
			selectedIndex = accountList.getSelectedIndex();
			if (c == useCommand || c == List.SELECT_COMMAND) {
				// Stop auto mode first
				if (AutoMode.running) {
					AutoMode.getInstance().setRunning(false);
				}
				Audio.stopAll();
				String[] parts = StringTable.split((String)accounts.elementAt(selectedIndex), StringTable.separators[1]);
				MenuScreen.getInstance().nameField.setText(parts[0]);
				MenuScreen.getInstance().passwordField.setText(parts[1]);
				MenuScreen.getInstance().onShow();
				showScreen(GameCanvas.instance);
				return;
			}

			if (c == deleteCommand) {
				if (accounts.size() > 0) {
					for (int i = 0; i < accounts.size(); i++) {
						if (i == selectedIndex) {
							accounts.removeElementAt(i);
						}
					}
				}

				saveAccounts();
				selectedIndex = 0;
				reloadList();
				return;
			}

			if (c == editCommand) {
				editing = true;
				editForm.setTitle(strings[12]);
				String[] parts = StringTable.split((String)accounts.elementAt(selectedIndex), StringTable.separators[1]);
				nameField.setString(parts[0]);
				passwordField.setString(parts[1]);
				showScreen(editForm);
				return;
			}
		}

		if (d == editForm) {
			if (c == saveCommand) {
				String name = nameField.getString().trim();
				String pass = passwordField.getString().trim();
				if (!name.equals("") && !pass.equals("")) {
					if (accounts.size() > 0) {
						for (int i = 0; i < accounts.size(); i++) {
							String[] parts = StringTable.split((String)accounts.elementAt(i), StringTable.separators[1]);
							if (editing) {
								if (selectedIndex == i) {
									String entry = new StringBuffer(String.valueOf(name.toLowerCase()))
											.append(StringTable.separators[1])
											.append(pass).toString();
									accounts.setElementAt(entry, i);
								}
							} else if (name.toLowerCase().equals(parts[0])) {
								showScreen(new Alert(strings[9], strings[6], null, AlertType.WARNING));
								return;
							}
						}

						if (!editing) {
							accounts.addElement(new StringBuffer(String.valueOf(name.toLowerCase())).append(StringTable.separators[1]).append(pass).toString());
						}
					} else {
						accounts.addElement(new StringBuffer(String.valueOf(name.toLowerCase())).append(StringTable.separators[1]).append(pass).toString());
					}

					saveAccounts();
					reloadList();
					return;
				}

				showScreen(new Alert(strings[14], strings[13], null, AlertType.WARNING));
				return;
			}

			if (c == cancelCommand) {
				reloadList();
				return;
			}
		}

		if (c == newCommand) {
			editing = false;
			editForm.setTitle(strings[8]);
			nameField.setString("");
			passwordField.setString("");
			showScreen(editForm);
			return;
		}
		showScreen(GameCanvas.instance);
	}

	private static void saveAccounts() {
		String s = "";
		if (accounts.size() > 0) {
			for (int i = 0; i < accounts.size(); i++) {
				s = new StringBuffer(String.valueOf(s)).append((String)accounts.elementAt(i)).toString();
				if (i < accounts.size() - 1) {
					s = new StringBuffer(String.valueOf(s)).append(StringTable.separators[0]).toString();
				}
			}
		}

		MathUtil.saveString(StringTable.storeNames[0], s);
	}

	static void addAccount(String user, String pass) {
		if (user.equals("") || pass.equals("")) {
			GameCanvas.showMessage(strings[11]);
			return;
		}

		if (accounts.size() > 0) {
			for (int i = 0; i < accounts.size(); i++) {
				String[] parts = StringTable.split((String)accounts.elementAt(i), StringTable.separators[1]);
				if (user.toLowerCase().equals(parts[0])) {
					GameCanvas.showMessage(strings[2]);
					return;
				}
			}
		}

		String account = new StringBuffer(String.valueOf(user)).append("").append(pass).toString();
		accounts.addElement(account);
		saveAccounts();
		if (GameMidlet.display.getCurrent() == GameCanvas.instance) {
			GameCanvas.showMessage(strings[10]);
		}
	}
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) ((int) cs[0] ^ 0x78);
		}
		return cs;
	}
	// Decodes an obfuscated string with a repeating 7-byte XOR key
	private static String xorDecode(char[] cs) {
		int cslength = cs.length;
		for (int i = 0; i < cslength; i++) {
			int key = 0;
			char ch = (char)cs[i];
			switch (i % 7) {
			case 0: key = 0x47; break;
			case 1: key = 0x15; break;
			case 2: key = 0x69; break;
			case 3: key = 0x4D; break;
			case 4: key = 0x47; break;
			case 5: key = 0x63; break;
			default: key = 0x78;
			break;
			}
			cs[i] = (char) (ch ^ key);
		}
		return new String(cs);
	}
	public static void clears() {
		accounts = null;
		selectedIndex = 0;
		editing = false;
		strings = null;
	}
}
