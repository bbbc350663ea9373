package game.NorveFen;

import app.game.Static;
import app.game.Storage;
import app.game.LoadingScreen;
import app.game.RequestTask;
import app.game.GameState2;
import app.game.Settings;
import app.game.Engine;
import game.GameCanvas;
import app.game.Engine2;
import app.game.MathUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
	public static String[][][] menus;
	public static String[][][] labels;
	public static int[][][] values;
	public static String[][] pairs; 
	public static int mode;
	public static byte state;
	public static String text;
	private static GameCanvas canvas;
	public static GameMidlet instance;
	public static GameState2 gameState;
	public static Settings settings;
	public static Vector items;
	public static Display display;
	public static int counter;
	public static String url;
	public static String title;
	public Thread thread;
    private static String[] strings;
    
	private static final char[] xorChars(String input)
    {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 43; 
        return chars;
    }
	// XORs each char with a 7-entry repeating key
	private static final String decodeChars(char[] chars) { int l = chars.length; for (int i=0; (l=l)>i; i++) chars[i] ^= i%7==0?91:i%7==1?99:i%7==2?51:i%7==3?7:i%7==4?17:i%7==5?102:43; return new String(chars); }
	public static void cinitclone()
    {
        String[] temp = new String[39];
        int count = 0;
        String s = "";
        int length = "".length();
        char end = '\u0003';
        int pos = -1;
        // Each packed entry is prefixed by its length; two packed sources are read in turn
        outer:
        while (true)
        {
            pos++;
            String part = s.substring(pos, pos + end);
            int phase = -1;
            while (true)
            {
                String decoded = decodeChars(xorChars(part));
                switch (phase)
                {
                    case 0:
                    {
                        temp[count++] = decoded;
                        if ((pos += end) < length)
                        {
                            end = s.charAt(pos);
                            break;
                        }

                        strings = temp;
                        menus = (new String[][][]
                        {
                            new String[][]
                            {
                                new String[]
                                {
                                strings[14], strings[8], strings[36], strings[5], strings[1], strings[29], strings[11], strings[35]
                                },
                                new String[]
                                {
                                strings[25], strings[15], strings[10], strings[3]
                                }
                            }, new String[][]
                            {
                            new String[]
                            {
                            strings[34], strings[26]
                            }
                            }
                        });
                        labels = (new String[][][]
                        {
                            new String[][]
                            {
                                new String[]
                                {
                                strings[28], strings[31], strings[20], strings[4], strings[12], strings[6], strings[2]
                                },
                            new String[]
                            { 
                            strings[7], strings[23], strings[37]
                            }
                            }, new String[][]
                            {
                            new String[]
                            {
                            strings[13]
                            }
                            }
                        });
                        values = (new int[][][]
                        {
                            new int[][]
                            {
                                new int[]
                                {
                                19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128
                                },
                                new int[]
                                {
                                19128, 19128, 18128
                                }
                            }, new int[][]
                            {
                            new int[]
                            {
                            19128
                            }
                            }
                        });
                        pairs = (new String[][]
                        {
                        new String[]
                        {
                        strings[32], strings[33]
                        }, new String[]
                        {
                        strings[22], strings[18]
                        }
                        });
                        mode = 8;
                        state = -1;
                        return;
                    }

                    default:
                        temp[count++] = decoded;
                        if ((pos += end) < length)
                        {
                            end = s.charAt(pos);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        end = '\u000f';
                        pos = -1;
                        break;
                }
                pos++;
                part = s.substring(pos, pos + end);
                phase = 0;
            }
        }
    }
	static {Static.regClass(2);cinitclone();}
	public GameMidlet()
	{
		instance = this;
		InputStream is = getClass().getResourceAsStream(strings[19]);
		StringBuffer sb = new StringBuffer();
		try
		{
			int ch;
			while ((ch = is.read()) != -1)
			{
				sb.append((char) ch);
			}
			state = Byte.parseByte(sb.toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null) is.close();
			}
			catch (IOException ex)
			{
			}
		}
		if (state == -1) Storage.resetDefaults();
		is = MathUtil.getResource(strings[38]);
		sb = new StringBuffer();
		try
		{
			int ch;
			while ((ch = is.read()) != -1)
			{
				sb.append((char) ch);
			}
			text = sb.toString();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				if (is != null) is.close();
			}
			catch (IOException ex)
			{
			}
		}
		canvas = new GameCanvas();
		if (!GameCanvas.threadStarted)
		{
			new Thread(canvas).start();
		}
		GameCanvas.threadStarted = true;
		Engine.getInstance().init();
		gameState = new GameState2();
		settings = new Settings();
		LoadingScreen.getInstance().enter();
		canvas.sizeChanged(0, 0);
		canvas.setup();
		Display.getDisplay(this).setCurrent(canvas);
		Engine.getInstance().subEngine = Engine2.getInstance();
		String saved = MathUtil.loadString(strings[24]);
		if (saved == null || !saved.equals(strings[27]))
		{
			Storage.resetSaved();
		}
	}
	protected void startApp()
	{
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}
	protected void pauseApp()
	{
	}
	public void destroyApp(boolean unconditional)
	{
		instance.notifyDestroyed();
	}
	public static void quit()
	{
		try
		{
			instance.destroyApp(true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public static void startRequest(String data, String url)
	{
		new Thread(new RequestTask(url, data)).start();
	}
	public static String fetch(String url)
	{
		HttpConnection c = null;
		InputStream is = null;
		try
		{
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(strings[0]);
			c.setRequestProperty(strings[17], strings[21]);
			c.setRequestProperty(strings[30], strings[16]);
			if (c.getResponseCode() == HttpConnection.HTTP_OK)
			{
				is = c.openInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				for (int i; (i = is.read()) != -1;)
				{
					output.write(i);
				}
				String s = new String(output.toByteArray(), strings[9]);
				output.close();
				return s;
			}
		}
		catch (IOException ex)
		{
			return null;
		}
		finally
		{
			try
			{
				if (is != null) is.close();
				if (c != null) c.close();
			}
			catch (IOException ex)
			{
			}
		}
		return null;
	}
	public static void platformOpen(String url)
	{
		try
		{
			instance.platformRequest(url);
			instance.notifyDestroyed();
		}
		catch (ConnectionNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}
	public static void clears()
	{
		menus = null;
		labels = null;
		values = null;
		pairs = null;
		mode = 0;
		state = 0;
		text = null;
		canvas = null;
		instance = null;
		gameState = null;
		settings = null;
		items = null;
		display = null;
		counter = 0;
		url = null;
		title = null;
		strings = null;
	}
}
