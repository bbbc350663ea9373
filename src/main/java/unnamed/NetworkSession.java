/*
 * Sends session messages through the Message base. login (type 1) and register (type 2) each write
 * three UTF strings, and sendHash (type 3) writes one int. send appends a byte body built by the
 * caller after any type; with null data the message holds only its type.
 */
package unnamed;

public final class NetworkSession extends Message {

    public final synchronized void login(String user, String password, String tag) {
        setType((byte) 1);
        writeUTF(user);
        writeUTF(password);
        writeUTF(tag);
        close();
    }

    public final synchronized void register(String user, String password, String email) {
        setType((byte) 2);
        writeUTF(user);
        writeUTF(password);
        writeUTF(email);
        close();
    }

    public final synchronized void sendHash(int hash) {
        setType((byte) 3);
        writeInt(hash);
        close();
    }

    public final synchronized void send(byte type, byte[] data) {
        setType(type);
        if (data != null) {
            try {
                // A write failure is ignored, and close() is still called.
                this.stream.out.write(data);
            } catch (java.io.IOException e) {
            }
        }
        close();
    }

    /**
     * beginMessage and flush split one message across calls without taking the lock; the caller
     * writes the body between them.
     */
    public final void beginMessage(byte type) {
        setType(type);
    }

    public final void flush() {
        close();
    }
}
