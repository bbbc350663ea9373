/*
 * Builds a table of 131 strings when the class initializes, exposes them through public group
 * arrays, and offers small string helpers for splitting, digit filtering and literal replacement.
 * The static block calls Static.regClass and then cinitclone. cinitclone walks two sources segment
 * by segment, passes each segment through toChars and decode, stores the results in table, and
 * copies chosen slots into the groups. choose reads table directly, so it needs cinitclone to have
 * completed. clears nulls all of this shared state until cinitclone is called again.
 */
package app.ui;

import java.util.Vector;

public final class StringTable {
    /**
     * cinitclone builds each group array from fixed table slots, with a few literal entries, and
     * each one is null after clears.
     */
    public static String[] groupOne;
    public static String[] groupTwo;
    public static String[] groupThree;
    public static String[] groupFour;
    public static String[] groupFive;
    public static String[] groupSix;
    public static String[] groupSeven;
    public static String[] groupEight;
    public static String[] groupNine;
    public static String[] groupTen;
    public static String[] groupEleven;
    public static String[] groupTwelve;
    public static String[] groupThirteen;
    public static String[] groupFourteen;
    public static String[] groupFifteen;
    public static String[] groupSixteen;
    public static String[] groupSeventeen;
    public static String[] groupEighteen;
    public static String[] groupNineteen;
    public static String[] groupTwenty;
    public static String[] groupTwentyOne;
    public static String[] groupTwentyTwo;
    public static String[] groupTwentyThree;
    public static String[] groupTwentyFour;
    public static String[] groupTwentyFive;
    public static String[] groupTwentySix;
    /**
     * Holds the decoded strings in the order they were decoded; cinitclone and choose refer to
     * slots 0 to 130.
     */
    private static String[] table;

    /**
     * Returns table slot 39 when selected and slot 36 otherwise; after clears the table is null
     * and this throws NullPointerException.
     */
    public static String choose(boolean selected) {
        return selected ? table[39] : table[36];
    }

    public static String[] split(String src, String delim) {
        Vector<String> out = new Vector<>();
        String working = src;
        // Adding a trailing delimiter makes the last piece end at a match, so the loop emits it:
        // "a,b" split on "," becomes "a,b," and yields ["a", "b"], while "a,,b" yields ["a", "",
        // "b"] because empty pieces are kept.
        if (!working.endsWith(delim)) {
            working = working + delim;
        }
        int start = 0;
        int delimIndex = working.indexOf(delim);
        while (delimIndex != -1) {
            out.addElement(working.substring(start, delimIndex));
            // Skipping the full delimiter length lets multi-character delimiters work, so "x--y"
            // split on "--" gives ["x", "y"].
            start = delimIndex + delim.length();
            delimIndex = working.indexOf(delim, start);
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    public static String digitsOnly(String src) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < src.length()) {
            // Only ASCII 0 to 9 pass, so "a1-2" gives "12" and other Unicode digits are dropped.
            if (src.charAt(i) >= '0' && src.charAt(i) <= '9') {
                sb.append(src.charAt(i));
            }
            i++;
        }
        return sb.toString();
    }

    public static String replaceAll(String src, String pattern, String replacement) {
        StringBuffer result = new StringBuffer();
        int prev = 0;
        // Matching is literal and left to right, and the search resumes after each match, so
        // matches never overlap: replacing "aa" with "b" in "aaa" gives "ba".
        for (int idx = src.indexOf(pattern, 0); idx != -1; idx = src.indexOf(pattern, prev)) {
            result.append(src.substring(prev, idx));
            result.append(replacement);
            prev = idx + pattern.length();
        }
        // Copies the tail after the last match, or the whole input when nothing matched.
        result.append(src.substring(prev));
        return result.toString();
    }

    public static void touch() {
        // Calling this static method initializes the class first, which runs the static block if
        // it has not yet run; the new instance is discarded.
        new StringTable();
    }

