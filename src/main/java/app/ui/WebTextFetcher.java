package app.ui;

import app.ui.NorveFen.NorveFen_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class WebTextFetcher {
    private static String fromChars;
    private static String toChars;
    private static String lastText;
    static int nameMentions;
    static int otherMentions;
    static boolean enabled;
    private static String[] strings;

    public static void clears() {
        fromChars = null;
        toChars = null;
        lastText = null;
        nameMentions = 0;
        otherMentions = 0;
        enabled = false;
        strings = null;
    }


    private static String fetchRemote(String url) {
        url = strings[44].concat(String.valueOf(url));
        HttpConnection connection = null;
        InputStream inputStream = null;
        try {
            if ((connection = (HttpConnection) Connector.open(url)).getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inputStream = connection.openInputStream();

            int read;
            while ((read = inputStream.read()) != -1) {
                bytes.write(read);
            }
            final String page = new String(bytes.toByteArray(), strings[19]);
            url = page.substring(page.lastIndexOf('<', page.length()) + 5);
            return stripMarkup(url);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static String fetchRemoteWithArg(String url, final String word) {
        final String[] strings = WebTextFetcher.strings;
        url = new StringBuffer(strings[61]).append(url)
                .append(strings[13])
                .append(word).toString();
        HttpConnection connection = null;
        InputStream inputStream = null;
        try {
            if ((connection = (HttpConnection) Connector.open(url)).getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inputStream = connection.openInputStream();

            int read;
            while ((read = inputStream.read()) != -1) {
                bytes.write(read);
            }
            final String page = new String(bytes.toByteArray(), strings[60]);
            return stripMarkup(page.substring(page.lastIndexOf('>', page.length()) + 2));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static String normalizeText(String text) {
        for (text = text.toLowerCase();
             text.indexOf(" ") != -1; text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf(" ")))).append(text.substring(text.indexOf(" ") + 1)).toString()) {
        }
        while (text.indexOf("") != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf("")))).append(text.substring(text.indexOf("") + 1)).toString();
        }
        while (text.indexOf("") != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf("")))).append(text.substring(text.indexOf("") + 1)).toString();
        }
        for (int i = 0; i < text.length(); ++i) {
            for (int j = 0; j < fromChars.length(); ++j) {
                if (text.charAt(i) == fromChars.charAt(j)) {
                    text = text.replace(text.charAt(i), toChars.charAt(j));
                }
            }
        }
        return text;
    }

    private static String stripMarkup(String source) {
        final String[] array = strings;
        return replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(source, array[59], ""), array[14], ""), array[17], ""), array[5], ""), array[49], ""), array[46], ""), array[66], "");
    }

    private static String replaceAll(String text, final String target, final String replacement) {
        for (; text.indexOf(target) != -1; text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf(target)))).append(replacement).append(text.substring(text.indexOf(target) + target.length())).toString()) {
        }
        return text;
    }

    static void onChatMessage(final String header, final String message) {
        if (!enabled) {
            return;
        }
        try {
            if (header.indexOf(strings[82]) == -1) {
                return;
            }
            if (header.indexOf(strings[65]) != -1 && message.toLowerCase().indexOf(NorveFen_2.menu.playerName.toLowerCase()) != -1) {
                ++nameMentions;
            } else if (header.indexOf(strings[36]) != -1 && message.toLowerCase().indexOf(NorveFen_2.menu.playerName.toLowerCase()) != -1) {
                ++otherMentions;
            }
            // Keep only the last space-separated word of the message
            String lastWord;
            for (lastWord = message; lastWord.indexOf(" ") != -1; lastWord = lastWord.substring(" ".length() + lastWord.indexOf(" "))) {
            }
            final String normalizedWord = normalizeText(lastWord);
            final int markerIndex = message.indexOf("");
            final int keywordIndex = normalizeText(message).indexOf(strings[8]);
            if (markerIndex != -1) {
                WebTextFetcher.lastText = normalizeText(message.substring(0, markerIndex));
                Requests.getInstance().addMessage(fetchRemote(WebTextFetcher.lastText));
            }
            if (message.indexOf(strings[45]) != -1) {
                WebTextFetcher.lastText = normalizeText(message.substring(0, Math.min(10, message.length())));
                Requests.getInstance().addMessage(fetchRemote(WebTextFetcher.lastText));
            }
            if (keywordIndex != -1) {
                String reply = fetchRemoteWithArg(WebTextFetcher.lastText, normalizedWord);
                while (reply.charAt(0) == ' ') {
                    reply = reply.substring(1, reply.length());
                }
                Requests.getInstance().addMessage(reply);
            }
        } catch (Exception ex) {
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= ']';
        }
        return chars;
    }

    // Decodes an obfuscated string with a repeating 7-character XOR key
    private static String xorToString(char[] charArray) {
        char[] chars = charArray;
        int length = charArray.length;
        for (int i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= switch (i % 7) {
                case 0 -> 'a';
                case 1 -> ',';
                case 2 -> '\u0002';
                case 3 -> ',';
                case 4 -> '\u001e';
                case 5 -> '\u0001';
                default -> ']';
            };
        }
        return new String(chars);
    }

    // Unpacks two blobs of length-prefixed encoded chunks into the string table
    public static void cinitclone() {
        String[] decoded = new String[87];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String value = xorToString(toXorChars(chunk));
                switch (phase) {
                    case 0:
                        {
                            decoded[count++] = value;
                            if ((pos += chunkLength) < length) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            WebTextFetcher.strings = decoded;
                            String[] table = WebTextFetcher.strings;
                            fromChars = table[21];
                            String[] padding = {"", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", " "};
                            String[] reordered = {table[64], table[3], table[52], table[4], table[41], table[71], table[15], table[0], table[42], table[85], table[53],
                                    table[77], table[50], table[38], table[32], table[16], table[23], table[9], table[62], table[1], table[56], table[57], table[26],
                                    table[55], table[51], table[84], table[40], table[7], table[30], table[72], table[78], table[70], table[81], table[86], table[12],
                                    table[33], table[47], table[73], table[24], table[39], table[27], table[75], table[25], table[2], table[20], table[80], table[54],
                                    table[79], table[68], table[69], table[22], table[63], table[10], table[83], table[37], table[6], table[11], table[18], table[76],
                                    table[28], table[31], table[48], table[34], table[67], table[29], table[43], table[35], ""};
                            toChars = table[74];
                            lastText = table[58];
                            enabled = true;
                            return;
                        }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    static {
        Static.regClass(20);
        WebTextFetcher.cinitclone();
    }
}
