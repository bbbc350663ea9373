package unnamed;

import NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.midlet.MIDlet;

public final class SplashScreen extends BaseScreen {

  public static SplashScreen splashInstance;
  private static int frameCount;
  private static Image logoImage;
  private static String pageContent;
  private static String[] splashStrings;

  static {
    Static.regClass(88);
    cinitclone();
  }

  public static void cinitclone() {
    String[] strings = new String[28];
    for (int i = 0; i < strings.length; i++) strings[i] = "";
    int i = 0;
    String s = "";
    int len = ""
        .length();
    char c = '\u0083';
    int x = -1;
    outer: while (true) {
      x++;
      String src = (len == 0 ? "" : s.substring(x, x + c));
      int type = -1;
      while (true) {
        String decrypted = xorDecode(toXorChars(src));
        switch (type) {
          case 0:
            strings[i++] = decrypted;
            if ((x += c) < len) {
              c = s.charAt(x);
              break;
            }
            splashStrings = strings;
            frameCount = 20;
            try {
              logoImage = Image
                  .createImage(new StringBuffer(String.valueOf(Labels.baseUrl()))
                      .append(splashStrings[13]).toString());
              return;
            } catch (IOException ex) {
              ex.printStackTrace();
              return;
            }
          default:
            strings[i++] = decrypted;
            if ((x += c) < len) {
              c = s.charAt(x);
              continue outer;
            }
            s = "";
            len = "".length();
            c = '\u000b';
            x = -1;
            break;
        }
        x++;
        src = (len == 0 ? "" : s.substring(x, x + c));
        type = 0;
      }
    }
  }

  public static SplashScreen getInstance() {
    if (splashInstance == null) {
      return splashInstance = new SplashScreen();
    }
    return splashInstance;
  }

  public final void enter() {
    LevelSelectScreen.dirty = false;
    frameCount = 0;
    if (LevelSelectScreen.state != 0) {
      logoImage = BaseScreen.backImage;
    }
    super.enter();
  }

  public final void dispatchCommand(int id, int arg) {
    switch (id) {
      case 50:
        selectMode(0);
        return;
      case 51:
        selectMode(1);
        break;
      default:
        break;
    }
  }

