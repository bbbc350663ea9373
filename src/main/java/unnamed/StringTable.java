/*
 * Decodes a table of 131 strings once, when the class is first initialized, and exposes selected
 * entries through the public stringSet arrays and pickString. cinitclone reads two encoded sources
 * as length-prefixed blocks, runs each block through toXorChars and decodeXor, and stores the
 * results in decodedStrings. The stringSet arrays only reference entries of that table. clears()
 * drops all of them, and calling cinitclone again rebuilds them. split, replaceAll and digitsOnly
 * are independent helpers that share no state.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the program's string constants, stored XOR-encoded and decoded on class load.
 */

public final class StringTable
{
    /**
     * Each set holds references into decodedStrings in a fixed order, so callers depend on
     * positions within each set as well as on the decoded table's order.
     */
    public static String[] stringSetA;
    public static String[] stringSetB;
    public static String[] stringSetC;
    public static String[] stringSetD;
    public static String[] stringSetE;
    public static String[] stringSetF;
    public static String[] stringSetG;
    public static String[] stringSetH;
    public static String[] stringSetI;
    public static String[] stringSetJ;
    public static String[] stringSetK;
    public static String[] stringSetL;
    public static String[] stringSetM;
    public static String[] stringSetN;
    public static String[] stringSetO;
    public static String[] stringSetP;
    public static String[] stringSetQ;
    public static String[] stringSetR;
    public static String[] stringSetS;
    public static String[] stringSetT;
    public static String[] stringSetU;
    public static String[] stringSetV;
    public static String[] stringSetW;
    public static String[] stringSetX;
    public static String[] stringSetY;
    public static String[] stringSetZ;
    
    /**
     * Full decoded table, indexed by decode order; pickString reads it directly.
     */
    private static String[] decodedStrings;
    
    /**
     * Runs once per class load, so every static accessor sees the populated arrays.
     */
    static
    {
        Static.regClass(127);
        cinitclone();
    }

    /**
     * Public, so it can rebuild the table after clears(); each call allocates fresh arrays rather
     * than reusing old ones.
     */
    public static void cinitclone()
    {
        String[] strings = new String[131];
        // Pre-filling with "" keeps any slot the loop does not reach non-null when the sets below
        // copy it.
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        int idx = 0;
        String original = "";
        int length = "".length();
        // The first block of each source has no length prefix; its length is given here (17 for
        // the first source, 9 for the second).
        char block_size = '\u0011';
        int index = -1;
        // -1 while reading the first encoded block, 0 while reading the second
        int part = -1;
        // Each entry is preceded by a char holding the length of the next entry
        while(true)
        {
            // Skips over the length char that precedes every block after the first. Example: the
            // first block is chars 0 to 16, the length char sits at 17, and the next block starts
            // at 18.
            index++;
            // The length check avoids calling substring on an empty source, where it would throw.
            String sub_part = (length == 0 ? "" : original.substring(index, index + block_size));
            strings[idx++] = decodeXor(toXorChars(sub_part));
            // index now points at the next block's length char. Reaching the end of the source
            // closes the current pass.
            if((index += block_size) < length)
            {
                block_size = original.charAt(index);
                continue;
            }
            // part is 0 only during the second pass, so the loop stops after exactly two sources.
            if(part == 0)
                break;
            // Resets the reader for the second source; idx keeps counting, so its blocks fill the
            // following slots.
            original = "";
            length = "".length();
            block_size = '\t';
            index = -1;
            part = 0;
        }

        // The table is published before the sets are built, and each set holds the same String
        // objects as the table.
        decodedStrings = strings;
        stringSetA = new String[]{strings[124], strings[15], strings[46], strings[34], strings[81]};
        stringSetB = new String[]{strings[32], strings[111], strings[7], strings[25], strings[12], strings[5], strings[0], strings[55]};
        stringSetC = new String[]{strings[49], strings[122], strings[28], strings[114], strings[86], strings[125], strings[2],
                strings[41], strings[94], strings[67], strings[40]};
        stringSetD = new String[]{strings[129], strings[47], strings[19], strings[103], strings[71]};
        stringSetE = new String[]{strings[61], strings[65], strings[117], strings[62]};
        stringSetF = new String[]{strings[84], strings[26], strings[95], strings[8]};
        stringSetG = new String[]{strings[20], strings[75], strings[58], strings[127], strings[66], strings[121], strings[33], strings[78],
                strings[90]};
        stringSetH = new String[]{strings[76], strings[29]};
        stringSetI = new String[]{strings[35], strings[42], strings[53], strings[17]};
        stringSetJ = new String[]{strings[48], strings[56], strings[43]};
        stringSetK = new String[]{"\n", "", "", ""};
        stringSetL = new String[]{strings[77], strings[126], strings[105], strings[100]};
        stringSetM = new String[]{strings[57], strings[80], strings[107], strings[130]};
        stringSetN = new String[]{strings[106], strings[97], strings[96], strings[119], strings[54], strings[63], strings[31], strings[70],
                strings[116], strings[45], strings[24], strings[4], strings[23], "", strings[89]};
        stringSetO = new String[]{strings[109], strings[21]};
        stringSetP = new String[]{strings[30], strings[110], strings[99]};
        stringSetQ = new String[]{strings[27], strings[72]};
        String[] unusedSet = {strings[9], strings[82], strings[104], strings[113], strings[18]};
        stringSetR = new String[]{strings[91], strings[37], strings[98], strings[88], strings[69], strings[73]};
        stringSetS = new String[]{strings[118], strings[60], strings[108], strings[115], strings[92], strings[83], strings[59],
                strings[1]};
        stringSetT = new String[]{strings[74], strings[22], strings[128], strings[85]};
        stringSetU = new String[]{strings[38], strings[64], strings[13], strings[123]};
        stringSetV = new String[]{strings[6], strings[51], strings[10], strings[11], strings[79]};
        stringSetW = new String[]{strings[93], strings[68]};
        stringSetX = new String[]{strings[101], strings[112], strings[102]};
        stringSetY = new String[]{strings[3], strings[14], strings[50], strings[120], strings[44], strings[16], strings[87]};
        stringSetZ = new String[]{strings[52]};
    }
    
