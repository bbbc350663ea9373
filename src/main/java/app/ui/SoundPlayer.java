/*
 * Plays sound clips held as byte arrays through the MIDP media API, with one Player at a time.
 * addSound stores a clip under a name and plays it at once. playBytes closes the current player
 * before creating the next one. setVolume starts or stops the existing player and records the
 * level used by later clips. showOptions uses the state field and the quick-sound setting to
 * decide whether to play at once or show a menu of commands that wrap a PlayCommand. The static
 * block builds a small string table, used as the content type and control names, and creates the
 * shared instance.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    /**
     * Volume is kept in steps of 20 on the VolumeControl scale, so 3 becomes 60. At 0 or below,
     * clips are created but not started.
     */
    private int volume;
    private Player player;
    private Vector sounds;
    private Vector names;

    private static final int CMD_STOP = 1;
    private static final int CMD_LOOP = 2;
    private static final int STATE_PLAY_AND_STOP = 1;
    private static final int STATE_OFF = 0;
    /**
     * The initial value of -1 matches neither named state, so showOptions falls through to the
     * quick-sound check or the menu.
     */
    int state = -1;

    static {
        Static.regClass(110);
        cinitclone();
    }

    private static String[] strings;
    public static SoundPlayer instance;

    /**
     * Reads the packed text as chunks. The first chunk is 10 characters long, and each later
     * chunk's length is the character that follows the previous chunk. Each chunk passes through
     * decrypt and then scramble into the next slot of a three-slot array.
     */
    public static void cinitclone() {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int pos = -1;
        while (true) {
            pos++;
            String text = scramble(decrypt(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = text;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        instance = new SoundPlayer();
    }

    public final void showOptions(String title, byte state) {
        // In the off state the request is ignored and no command is built.
        if (this.state == STATE_OFF) {
            return;
        }
        Command2 play = new PlayCommand(this, state);
        if (this.state == STATE_PLAY_AND_STOP) {
            play.run2();
            return;
        }
        Vector menu = new Vector();
        // With quick sound on, the volume is set from soundLevel divided by 10 before playing, so
        // a level of 35 gives 3.
        if (ColorConfig.quickSound) {
            Game.getInstance().applyVolume(Game.getInstance().soundLevel / 10);
            play.run2();
            return;
        }
        // The menu entries are stop, loop, back, and then choice 0 wrapped in NextCommand; all but
        // back wrap the same play command.
        menu.addElement(new MenuItem(ConstStrings.soundChoices[CMD_STOP], new StopCommand(play)));
        menu.addElement(new MenuItem(ConstStrings.soundChoices[CMD_LOOP], new LoopCommand(play)));
        menu.addElement(new MenuItem(ConstStrings.backText, new BackCommand(this)));
        menu.addElement(new MenuItem(ConstStrings.soundChoices[0], new NextCommand(play)));
        GameCanvas.showMenu(title, menu);
    }

    /**
     * Linear search using equals; it returns the first matching index, or -1. The name list is
     * created on first use so that an early call does not dereference null.
     */
    public final int indexOfName(String name) {
        if (names == null) {
            names = new Vector();
        }
        int i = 0;
        while (i < names.size()) {
            if (((String) names.elementAt(i)).equals(name)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Names and sounds are appended together, so a name's index in names is the index of its bytes
     * in sounds. The name byte is stored as decimal text, so -5 becomes "-5".
     */
    public final void addSound(byte[] bytes, byte name) {
        if (sounds == null) {
            sounds = new Vector();
            names = new Vector();
        }
        try {
            names.addElement(String.valueOf(name));
            sounds.addElement(bytes);
            instance.playBytes(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A started player is stopped, but any existing player is closed. The field still refers to
     * the closed player afterwards, which setVolume detects through the CLOSED state.
     */
    public final void stop() {
        if (player != null) {
            if (player.getState() == Player.STARTED) {
                try {
                    player.stop();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
            player.close();
        }
    }

    public final void playBytes(byte[] bytes) {
        stop();
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            player = Manager.createPlayer(is, strings[0]);
            // Each clip plays once, and the input stream is closed as soon as the player exists.
            player.setLoopCount(1);
            is.close();
            // At volume 0 or below, the player stays created but unstarted, so a later setVolume
            // with a positive value can start it.
            if (volume <= 0) {
                return;
            }
            player.start();
            VolumeControl vc = (VolumeControl)
                    player.getControl(strings[2]);
            vc.setLevel(volume * 20);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setVolume(int val) {
        // Only a player that exists and is not closed is started or stopped. The value is stored
        // in every case, so later playBytes calls use it.
        if (!(player == null) && !(player.getState() == Player.CLOSED)) {
            try {
                if (val > 0) {
                    player.start();
                    VolumeControl vc = (VolumeControl)
                            player.getControl(
                                    strings[1]);
                    vc.setLevel(val * 20);
                } else {
                    player.stop();
                }
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
        volume = val;
    }

    /**
     * Static accessor for a player's clip list; it is null until that player's first addSound.
     */
    static Vector getSounds(SoundPlayer p) {
        return p.sounds;
    }

    /**
     * A one-character chunk is XORed with 3 first; longer chunks pass through unchanged before
     * scramble.
     */
    private static char[] decrypt(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 3;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of seven fixed keys, chosen by the character's index
     * modulo 7.
     */
    private static String scramble(char[] chars) {
        int i = chars.length;
        int z = 0;
        while (i > z) {
            int key;
            switch (z % 7) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 49;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[z] = (char) (chars[z] ^ key);
            z++;
        }
        return new String(chars);
    }

    /**
     * Releases the shared instance and the decoded names; cinitclone rebuilds both.
     */
    public static void clears() {
        instance = null;
        strings = null;
    }
}
