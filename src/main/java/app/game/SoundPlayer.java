/*
 * Plays sound clips that arrive as byte arrays through the Java ME media API, using one shared
 * instance built during static initialization. addSound records each clip with its id as a string
 * and starts it at once. startPlayback closes the previous player, builds a new one from the bytes
 * and starts it only while the stored volume is positive. setVolume stores the level and also
 * applies it to a live player. queuePlay uses state to decide whether to play straight away, do
 * nothing, or first ask through a four-item menu.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    public static SoundPlayer instance;
    private static String[] strings;
    private Player player;
    private int volume;
    private Vector data;
    private Vector names;
    /**
     * -1 takes the prompt path in queuePlay; 0 blocks playback and 1 plays without asking.
     */
    int state = -1;

    public static void cinitclone() {
        String[] arr = new String[3];
        int idx = 0;
        String input = "";
        int len = input.length();
        int step = 10;
        int off = -1;

        // The first chunk is 10 chars long. Each later length is the char code found just after
        // the previous chunk, and the offset steps past that char before cutting, so a chunk at 0
        // to 9 is followed by a length char at 10 and the next chunk starts at 11.
        while (true) {
            off += 1;
            String chunk = input.substring(off, off + step);
            String decoded = decodeChars(prepareChars(chunk));
            arr[idx++] = decoded;

            off += step;
            if (off >= len) {
                break;
            }

            step = input.charAt(off);
        }

        strings = arr;
        instance = new SoundPlayer();
    }

    public final void queuePlay(String label, byte index) {
        if (state == 0) return;

        Action playAction = new PlayCommand(this, index);

        if (state == 1) {
            playAction.execute();
            return;
        }

        Vector menuItems = new Vector();

        if (Audio.skipPrompt) {
            // The update value is a tenth of the current amount, truncated: 257 gives 25.
            GameState.getInstance().update(GameState.getInstance().amount / 10);
            playAction.execute();
            return;
        }

        MenuItem item0 = new MenuItem(Labels.options[1], new ItemCommand(playAction));
        MenuItem item1 = new MenuItem(Labels.options[2], new ActionCommand(playAction));
        // Each menu choice wraps the same play action, except Back, which gets this player.
        MenuItem item2 = new MenuItem(Labels.back,       new BackCommand(this));
        MenuItem item3 = new MenuItem(Labels.options[0], new StopCommand(playAction));

        menuItems.addElement(item0);
        menuItems.addElement(item1);
        menuItems.addElement(item2);
        menuItems.addElement(item3);

        GameCanvas.showMenu(label, menuItems);
    }

    /**
     * Linear search over the ids that returns the first match. It returns -1 when the id is
     * absent, including on a fresh player, where the list is created empty here.
     */
    public final int indexOf(String itemName) {
        if (names == null) {
            names = new Vector();
        }

        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);

            if (name.equals(itemName)) {
                return i;
            }
        }

        return -1;
    }

    public final void addSound(byte[] audioBytes, byte id) {
        // Both vectors are created together and appended in step, so position i in names belongs
        // to the clip at i in data.
        if (this.data == null) {
            this.data = new Vector();
            this.names = new Vector();
        }

        try {
            this.names.addElement(String.valueOf(id));
            this.data.addElement(audioBytes);
            // Playback runs on the shared instance, not on this object.
            instance.startPlayback(audioBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void release() {
        if (this.player != null) {
            // Only a started player is stopped, but it is closed in any case; the field keeps the
            // closed player, which setVolume detects by its CLOSED state.
            if (this.player.getState() == Player.STARTED) {
                try {
                    this.player.stop();
                } catch (MediaException me) {
                    me.printStackTrace();
                }
            }
            this.player.close();
        }
    }

    public final void startPlayback(byte[] data) {
        release();

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            String[] strings = SoundPlayer.strings;

            player = Manager.createPlayer(bais, strings[0]);
            player.setLoopCount(1);
            bais.close();

            // With volume 0 or below, the player is built but left unstarted; a later positive
            // setVolume starts it.
            if (volume <= 0) {
                return;
            }

            player.start();
            VolumeControl volumeControl = (VolumeControl) player.getControl(strings[2]);
            // Levels are multiplied by 20, so level 5 gives 100, the top of the VolumeControl
            // range.
            volumeControl.setLevel(volume * 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setVolume(int level) {
        if (player == null || player.getState() == Player.CLOSED) {
            volume = level;
            return;
        }

        try {
            if (level > 0) {
                player.start();
                VolumeControl volumeControl = (VolumeControl) player.getControl(strings[1]);
                volumeControl.setLevel(level * 20);
            } else {
                player.stop();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }

        // The level is stored even if starting or stopping the player failed.
        volume = level;
    }

    static Vector getData(SoundPlayer player) {
        return player.data;
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 3);
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; ++i) {
            char c = chars[i];
            char mask;

            switch (i % 7) {
                case 0: mask = 82; break;
                case 1: mask = 121; break;
                case 2: mask = 71; break;
                case 3: mask = 66; break;
                case 4: mask = 49; break;
                case 5: mask = 25; break;
                default: mask = 3; break;
            }

            chars[i] = (char) (c ^ mask);
        }
        return new String(chars);
    }

    public static void clears() {
        instance = null;
        strings = null;
    }

    static {
        Static.regClass(110);
        cinitclone();
    }
}
