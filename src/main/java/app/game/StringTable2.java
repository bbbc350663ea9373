/*
 * Rewrites the last two characters of a word into a replacement taken from decoded lookup tables,
 * and does so only while mode is 1 or 2. Static initialization fills table with nine decoded
 * strings and builds per-mode rows from it. dictionary and suffixes each hold one row for mode 1
 * and one for mode 2, indexed by mode - 1. decode applies the first rule that matches the ending,
 * or returns the text unchanged.
 */
package app.game;

public final class StringTable2 {
    private static String[] dictionary, suffixes;
    private static String[] table;
    /**
     * 1 and 2 select a row in dictionary and suffixes; any other value makes decode return its
     * input as is.
     */
    public static int mode = 0;
    static int option = 0;

    /** Decodes the packed string table and picks the dictionary and suffix rows from it. */
    public static void cinitclone() {
        String encoded = "", chunk;
        String[] parts = new String[9];
        int count = 0;
        int len = encoded.length();
        int chunkLength = 24;
        int offset = -1;
        outer:
        while (true) {
            offset++;
            chunk = encoded.substring(offset, offset + chunkLength);
            // Pass -1 reads the first source. When it runs out, the loop switches to the second
            // source with a first chunk length of 5, and pass 0 keeps reading that source until it
            // ends and the table is complete.
            int pass = -1;
            while (true) {
                String decoded = decodeChars(prepareChars(chunk));
                switch (pass) {
                    case 0: {
                        parts[count++] = decoded;
                        offset += chunkLength;
                        if (offset < len) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }

                        table = parts;
                        // Mode 1 uses table[2] and mode 2 uses table[7].
                        suffixes = (new String[] {
                            table[2], table[7]
                        });
                        // Mode 1 uses table[4] and mode 2 uses table[3].
                        dictionary = (new String[] {
                            table[4], table[3]
                        });
                        return;
                    }

                    default: {
                        parts[count++] = decoded;
                        offset += chunkLength;
                        if (offset < len) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }

                        encoded = "";
                        len = encoded.length();
                        chunkLength = 5;
                        offset = -1;
                        break;
                    }
                }

                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    public static String decode(String text) {
        if (mode != 1 && mode != 2) {
            return text;
        }

        if (text.length() <= 0) {
            return text;
        }

        if (text.length() < 2) {
            return text;
        }

        // For text abxy the ending is xy; each of the 24 rows below tests it against two-char
        // keys.
        String ending = text.substring(text.length() - 2, text.length());

        for (int i = 0; i < 24; i++) {
            StringBuffer suffixBuf = new StringBuffer();
            StringBuffer cmp = new StringBuffer();

            // Only the first 14 rows have this rule. The key is table[6] at i followed by the
            // mode's dictionary row at i, and a match swaps the ending for table[1] at i.
            if (i < 14) {
                cmp.append(table[6].charAt(i));
                cmp.append(dictionary[mode - 1].charAt(i));

                if (ending.equals(cmp.toString())) {
                    suffixBuf.append(table[1].charAt(i));
                    String result = text.substring(0, text.length() - 2)
                            + suffixBuf.toString();

                    // A result ending in u then ơ has those two chars replaced by table[8].
                    if (result.length() >= 2
                            && result.charAt(result.length() - 1) == 'ơ'
                            && result.charAt(result.length() - 2) == 'u') {
                        result = result.substring(0, result.length() - 2)
                                + table[8];
                    }
                    return result;
                }
            }

            // Here the key is table[0] at i followed by any char j of the mode's suffix row. The
            // replacement is in table[5] at i times the row length plus j, so with a row length of
            // 3, i = 2 and j = 1 read index 7.
            for (int j = 0; j < suffixes[mode - 1].length(); j++) {
                cmp = new StringBuffer();
                cmp.append(table[0].charAt(i));
                cmp.append(suffixes[mode - 1].charAt(j));

                if (ending.equals(cmp.toString())) {
                    suffixBuf.append(table[5].charAt(i
                            * suffixes[mode - 1].length() + j));

                    String result = text.substring(0, text.length() - 2)
                            + suffixBuf.toString();
                    return result;
                }
            }
        }

        return text;
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 31);
        }

        return chars;
    }

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        char[] result = chars;

        for(int i = 0; length > i; ++i) {
            char c = result[i];
            char mask;
            switch(i % 7) {
            case 0:
                mask = 85;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 34;
                break;
            case 3:
                mask = 27;
                break;
            case 4:
                mask = 88;
                break;
            case 5:
                mask = 36;
                break;
            default:
                mask = 31;
            }

            result[i] = (char)(c ^ mask);
        }

        return new String(result);
    }

    /**
     * Mode returns to 0, so decode passes text through unchanged until mode is set again.
     */
    public static void clears() {
        suffixes = null;
        dictionary = null;
        mode = 0;
        option = 0;
        table = null;
    }

    static {
        Static.regClass(132);
        cinitclone();
    }
}