    private static char[] toChars(String src) {
        char[] arr = src.toCharArray();
        // A one-character input gets an extra XOR with 'c' before decode applies its own key.
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 'c');
        }
        return arr;
    }

    private static String decode(char[] raw) {
        int len = raw.length;
        for (int i = 0; i < len; i++) {
            // The key repeats every seven positions through i % 7, so position 8 uses the same key
            // as position 1, '%'; the array is changed in place and then wrapped in a new String.
            raw[i] = (char) (raw[i] ^ (i % 7 != 0
                    ? (i % 7 != 1
                            ? (i % 7 != 2
                                    ? (i % 7 != 3
                                            ? (i % 7 != 4
                                                    ? (i % 7 != 5 ? 'c' : '~')
                                                    : 'E')
                                            : 'L')
                                    : ':')
                            : '%')
                    : 'H'));
        }
        return new String(raw);
    }

    /**
     * Clears string table references stored in static fields.
     */
    public static void clears() {
        // After this, choose and any reader of the group arrays see null until cinitclone is
        // called again.
        groupOne = null;
        groupTwo = null;
        groupThree = null;
        groupFour = null;
        groupFive = null;
        groupSix = null;
        groupSeven = null;
        groupEight = null;
        groupNine = null;
        groupTen = null;
        groupEleven = null;
        groupTwelve = null;
        groupThirteen = null;
        groupFourteen = null;
        groupFifteen = null;
        groupSixteen = null;
        groupSeventeen = null;
        groupEighteen = null;
        groupNineteen = null;
        groupTwenty = null;
        groupTwentyOne = null;
        groupTwentyTwo = null;
        groupTwentyThree = null;
        groupTwentyFour = null;
        groupTwentyFive = null;
        groupTwentySix = null;
        table = null;
    }

    /**
     * Decodes the string table and fills the group arrays from it.
     */
    public static void cinitclone() {
        // Sized for the 131 slots that the group arrays and choose index into.
        String[] temp = new String[131];
        int i = 0;
        String raw = "";
        int len = "".length();
        // Sets the length of the first segment; each later length is read from the character that
        // follows the previous segment.
        char inc = 17;
        int idx = -1;
        outer:
        while (true) {
            idx++;
            String seg = raw.substring(idx, idx + inc);
            // State -1 marks the first source and state 0 the second; the default branch handles
            // the first source and case 0 the second.
            int state = -1;
            while (true) {
                String accum = decode(toChars(seg));
                switch (state) {
                    case 0: {
                        temp[i++] = accum;
                        // The character right after the segment gives the next segment's length,
                        // and the idx++ before the next substring skips over it.
                        if ((idx += inc) < len) {
                            inc = raw.charAt(idx);
                            break;
                        }
                        // table is assigned before the groups are built, and the method returns
                        // only after the second source is used up.
                        table = temp;
                        groupOne = new String[] {table[124], table[15], table[46], table[34], table[81]};
                        groupTwo = new String[] {table[32], table[111], table[7], table[25], table[12],
                                table[5], table[0], table[55]};
                        groupThree = new String[] {table[49], table[122], table[28], table[114], table[86],
                                table[125], table[2], table[41], table[94], table[67], table[40]};
                        groupFour = new String[] {table[129], table[47], table[19], table[103], table[71]};
                        groupFive = new String[] {table[61], table[65], table[117], table[62]};
                        groupSix = new String[] {table[84], table[26], table[95], table[8]};
                        groupSeven = new String[] {table[20], table[75], table[58], table[127], table[66],
                                table[121], table[33], table[78], table[90]};
                        groupEight = new String[] {table[76], table[29]};
                        groupNine = new String[] {table[35], table[42], table[53], table[17]};
                        groupTen = new String[] {table[48], table[56], table[43]};
                        // groupEleven and one slot of groupFourteen hold literal strings instead
                        // of table entries.
                        groupEleven = new String[] {"\n", "", "", ""};
                        groupTwelve = new String[] {table[77], table[126], table[105], table[100]};
                        groupThirteen = new String[] {table[57], table[80], table[107], table[130]};
                        groupFourteen = new String[] {table[106], table[97], table[96], table[119], table[54],
                                table[63], table[31], table[70], table[116], table[45], table[24], table[4],
                                table[23], "", table[89]};
                        groupFifteen = new String[] {table[109], table[21]};
                        groupSixteen = new String[] {table[30], table[110], table[99]};
                        groupSeventeen = new String[] {table[27], table[72]};
                        String[] unusedGroup = {table[9], table[82], table[104], table[113], table[18]};
                        groupEighteen = new String[] {table[91], table[37], table[98], table[88],
                                table[69], table[73]};
                        groupNineteen = new String[] {table[118], table[60], table[108], table[115], table[92],
                                table[83], table[59], table[1]};
                        groupTwenty = new String[] {table[74], table[22], table[128], table[85]};
                        groupTwentyOne = new String[] {table[38], table[64], table[13], table[123]};
                        groupTwentyTwo = new String[] {table[6], table[51], table[10],
                                table[11], table[79]};
                        groupTwentyThree = new String[] {table[93], table[68]};
                        groupTwentyFour = new String[] {table[101], table[112], table[102]};
                        groupTwentyFive = new String[] {table[3], table[14], table[50], table[120],
                                table[44], table[16], table[87]};
                        groupTwentySix = new String[] {table[52]};
                        return;
                    }
                    default:
                        temp[i++] = accum;
                        if ((idx += inc) < len) {
                            inc = raw.charAt(idx);
                            // Restarting the outer loop sets state back to -1, so the next segment
                            // is still treated as part of the first source.
                            continue outer;
                        }
                        // When the first source runs out, the loop switches to the second one,
                        // starting with a segment length of 9 and state 0.
                        raw = "";
                        len = "".length();
                        inc = 9;
                        idx = -1;
                        break;
                }
                idx++;
                seg = raw.substring(idx, idx + inc);
                state = 0;
            }
        }
    }

    static {
        // Registration runs before cinitclone, so table and the group arrays are filled only after
        // it.
        Static.regClass(127);
        cinitclone();
    }
}
