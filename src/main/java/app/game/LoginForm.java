/*
 * Validates a four-field form and, when it passes, hands the lowercased first field, the second
 * field and the fourth field to Dispatcher.register. The checks run in a fixed order and show only
 * the first failing message, taken from the labels decoded at class load.
 */
package app.game;

public final class LoginForm implements Command2 {

    private final Navigator[] fields;

    private static String[] labels;

    static {
        Static.regClass(55);
        cinitclone();
    }

    LoginForm(Navigator[] fields) {
        this.fields = fields;
    }

    public final void submit() {
        // Order matters here: an empty field 0 is reported even if other fields also fail. For
        // example, ("", "a", "b") shows labels[0], not the mismatch message labels[2]. Field 3 is
        // never checked and may be empty.
        if (this.fields[0].text.equals("")) {
            GameCanvas.showMessage(labels[0]);
        } else if (this.fields[1].text.equals("") || (this.fields[2].text.equals(""))) {
            GameCanvas.showMessage(labels[1]);
        } else if (!this.fields[1].text.equals(this.fields[2].text)) {
            GameCanvas.showMessage(labels[2]);
        } else {
            GameCanvas.currentForm = null;
            // Only the first field is lowercased; fields 1 and 3 are passed as typed.
            Dispatcher.getInstance().register(this.fields[0].text.toLowerCase(), this.fields[1].text, this.fields[3].text);
        }
    }

    public static void cinitclone() {
        String[] decoded = new String[3];
        int count = 0;
        String st = "";
        int length = st.length();
        char chunkLength = '\u0011';
        // Starts at -1 so the pre-increment lands on index 0 for the first chunk. After that, pos
        // rests on a length char and the increment skips past it.
        int pos = -1;

        // Chunks after the first are preceded by a character holding their length
        while (true) {
            pos++;
            decoded[count++] = decodeString(xorChars(st.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) >= length) {
                break;
            }

            chunkLength = st.charAt(pos);
        }

        labels = decoded;
    }

    private static char[] xorChars(String st) {
        char[] chars = st.toCharArray();

        // If the string is short do modification with first char
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ (char) 49);
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int ci = 0, ki = 0;

        while (ci < chars.length) {
            chars[ci] = (char) (chars[ci] ^ (char) (ki % 7 == 0 ? 113
                    : ki % 7 == 1 ? 125
                    : ki % 7 == 2 ? 108
                    : ki % 7 == 3 ? 38
                    : ki % 7 == 4 ? 38
                    : ki % 7 == 5 ? 124 : 49));

            ci++;
            ki++;
        }

        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }
}
