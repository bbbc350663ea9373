/*
 * Plays audio held as byte arrays through the MIDP Manager API, keeping at most one Player open at
 * a time. cinitclone runs at class load; it fills the strings table used for the content type and
 * control names and creates the shared instance. addSound records a clip under its name and plays
 * it through that instance. setVolume starts or stops the current player and stores the level that
 * later playData calls use. showOptions reads state to decide whether to play at once or show a
 * menu of commands around the clip.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	/**
	 * Multiplied by 20 to give the VolumeControl level. A value of zero or less means playback is
	 * not started.
	 */
	private int volume;

	private Player player;
	public static SoundPlayer instance;

	/**
	 * dataList and nameList are parallel: the name at an index belongs to the clip at the same
	 * index.
	 */
	private Vector dataList;
	private Vector nameList;
	/**
	 * A value of 0 makes showOptions do nothing, and 1 makes it play without a menu. Any other
	 * value, including the initial -1, leads to the menu unless Strings.skipMenu is set.
	 */
	int state = -1;

	public SoundPlayer() {}

	public final void showOptions(String title, byte sound) {
		if(state == 0) return;
		Command2 play = new PlayCommand(this, sound);
		if(state == 1) {
			play.execute();
			return;
		}
		Vector items = new Vector();
		if(Strings.skipMenu) {
			// Integer division, so a profile value of 57 becomes 5 before the sound plays.
			ProfileManager.getInstance().setValue((ProfileManager.getInstance()).value / 10);
			play.execute();
			return;
		}
		items.addElement(new MenuItem(Labels.options[1], new StopCommand(play)));
		items.addElement(new MenuItem(Labels.options[2], new ReplayCommand(play)));
		items.addElement(new MenuItem(Labels.back, new BackCommand(this)));
		items.addElement(new MenuItem(Labels.options[0], new NextCommand(play)));
		GameCanvas.showMenu(title, items);
	}

	/**
	 * Linear search that returns the first equal name. It creates nameList if needed and returns
	 * -1 when there is no match, including when the list is empty.
	 */
	public final int indexOf(String name) {
		if(this.nameList == null) {
			this.nameList = new Vector();
		}

		for(int i = 0; i < this.nameList.size(); ++i) {
			if(((String)this.nameList.elementAt(i)).equals(name)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The name byte is stored as a decimal string, so a byte of -3 is stored as "-3" and indexOf
	 * must be given that same form. Playback always goes through the shared instance, not this
	 * object.
	 */
	public final void addSound(byte[] data, byte name) {
		if(this.dataList == null) {
			this.dataList = new Vector();
			this.nameList = new Vector();
		}

		try {
			this.nameList.addElement(String.valueOf(name));
			this.dataList.addElement(data);
			instance.playData(data);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	static Vector getDataList(SoundPlayer s) {
		return s.dataList;
	}

	/**
	 * The player is stopped only if it is STARTED, then closed. The field still refers to the
	 * closed player afterwards, which is why setVolume checks for Player.CLOSED.
	 */
	public final void release() {
		if(this.player != null) {
			if(this.player.getState() == Player.STARTED) {
				try {
					this.player.stop();
				}
				catch(MediaException ex) {
					ex.printStackTrace();
				}
			}

			this.player.close();
		}
	}

	/**
	 * Any previous player is released first. The input stream can be closed right after
	 * createPlayer, and with a volume of zero or less the new player is never started.
	 */
	public final void playData(byte[] data) {
		this.release();
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(data);
			this.player = Manager.createPlayer(stream, strings[0]);
			this.player.setLoopCount(1);
			stream.close();
			if(this.volume <= 0) return;
			else {
				this.player.start();
			}
			((VolumeControl)this.player.getControl(strings[2])).setLevel(this.volume * 20);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * For example, a volume of 3 sets the level to 60. The value is stored even when no usable
	 * player exists, so the next playData call uses it.
	 */
	public final void setVolume(int volume) {
		if(this.player != null && this.player.getState() != Player.CLOSED) {
			try {
				if(volume > 0) {
					this.player.start();
					((VolumeControl)this.player.getControl(strings[1])).setLevel(volume * 20);
				}
				else {
					this.player.stop();
				}
			}
			catch(MediaException ex) {
				ex.printStackTrace();
			}
		}

		this.volume = volume;
	}

	private static String[] strings;


	static {
		Static.regClass(110);
		cinitclone();
	}


	// Decodes the length-prefixed string chunks and creates the shared instance.
	public static void cinitclone() {
		// Each chunk's length is read from the character just before it, and the first chunk's
		// length is '\n', which is 10. The array has room for three chunks.
		String[] decoded = new String[3];
		for (int i = 0; i < decoded.length; i++) decoded[i] = "";
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\n';
		int pos = -1;
		while(true) {
			++pos;
			String text = xorDecode(toXorChars((length == 0 ? "" : encoded.substring(pos, pos + chunkLength))));
			decoded[count++] = text;
			if((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		SoundPlayer.strings = decoded;
		SoundPlayer.instance = new SoundPlayer();
	}

	/**
	 * Only a one-character input gets an extra XOR with 3.
	 */
	private static char[] toXorChars(String str) {
		char[] str2Chars = str.toCharArray();
		if(str2Chars.length == 1) {
			str2Chars[0] ^= 3;
		}
		return str2Chars;
	}


	/**
	 * Each character is XORed in place with a key chosen by its index mod 7.
	 */
	private static String xorDecode(char[] encStrings) {
		int length = encStrings.length;
		int i = 0;
		while(true) {
			if(length > i) {
				switch(i % 7) {
				case 0: {
					encStrings[i] ^= 82;
					break;
				}
				case 1: {
					encStrings[i] ^= 121;
					break;
				}
				case 2: {
					encStrings[i] ^= 71;
					break;
				}
				case 3: {
					encStrings[i] ^= 66;
					break;
				}
				case 4: {
					encStrings[i] ^= 49;
					break;
				}
				case 5: {
					encStrings[i] ^= 25;
					break;
				}
				default:
					encStrings[i] ^= 3;
				}
			} else {
				break;
			}

			++i;
		}

		return new String(encStrings);
	}

	public static void clears() {
		instance = null;
		strings = null;
	}
}
