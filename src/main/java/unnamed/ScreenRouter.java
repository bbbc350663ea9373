/*
 * Lazily created singleton that turns navigation requests into outgoing messages. Each method sets
 * a type code from 20 to 24, writes its ints or one UTF string, then calls close(). All methods
 * synchronize on the one instance, so calls from different threads cannot interleave their fields.
 */
package unnamed;

public final class ScreenRouter extends Message {
    private static ScreenRouter instance;

    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    /**
     * Writes type 20, then code, first and second in that order; the field order is the order on
     * the wire.
     */
    public final synchronized void begin(int code, int first, int second) {
        setType((byte) 20);
        writeInt(code);
        writeInt(first);
        writeInt(second);
        close();
    }

    public final synchronized void request(int action, int arg) {
        setType((byte) 21);
        writeInt(action);
        writeInt(arg);
        close();
    }

    public final synchronized void goTo(int place, int arg) {
        setType((byte) 22);
        writeInt(place);
        writeInt(arg);
        close();
    }

    /**
     * Writes type 23 with only the name as a UTF string and no ints.
     */
    public final synchronized void goToPlace(String name) {
        setType((byte) 23);
        writeUTF(name);
        close();
    }

    public final synchronized void show(String text) {
        setType((byte) 24);
        writeUTF(text);
        close();
    }
}
