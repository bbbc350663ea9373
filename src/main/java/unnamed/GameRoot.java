/*
 * Runs as a Runnable that reads packets from the app controller's input stream and routes each one
 * by its command number. Built-in cases handle login, registration, player name, inventory,
 * session status, place objects and chat, and write their results into static state of other
 * classes; every other command goes to packetListener. Reading continues until an IOException.
 * Then the connection is closed, and onDisconnect resets the screen state and starts the restart
 * watcher.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class GameRoot implements Runnable {
    private static GameRoot instance;
    public PacketListener packetListener;

    public static GameRoot getInstance() {
        if (instance == null) {
            instance = new GameRoot();
        }
        return instance;
    }

    // the reader: hands each incoming packet on until the connection ends
    public final void run() {
        AppController owner = AppController.getInstance();
        DataInputStream in = owner.input;
        try {
            // The loop has no exit condition, so only an IOException from reading or handling a
            // packet leaves it.
            while (true) {
                this.dispatch(DataStream.read(in));
            }
        } catch (IOException e) {
            // The controller's connection is closed before onDisconnect runs, and both run once,
            // on this thread.
            owner.close();
            this.onDisconnect();
        }
    }

    /**
     * Package-private so that other code can run the same disconnect handling: screen state back
     * to 0, the waiting indicator cleared and the restart watcher started.
     */
    final void onDisconnect() {
        ScreenSize.state = 0;
        GameCanvas.clearWaiting();
        RestartWatcher.startWatcher();
    }

    private void dispatch(DataStream packet) throws IOException {
        DataInputStream in = packet.input;
        // The flag is cleared before any field is read, so it is cleared even when a case returns
        // early or a read throws.
        EventTask.clearFlag(packet.command);
        // Each case must read exactly the fields the sender wrote, in the same order, from the
        // packet's stream.
        switch (packet.command) {
            case 1: // login result
                GameCanvas.clearWaiting();
                // A non-zero status byte means failure: only a message string follows, and the
                // player fields are left unchanged.
                if (in.readByte() != 0) {
                    GameCanvas.showMessage(in.readUTF());
                    return;
                }
                BootSequence.startCode = in.readInt();
                NorveFen_2.menuScreen.id = in.readInt();
                NorveFen_2.menuScreen.name = in.readUTF();
                // One count byte is followed by that many ints; for example, a count of 3 reads 12
                // more bytes.
                NorveFen_2.menuScreen.stats = new int[in.readByte()];
                for (int i = 0; i < NorveFen_2.menuScreen.stats.length; i++) {
                    NorveFen_2.menuScreen.stats[i] = in.readInt();
                }
                // State -1 is set, and the player fields are filled, before the Strings screen is
                // entered and the boot sequence starts.
                ScreenSize.state = -1;
                Strings.getInstance().enter();
                new BootSequence().start();
                return;
            case 2: // registration result
                GameCanvas.clearWaiting();
                if (in.readByte() != 0) {
                    GameCanvas.showMessage(in.readUTF());
                    return;
                }
                // Java evaluates arguments left to right, so the first string read becomes the
                // first argument.
                AccountScreen.getInstance().setCredentials(in.readUTF(), in.readUTF());
                return;
            case 5: // player name
                GameCanvas.clearWaiting();
                AccountScreen.getInstance().setPlayerName(in.readUTF());
                return;
            case 6: // inventory
                Vector items = new Vector();
                // The loop counts down from the short count, so a count of zero or less gives an
                // empty list, which still replaces the old one.
                for (int i = in.readShort(); i > 0; i--) {
                    InventoryItem item = new InventoryItem();
                    item.id = in.readInt();
                    items.addElement(item);
                }
                NorveFen_2.itemList = items;
                return;
            case 20: // session status
                BootSequence.status = in.readInt();
                return;
            case 22: // objects of the place entered
                // The list is cleared first, so it holds only the entries of this packet.
                ScreenSize.objects.removeAllElements();
                for (int i = in.readShort(); i > 0; i--) {
                    GameEntry entry = new GameEntry();
                    entry.type = in.readInt();
                    entry.id = in.readInt();
                    entry.name = in.readUTF();
                    ScreenSize.objects.addElement(entry);
                }
                // The wait for a reply ends only after the whole list has been read.
                EventTask.waitingReply = false;
                return;
            case 24: // chat line
                MessageFilter.handleChat(in.readUTF(), in.readUTF());
                return;
            default:
                // Unhandled commands go to the listener, which must be set before any such packet
                // arrives.
                this.packetListener.handlePacket(packet);
        }
    }
}
