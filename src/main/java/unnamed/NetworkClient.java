/*
 * Builds game messages through the Message base. Each method starts a message with setType, writes
 * its int fields and ends with close(), so a whole message is begun and ended within one call. The
 * methods are synchronized, so calls from different threads cannot mix the fields of two messages
 * on this shared instance. Type codes run from 10 to 16. Registration goes through a separate,
 * lazily created NetworkSession.
 */
package unnamed;

public final class NetworkClient extends Message {
    private static NetworkClient instance;
    private static NetworkSession session;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static NetworkSession getSession() {
        if (session == null) {
            session = new NetworkSession();
        }
        return session;
    }

    /**
     * This method is not synchronized; the session's own register method is, on the session
     * object.
     */
    public final void register(String user, String password, String email) {
        getSession().register(user, password, email);
    }

    public final synchronized void request(int id) {
        setType((byte) 10);
        writeInt(id);
        close();
    }

    public final synchronized void useItem(int id, int count) {
        setType((byte) 11);
        writeInt(id);
        writeInt(count);
        close();
    }

    public final synchronized void useSlot(int slot, int target) {
        setType((byte) 12);
        writeInt(slot);
        writeInt(target);
        close();
    }

    public final synchronized void selectTarget(int id) {
        setType((byte) 13);
        writeInt(id);
        close();
    }

    public final synchronized void send(int page) {
        setType((byte) 14);
        writeInt(page);
        close();
    }

    public final synchronized void sendCommand(int command) {
        setType((byte) 15);
        writeInt(command);
        close();
    }

    public final synchronized void sendStatus(int status) {
        setType((byte) 16);
        writeInt(status);
        close();
    }
}
