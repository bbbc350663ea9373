/*
 * Holds a string table that cinitclone decodes at class load and that decodeText uses. When mode
 * is 1 or 2, decodeText replaces a matching two-character ending of a string with a single
 * character taken from the table. The mode picks which entry of keyA and keyB is used, as index
 * mode-1. clears nulls the table and keys and resets mode to 0.
 */
package unnamed;

public final class Strings2
{
    /**
     * Holds table[2] and table[7]: mode 1 uses the first and mode 2 the second. keyB holds
     * table[4] and table[3] in the same way.
     */
    private static String[] keyA;
    private static String[] keyB;
    
    public static int mode;
    
    static int unused;
    
    static
    {
        Static.regClass(132);
        cinitclone();
    }
    
    /**
     * Nine decoded entries. decodeText reads entries 0, 1, 5, 6 and 8, and entries 2, 3, 4 and 7
     * are copied into keyA and keyB.
     */
    private static String[] table;
    
    // Decodes the packed string table: two encoded blocks, each split into length-prefixed chunks.
    public static void cinitclone() {
        String[] decoded = new String[9];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int count = 0;
        String encoded = "";
        int length = "".length();
        // The first block's first chunk is 24 characters long, and the second block's is 5. Both
        // blocks write into the same array through count, so together they must supply at most
        // nine chunks.
        char chunkLength = 24;
        int pos = -1;
        outer:
        while(true) {
            ++pos;
            String chunk = (length == 0 ? "" : encoded.substring(pos, pos + chunkLength));
            // A value of -1 sends chunks to the default branch, for the first block. Once the
            // first block is used up, the inner loop switches to 0, and case 0 reads the second
            // block until its last chunk.
            int block = -1;
            while(true) {
                String text = xorDecode(toXorChars(chunk));
                switch(block) {
                case 0: {
                    decoded[count++] = text;
                    if((pos += chunkLength) < length) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    // The keys are built only after the last chunk is stored, because they copy
                    // entries from the finished table.
                    Strings2.table = decoded;
                    String first = Strings2.table[2];
                    String second = Strings2.table[7];
                    Strings2.keyA = new String[]{first, second};
                    first = Strings2.table[4];
                    second = Strings2.table[3];
                    Strings2.keyB = new String[]{first, second};
                    return;
                }
                default:
                    decoded[count++] = text;
                    if((pos += chunkLength) < length) {
                        chunkLength = encoded.charAt(pos);
                        continue outer;
                    }
                    // switch to the second encoded block
                    encoded = "";
                    length = "".length();
                    chunkLength = 5;
                    pos = -1;
                    break;
                }
                ++pos;
                chunk = (length == 0 ? "" : encoded.substring(pos, pos + chunkLength));
                block = 0;
            }
        }
    }
    
    // Replaces a trailing two-character key sequence with the character it stands for.
    public static String decodeText(String text) {
        if(Strings2.mode != 1 && Strings2.mode != 2 || text.length() <= 0) {
            return text;
        }
        
        if(text.length() < 2) {
            return text;
        }
        
        // Only the last two characters are compared. The first match found ends the search, so a
        // lower i wins, and at the same i the keyB pair is tried before the keyA pairs.
        String suffix = text.substring(text.length() - 2, text.length());
        for(int i = 0; i < 24; ++i) {
            StringBuffer result = new StringBuffer();
            StringBuffer pair = new StringBuffer();
            // table[6] and the selected keyB entry must hold at least 14 characters, and table[1]
            // at least 14, or charAt throws StringIndexOutOfBoundsException.
            if(i < 14) {
                pair.append(Strings2.table[6].charAt(i));
                pair.append(Strings2.keyB[Strings2.mode - 1].charAt(i));
                if(suffix.equals(pair.toString())) {
                    result.append(Strings2.table[1].charAt(i));
                    String replaced = new StringBuffer(String.valueOf(text.substring(0, text.length() - 2))).append(result.toString()).toString();
                    // After the replacement, an ending of 'u' followed by U+01A1 is itself
                    // replaced by table[8].
                    if(replaced.length() >= 2 && replaced.charAt(replaced.length() - 1) == '\u01a1'
                            && replaced.charAt(replaced.length() - 2) == 'u') {
                        return new StringBuffer(String.valueOf(replaced.substring(0, replaced.length() - 2))).append(Strings2.table[8]).toString();
                    }
                    return replaced;
                }
            }
            
            // table[0] must hold 24 characters. The replacement index is i times the keyA length
            // plus j: with a key of length 3, i=2 and j=1 read table[5] at index 7.
            for(int j = 0; j < Strings2.keyA[Strings2.mode - 1].length(); ++j) {
                pair = new StringBuffer();
                pair.append(Strings2.table[0].charAt(i));
                pair.append(Strings2.keyA[Strings2.mode - 1].charAt(j));
                if(suffix.equals(pair.toString())) {
                    result.append(Strings2.table[5].charAt(i * Strings2.keyA[Strings2.mode - 1].length() + j));
                    return new StringBuffer(String.valueOf(text.substring(0, text.length() - 2))).append(result.toString()).toString();
                }
            }
        }
        
        return text;
    }
    
    /**
     * Only a one-character input gets an extra XOR with 31.
     */
    private static char[] toXorChars(String str) {
        char[] str2Chars = str.toCharArray();
        if(str2Chars.length == 1) {
            str2Chars[0] ^= 31;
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
                    encStrings[i] ^= 85;
                    break;
                }
                case 1: {
                    encStrings[i] ^= 79;
                    break;
                }
                case 2: {
                    encStrings[i] ^= 34;
                    break;
                }
                case 3: {
                    encStrings[i] ^= 27;
                    break;
                }
                case 4: {
                    encStrings[i] ^= 88;
                    break;
                }
                case 5: {
                    encStrings[i] ^= 36;
                    break;
                }
                default:
                    encStrings[i] ^= 31;
                }
            } else {
                break;
            }
            
            ++i;
        }
        
        return new String(encStrings);
    }
    
    /**
     * With mode reset to 0, decodeText returns its input unchanged. Setting mode to 1 or 2 again
     * requires cinitclone to run first, since decodeText reads the nulled arrays.
     */
    public static void clears() {
        Strings2.keyA = null;
        Strings2.keyB = null;
        Strings2.mode = 0;
        Strings2.unused = 0;
        Strings2.table = null;
    }
}
