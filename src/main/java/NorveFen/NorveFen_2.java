/*
 * Runs the application as a MIDlet and holds its shared static state. When the class loads,
 * cinitclone decodes a table of lookup strings and builds the nested string and code tables from
 * it, so all of these exist before the constructor runs. The constructor reads two bundled
 * resources, starts the canvas thread, creates the screens and shows the canvas; startApp shows it
 * again on each resume. Static helpers let other classes start background downloads, do a blocking
 * HTTP fetch, hand a URL to the platform, or exit; clears wipes all static state at once.
 */
package NorveFen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Static;
import unnamed.ErrorHandler;
import unnamed.SplashScreen;
import unnamed.DownloadTask;
import unnamed.MenuScreen;
import unnamed.GameScreen;
import unnamed.AppController;
import unnamed.GameCanvas;
import unnamed.DataLoader;
import unnamed.MathUtil;

public class NorveFen_2 extends MIDlet {


    // static fields
    private static GameCanvas canvas;
    public static int retryCount;
    public static int slotCount;
    /**
     * Set to -1 by cinitclone, then replaced by the constructor with the number parsed from a
     * bundled resource.
     */
    public static byte stateFlag;
    public static MenuScreen menuScreen;
    public static String cachedText;
    public static Vector itemList;
    public static String resourceText;
    public static String[][] pairStrings;
    public static String[][][] primaryStrings;
    public static String cachedName;
    public static GameScreen gameScreen;
    /**
     * Set by the constructor; openUrl and exitApp go through it, so they fail if called before
     * construction or after clears.
     */
    public static NorveFen_2 instance;
    /**
     * Filled by cinitclone and used as an indexed table by the constructor, httpGet and the table
     * builders, so indexes must stay below its length of 39.
     */
    private static String[] lookupStrings;
    public static String[][][] secondaryStrings;
    public static int[][][] codeTable;
    public static Display display;

    public Thread thread;
    
    
    public NorveFen_2() {
    	
    	String value;
    	
        instance = this;
       
        String resourcePath = lookupStrings[19];
        InputStream inputStream = getClass().getResourceAsStream(resourcePath);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            int data = 0;
            // Each byte becomes one char with no charset decoding, so the resource is read as
            // single-byte text.
            while ((data = inputStream.read()) != -1) {
                stringBuffer.append((char) data);
            }
            // If the resource is missing or not a valid byte, the exception is printed and
            // stateFlag keeps -1 from class loading, which triggers the defaults below.
            stateFlag = Byte.parseByte(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        if (stateFlag == -1) {
            ErrorHandler.createDefaults();
        }
        // A missing stream or read error is swallowed here, which leaves resourceText null rather
        // than stopping startup.
        InputStream resourceStream = MathUtil.getResourceStream(lookupStrings[38]);
        StringBuffer resourceBuffer = new StringBuffer();
        try {
            int resourceData = 0;
            while ((resourceData = resourceStream.read()) != -1) {
                resourceBuffer.append((char) resourceData);
            }
            resourceText = resourceBuffer.toString();
        } catch (Exception e) {
            
        } finally {
            try {
                if (resourceStream != null) {
                    resourceStream.close();
                }
            } catch (IOException e) {
            }
        }
        canvas = new GameCanvas();
        // The flag is static, so a second construction does not start a second canvas thread.
        if (!GameCanvas.threadStarted) {
            (new Thread(canvas)).start();
        }
        GameCanvas.threadStarted = true;
        AppController.getInstance().initialize();
        menuScreen = new MenuScreen();
        gameScreen = new GameScreen();
        // The splash is entered and the canvas sized and set up before it is made current, so its
        // first paint already has a screen to draw.
        SplashScreen.getInstance().enter();
        canvas.sizeChanged(0, 0);
        canvas.setup();
        Display.getDisplay(this).setCurrent(canvas);
        
        AppController.getInstance().data = DataLoader.load();
        // The data and stored string are loaded after the canvas is shown; a missing value or one
        // that differs from the expected lookup entry makes ErrorHandler clear everything.
        value = MathUtil.loadString(lookupStrings[24]);
        if (value == null || !value.equals(lookupStrings[27])) {
            ErrorHandler.clearAll();
        }
    }
    
	protected void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		instance.notifyDestroyed();
	}
	
	protected void startApp() {
		display = Display.getDisplay(this);
		// Display is fetched again on each start, so resuming after a pause shows the canvas
		// again.
		display.setCurrent(canvas);
	}
	
	/**
	 * Each call starts its own thread, and the arguments reach DownloadTask as param then method.
	 */
	public static void startTask(String method, String param) {
		new Thread(new DownloadTask(param, method)).start();
	}
	
