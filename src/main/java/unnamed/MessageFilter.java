package unnamed;

import NorveFen.NorveFen_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

/**
 * Static helper that inspects incoming chat messages, queries a remote
 * server over HTTP and hands the answers to the screen router.
 *
 * <p>All strings reside in an XOR-obfuscated table which is decoded by
 * {@link #cinitclone()}.  Two of its entries ({@link #fromChars} /
 * {@link #toChars}) drive the character mapping in {@link #normalize(String)}.</p>
 */
public final class MessageFilter {
    /** Set to {@code true} once the string table has been fully decoded. */
    static boolean                     enabled;

    /** Characters replaced during normalisation. */
    private static String              fromChars;

    /** Replacement characters, aligned index-for-index with {@link #fromChars}. */
    private static String              toChars;

    /** Normalised name taken from the start of the last matching message. */
    private static String              currentName;

    /** Number of messages of the first kind that contained the own player's name. */
    static int                         matchCount;
    /** Number of messages of the second kind that contained the own player's name. */
    static int                         altMatchCount;

    /** Decoded string table — populated by {@link #cinitclone()}. */
    private static String[]            strings;

    static {
        Static.regClass(20);
        MessageFilter.cinitclone();
    }

    /**
     * Decodes the string table using a simple XOR stream cipher.
     *
     * <p>Two encoded strings are walked one after the other in chunks; the
     * first chunk is three characters long and every later chunk is preceded
     * by a character giving its length.  Each chunk is prepared via
     * {@link #prepareKey(String)} and decoded via {@link #xorDecode(char[])}.
     * Decoded values are stored into {@link #strings} and then used to
     * initialise {@link #fromChars}, {@link #toChars} and
     * {@link #currentName} before setting {@link #enabled}.</p>
     */
    public static void cinitclone() {
        String[] tokens = new String[87];
        for (int i = 0; i < tokens.length; i++) tokens[i] = "";
        int _j = 0;
        String _source = "";
        int _len = "".length();
        char _len_tok = '\u0003';
        int i0 = -1;
        _tokenize:
        while (true) {
            i0++;
            String _token = (_len == 0 ? "" : _source.substring(i0, i0 + _len_tok));
            int _s = -1;
            while (true) {
                String _decoded = MessageFilter.xorDecode(MessageFilter.prepareKey(_token));
                switch (_s) {
                    case 0: {
                        tokens[_j++] = _decoded;
                        if ((i0 += _len_tok) < _len) {
                            _len_tok = _source.charAt(i0);
                            break;
                        }
                        MessageFilter.strings = tokens;

                        MessageFilter.fromChars = MessageFilter.strings[21];
                        // both tables are built but not used afterwards
                        String[] blankTable = new String[] {"", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", " "};
                        String[] indexedTable = new String[] {MessageFilter.strings[64], MessageFilter.strings[3], MessageFilter.strings[52], MessageFilter.strings[4], MessageFilter.strings[41], MessageFilter.strings[71], MessageFilter.strings[15], MessageFilter.strings[0], MessageFilter.strings[42], MessageFilter.strings[85], MessageFilter.strings[53],
                                MessageFilter.strings[77], MessageFilter.strings[50], MessageFilter.strings[38], MessageFilter.strings[32], MessageFilter.strings[16], MessageFilter.strings[23], MessageFilter.strings[9], MessageFilter.strings[62], MessageFilter.strings[1], MessageFilter.strings[56], MessageFilter.strings[57], MessageFilter.strings[26],
                                MessageFilter.strings[55], MessageFilter.strings[51], MessageFilter.strings[84], MessageFilter.strings[40], MessageFilter.strings[7], MessageFilter.strings[30], MessageFilter.strings[72], MessageFilter.strings[78], MessageFilter.strings[70], MessageFilter.strings[81], MessageFilter.strings[86], MessageFilter.strings[12],
                                MessageFilter.strings[33], MessageFilter.strings[47], MessageFilter.strings[73], MessageFilter.strings[24], MessageFilter.strings[39], MessageFilter.strings[27], MessageFilter.strings[75], MessageFilter.strings[25], MessageFilter.strings[2], MessageFilter.strings[20], MessageFilter.strings[80], MessageFilter.strings[54],
                                MessageFilter.strings[79], MessageFilter.strings[68], MessageFilter.strings[69], MessageFilter.strings[22], MessageFilter.strings[63], MessageFilter.strings[10], MessageFilter.strings[83], MessageFilter.strings[37], MessageFilter.strings[6], MessageFilter.strings[11], MessageFilter.strings[18], MessageFilter.strings[76],
                                MessageFilter.strings[28], MessageFilter.strings[31], MessageFilter.strings[48], MessageFilter.strings[34], MessageFilter.strings[67], MessageFilter.strings[29], MessageFilter.strings[43], MessageFilter.strings[35], ""};
                        MessageFilter.toChars = MessageFilter.strings[74];
                        MessageFilter.currentName = MessageFilter.strings[58];
                        MessageFilter.enabled = true;
                        return;
                    }
                    default:
                        tokens[_j++] = _decoded;
                        if ((i0 += _len_tok) < _len) {
                            _len_tok = _source.charAt(i0);
                            continue _tokenize;
                        }
                        // continue with the second encoded string
                        _source = "";
                        _len = "".length();
                        _len_tok = '\u0003';
                        i0 = -1;
                        break;
                }
                i0++;
                _token = (_len == 0 ? "" : _source.substring(i0, i0 + _len_tok));
                _s = 0;
            }
        }
    }

    /**
     * Requests the page whose address is a table prefix followed by the given
     * name; returns the stripped text after the last '&lt;' (skipping five
     * characters), or {@code null} on any failure.
     */
    private static String fetchByName(String playerName) {
        String url = MessageFilter.strings[44].concat(String.valueOf(playerName));
        HttpConnection conn = null;
        InputStream is = null;
        try {
            if ((conn = (HttpConnection) Connector.open(url)).getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            is = conn.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = is.read()) != -1) {
                bytes.write(b);
            }
            String raw = new String(bytes.toByteArray(), MessageFilter.strings[19]);
            String afterLast = raw.substring(raw.lastIndexOf('<', raw.length()) + 5);
            return MessageFilter.stripFragments(afterLast);
        }
        catch (Exception e) {
            return null;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Requests the page built from string-table entries 61 and 13, the given
     * name and word; encoding is string-table entry 60. Returns the stripped
     * text after the last '&gt;' (skipping two characters), or {@code null}
     * on any failure.
     */
    private static String fetchByNameAndWord(String name, String matchedToken) {
        String[] S = MessageFilter.strings;
        String url = new StringBuffer(S[61])
                .append(name).append(S[13]).append(matchedToken).toString();
        HttpConnection conn = null;
        InputStream is = null;
        try {
            if ((conn = (HttpConnection) Connector.open(url)).getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            is = conn.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = is.read()) != -1) {
                bytes.write(b);
            }
            String raw = new String(bytes.toByteArray(), MessageFilter.strings[60]);
            return stripFragments(raw.substring(raw.lastIndexOf('>', raw.length()) + 2));
        }
        catch (Exception e) {
            return null;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Normalises a name: lower-case, remove spaces and two further characters,
     * then map {@link #fromChars} to {@link #toChars}.
     */
    private static String normalize(String name) {
        for (name = name.toLowerCase(); name.indexOf(" ") != -1; name = String.valueOf(String.valueOf(name.substring(0, name.indexOf(" ")))).concat(String.valueOf(String.valueOf(name.substring(name.indexOf(" ") + 1))))) {
        }
        for (; name.indexOf("") != -1; name = String.valueOf(String.valueOf(name.substring(0, name.indexOf("")))).concat(String.valueOf(String.valueOf(name.substring(name.indexOf("") + 1))))) {
        }
        for (; name.indexOf("") != -1; name = String.valueOf(String.valueOf(name.substring(0, name.indexOf("")))).concat(String.valueOf(String.valueOf(name.substring(name.indexOf("") + 1))))) {
        }
        for (int _i = 0; _i < name.length(); ++_i) {
            for (int _j = 0; _j < MessageFilter.fromChars.length(); ++_j) {
                if (name.charAt(_i) == MessageFilter.fromChars.charAt(_j)) {
                    name = name.replace(name.charAt(_i), MessageFilter.toChars.charAt(_j));
                }
            }
        }
        return name;
    }

    /**
     * Removes seven string-table fragments from the text.
     */
    private static String stripFragments(String text) {
        String[] S = MessageFilter.strings;
        return MessageFilter.replaceAll(MessageFilter.replaceAll
            (MessageFilter.replaceAll(MessageFilter.replaceAll
            (MessageFilter.replaceAll(MessageFilter.replaceAll(MessageFilter.replaceAll(text, S[59], ""), S[14], ""), S[17], ""), S[5], ""), S[49], ""), S[46], ""), S[66], "");
    }

    /**
     * Replaces all occurrences of {@code match} with {@code replacement}.
     */
    private static String replaceAll(String text, String match, String replacement) {
        for (; text.indexOf(match) != -1; text = String.valueOf(String.valueOf(text.substring(0, text.indexOf(match)))).concat(String.valueOf(String.valueOf(replacement))) + text.substring(text.indexOf(match) + match.length())) {
        }
        return text;
    }

    /**
     * Handles an incoming message: counts mentions of the own player's name
     * and, depending on markers in the text, queries the server and shows
     * the answers. Any failure is silently ignored.
     */
    static void handleChat(String type, final String text) {
        if (!enabled) return;
        try {
            String[] S = strings;
            if (type.indexOf(S[82]) == -1) return;
            if (type.indexOf(strings[65]) != -1 && text.toLowerCase().indexOf(NorveFen_2.menuScreen.name.toLowerCase()) != -1) {
                matchCount++;
            } else if (type.indexOf(strings[36]) != -1 && text.toLowerCase().indexOf(NorveFen_2.menuScreen.name.toLowerCase()) != -1) {
                altMatchCount++;
            }

            // extract last token after space
            String space = " "; String lastWord = text;
            while (lastWord.indexOf(space) != -1)
                lastWord = lastWord.substring(lastWord.indexOf(space) + 1);
            String normParam = normalize(lastWord);
            int markerPos = text.indexOf("");
            int keywordPos = normalize(text).indexOf(S[8]);

            if (markerPos != -1) {
                currentName = normalize(text.substring(0, markerPos));
                ScreenRouter.getInstance().show(fetchByName(currentName));
            }
            if (text.indexOf(S[45]) != -1) {
                currentName = normalize(text.substring(0, Math.min(10, text.length())));
                ScreenRouter.getInstance().show(fetchByName(currentName));
            }
            if (keywordPos != -1) {
                normParam = fetchByNameAndWord(currentName, normParam);
                while (normParam.charAt(0) == ' ')
                    normParam = normParam.substring(1, normParam.length());
                ScreenRouter.getInstance().show(normParam);
            }
        } catch (Exception e) {}
    }

    private static char[] prepareKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] work = chars;
        for (int idx = 0; (length = length) > idx; idx++) {
            char[] arr = work;
            int index = idx;
            char ch = arr[index];
            int key;
            switch (idx % 7) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 44;
                    break;
                case 4:
                    key = 30;
                    break;
                case 5:
                    key = 1;
                    break;
                default:
                    key = 93;
                    break;
            }
            arr[index] = (char) (ch ^ key);
        }
        return new String(work);
    }

    /**
     * Resets all static state — string table, mapping strings, current name,
     * counters and the enabled flag.
     */
    public static void clears() {
        fromChars = null;
        toChars = null;
        currentName = null;
        MessageFilter.matchCount = 0;
        MessageFilter.altMatchCount = 0;
        MessageFilter.enabled = false;
        MessageFilter.strings = null;
    }
}
