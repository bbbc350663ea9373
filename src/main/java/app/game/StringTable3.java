/*
 * Loads a bundled resource into parallel keys and values arrays when the class initializes, and
 * offers a check that can trigger dispatcher activations. The text is split into records on the
 * first separator, then each record into a key and a value on the second, so keys[i] pairs with
 * values[i]. clears resets all four static fields.
 */
package app.game;

import java.io.DataInputStream;
import java.io.InputStream;

public final class StringTable3
{
	static String[] values;
	static String[] keys;
	static boolean loaded;
	static int state;
	private static final char[] xorChars(String input)
    {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 99; 
        return chars;
    }
	// XORs each char with a 7-entry repeating key
	private static final String decodeChars(char[] chars) { int l = chars.length; for (int i=0; (l=l)>i; i++) chars[i] ^= i%7==0?48:i%7==1?62:i%7==2?60:i%7==3?79:i%7==4?123:i%7==5?34:99; return new String(chars); }
	public static void cinitclone()
	{
		String e = decodeChars(xorChars(""));
		// loaded is set before reading, so it stays true even when the read fails, since the catch
		// only prints the trace.
		loaded = true;
		try
		{
			InputStream is = "".getClass().getResourceAsStream(StringTable.resourceNames[2]);
			// available() sizes the buffer, so the resource is read in one readFully call.
			byte[] buf = new byte[is.available()];
			new DataInputStream(is).readFully(buf);
			is.close();
			String[] vec = StringTable.split(new String(buf, e), StringTable.separators[0]);
			values = new String[vec.length];
			keys = new String[vec.length];
			for (int i = 0; i < vec.length; i++)
			{
				String[] tmp = StringTable.split(vec[i], StringTable.separators[1]);
				keys[i] = tmp[0];
				// Each record needs at least two parts; any parts after the second are dropped.
				values[i] = tmp[1];
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	static
	{
		Static.regClass(8);
		cinitclone();
	}
	public static void clears()
	{
		values = null;
		keys = null;
		loaded = false;
		state = 0;
	}
	static void verifyAndRun(String text)
	{
		// Acts only when text contains the second resource name.
		if (text.indexOf(StringTable.resourceNames[1]) == -1) return;
		// Runs six activations, ids 4 through 9, and only while loaded is true.
		if (loaded)	for (short i = 4; i < 10; i++) Dispatcher.getInstance().activate(i);
	}
}