	/**
	 * Blocks the calling thread, so it belongs in a worker such as DownloadTask rather than the UI
	 * thread.
	 */
	public static String httpGet(String url) {
		HttpConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(lookupStrings[0]);
			conn.setRequestProperty(lookupStrings[17], lookupStrings[21]);
			conn.setRequestProperty(lookupStrings[30], lookupStrings[16]);
			int responseCode = conn.getResponseCode();

			// Any status other than 200 returns null without reading the body, the same result an
			// IOException gives.
			if (responseCode == HttpConnection.HTTP_OK) {
				is = conn.openInputStream();
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				String responseStr;
				int data;

				while ((data = is.read()) != -1) {
					ba.write(data);
				}
				// An unsupported charset name raises UnsupportedEncodingException, an IOException,
				// so it also ends in null.
				responseStr = new String(ba.toByteArray(), lookupStrings[9]);
				ba.close();

				return responseStr;
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		} finally {
			// Stream and connection are closed on every path, including the early returns.
			try {
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static void openUrl(String url) {
		try {
			// If the platform cannot handle the URL, the exception is printed and the app keeps
			// running instead of exiting.
			instance.platformRequest(url);
			instance.notifyDestroyed();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static void exitApp() {
	      try
	      {
	        instance.destroyApp(true);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	}

    /**
     * Reads length-prefixed segments: the first segment's length comes from b1, and each later
     * length is the char that comes right after the previous segment. The default branch fills
     * entries from the first source string; once that is used up, it switches to a second source
     * with segment length 15. From then on case 0 handles each segment, and when that source runs
     * out the method publishes the finished tables and returns.
     */
    public static void cinitclone() {
        String s1 = "";
        String[] lookup1 = new String[39];
        // Every slot starts non-null, so entries that are never decoded are still safe to pass to
        // the table builders.
        for (int i = 0; i < lookup1.length; i++) lookup1[i] = "";
        byte b1 = 3;
        int i2 = 0;
        int j2 = s1.length();
        int j1 = b1;
        int k1 = -1;
        // each segment's length is stored in the character preceding it
        outer:
        do
        {
            k1++;
            String s4 = (j2 == 0 ? "" : s1.substring(k1, k1 + j1));
            int k2 = -1;
            while (true)
            {
                String s3 = xorDecrypt(prepareKey(s4));
                switch (k2)
                {
                    case 0:
                        lookup1[i2++] = s3;
                        k1 += j1;
                        if (k1 < j2)
                        {
                            j1 = s1.charAt(k1);
                            break;
                        }
                        NorveFen_2.lookupStrings = lookup1;
                        primaryStrings = new String[][][]{new String[][]{new String[]{lookupStrings[14],
                                lookupStrings[8], lookupStrings[36], lookupStrings[5], lookupStrings[1], lookupStrings[29],
                                lookupStrings[11], lookupStrings[35]}, new String[]{lookupStrings[25],
                                lookupStrings[15], lookupStrings[10], lookupStrings[3]}}, new String[][]{
                                new String[]{lookupStrings[34], lookupStrings[26]}}};
                        secondaryStrings = new String[][][]{
                                new String[][]{new String[]{lookupStrings[28], lookupStrings[31], lookupStrings[20],
                                        lookupStrings[4], lookupStrings[12], lookupStrings[6], lookupStrings[2]},
                                        new String[]{lookupStrings[7], lookupStrings[23], lookupStrings[37]}},
                                new String[][]{new String[]{lookupStrings[13]}}};

                        // Has the same nesting as primaryStrings: two groups, the first with two
                        // rows and the second with one.
                        NorveFen_2.codeTable = new int[][][]{
                                new int[][]{new int[]{19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128},
                                        new int[]{19128, 19128, 18128}},
                                new int[][]{new int[]{19128}}};

                        pairStrings = new String[][]{new String[]{lookupStrings[32],
                                lookupStrings[33]}, new String[]{lookupStrings[22], lookupStrings[18]}};
                        slotCount = 8;
                        // -1 marks that no state has been read yet; the constructor tests for this
                        // value.
                        stateFlag = -1;
                        return;
                    default:
                        lookup1[i2++] = s3;
                        k1 += j1;
                        if (k1 < j2)
                        {
                            j1 = s1.charAt(k1);
                            continue outer;
                        }
                        s1 = "";
                        j2 = s1.length();
                        j1 = 15;
                        k1 = -1;
                        break;
                }
                k1++;
                s4 = (j2 == 0 ? "" : s1.substring(k1, k1 + j1));
                k2 = 0;
            }
        }
        while (true);
    }
	
    /**
     * Only one-char segments get this extra XOR; longer segments pass through unchanged before
     * xorDecrypt.
     */
    private static char[] prepareKey(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
          chars[0] = ((char) (chars[0] ^ 0x2B));
        }
        return chars;
    }
    
    /**
     * Changes the array in place and wraps it in a String; the key repeats every seven chars, so
     * index 8 uses xorInt(1).
     */
    private static String xorDecrypt(char[] chars) {
        int i = chars.length;
        for (int j = 0;; j++) {
          if (i <= j) {
            return new String(chars);
          }
          char[] buffer = chars;
          char c = buffer[j];
          buffer[j] = ((char) (c ^ xorInt(j % 7)));
        }
    }
    
    /**
     * Any argument from 6 up falls to the default; xorDecrypt only passes 0 to 6.
     */
    private static int xorInt(int i) {
        switch (i) {
           case 0:
             return 91;
           case 1:
             return 99;
           case 2:
             return 51;
           case 3:
             return 7;
           case 4:
             return 17;
           case 5:
             return 102;
           default:
             return 43;
        }
    }
    
	/**
	 * This also clears instance and lookupStrings, so the constructor, httpGet, openUrl and
	 * exitApp cannot work again until cinitclone runs.
	 */
	public static void clears() {
		NorveFen_2.primaryStrings = null;
		NorveFen_2.secondaryStrings = null;
		NorveFen_2.codeTable = null;
		NorveFen_2.pairStrings = null;
		NorveFen_2.slotCount = 0;
		NorveFen_2.stateFlag = 0;
		NorveFen_2.resourceText = null;
		NorveFen_2.canvas = null;
		NorveFen_2.instance = null;
		NorveFen_2.menuScreen = null;
		NorveFen_2.gameScreen = null;
		NorveFen_2.itemList = null;
		NorveFen_2.display = null;
		NorveFen_2.retryCount = 0;
		NorveFen_2.cachedText = null;
		NorveFen_2.cachedName = null;
		NorveFen_2.lookupStrings = null;
	}

	static {
		// Registration runs before cinitclone, so the tables are built only after the class has
		// been registered.
		Static.regClass(2);
		NorveFen_2.cinitclone();
	}
	
	
}
