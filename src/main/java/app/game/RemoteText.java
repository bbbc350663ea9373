/*
 * Watches chat lines and, when the sender matches, counts mentions of the current game-state text
 * and answers some lines with text fetched over HTTP and shown through Notifier. All literal
 * strings come from an 87-entry table that cinitclone builds in the static initializer. ready
 * keeps handleText idle until that table and the char-mapping strings exist, and clears resets it
 * all. handleText normalizes words, then fetchPage or fetchSearch downloads a body, trims it
 * around its last tag character and strips fixed fragments with cleanText.
 */
package app.game;

import app.game.NorveFen.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class RemoteText {
    /**
     * Counts lines from senders matching table[65] that mention the game-state text; reset by
     * clears.
     */
    static int hitCount;
    static int otherHitCount;
    /**
     * False until cinitclone finishes and again after clears; handleText does nothing while false.
     */
    static boolean ready;
    private static String srcChars;
    private static String dstChars;
    private static String[] table;
  /**
   * Normalized word stored by the page lookups and reused as the first search argument, possibly
   * by a later call.
   */
  private static String lastWord;

  /**
   * Any failure, including a null fetch result reaching charAt, is caught and ends the call
   * silently, so chat handling never throws to the caller.
   */
  static void handleText(String player, String chatline) {
      if (!ready) {
          return;
      }
      try {
          String[] temp = table;
          // Lines from senders whose name lacks table[82] are ignored entirely.
          if ((player.indexOf(temp[82])) == -1) {
              return;
          }
          // Mentions match case-insensitively; a sender matching both markers counts only in
          // hitCount because of the else.
          if ((player.indexOf(temp[65])) != -1
                  && (chatline.toLowerCase().indexOf(((Globals.gameState.text).toLowerCase()))) != -1) {
              hitCount++;
          } else if ((player.indexOf(temp[36])) != -1
                  && (chatline.toLowerCase().indexOf(((Globals.gameState.text).toLowerCase()))) != -1) {
              otherHitCount++;
          }

          // get last word
          String lastword = chatline;
          String childString = " ";
          // Each pass cuts through the next space, leaving the text after the last one: "a b c"
          // gives "c", and a trailing space leaves an empty string.
          while (lastword.indexOf(childString) != -1) {
              lastword = lastword.substring(lastword.indexOf(childString) + 1);
          }
          lastword = normalize(lastword);

          int posPrefixEnd = chatline.indexOf((""));
          // The query marker is sought in the normalized line, so spaces and case don't affect the
          // match.
          int posQuery = normalize(chatline).indexOf(temp[8]);

          // remember the normalized prefix and look it up
          if (posPrefixEnd != -1) {
              lastWord = normalize(chatline.substring(0, posPrefixEnd));
              Notifier.getInstance().show(fetchPage(lastWord));
          }
          if ((chatline.indexOf(temp[45])) != -1) {
              // Math.min keeps substring in range for lines shorter than 10 chars.
              lastWord = normalize(chatline.substring(0, Math.min(10, chatline.length())));
              Notifier.getInstance().show(fetchPage(lastWord));
          }
          // The search pairs lastWord, as set by this call or an earlier one, with this line's
          // last word.
          if (posQuery != -1) {
              String answer = fetchSearch(lastWord, lastword);
              while (answer.charAt(0) == ' ') {
                  // remove leading spaces
                  answer = answer.substring(1, answer.length());
              }
              Notifier.getInstance().show(answer);
              return;
          }
          return;
      } catch (Exception e) {
          return;
      }
  }

    /**
     * Lower-cases, removes every space, then remaps chars through srcChars and dstChars by index.
     * replace swaps every occurrence at once, and later srcChars entries are still checked against
     * the replaced char, so mappings chain: if x maps to y and y maps to z further on, "x" ends as
     * "z".
     */
    private static String normalize(String word) {
        word = word.toLowerCase();
        while (word.indexOf(" ") != -1) {
            // remove all spaces
            word = word.substring(0, word.indexOf(" ")) + word.substring(word.indexOf(" ") + 1);
        }
        while (word.indexOf("") != -1) {
            word = word.substring(0, word.indexOf("")) + word.substring(word.indexOf("") + 1);
        }
        while (word.indexOf("") != -1) {
            word = word.substring(0, word.indexOf("")) + word.substring(word.indexOf("") + 1);
        }
        // map each char found in srcChars to the char at the same index in dstChars
        for (int s = 0; s < word.length(); s++) {
            for (int d = 0; d < srcChars.length(); d++) {
                if (word.charAt(s) == srcChars.charAt(d)) {
                    word = word.replace(word.charAt(s), dstChars.charAt(d));
                }
            }
        }
        return word;
    }

    /**
     * Requests table[61] + dict + table[13] + word; returns null on a non-200 status or any
     * exception, and the finally block closes the stream and connection either way.
     */
    private static String fetchSearch(String dict, String word) {
        String lines = "";
        String[] temp = table;
        String url = new StringBuffer(temp[61]).append(dict).append(temp[13]).append(word).toString();
        HttpConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                inputStream = conn.openInputStream();
                int n = -1;
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // Reads byte by byte to end of stream, so the whole body loads without needing a
                // length.
                while ((n = inputStream.read()) != -1) {
                    byteStream.write(n);
                }
                lines = new String(byteStream.toByteArray(), temp[60]);
                // keep the text after the last '>'
                lines = lines.substring(lines.lastIndexOf('>', lines.length()) + 2);
                lines = cleanText(lines);
                return lines;
            }
        } catch (Exception e) {
            // ignore the error
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Deletes seven fragments in fixed order; a later deletion can join text into a new match of
     * an earlier pattern, which is not rechecked.
     */
    private static String cleanText(String text) {
        String[] temp = table;
        text = replaceAll(text, temp[59], "");
        text = replaceAll(text, temp[14], "");
        text = replaceAll(text, temp[17], "");
        text = replaceAll(text, temp[5], "");
        text = replaceAll(text, temp[49], "");
        text = replaceAll(text, temp[46], "");
        text = replaceAll(text, temp[66], "");
        return text;
    }

    /**
     * Each pass replaces the first match and rescans from the start until none remain; with an
     * empty replacement the text shrinks each pass, so the loop ends.
     */
    private static String replaceAll(String text, String word, String replace) {
        while (text.indexOf(word) != -1) {
            text = new StringBuffer(text.substring(0, text.indexOf(word))).append(replace).append(text.substring(text.indexOf(word) + word.length())).toString();
        }
        return text;
    }

    /**
     * Same download path as fetchSearch, using table[44] + word, charset table[19], and a cut five
     * chars past the last '<'; with no '<' the start is -1+5 = 4.
     */
    private static String fetchPage(String word) {
        String result = "";
        String url = new StringBuffer(table[44]).append(word).toString();
        HttpConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                inputStream = conn.openInputStream();
                int n = -1;
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                while ((n = inputStream.read()) != -1) {
                    byteStream.write(n);
                }
                result = new String(byteStream.toByteArray(), table[19]);
                // keep the text starting 5 chars after the last '<'
                result = result.substring(result.lastIndexOf('<', result.length()) + 5);
                result = cleanText(result);
                return result;
            }
        } catch (Exception e) {
            // ignore the error
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Single-char items get an extra XOR with 93 before decodeChars runs.
     */
    private static char[] toKeyChars(String word) {
        char[] pKeyChars = word.toCharArray();
        if (pKeyChars.length < 2) {
            int n = 0;
            pKeyChars[n] = (char) (pKeyChars[n] ^ 93);
        }
        return pKeyChars;
    }

    /**
     * XORs in place with a key picked by position modulo 7, e.g. position 8 gives 8%7=1 and key
     * 44; applying it twice restores the input.
     */
    private static String decodeChars(char[] word) {
        int i = 0;
        int k = word.length;
        while (k > i) {
            int key;
            switch (i % 7) {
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
            word[i] = (char) (word[i] ^ key);
            i++;
        }
        return new String(word);
    }

    /**
     * With ready false, handleText returns at once until cinitclone runs again.
     */
    public static void clears() {
        srcChars = null;
        table = null;
        dstChars = null;
        lastWord = null;
        hitCount = 0;
        otherHitCount = 0;
        ready = false;
    }

    static {
        Static.regClass(20);
        cinitclone();
    }

	/**
	 * Fills the table from two source strings in turn, reading items as in HudPanel: three chars
	 * first, then the char after each item gives the next length. headkey is -1 while reading the
	 * first string; when that runs out, the second string is loaded and headkey becomes 0, and
	 * running out again ends both loops.
	 */
	public static void cinitclone() {
		int sindex = 0;
		int nstrings = 87;
		String[] decoded = new String[nstrings];
		{
			String sfirst = "";
			int nhead = sfirst.length();
			int isize = 3;int index=-1, headkey = -1;
			// two encoded blocks are decoded one after the other
			outer:
			while (true) {
				index++;
				String sitem = sfirst.substring(index, index+isize);
				headkey = -1;
				while (true) {
					char[] chars = toKeyChars(sitem);
					String sword = decodeChars(chars);
					decoded[sindex++] = sword;
					if ((index += isize) < nhead) {
						isize = (int)sfirst.charAt(index);
						if (headkey != 0) {
							continue outer;
						}
					} else if (headkey == 0) {
						break outer;
					} else {
						sfirst = "";
						nhead = sfirst.length();
						isize = 3;
						index = -1;
					}
					index++;
					sitem = sfirst.substring(index, index+isize);
					headkey = 0;
				}
			}
		}
		table = decoded;
		String[] temp = table;
		// srcChars and dstChars must line up position by position, since normalize maps by index.
		srcChars = temp[21];
		String[] chars_0 = {"", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", " "};
		String[] chars_1 = {temp[64], temp[3], temp[52], temp[4], temp[41], temp[71], temp[15], temp[0], temp[42], temp[85], temp[53], temp[77], temp[50], temp[38], temp[32], temp[16], temp[23], temp[9], temp[62], temp[1], temp[56], temp[57], temp[26], temp[55], temp[51], temp[84], temp[40], temp[7], temp[30], temp[72], temp[78], temp[70], temp[81], temp[86], temp[12], temp[33], temp[47], temp[73], temp[24], temp[39], temp[27], temp[75], temp[25], temp[2], temp[20], temp[80], temp[54], temp[79], temp[68], temp[69], temp[22], temp[63], temp[10], temp[83], temp[37], temp[6], temp[11], temp[18], temp[76], temp[28], temp[31], temp[48], temp[34], temp[67], temp[29], temp[43], temp[35], ""};
		dstChars = temp[74];
		lastWord = temp[58];
		// Set last, so handleText only proceeds once table, srcChars, dstChars and lastWord are
		// all assigned.
		ready = true;
	}
}
