/*
 * Shared static helpers for the game: integer trigonometry from degree-indexed lookup tables,
 * random picks, integer distance, RMS record-store persistence of byte arrays and strings with a
 * bit-flip encoding, and small image helpers. Loading the class runs the static block. That block
 * registers the class and calls cinitclone, which decodes the string table and fills sineTable.
 * buildTables must then run before cos or atan2, because both read the tables it derives. The
 * strings array supplies record-store name prefixes and character encoding names to the storage
 * methods, and clears drops all of this state.
 */
package app.game;

import app.game.NorveFen.MainApp;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MathUtil
{
  /**
   * Created in cinitclone and set to null by clears.
   */
  public static Random random;
  /**
   * 91 entries for 0 to 90 degrees on a 1024 scale: index 30 holds 512 and index 90 holds 1024.
   * sin and cos fold every other quadrant onto this table.
   */
  private static short[] sineTable;
  private static short[] cosineTable;
  /**
   * Sine over cosine shifted left by 10, so the values stay on the same 1024 scale as the sine
   * entries; atan2 searches this table.
   */
  private static int[] tangentTable;
  public static String savedName;
  /**
   * Four decoded entries: indexes 0 and 3 serve as charset names, and indexes 1 and 2 serve as
   * record-store name prefixes.
   */
  private static String[] strings;

  /**
   * Reads entries as length-prefixed runs. The first run's length is the initial idx; after each
   * run, the char at pos gives the next run's length. pass -1 handles the first block. When that
   * block is used up, data is reloaded with the second block and pass becomes 0. When the second
   * block runs out, the entries are published to strings and the random source and sine table are
   * created.
   */
  public static void cinitclone()
  {
    String[] temp = new String[4];
    int num = 0;
    String data = "";
    int length = data.length();
    char idx = '\005';
    int pos = -1;
    // The encoded strings come in two packed blocks; the sine table is set up after the second one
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
          strings = temp;

          random = new Random();
          sineTable = new short[91];

          sineTable[0] = 0;
          sineTable[1] = 18;
          sineTable[2] = 36;
          sineTable[3] = 54;
          sineTable[4] = 71;
          sineTable[5] = 89;
          sineTable[6] = 107;
          sineTable[7] = 125;
          sineTable[8] = 143;
          sineTable[9] = 160;
          sineTable[10] = 178;
          sineTable[11] = 195;
          sineTable[12] = 213;
          sineTable[13] = 230;
          sineTable[14] = 248;
          sineTable[15] = 265;
          sineTable[16] = 282;
          sineTable[17] = 299;
          sineTable[18] = 316;
          sineTable[19] = 333;
          sineTable[20] = 350;
          sineTable[21] = 367;
          sineTable[22] = 384;
          sineTable[23] = 400;
          sineTable[24] = 416;
          sineTable[25] = 433;
          sineTable[26] = 449;
          sineTable[27] = 465;
          sineTable[28] = 481;
          sineTable[29] = 496;
          sineTable[30] = 512;
          sineTable[31] = 527;
          sineTable[32] = 543;
          sineTable[33] = 558;
          sineTable[34] = 573;
          sineTable[35] = 587;
          sineTable[36] = 602;
          sineTable[37] = 616;
          sineTable[38] = 630;
          sineTable[39] = 644;
          sineTable[40] = 658;
          sineTable[41] = 672;
          sineTable[42] = 685;
          sineTable[43] = 698;
          sineTable[44] = 711;
          sineTable[45] = 724;
          sineTable[46] = 737;
          sineTable[47] = 749;
          sineTable[48] = 761;
          sineTable[49] = 773;
          sineTable[50] = 784;
          sineTable[51] = 796;
          sineTable[52] = 807;
          sineTable[53] = 818;
          sineTable[54] = 828;
          sineTable[55] = 839;
          sineTable[56] = 849;
          sineTable[57] = 859;
          sineTable[58] = 868;
          sineTable[59] = 878;
          sineTable[60] = 887;
          sineTable[61] = 896;
          sineTable[62] = 904;
          sineTable[63] = 912;
          sineTable[64] = 920;
          sineTable[65] = 928;
          sineTable[66] = 935;
          sineTable[67] = 943;
          sineTable[68] = 949;
          sineTable[69] = 956;
          sineTable[70] = 962;
          sineTable[71] = 968;
          sineTable[72] = 974;
          sineTable[73] = 979;
          sineTable[74] = 984;
          sineTable[75] = 989;
          sineTable[76] = 994;
          sineTable[77] = 998;
          sineTable[78] = 1002;
          sineTable[79] = 1005;
          sineTable[80] = 1008;
          sineTable[81] = 1011;
          sineTable[82] = 1014;
          sineTable[83] = 1016;
          sineTable[84] = 1018;
          sineTable[85] = 1020;
          sineTable[86] = 1022;
          sineTable[87] = 1023;
          sineTable[88] = 1023;
          sineTable[89] = 1024;
          sineTable[90] = 1024;
          return;
        default:
          temp[(num++)] = value;
          if ((pos += idx) < length) {
            idx = data.charAt(pos);
            continue outer;
          }
          // Switches to the second block; the inner loop reads its first run, and pass 0 handles
          // every run after that.
          data = ""; length = data.length(); idx = '\005'; pos = -1;
          break;
        }
        pos++;
        substr = data.substring(pos, pos + idx);
        pass = 0;
      }
    }
  }

  /**
   * cosineTable mirrors the sine table, since cos i equals sin(90 - i). Tangent is sine times 1024
   * over cosine: for i = 45 that is 724*1024/724 = 1024. Call this after cinitclone has filled
   * sineTable and before any cos or atan2 call.
   */
  public static void buildTables() {
    cosineTable = new short[91];
    tangentTable = new int[91];
    for (int i = 0; i <= 90; ++i) {
      cosineTable[i] = sineTable[(90 - i)];
      // Only index 90 has a zero cosine, because sineTable[0] is the only zero entry. MAX_VALUE
      // stands in for the infinite tangent, so atan2's search always stops by 90.
      if (cosineTable[i] == 0) {
        tangentTable[i] = Integer.MAX_VALUE;
      } else {
        tangentTable[i] = ((sineTable[i] << 10) / cosineTable[i]);
      }
    }
  }

  /**
   * Folds the angle into the first quadrant and negates it in the lower half. For example,
   * sin(210) = -sineTable[30] = -512, and an angle of exactly 90 reads sineTable[90] through the
   * second branch. Input must lie in -360..719, because normalizeAngle wraps only once.
   */
  public static final int sin(int angle)
  {
    angle = normalizeAngle(angle);
    if ((angle >= 0) && (angle < 90))
      return sineTable[angle];
    if ((angle >= 90) && (angle < 180))
      return sineTable[(180 - angle)];
    if ((angle >= 180) && (angle < 270))
      return -sineTable[(angle - 180)];
    return -sineTable[(360 - angle)];
  }

  /**
   * Same folding as sin but reads cosineTable, so buildTables must have run first. For example,
   * cos(120) = -cosineTable[60] = -sineTable[30] = -512.
   */
  public static final int cos(int angle)
  {
    angle = normalizeAngle(angle);
    if ((angle >= 0) && (angle < 90))
      return cosineTable[angle];
    if ((angle >= 90) && (angle < 180))
      return -cosineTable[(180 - angle)];
    if ((angle >= 180) && (angle < 270))
      return -cosineTable[(angle - 180)];
    return cosineTable[(360 - angle)];
  }

  /**
   * Takes dx first. It scans for the first angle whose tangent reaches |dy*1024/dx|, then mirrors
   * that angle into the right quadrant by the signs. For example, dx=-10, dy=10 gives base 1024,
   * found at 45, then 180-45 = 135. When dx is 0, the result is 90 for dy > 0 and 270 otherwise,
   * including dy = 0.
   */
  public static final int atan2(int dx, int dy)
  {
    if (dx != 0)
    {
      // The shift overflows int once |dy| passes 2097152.
      int base = Math.abs((dy << 10) / dx);
      int angle = 0;
      while (angle <= 90) {
        if (tangentTable[angle] >= base)
          break;
        ++angle;
      }
      if (angle > 90) {
        angle = 0;
      }

      // The three sign tests are mutually exclusive, so at most one adjustment applies.
      if ((dy >= 0) && (dx < 0)) {
        angle = 180 - angle;
      }if ((dy < 0) && (dx < 0)) {
        angle += 180;
      }if ((dy < 0) && (dx >= 0)) {
        angle = 360 - angle;
      }
      return angle;
    }
    if (dy > 0)
      return 90;
    return 270;
  }

  /**
   * Wraps by only one turn: 400 becomes 40 and -30 becomes 330, but 800 becomes 440, which is
   * still out of range.
   */
  public static final int normalizeAngle(int angle)
  {
    if (angle >= 360) {
      angle -= 360;
    }if (angle < 0) {
      angle += 360;
    }return angle;
  }

  /**
   * Returns 0 or 1 with equal chance.
   */
  public static int randomBit()
  {
    return random.nextInt(2);
  }

  public static int randomInt(int bound) {
    return random.nextInt(bound);
  }

  public static int abs(int value)
  {
    return value < 0 ? -value : value;
  }

  /**
   * Each value comes from loadString, so it is null when its record store has never been saved.
   */
  public static void applyDefaults()
  {
    MainApp.title = loadString(Background.titleKey);
    Bootstrap.homeUrl = loadString(MainApp.url);
    ColorConfig.userName = loadString(savedName);
  }

  /**
   * Euclidean distance as an integer. For (0,0) to (3,4), the squared sum is 25 and the estimates
   * go 13, 7, 5, 5, giving 5. The squares overflow int once a coordinate difference passes 46340.
   */
  public static int distance(int x1, int y1, int x2, int y2)
  {
    x1 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    // Also keeps the first estimate from being 0, which would make the division below divide by
    // zero.
    if (x1 <= 0) {
      return 0;
    }
    // Integer square root by Newton iteration
    int value = (x1 + 1) / 2; while (true)
    {
      y1 = value;
      value = (value + x1 / value) / 2;
      // Stops when two estimates differ by at most 1, so the result can be one away from the exact
      // floor root.
      if (Math.abs(y1 - value) <= 1) {
        break;
      }
    }
    return value;
  }

  /**
   * Inverts every bit in place, so the same call both encodes and decodes. null passes through
   * unchanged, and the caller's array is modified.
   */
  private static byte[] xorBytes(byte[] data)
  {
    if (data != null) {
      for (int i = 0; i < data.length; ++i) {
        data[i] = ((byte)(data[i] ^ 0xFFFFFFFF));
      }
    }
    return data;
  }

  /**
   * The store name is strings[1] followed by name, and the store is created if missing. Record 1
   * is overwritten when present; otherwise the data is added as the first record. Any failure is
   * swallowed after closing the store, so a failed save is silent. The caller's data array is left
   * inverted.
   */
  public static void saveRecord(String name, byte[] data)
  {
    RecordStore rs = null;
    try
    {
      byte[] encoded = xorBytes(data);
      rs = RecordStore.openRecordStore(strings[1].concat(String.valueOf(name)), true);
      if (rs.getNumRecords() > 0)
        rs.setRecord(1, encoded, 0, encoded.length);
      else {
        rs.addRecord(encoded, 0, encoded.length);
      }
      rs.closeRecordStore();
    } catch (Exception ex) {
      PrintStream out = System.out;
      ex.getMessage();
      if (rs != null) {
        try {
          rs.closeRecordStore();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Opens the store without creating it, so a store that was never saved throws and yields null,
   * as does any other failure. The record bytes are inverted back before returning.
   */
  public static byte[] loadRecord(String name)
  {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(strings[2].concat(String.valueOf(name)), false);
      byte[] res = rs.getRecord(1);
      rs.closeRecordStore();
      return xorBytes(res);
    }
    catch (Exception ex)
    {
      if (rs != null) {
        try {
          rs.closeRecordStore();
        } catch (Exception e) {
        }
      }
    }
    return null;
  }

  /**
   * Encodes with the charset named by strings[3]; failures are only printed.
   */
  public static void saveString(String name, String value)
  {
    try {
      byte[] data = value.getBytes(strings[3]);
      saveRecord(name, data);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Decodes with the charset named by strings[0], falling back to the platform default encoding if
   * that throws. Returns null when no record exists.
   */
  public static String loadString(String name)
  {
    byte[] data = loadRecord(name);
    if (data == null) {
      return null;
    }try
    {
      return new String(data, strings[0]);
    } catch (Exception ex) {
    }
    return new String(data);
  }

  /**
   * Copies the width by height pixel block starting at (x, y); the new image keeps per-pixel
   * alpha.
   */
  public static Image cropImage(int x, int y, int width, int height, Image src)
  {
    int[] rgbData = new int[width * height];
    src.getRGB(rgbData, 0, width, x, y, width, height);
    return Image.createRGBImage(rgbData, width, height, true);
  }

  public static Image createImage(byte[] data) {
    return Image.createImage(data, 0, data.length);
  }

  /**
   * saveVersion becomes 1 plus the sum of the hash codes of all item names, wrapping on overflow,
   * so it changes when the item names change. The state is then saved.
   */
  public static void refreshItems()
  {
    GameData.saveVersion = 1;
    for (int i = 0; i < Config.getInstance().items.size(); ++i) {
      MenuItem item = (MenuItem)Config.getInstance().items.elementAt(i);
      GameData.saveVersion += item.name.hashCode();
    }
    GameData.getInstance().saveState();
  }

  /**
   * Joins the two arrays and decodes them as a single image, so data1 must hold the start of the
   * image data.
   */
  public static Image concatImage(byte[] data1, byte[] data2)
  {
    byte[] combined = new byte[data1.length + data2.length];
    System.arraycopy(data1, 0, combined, 0, data1.length);
    System.arraycopy(data2, 0, combined, data1.length, data2.length);
    return Image.createImage(combined, 0, combined.length);
  }

  /**
   * Resolved through the String class, so a name without a leading slash is taken relative to that
   * class's package.
   */
  public static InputStream getResource(String path)
  {
    return "".getClass().getResourceAsStream(path);
  }

  /**
   * Matches the full ARGB value, including alpha. Matching pixels become 0x00FFFFFF, whose zero
   * alpha makes them transparent in the alpha-processed result.
   */
  public static Image replaceColor(Image img, int targetColor)
  {
    int w = img.getWidth();
    int h = img.getHeight();
    int[] rgbData = new int[w * h];
    img.getRGB(rgbData, 0, w, 0, 0, w, h);
    for (int i = 0; i < rgbData.length; ++i) {
      if (rgbData[i] == targetColor) {
        rgbData[i] = 16777215;
      }
    }
    return Image.createRGBImage(rgbData, w, h, true);
  }

  /**
   * One-character strings get an extra XOR before decodeToString runs.
   */
  private static char[] decodeChars(String s)
  {
    char[] result = s.toCharArray();
    if (result.length < 2) {
      result[0] = (char)(result[0] ^ ';');
    }
    return result;
  }

  /**
   * XORs each char in place with one of seven fixed keys, chosen by its index mod 7.
   */
  private static String decodeToString(char[] data)
  {
    char[] decoded = data;
    int total = decoded.length;
    for (int j = 0; total > j; ++j) {
      switch (j % 7)
      {
      case 0:
        decoded[j] = (char)(decoded[j] ^ '\n');
        break;
      case 1:
        decoded[j] = (char)(decoded[j] ^ '@');
        break;
      case 2:
        decoded[j] = (char)(decoded[j] ^ '\b');
        break;
      case 3:
        decoded[j] = (char)(decoded[j] ^ 'd');
        break;
      case 4:
        decoded[j] = (char)(decoded[j] ^ 'P');
        break;
      case 5:
        decoded[j] = (char)(decoded[j] ^ '<');
        break;
      case 6:
        decoded[j] = (char)(decoded[j] ^ ';');
      }

    }

    return new String(decoded);
  }

  /**
   * Afterwards the trigonometry, random and storage methods throw NullPointerException until
   * cinitclone, and buildTables where needed, run again.
   */
  public static void clears()
  {
    random = null;
    sineTable = null;
    cosineTable = null;
    tangentTable = null;
    savedName = null;
    strings = null;
  }


  /**
   * Returns a or b with equal chance.
   */
  public static int randomPick(int a,int b){
    if(random.nextInt(2)==0) return a;
      else return b;
  }

  /**
   * Registers the class, then decodes, so the strings and the sine table exist before first use.
   */
  static
  {
    Static.regClass(4);
    cinitclone();
  }
}
