package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

public final class OptionCommand implements Command2 {
    final Owner owner;
    private final int kind;
    final int mode;
    final int index;
    private static String[] labels;

    OptionCommand(final Owner owner, final int kind, final int mode, final int index) {
        this.owner = owner;
        this.kind = kind;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final void execute() {
        final Screen screen = ErrorHandler.find(this.owner.screen);
        if (this.kind == NorveFen_2.menuScreen.state && (!ErrorHandler.isLocked(screen.state) || this.mode != 0)) {
            if (this.mode == 1) {
                final Vector vector = new Vector();
                vector.addElement(new MenuItem(labels[2], new Callback(this)));
                vector.addElement(new MenuItem(labels[0], new AlternateCallback(this)));
                vector.addElement(GameCanvas.cancelCommand);
                GameCanvas.showMenu(labels[1], vector);
                return;
            }
            GameCanvas.showPrompt(Labels.optionLabels[this.mode], new ModeCommand(this.mode, this.index, this.owner));
        }
    }

    // Decodes the packed label block into the label table.
    public static void cinitclone() {
        final String[] decoded = new String[3];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int next = 0;
        final String packed = "";
        final int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        while (true) {
            ++pos;
            final String text = decodeChars(toChars((packedLength == 0 ? "" : packed.substring(pos, pos + chunkLength))));
            decoded[next++] = text;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        OptionCommand.labels = decoded;
    }

    private static char[] toChars(final String string) {
        final char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 'c';
        }
        return charArray;
    }

    private static String decodeChars(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            chars[i] ^= (char) (i % 7 == 0 ? '/' : (i % 7 == 1 ? 'P' : (i % 7 == 2 ? 'X' : (i % 7 == 3 ? 'b' : (i % 7 == 4 ? 'z' : (i % 7 == 5 ? '\u0011' : 'c'))))));
        }
        return new String(chars);
    }

    public static void clears() {
        labels = null;
    }

    static {
        Static.regClass(45);
        cinitclone();
    }
}
