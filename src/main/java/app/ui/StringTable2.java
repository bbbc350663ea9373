/*
 * Loads a key/value string table from a bundled resource when the class is first loaded, and
 * answers messages that contain a marker token by stepping the navigator through pages 4 to 9. The
 * static block registers the class and fills keys and values as parallel arrays. ready is set
 * before loading starts, so handleMessage responds even if loading fails. clearStrings drops both
 * arrays and resets the flags.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.InputStream;

public final class StringTable2
{
    static String[] values;
    static String[] keys;
    static boolean ready;
    static int loadCount;

    public StringTable2()
    {
    }

    static 
    {
        Static.regClass(8);
        initStrings();
    }
    public static void initStrings() {
        String s = decodeString(decodeChars(""));
        ready = true;
        try
        {
            // The resource path comes from StringTable.tokens[2], and the whole stream is read
            // into one array sized by available().
            InputStream input = "".getClass().getResourceAsStream(StringTable.tokens[2]);
            byte bytes[] = new byte[input.available()];
            new DataInputStream(input).readFully(bytes);
            input.close();
            // The text is split into entries on the first delimiter and each entry is split on the
            // second, so keys[i] and values[i] stay aligned: an entry "a", delimiter, "b" gives
            // keys[i]=a and values[i]=b.
            String entries[] = StringTable.split(new String(bytes, s), StringTable.delimiters[0]);
            values = new String[entries.length];
            keys = new String[entries.length];
            for(int i = 0; i < entries.length; i++)
            {
                String pair[] = StringTable.split(entries[i], StringTable.delimiters[1]);
                keys[i] = pair[0];
                values[i] = pair[1];
            }

        }
        catch(Exception exception)
        {
            // Any failure is only printed, so the arrays may be left null or partly filled.
            exception.printStackTrace();
        }
    }

    static void handleMessage(String message)
    {
        // Both the token match and ready must hold; otherwise the message is ignored.
        if(message.indexOf(StringTable.tokens[1]) != -1 && ready)
        {
            // Calls go once for each page from 4 through 9, six calls in order.
            for(short page = 4; page < 10; page++)
                Navigator.getInstance().go(page);

            return;
        }
        
    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x63);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 7, then returns the chars
     * as a new String.
     */
    private static String decodeString(char chars[]) {
        int i = 0;
        int j = chars.length;
        for(i = 0; i < j; i++)
        {
            int k = i % 7;
            char ch = chars[i];
            char key;
            switch(k)
            {
            case 0: // '\0'
                key = '0';
                break;

            case 1: // '\001'
                key = '>';
                break;

            case 2: // '\002'
                key = '<';
                break;

            case 3: // '\003'
                key = 'O';
                break;

            case 4: // '\004'
                key = '{';
                break;

            case 5: // '\005'
                key = '"';
                break;

            case 6: // '\006'
            default:
                key = 'c';
                break;
            }
            chars[i] = (char)(ch ^ key);
        }

        return new String(chars);
    }
    /**
     * Undoes what initStrings set up and also zeroes loadCount.
     */
    public static void clearStrings(){
        values = null;
        keys = null;
        ready = false;
        loadCount = 0;
    }

}
