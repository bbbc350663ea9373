/*
 * Lazily created sender of notifications with types 30 to 34. The item-changed and cache-load
 * messages carry one short; the others carry only their type. Each synchronized method begins with
 * setType and ends with close().
 */
package unnamed;

public final class Notifier extends Message {
    private static Notifier instance;

    public static Notifier get() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    public final synchronized void notifyItemChanged(short index) {
        setType((byte) 30);
        writeShort(index);
        close();
    }

    public final synchronized void notifyStampA() {
        setType((byte) 31);
        close();
    }

    public final synchronized void notifyStampB() {
        setType((byte) 32);
        close();
    }

    public final synchronized void notifyCacheLoad(short id) {
        setType((byte) 33);
        writeShort(id);
        close();
    }

    public final synchronized void notifyAllLoaded() {
        setType((byte) 34);
        close();
    }
}