  public final void update() {
    if (frameCount > 51) {
      if (LevelSelectScreen.state != 0) {
        if (LevelSelectScreen.state == 2) {
          Strings.getInstance().enter();
          logoImage = null;
          LevelSelectScreen.state = 0;
          GameCanvas.softKeys.reset();
        }
      } else if (frameCount == 52) {
        AccountScreen account = AccountScreen.getInstance();
        DataInputStream in = ErrorHandler.openStream(splashStrings[9]);
        if (in != null) {
          String savedVersion = "";
          try {
            savedVersion = in.readUTF();
            account.dataVersion = in.readByte();
            account.playerName = in.readUTF();
            account.savedUser = in.readUTF();
            account.savedPassword = in.readUTF();
            if (account.rememberLogin) {
              account.usernameField.setText(in.readUTF());
              account.passwordField.setText(in.readUTF());
            }
            AccountScreen.savedCount = in.readInt();
            AccountScreen.dataChanged = in.readBoolean();
            AccountScreen.registrationPending = in.readBoolean();
            in.close();
          } catch (Exception ex) {
            ErrorHandler.remove(splashStrings[5]);
          }
          if (!AccountScreen.dataChanged) {
            ErrorHandler.remove(splashStrings[12]);
          }
          String expectedVersion = splashStrings[11];
          if (!expectedVersion.equals(savedVersion)) {
            // version mismatch
            ErrorHandler.clearAll();
          }
        }
        ProfileManager.getInstance().reload();
        if (AccountScreen.dataChanged) {
          MathUtil.refreshState();
          AccountScreen.getInstance().loadResources();
          if (GameStarter.getInstance() != GameCanvas.currentScreen) {
            AccountScreen.getInstance().enter();
          }
          logoImage = null;
        } else {
          AccountScreen.dataChanged = true;
          ErrorHandler.remove(splashStrings[24]);
          MathUtil.refreshState();
          selectMode(0);
        }
      }
      try {
        pageContent = GameCanvas.loadPage(
            Codec.decode(Codec.unscramble(Codec.unwrap(new String(new byte[]{})))));
        if (pageContent == null) {
          GameCanvas.showMessage(splashStrings[0]);
          return;
        }
        MIDlet midlet = NorveFen_2.instance;
        if (midlet.getAppProperty(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[27]))))
            .equals(extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[21])))))) {
          GameCanvas.showMessage(
              extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[25])))));
        } else {
          GameCanvas.showMessage(
              extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[10])))));
        }
        GameCanvas.setNotice(
            extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[4])))));
        if (extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[3]))))
            .equals(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[7]))))) {
          AutoRunner.enabled = true;
          String[] names = StringTable.split(AutoRunner.listText = extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[2])))).toLowerCase(), "");
          for (int i = 0; i < names.length; i++) {
            AutoRunner.keywords.addElement(names[i]);
          }
          AutoRunner.label = extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[1]))));
          AutoRunner.text = extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[8]))));
          AutoRunner.entries = StringTable.split(extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[6])))), "");
          AutoRunner.delay = Integer.parseInt(extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[23])))));
          AutoRunner.target = extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[18]))));
          if (extractConfigValue(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[20]))))
              .equals(Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[19]))))) {
            AutoRunner.pending = true;
          }
          String[] valueParts;
          AutoRunner.levels = new int[(valueParts = StringTable.split(extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[14])))), "")).length];
          for (int i = 0; i < valueParts.length; i++) {
            AutoRunner.levels[i] = Integer.parseInt(valueParts[i]);
          }
          String[] entries = StringTable.split(extractConfigValue(splashStrings[16]), "");
          AutoRunner.prefix = extractConfigValue(splashStrings[26]);
          AutoRunner.slot = Integer.parseInt(extractConfigValue(splashStrings[15]));
          for (int i = 0; i < entries.length; i++) {
            RemoteList.entries.addElement(entries[i]);
          }
          AutoRunner.maxRetries = Integer.parseInt(extractConfigValue(
              Codec.decode(Codec.unscramble(Codec.unwrap(splashStrings[22])))));
        }
      } catch (Exception ex) {
        AutoRunner.enabled = false;
        ex.printStackTrace();
      }
    } else if (LevelSelectScreen.state != 0 && frameCount == 0) {
      Strings.getInstance().enter();
      logoImage = null;
      LevelSelectScreen.state = 0;
      GameCanvas.softKeys.reset();
    }

    frameCount++;
  }

  private static String extractConfigValue(String key) {
    if (pageContent == null) {
      return "";
    }
    String startTag = new StringBuffer("").append(key).append("").toString();
    String endTag = new StringBuffer(splashStrings[17]).append(key).append("")
        .toString();
    int startIdx = pageContent.indexOf(startTag) + startTag.length();
    int endIdx = pageContent.indexOf(endTag);
    return pageContent.substring(startIdx, endIdx);
  }

  private static void selectMode(int mode) {
    GameCanvas.reset();
    ProfileManager.getInstance().settings[4] = mode;
    ProfileManager.getInstance().applyMode(0);
    AccountScreen.getInstance().loadResources();
    AccountScreen.getInstance().enter();
    logoImage = null;
  }

  public final void paint(Graphics g) {
    Session.fillRect(0, 0, GameCanvas.screenWidth,
        GameCanvas.instance.getHeight(), 0, g);
    if (frameCount > 1 && logoImage != null) {
      g.drawImage(logoImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }
    GameCanvas.paintDialogs(g);
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4e;
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    int len = chars.length;
    for (int i = 0; len > i; i++) {
      int key;
      switch (i % 7) {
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
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }

  public static void clears() {
    splashInstance = null;
    frameCount = 0;
    logoImage = null;
    pageContent = null;
    splashStrings = null;
  }
}
