/*
 * Entry MIDlet that loads a string table once at class load, then starts the app in its
 * constructor: reads a numeric startup state from a bundled resource, loads a stored build
 * identifier, starts the canvas thread, prepares networking, menus, settings and the controller,
 * and shows the canvas. The static initializer must run before the constructor, because nearly
 * every step reads the `strings` table it fills. Static helpers give the rest of the app a
 * blocking HTTP GET, a background download launcher, platform URL opening and exit. `clears`
 * resets every static field.
 */
package app.NorveFen;

import app.ui.Alerts;
import app.Controller;
import app.ui.Downloader;
import app.ui.Menu;
import app.ui.NetworkLink;
import app.ui.RecordIO;
import app.ui.Settings;
import app.ui.Static;
import app.ui.Storage;
import app.ui.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NorveFen_2 extends MIDlet
{
    /**
     * The steps run in a fixed order: canvas, network link, menus and controller first, then the
     * display switch, and only then the stored-flag check.
     */
    public NorveFen_2()
    {
        instance = this;
        // Each byte becomes one char, and the text is parsed as a byte. If the resource is missing
        // (the read on null throws) or not a number, the exception is caught and appState keeps
        // the -1 set by cinitclone.
        InputStream textInputStream = getClass().getResourceAsStream(strings[19]);
        InputStream storedStream;
        StringBuffer buffer = new StringBuffer();
        try
        {
            int i;
            while((i = textInputStream.read()) != -1) 
            {
                buffer.append((char)i);
            }
            appState = Byte.parseByte(buffer.toString());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if(textInputStream != null)
                    textInputStream.close();
            }
            catch(IOException ex) { }
        }
        // -1 is the static default, so this runs whenever the resource gave no usable value or
        // held -1 itself.
        if(appState == -1)
            RecordIO.init();
        // Any failure here is swallowed. buildId then stays at its static default.
        storedStream = Storage.openStream(strings[38]);
        StringBuffer storedBuffer = new StringBuffer();
        try
        {
            int j;
            while((j = storedStream.read()) != -1) 
                storedBuffer.append((char)j);
            buildId = storedBuffer.toString();
        }
        catch(Exception ex) { }
        finally
        {
            try
            {
                if(storedStream != null)
                    storedStream.close();
            }
            catch(IOException ex) { }
        }
        canvas = new Alerts();
        // threadStarted is static and set after the check, so constructing the MIDlet again does
        // not start a second canvas thread.
        if(!Alerts.threadStarted)
        {
            new Thread(canvas).start();
        }
        Alerts.threadStarted = true;
        NetworkLink.getInstance().prepare();
        menu = new Menu();
        setupMenu = new Settings();
        Controller.getInstance().init();
        canvas.sizeChanged(0, 0);
        canvas.setup();
        Display.getDisplay(this).setCurrent(canvas);
        NetworkLink.getInstance().info = Utils.getInfo();
        String storedValue = null;
        // Record data is reset when the stored string is absent or differs from the expected table
        // entry.
        if((storedValue = Storage.readString(strings[24])) == null || !storedValue.equals(strings[27]))
            RecordIO.reset();
    }

    /**
     * The unconditional flag is ignored. Destruction always goes through the static instance.
     */
    public void destroyApp(boolean unconditional)
    {
        instance.notifyDestroyed();
    }

    /**
     * Exceptions are printed and swallowed, including the NullPointerException raised if clears
     * has already nulled instance.
     */
    public static void exitApp()
    {
        try
        {
            instance.destroyApp(true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected void pauseApp() { }

    /**
     * The Display is fetched again on every start or resume, so the canvas is shown again after a
     * pause.
     */
    protected void startApp()
    {
        display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }

    /**
     * The query is passed to Downloader before the url, in the reverse order of this method's
     * parameters. The download runs on a new thread, so the caller is not blocked.
     */
    public static void startDownload(String url, String query)
    {
        new Thread(new Downloader(query, url)).start();
    }

    /**
     * Blocks the calling thread. It returns the whole body, decoded with the charset held in
     * strings[9], and returns null on any IOException.
     */
    public static String httpGet(String urlString)
    {
        HttpConnection httpConnection = null;
        InputStream httpInputStream = null;
        try
        {
            httpConnection = (HttpConnection) Connector.open(urlString);
            httpConnection.setRequestMethod(strings[0]);
            httpConnection.setRequestProperty(strings[17], strings[21]);
            httpConnection.setRequestProperty(strings[30] , strings[16]);
            // Only status 200 yields a body. Every other status, redirects included, returns null.
            if (httpConnection.getResponseCode() == HttpConnection.HTTP_OK) {
                httpInputStream = httpConnection.openInputStream();
                ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();
                for (int byteChar; (byteChar = httpInputStream.read()) != -1; ) {
                    responseOutputStream.write(byteChar);
                }
                String responseMessage = new String(responseOutputStream.toByteArray(), strings[9]);
                responseOutputStream.close();
                return responseMessage;
            }
            return null;
        }
        catch(IOException ex)
        {
            return null;
        }
        finally
        {
            // Streams and connection are closed on every path, including the early returns.
            try
            {
                if(httpInputStream != null)
                    httpInputStream.close();
                if(httpConnection != null)
                    httpConnection.close();
            }
            catch(IOException ex) { }
        }
    }

    /**
     * On success the MIDlet ends itself right after handing the URL to the platform. If no handler
     * exists, the app keeps running.
     */
    public static void openUrl(String url)
    {
        try
        {
            instance.platformRequest(url);
            instance.notifyDestroyed();
            return;
        }
        catch (ConnectionNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Registration comes first, then the table build, so strings is ready before the constructor
     * reads it.
     */
    static
    {
        Static.regClass(2);
        cinitclone();
    }

    /**
     * A one-char string is XORed with 0x2b here before decode applies its own key to index 0.
     * Longer strings pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x2b);
        }
        return chars;
    }

    // XORs each character with a repeating seven-value key
    private static String decode(char[] chrs) {
        int length = chrs.length;
        char[] chars = chrs;
        int index = 0;
        // The key cycles every seven positions. For example, index 9 gives 9 % 7 = 2, so key 51.
        while ((length = length) > index) {
            char current = chars[index];
            int key;
            switch (index % 7) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 102;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char)(current ^ key);
            index++;
        }
        return new String(chars);
    }
    /**
     * Nulls or zeroes all seventeen static fields, instance and strings included. Afterwards any
     * static helper or table read sees null.
     */
    public static void clears()
    {
        sectionNames = null;
        itemNames = null;
        codeTable = null;
        menuNames = null;
        screenId = 0;
        appState = 0;
        buildId = null;
        canvas = null;
        instance = null;
        menu = null;
        setupMenu = null;
        history = null;
        display = null;
        counter = 0;
        serverUrl = null;
        sessionToken = null;
        strings = null;
    }
    // Unpacks the length-prefixed string table, then builds the name and code tables from it
    public static void cinitclone() {
        // There are 39 slots, filled in the order the chunks are read.
        String[] tempStrings = new String[39];
        int currentIndex = 0;
        String source = "";
        int sourceLength = source.length();
        // Only the first chunk of each source has a fixed length. After a chunk, the char at the
        // next position gives the following chunk's length. Trace: position -1 gives chunk [0,3).
        // Then position 3 is the length char, and the next chunk starts at 4.
        int chunkLength = 3;
        int position = -1;
        // Phase -1 reads the first source. When that source is used up, the default branch
        // switches to the second source, whose first chunk is 15 chars long, and sets phase 0.
        int phase = -1;
        String substring = source.substring(++position, position + chunkLength);
        while (true) {
            String decoded = NorveFen_2.decode(NorveFen_2.toChars(substring));
            switch (phase) {
                default: {
                    tempStrings[currentIndex++] = decoded;
                    if ((position += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(position);
                        substring = source.substring(++position, position + chunkLength);
                        continue;
                    }
                    source = "";
                    sourceLength = source.length();
                    chunkLength = 15;
                    position = -1;
                    phase = 0;
                    substring = source.substring(++position, position + chunkLength);
                    continue;
                }
                case 0:
                    tempStrings[currentIndex++] = decoded;
                    if ((position += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(position);
                        substring = source.substring(++position, position + chunkLength);
                        continue;
                    }
                	// Once the second source is exhausted, the table is published and the nested
                	// tables are built from fixed indices into it.
                	NorveFen_2.strings = tempStrings;
                    NorveFen_2.sectionNames = new String[][][]{
                    	{
        					{NorveFen_2.strings[14], NorveFen_2.strings[8], NorveFen_2.strings[36], NorveFen_2.strings[5], NorveFen_2.strings[1], NorveFen_2.strings[29], NorveFen_2.strings[11], NorveFen_2.strings[35]},
        					{NorveFen_2.strings[25], NorveFen_2.strings[15], NorveFen_2.strings[10], NorveFen_2.strings[3]}
                    	}, 
                    	{
    						{NorveFen_2.strings[34], NorveFen_2.strings[26]}
                        }
                    };
                    NorveFen_2.itemNames = new String[][][]{
                    	{
        					{NorveFen_2.strings[28], NorveFen_2.strings[31], NorveFen_2.strings[20], NorveFen_2.strings[4], NorveFen_2.strings[12], NorveFen_2.strings[6], NorveFen_2.strings[2]},
        					{NorveFen_2.strings[7], NorveFen_2.strings[23], NorveFen_2.strings[37]}
    					},
    					{
    						{NorveFen_2.strings[13]}
    					}
                    };
                    // Built with the same two outer groups as sectionNames and itemNames.
                    NorveFen_2.codeTable = new int[][][]{{{19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128}, {19128, 19128, 18128}}, {{19128}}};
                    NorveFen_2.menuNames = new String[][]{{NorveFen_2.strings[32], NorveFen_2.strings[33]}, {NorveFen_2.strings[22], NorveFen_2.strings[18]}};
                    // These defaults precede the constructor. appState -1 is the value the
                    // constructor tests to decide on RecordIO.init.
                    NorveFen_2.screenId = 8;
                    NorveFen_2.appState = -1;
                    return;
            }
        }
    }
    public static String[][][] sectionNames;
    public static String[][][] itemNames;
    public static int[][][] codeTable;
    public static String[][] menuNames;

    public static int screenId;

    public static byte appState;

    public static String buildId;

    /**
     * Shared by the constructor and startApp, which both make it current.
     */
    private static Alerts canvas;

    public static NorveFen_2 instance;

    public static Menu menu;

    public static Settings setupMenu;

    public static Vector history;
    public static Display display;
    public static int counter;
    public static String serverUrl;
    public static String sessionToken;
    public Thread thread;
    /**
     * Filled only by cinitclone. Fixed indices into it name resources, storage keys, request
     * headers and the charset.
     */
    private static String[] strings;
}
