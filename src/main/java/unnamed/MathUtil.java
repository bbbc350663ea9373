package unnamed;

import NorveFen.NorveFen_2;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MathUtil {
	
    public static Random random;
    private static short[] sinTable;
    private static short[] cosTable;
    private static int[] tanTable;

    public static String name;

    static String[] strings;

    static {
        Static.regClass(4);
        cinitclone();
    }

	public static void initTables() {
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			cosTable[i] = sinTable[90 - i];
			if (cosTable[i] == 0) {
				tanTable[i] = Integer.MAX_VALUE;
			} else {
				tanTable[i] = sinTable[i] << 10;
				tanTable[i] /= cosTable[i];
			}
		}
	}

	public static final int sin(int angle) {
		int a = normalizeAngle(angle);
		if ((a >= 0) && (a < 90)) {
			return sinTable[a];
		} else if ((a >= 90) && (a < 180)) {
			return sinTable[180 - a];
		} else if ((a >= 180) && (a < 270)) {
			return -sinTable[a - 180];
		}
		return -sinTable[360 - a];
	}

	public static final int cos(int angle) {
		int a = normalizeAngle(angle);
		if ((a >= 0) && (a < 90)) {
			return cosTable[a];
		} else if ((a >= 90) && (a < 180)) {
			return -cosTable[180 - a];
		} else if ((a >= 180) && (a < 270)) {
			return -cosTable[a - 180];
		}
		return cosTable[360 - a];
	}

	public static final int atan2(int dx, int dy) {
		int tangent;
		int a;
		if (dx == 0) {
			if (dy > 0) {
				return 90;
			}
			return 270;
		}
		tangent = (abs((dy << 10) / dx));
		a = 0;
		do {
			if (a > 90) {
				a = 0;
				break;
			}
			if (tanTable[a] >= tangent) {
				break;
			}
			
			a++;
		} while (true);
		if (dy >= 0) {
			if (dx < 0) {
				a = 180 - a;
			}
		}
		if (dy < 0) {
			if (dx < 0) {
				a += 180;
			}
			if (dx >= 0) {
				a = 360 - a;
			}
		}
		return a;
	}

	public static final int normalizeAngle(int angle) {
		int normalized = angle;
		if (normalized >= 360) {
			normalized -= 360;
		}
		if (normalized < 0) {
			normalized += 360;
		}
		return normalized;
	}

    public static void cinitclone(){
        // Decodes the obfuscated string table, then builds the sine table
        String[] decoded = new String[4];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int count = 0;
        String source = "";
        int length = "".length();
        char chunk = '\u0005';
        int pos = -1;
        outer: while (true) {
            pos++;
            String piece = (length == 0 ? "" : source.substring(pos, pos + chunk));
            int stage = -1;
            while (true) {
                String value = xorToString(toXorChars(piece));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = source.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        random = new Random();

                        // sine of 0..90 degrees, scaled by 1024
                        sinTable = new short[91];
                        sinTable[1] = 18;
                        sinTable[2] = 36;
                        sinTable[3] = 54;
                        sinTable[4] = 71;
                        sinTable[5] = 89;
                        sinTable[6] = 107;
                        sinTable[7] = 125;
                        sinTable[8] = 143;
                        sinTable[9] = 160;
                        sinTable[10] = 178;
                        sinTable[11] = 195;
                        sinTable[12] = 213;
                        sinTable[13] = 230;
                        sinTable[14] = 248;
                        sinTable[15] = 265;
                        sinTable[16] = 282;
                        sinTable[17] = 299;
                        sinTable[18] = 316;
                        sinTable[19] = 333;
                        sinTable[20] = 350;
                        sinTable[21] = 367;
                        sinTable[22] = 384;
                        sinTable[23] = 400;
                        sinTable[24] = 416;
                        sinTable[25] = 433;
                        sinTable[26] = 449;
                        sinTable[27] = 465;
                        sinTable[28] = 481;
                        sinTable[29] = 496;
                        sinTable[30] = 512;
                        sinTable[31] = 527;
                        sinTable[32] = 543;
                        sinTable[33] = 558;
                        sinTable[34] = 573;
                        sinTable[35] = 587;
                        sinTable[36] = 602;
                        sinTable[37] = 616;
                        sinTable[38] = 630;
                        sinTable[39] = 644;
                        sinTable[40] = 658;
                        sinTable[41] = 672;
                        sinTable[42] = 685;
                        sinTable[43] = 698;
                        sinTable[44] = 711;
                        sinTable[45] = 724;
                        sinTable[46] = 737;
                        sinTable[47] = 749;
                        sinTable[48] = 761;
                        sinTable[49] = 773;
                        sinTable[50] = 784;
                        sinTable[51] = 796;
                        sinTable[52] = 807;
                        sinTable[53] = 818;
                        sinTable[54] = 828;
                        sinTable[55] = 839;
                        sinTable[56] = 849;
                        sinTable[57] = 859;
                        sinTable[58] = 868;
                        sinTable[59] = 878;
                        sinTable[60] = 887;
                        sinTable[61] = 896;
                        sinTable[62] = 904;
                        sinTable[63] = 912;
                        sinTable[64] = 920;
                        sinTable[65] = 928;
                        sinTable[66] = 935;
                        sinTable[67] = 943;
                        sinTable[68] = 949;
                        sinTable[69] = 956;
                        sinTable[70] = 962;
                        sinTable[71] = 968;
                        sinTable[72] = 974;
                        sinTable[73] = 979;
                        sinTable[74] = 984;
                        sinTable[75] = 989;
                        sinTable[76] = 994;
                        sinTable[77] = 998;
                        sinTable[78] = 1002;
                        sinTable[79] = 1005;
                        sinTable[80] = 1008;
                        sinTable[81] = 1011;
                        sinTable[82] = 1014;
                        sinTable[83] = 1016;
                        sinTable[84] = 1018;
                        sinTable[85] = 1020;
                        sinTable[86] = 1022;
                        sinTable[87] = 1023;
                        sinTable[88] = 1023;
                        sinTable[89] = 1024;
                        sinTable[90] = 1024;
                        return;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = source.charAt(pos);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        chunk = '\u0005';
                        pos = -1;
                        break;
                }
                pos++;
                piece = (length == 0 ? "" : source.substring(pos, pos + chunk));
                stage = 0;
            }
        }
    }

	public static int randomSign(){
		return random.nextInt(2);
	}

	public static int randomInt(int mod){
		return random.nextInt(mod);
	}

	public static int randomPick(int a, int b) {
		if(random.nextInt(2) == 0){
			return a;
		}else{
			return b;
		}
	}
	
	public static int abs(int a){
		return (a >= 0) ? a : -a;
	}

	public static void applyGlobals() {
		NorveFen_2.cachedName = loadString(Session.itemList);
		Layout.storedText = loadString(NorveFen_2.cachedText);
		Strings.storedName = loadString(name);
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		int n;
		if ((n = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
			return 0;
		}
		// integer square root by Newton's iteration
		int next = (n + 1) / 2;
		int curr;
		do {
			curr = next;
			next = (next + n / next) / 2;
		} while (Math.abs(curr - next) > 1);
		return next;
	}

	private static byte[] xorBytes(byte[] data) {
		byte[] result = data;
		if (result != null) {
			for (int i = 0; i < result.length; i++) {
				result[i] ^= 0xFFFFFFFF;
			}
		}
		return result;
	}
	
	public static void saveRecord(String fileName, byte[] data) {
		RecordStore rs = null;
		try {
			data = xorBytes(data);
			rs = RecordStore.openRecordStore(strings[1] + fileName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.getMessage();
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	}

	public static byte[] loadRecord(String fileName) {
		byte[] data = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(strings[2] + fileName, false);
			data = rs.getRecord(1);
			rs.closeRecordStore();
		} catch (Exception ex) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
			return null;
		}
		return xorBytes(data);
	}
	
	public static void saveString(String fileName, String data){
		try {
			saveRecord(fileName, data.getBytes(strings[3]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String loadString(String fileName){
		final byte[] data;
		if ((data = loadRecord(fileName)) == null) {
			return null;
		}
		try {
			return new String(data, strings[0]);
		} catch (Exception e) {
			return new String(data);
		}
	}
	
	public static Image cropImage(int x, int y, int width, int height, Image img) {
		int buffer[] = new int[width * height];
		img.getRGB(buffer, 0, width, x, y, width, height);
		return Image.createRGBImage(buffer, width, height, true);
	}
	
	public static Image createImage(byte[] data) {
		return Image.createImage(data, 0, data.length);
	}
	
	public static void refreshState() {
		AccountScreen.savedCount = 1;
		for (int i = 0; i < Prefs.getInstance().items.size(); i++) {
			MenuItem mi = (MenuItem) Prefs.getInstance().items.elementAt(i);
			AccountScreen.savedCount += mi.label.hashCode();
		}
		AccountScreen.getInstance().saveState();
	}
	
	public static Image concatImage(byte first[], byte second[]){
		byte result[] = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return Image.createImage(result, 0, result.length);
	}
	
	public static InputStream getResourceStream(String filename){
		return "".getClass().getResourceAsStream(filename);
	}
	
	public static Image replaceColor(Image img, int color) {
		int width = img.getWidth();
		int height = img.getHeight();
		int buffer[] = new int[width * height];
		img.getRGB(buffer, 0, width, 0, 0, width, height);
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == color) {
				buffer[i] = 0xFFFFFF;
			}
		}
		return Image.createRGBImage(buffer, width, height, true);
	}
	
	public static void clears(){
		random = null;
		sinTable = null;
		cosTable = null;
		tanTable = null;
		name = null;
		strings = null;	
	}


	private static char[] toXorChars(String src){
		char[] chars = src.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 59;
        }
        return chars;
	}

	private static String xorToString(char[] chars){
		int len = chars.length;
        for (int i = 0; i < len; i++) {
            int n = i;
            chars[n] ^= (char) (i % 7 == 0 ? 10 : i % 7 == 1 ? 64 : i % 7 == 2 ? 8 : i % 7 == 3 ? 100 : i % 7 == 4 ? 80 : i % 7 == 5 ? 60 : 59);
        }
        return new String(chars);
	}
}
