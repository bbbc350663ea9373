/*
 * Holds a table of 131 strings that is decoded when the class loads, and hands out slices of it
 * through public arrays, plus small string helpers for splitting, replacing and keeping digits.
 * The static initializer passes 127 to Static.regClass and then runs cinitclone. That method cuts
 * two encoded sources into length-prefixed chunks and decodes each with xorDecode, after
 * toXorChars for single characters. It stores the results in table and then copies chosen indexes
 * into the stringsA to stringsZ arrays. clears drops every reference, so selectString and the
 * arrays are only usable between a cinitclone call and a clears call.
 */
package app.game;

import java.util.Vector;

public final class StringTable
{

    public StringTable()
    {
    }

    // Decodes the string table and fills the public string arrays from it

    public static void cinitclone()
    {
        // Sized for exactly 131 entries; if the two sources hold more chunks than that, the store
        // into decoded throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[131];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // The first chunk of a source has a fixed length (17 here, 9 for the second source). Each
        // later chunk's length is read from the single character just after the previous chunk.
        char chunkLength = '\u0011';
        int pos = -1;
        // Stage -1 decodes the first source. Once it is used up, the default branch switches to
        // the second source with stage 0, and case 0 finishes and returns after that source is
        // used up.
        outer: while (true)
        {
            // Starting from -1, this moves to index 0 for the first chunk. After a `continue
            // outer` it steps past the length character. For example, a 17-char chunk covers
            // 0..16, its length char is at 17, and the next chunk starts at 18.
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = xorDecode(toXorChars(chunk));
                switch (stage)
                {
                    case 0:
                    {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        // From here on the indexes refer to decode order. Each public array below
                        // takes specific entries picked by position, not a contiguous range.
                        table = decoded;
                        String[] first = new String[5];
                        String[] strings = table;
                        first[0] = strings[124];
                        first[1] = strings[15];
                        first[2] = strings[46];
                        first[3] = strings[34];
                        first[4] = strings[81];
                        stringsA = first;
                        stringsB3 = new String[]{strings[32], strings[111], strings[7], strings[25], strings[12], strings[5], strings[0], strings[55]};
                        stringsC = new String[]{strings[49], strings[122], strings[28], strings[114], strings[86], strings[125], strings[2],
                                strings[41], strings[94], strings[67], strings[40]};
                        stringsD = new String[]{strings[129], strings[47], strings[19], strings[103], strings[71]};
                        stringsE = new String[]{strings[61], strings[65], strings[117], strings[62]};
                        stringsF = new String[]{strings[84], strings[26], strings[95], strings[8]};
                        stringsG = new String[]{strings[20], strings[75], strings[58], strings[127], strings[66], strings[121], strings[33], strings[78],
                                strings[90]};
                        stringsH = new String[]{strings[76], strings[29]};
                        stringsI = new String[]{strings[35], strings[42], strings[53], strings[17]};
                        stringsJ = new String[]{strings[48], strings[56], strings[43]};
                        stringsK = new String[]{"\n", "", "", ""};
                        stringsL = new String[]{strings[77], strings[126], strings[105], strings[100]};
                        stringsM = new String[]{strings[57], strings[80], strings[107], strings[130]};
                        stringsN = new String[]{strings[106], strings[97], strings[96], strings[119], strings[54], strings[63], strings[31], strings[70],
                                strings[116], strings[45], strings[24], strings[4], strings[23], "", strings[89]};
                        stringsO = new String[]{strings[109], strings[21]};
                        stringsP = new String[]{strings[30], strings[110], strings[99]};
                        stringsQ = new String[]{strings[27], strings[72]};
                        String[] spareStrings = {strings[9], strings[82], strings[104], strings[113], strings[18]};
                        stringsR = new String[]{strings[91], strings[37], strings[98], strings[88], strings[69], strings[73]};
                        stringsS = new String[]{strings[118], strings[60], strings[108], strings[115], strings[92], strings[83], strings[59],
                                strings[1]};
                        stringsT = new String[]{strings[74], strings[22], strings[128], strings[85]};
                        stringsU = new String[]{strings[38], strings[64], strings[13], strings[123]};
                        stringsV = new String[]{strings[6], strings[51], strings[10], strings[11], strings[79]};
                        stringsW = new String[]{strings[93], strings[68]};
                        stringsX = new String[]{strings[101], strings[112], strings[102]};
                        stringsY = new String[]{strings[3], strings[14], strings[50], strings[120], strings[44], strings[16], strings[87]};
                        stringsZ = new String[]{strings[52]};
                        return;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // Resets the cursor state for the second source. Its first chunk is 9
                        // chars long, and pos is -1 again so the increment below lands on 0.
                        encoded = "";
                        length = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Splits s on every occurrence of target. For example, ("a,,b", ",") gives ["a", "", "b"], and
     * ("a,", ",") gives ["a"].
     */
    public static String[] split(String s, String target)
    {
        Vector results = new Vector();

        // Adding a trailing separator lets the last piece be captured by the same loop. Without
        // it, the text after the final separator would be lost.
        if (!s.endsWith(target))
        {
            s += target;
        }

        int pos = s.indexOf(target);
        int targetLength = target.length();

        for (int from = 0; pos != -1; pos = s.indexOf(target, from))
        {
            results.addElement(s.substring(from, pos));
            from = pos + targetLength;
        }

        String[] parts = new String[results.size()];
        results.copyInto(parts);

        return parts;
    }

    /**
     * Replaces every non-overlapping match from left to right. For example, ("aXbX", "X", "-")
     * gives "a-b-".
     */
    public static String replace(String s, String from, String to)
    {
        int start = 0;
        StringBuffer buffer = new StringBuffer();

        for (int pos = 0; (pos = s.indexOf(from, start)) != -1;)
        {
            buffer.append(s.substring(start, pos));
            buffer.append(to);
            start = pos + from.length();
        }

        // Copies whatever follows the last match, or all of s if there was no match.
        buffer.append(s.substring(start));

        return buffer.toString();
    }

    // Gets a string from the string table

    public static String selectString(boolean b)
    {
        // Needs table to be filled; after clears, table is null and this throws
        // NullPointerException.
        return b ? table[39] : table[36];
    }

    // Filters out all characters except numeric characters

    public static String digitsOnly(String s)
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < s.length(); i++)
        {
            // 48 to 57 are the ASCII codes for '0' to '9', so "a1b2" gives "12". Digits outside
            // ASCII are dropped.
            if (s.charAt(i) >= 48 && s.charAt(i) <= 57)
            {
                buffer.append(s.charAt(i));
            }
        }

        return buffer.toString();
    }

    public static void create()
    {
        // The instance is thrown away. Creating it does cause class initialization, and so
        // decoding, if that has not run yet.
        new StringTable();
    }

    // Applies a single-key xor to one-character strings

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();

        // Only single-character chunks get this extra pass with 'c' before the seven-value key.
        // The array must hold at least one char, since an empty one would throw here.
        if (chars.length < 2)
        {
            chars[0] ^= 'c';
        }

        return chars;
    }

    // Decodes a string with a repeating seven-value xor key

    private static String xorDecode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;

            // The key repeats every seven positions. For example, index 8 gives 8 % 7 = 1, so it
            // uses '%', and index 6 falls to the default 'c'.
            switch (i % 7)
            {
                case 0:
                    key = 'H';
                    break;
                case 1:
                    key = '%';
                    break;
                case 2:
                    key = ':';
                    break;
                case 3:
                    key = 'L';
                    break;
                case 4:
                    key = 'E';
                    break;
                case 5:
                    key = '~';
                    break;
                default:
                    key = 'c';
                    break;
            }

            // This xor works in place on the array passed in, which is then wrapped in a new
            // String.
            chars[i] ^= (char)key;
        }

