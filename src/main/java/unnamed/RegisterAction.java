package unnamed;

/**
 * Register button action: checks that the name and both password fields are
 * filled in and that the passwords match, then sends the registration with
 * the fourth field. Backed by three error messages.
 */
public final class RegisterAction
    implements Command2 {

    // --- String literals ------------------
    private static String[] messages;
    static {
        Static.regClass(55);
        cinitclone();
    }
    /** Splits the packed literal into length-prefixed parts and decodes each. */
    public static void cinitclone() {
        String[] decoded = new String[3];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int n = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u0011';
        int pos = -1;
        while (true) {
            pos++;
            String part = xorDecode(xorChars((length == 0 ? "" : packed.substring(pos, pos + chunk))));
            decoded[n++] = part;
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        messages = decoded;
    }
    /** Undoes the single-character XOR applied to short literals. */
    private static char[] xorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) c[0] ^= 0x31;
        return c;
    }
    /** Undoes the XOR applied to string literals, key chosen by position modulo 7. */
    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 113; break;
                case 1: key = 125; break;
                case 2: key = 108; break;
                case 3: key = 38; break;
                case 4: key = 38; break;
                case 5: key = 124; break;
                default: key = 49; break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c);
    }
    public static void clears() {
        messages = null;
    }

    private final TextField2[] inputs;

    RegisterAction(TextField2[] form) {
        inputs = form;
    }

    /** Validates the name and passwords, clears the pending form and sends
     * the registration with the lower-cased name, the password and the fourth field. */
    public final void execute() {
        if (inputs[0].text.equals("")) {
            GameCanvas.showMessage(messages[0]);
            return;
        }
        
        if (inputs[1].text.equals("")
                || inputs[2].text.equals("")) {
            
            GameCanvas.showMessage(messages[1]);
            return;
        }
        
        if (!inputs[1].text.equals(inputs[2].text)) {
            GameCanvas.showMessage(messages[2]);
            return;
        }

        GameCanvas.pendingForm = null;
        
        NetworkClient.getInstance().register(
            inputs[0].text.toLowerCase(),
            inputs[1].text,
            inputs[3].text
        );
    }
}
