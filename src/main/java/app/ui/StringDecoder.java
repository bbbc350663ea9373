package app.ui;

public final class StringDecoder {
    static {
        Static.regClass(132);
        cinitclone();
    }

    private static String[] table;
    public static int variant;
    private static String[] table_a;
    private static String[] table_b;
    static int counter;

    // Decodes the packed string table in two passes, then picks the key sets for each variant
    public static void cinitclone() {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String text = scramble(decrypt(chunk));
                switch (pass) {
                    case 0:
                        {
                            decoded[count++] = text;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            table = decoded;
                            String[] pairs = new String[2];
                            String[] strings = table;
                            pairs[0] = strings[2];
                            pairs[1] = strings[7];
                            table_a = pairs;
                            table_b = new String[]{strings[4], strings[3]};
                            return;
                        }
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] decrypt(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            char[] tmp = chars;
            tmp[0] ^= 0x1f;
        }
        return chars;
    }

    public static void clears() {
        table_a = null;
        table_b = null;
        variant = 0;
        counter = 0;
        table = null;
    }

    private static String scramble(char[] chars) {
        int i = chars.length;
        int z = 0;
        while (i > z) {
            int key;
            switch (z % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 36;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[z] = (char) (chars[z] ^ key);
            z++;
        }
        return new String(chars);
    }

    public static String indexOfName(String item) {
        if (variant == 1 || variant == 2) {
            if (item.length() > 0) {
                if (item.length() < 2) {
                    return item;
                }
                // The last two characters are matched against the key pairs and replaced by one character
                String suffix = item.substring(item.length() - 2, item.length());
                for (int i = 0; i < 24; i++) {
                    StringBuffer result = new StringBuffer();
                    StringBuffer pair = new StringBuffer();
                    if (i < 14) {
                        pair.append(table[6].charAt(i));
                        pair.append(table_b[variant - 1].charAt(i));
                        String replaced;
                        if (suffix.equals(pair.toString())) {
                            result.append(table[1].charAt(i));
                            replaced = new StringBuffer(String.valueOf(item.substring(0, item.length() - 2)))
                                    .append(result.toString()).toString();
                            if (replaced.length() >= 2) {
                                if (replaced.charAt(replaced.length() - 1) == 'ơ'
                                        && replaced.charAt(replaced.length() - 2) == 'u') {
                                    return new StringBuffer(String.valueOf(replaced.substring(0, replaced.length() - 2)))
                                            .append(table[8]).toString();
                                }
                            }
                            return replaced;
                        }
                    }
                    for (int k = 0; k < table_a[variant - 1].length(); k++) {
                        pair = new StringBuffer();
                        pair.append(table[0].charAt(i));
                        pair.append(table_a[variant - 1].charAt(k));
                        if (suffix.equals(pair.toString())) {
                            result.append(table[5].charAt(i * table_a[variant - 1].length() + k));
                            return new StringBuffer(String.valueOf(item.substring(0, item.length() - 2)))
                                    .append(result.toString()).toString();
                        }
                    }
                }
            }
        }
        return item;
    }
}