    /**
     * Appending a missing trailing separator lets the loop capture the last segment. "a,b" with
     * "," becomes "a,b," and yields ["a","b"]. Adjacent separators produce empty entries, and a
     * trailing separator does not add an extra empty entry.
     */
    public static String[] split(String original,String separator) 
    {
        Vector nodes = new Vector();
        // Parse nodes into vector
        if(!original.endsWith(separator))
        	original+=separator;
        int index = original.indexOf(separator);
        while(index>=0) 
        {
            nodes.addElement( original.substring(0, index) );
            // Cuts the consumed segment and its separator off the front, so each indexOf starts
            // fresh.
            original = original.substring(index+separator.length());
            index = original.indexOf(separator);
        }
        
        // Create splitted parts array
        String[] result = new String[ nodes.size() ];
        if( nodes.size()>0 ) 
        {
            nodes.copyInto(result);
        }
        return result;
    }
    
    /**
     * Replaces matches left to right without overlap, resuming just past each match. Example:
     * "aaa", "aa", "b" gives "ba".
     */
    public static String replaceAll( final String main, String searchStr, String replaceStr) 
    {
    	int searchStrLength = searchStr.length(); 
        int start = 0, end =0;
        StringBuffer result = new StringBuffer();
        while ((end = main.indexOf(searchStr, start)) >= 0) 
        {
        	result.append(main.substring(start, end));
        	result.append(replaceStr);
        	start = end + searchStrLength;
        }
        result.append(main.substring(start));
        return result.toString();
    }

    /**
     * Returns entry 39 when first is true, otherwise entry 36; it throws NullPointerException
     * after clears().
     */
    public static String pickString( boolean first )
    {
        return decodedStrings[first?39:36];
    }
    
    /**
     * Keeps only ASCII digits '0' to '9', so "a1-2" gives "12"; other Unicode digits are dropped.
     */
    public static String digitsOnly(String source)
    {
    	StringBuffer sb = new StringBuffer();
    	for(int i=0; i<source.length(); i++) 
            if(source.charAt(i) >= '0' && source.charAt(i) <= '9')
                sb.append(source.charAt(i));
        return sb.toString();
    }
    
    /**
     * Only one-char blocks get this extra XOR with 0x63 before decodeXor applies its position key
     * (72 at index 0).
     */
    private static char [] toXorChars(String source)
    {
    	char[] array = source.toCharArray(); 
		if(array.length == 1)
		{		
			array[0] ^= 0x63;
		}
        return array;
    }
    
    /**
     * Decodes in place with a key that repeats every 7 chars: 72, 37, 58, 76, 69, 126, 99. For
     * example, index 8 uses 8%7=1 and so key 37. Applying XOR twice restores the input, so the
     * same routine would also encode.
     */
    private static String decodeXor(char[] charArray) 
    {
		for(int i=0,max = charArray.length;i<max;i++)
		{			
			switch(i%7)
			{
				case 0: {
					charArray[i] ^= 72;
					break;
				}
				case 1: {
					charArray[i] ^= 37;
					break;
				}
				case 2: {
					charArray[i] ^= 58;
					break;
				}
				case 3: {
					charArray[i] ^= 76;
					break;
				}
				case 4: {
					charArray[i] ^= 69;
					break;
				}
				case 5: {
					charArray[i] ^= 126;
					break;
				}
				default: {
					charArray[i] ^= 99;
					break;
				}
			}
		}
        return new String( charArray );
    }

    /**
     * Calling this static method has already triggered class initialization, so the only effect
     * here is building an instance.
     */
    public static void create()
    {
        new StringTable();
    }
    
    /**
     * After this, the sets and pickString are unusable until cinitclone runs again.
     */
    public static void clears()
    {
        stringSetA = null;
        stringSetB = null;
        stringSetC = null;
        stringSetD = null;
        stringSetE = null;
        stringSetF = null;
        stringSetG = null;
        stringSetH = null;
        stringSetI = null;
        stringSetJ = null;
        stringSetK = null;
        stringSetL = null;
        stringSetM = null;
        stringSetN = null;
        stringSetO = null;
        stringSetP = null;
        stringSetQ = null;
        stringSetR = null;
        stringSetS = null;
        stringSetT = null;
        stringSetU = null;
        stringSetV = null;
        stringSetW = null;
        stringSetX = null;
        stringSetY = null;
        stringSetZ = null;
        decodedStrings = null;
    }

}
