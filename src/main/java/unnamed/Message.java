/*
 * Builds one outgoing message on a DataStream. setType must come first, because it creates the
 * stream that every write and close method uses. The write methods then append values to the
 * stream's out, and close hands the finished stream to the AppController instance captured at
 * construction before closing the stream's buffer and out. The static block runs cinitclone once
 * at class load, and clears sets the shared text back to null.
 */
package unnamed;

import java.io.IOException;

public class Message
{
    private AppController controller;
    /**
     * Null until setType runs, so a write or close before that throws NullPointerException, which
     * the IOException handlers do not catch.
     */
    protected DataStream stream;
    
    public Message() {
		this.controller = AppController.getInstance();
    }
    
    static
    {
        Static.regClass(113);
        cinitclone();
    }
    
    /**
     * Each write method catches and drops any IOException, so the caller gets no sign that a write
     * failed.
     */
    protected final void writeInt(int value) {
        try {
            this.stream.out.writeInt(value);
        }
        catch(IOException e) {
        }
    }
    
    protected final void writeByte(int value) {
        try {
            this.stream.out.writeByte(value);
        }
        catch(IOException e) {
        }
    }
    
    protected final void writeShort(int value) {
        try {
            this.stream.out.writeShort(value);
        }
        catch(IOException e) {
        }
    }
    
    public final void writeUTF(String value) {
        try {
            this.stream.out.writeUTF(value);
        }
        catch(IOException e) {
        }
    }
    
    /**
     * The stream goes to the controller before its buffer and out are closed. A null buffer is
     * skipped, and a null out ends the method at once.
     */
    public final void close() {
        this.controller.send(this.stream);
        DataStream stream = this.stream;
        try {
            if(stream.buffer != null) {
                stream.buffer.close();
            }
            if(stream.out == null) {
                return;
            }
            stream.out.close();
        }
        catch(IOException e) {
        }
    }
    
    public final void setType(byte type) {
        if(type != -97 && type != -98 && type != 54 && type != 55 && type != -80 && type != 51 && type != 53 && type != 57) {
            Message.text.concat(String.valueOf(type));
        }
        
        this.stream = new DataStream(type);
    }
    
    private static String text;
    
    public static void cinitclone() {
        Message.text = xorDecode(toXorChars(""));
    }
    
    /**
     * Only a one-character input gets an extra XOR with 114 before xorDecode runs. Longer inputs
     * pass through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] str2Chars = str.toCharArray();
        if(str2Chars.length == 1) {
            str2Chars[0] ^= 114;
        }
        return str2Chars;
    }
    
    /**
     * Changes the array in place. Each character is XORed with one of seven keys chosen by its
     * index mod 7, so index 8 takes key 22, the same as index 1.
     */
    private static String xorDecode(char[] encStrings) {
        int length = encStrings.length;
        int i = 0;
        while(true) {
            if(length > i) {
                switch(i % 7) {
                case 0: {
                    encStrings[i] ^= 2;
                    break;
                }
                case 1: {
                    encStrings[i] ^= 22;
                    break;
                }
                case 2: {
                    encStrings[i] ^= 4;
                    break;
                }
                case 3: {
                    encStrings[i] ^= 94;
                    break;
                }
                case 4: {
                    encStrings[i] ^= 83;
                    break;
                }
                case 5: {
                    encStrings[i] ^= 38;
                    break;
                }
                default:
                    encStrings[i] ^= 114;
                }
            } else {
                break;
            }
            
            ++i;
        }
        
        return new String(encStrings);
    }
    
    public static void clears() {
        Message.text = null;
    }
}
