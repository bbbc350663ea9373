/*
 * Builds one outgoing message at a time. open creates a DataStream tagged with a message id, the
 * write methods append values to its output, and close hands the stream to the sender from Logger
 * and then closes its streams. The calls must come in that order, because the writers and close
 * all use the stream field that open sets. Write and close failures are caught and dropped, so the
 * caller is never told about them.
 */
package app.ui;

import java.io.IOException;

public class NetworkWriter {
    protected DataStream stream;
    private Command2 sink;

    public NetworkWriter() {
        this.sink = Logger.getSender();
    }

    /**
     * The int, byte, short and UTF writers all go to the same output of the current stream, in the
     * order they are called.
     */
    protected final void writeInt(int v) {
        try {
            stream.output.writeInt(v);
        } catch (IOException ex) {
        }
    }

    protected final void writeByte(int v) {
        try {
            stream.output.writeByte(v);
        } catch (IOException ex) {
        }
    }

    protected final void writeShort(int v) {
        try {
            stream.output.writeShort(v);
        } catch (IOException ex) {
        }
    }

    public final void writeUtf(String value) {
        try {
            stream.output.writeUTF(value);
        } catch (IOException ex) {
        }
    }

    public final void close() {
        // The sink receives the stream before the closing below runs.
        sink.sendMessage(stream);
        DataStream current = this.stream;
        try {
            if (current.rawOutput != null) {
                current.rawOutput.close();
            }
            // A null output ends the method after the raw output has been closed.
            if (current.output == null) {
                return;
            }
            current.output.close();
        } catch (IOException ex) {
        }
    }

    /**
     * For ids other than the eight listed, the id is turned into text and passed to tag.concat. In
     * every case, a new DataStream replaces the previous one.
     */
    public final void open(byte msgID) {
        if (msgID != -97
                && msgID != -98
                && msgID != 54
                && msgID != 55
                && msgID != -80
                && msgID != 51
                && msgID != 53
                && msgID != 57) {
            tag.concat(String.valueOf(msgID));
        }
        this.stream = new DataStream(msgID);
    }

    static {
        Static.regClass(113);
        cinitclone();
    }

    public static void cinitclone() {
        tag = scramble(toKeyChars(""));
    }

    private static char[] toKeyChars(String var) {
        char[] c = var.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x72;
        }
        return c;
    }

    /**
     * XORs each character in place with one of seven fixed keys, chosen by the character's index
     * modulo 7, and builds a String from the result.
     */
    private static String scramble(char[] var) {
        int i = var.length;
        int j = 0;
        while (i > j) {
            int key;
            switch (j % 7) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 94;
                    break;
                case 4:
                    key = 83;
                    break;
                case 5:
                    key = 38;
                    break;
                default:
                    key = 114;
                    break;
            }
            var[j] = (char) (var[j] ^ key);
            j++;
        }
        return new String(var);
    }

    private static String tag;

    /**
     * Drops the derived tag string; cinitclone rebuilds it.
     */
    public static void clears() {
        tag = null;
    }
}