        return new String(chars);
    }

    // Gets rid of strings when not in use

    public static void clears()
    {
        // Nulls each array and the table. They stay null until cinitclone, which is public, is
        // called again.
        stringsA = null;
        stringsB3 = null;
        stringsC = null;
        stringsD = null;
        stringsE = null;
        stringsF = null;
        stringsG = null;
        stringsH = null;
        stringsI = null;
        stringsJ = null;
        stringsK = null;
        stringsL = null;
        stringsM = null;
        stringsN = null;
        stringsO = null;
        stringsP = null;
        stringsQ = null;
        stringsR = null;
        stringsS = null;
        stringsT = null;
        stringsU = null;
        stringsV = null;
        stringsW = null;
        stringsX = null;
        stringsY = null;
        stringsZ = null;
        table = null;
    }

    /**
     * Each of these is filled by cinitclone with entries chosen from table by index, and set to
     * null by clears.
     */
    public static String[] stringsA;
    public static String[] stringsB3;
    public static String[] stringsC;
    public static String[] stringsD;
    public static String[] stringsE;
    public static String[] stringsF;
    public static String[] stringsG;
    public static String[] stringsH;
    public static String[] stringsI;
    public static String[] stringsJ;
    public static String[] stringsK;
    public static String[] stringsL;
    public static String[] stringsM;
    public static String[] stringsN;
    public static String[] stringsO;
    public static String[] stringsP;
    public static String[] stringsQ;
    public static String[] stringsR;
    public static String[] stringsS;
    public static String[] stringsT;
    public static String[] stringsU;
    public static String[] stringsV;
    public static String[] stringsW;
    public static String[] stringsX;
    public static String[] stringsY;
    public static String[] stringsZ;

    /**
     * All decoded entries, indexed in the order their chunks appear across both sources.
     */
    private static String[] table;

    /**
     * Runs once at class load, so the arrays and table are filled before any static member is
     * first used.
     */
    static
    {
        Static.regClass(127);
        cinitclone();
    }

}
