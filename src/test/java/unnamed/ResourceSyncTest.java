/*
 * Runs the client against a server started by Emulator.startServer and checks what ResourceStore
 * holds after the sync that follows login, after a cache miss, after game data passed straight to
 * onDataReceived, and as the item count changes. Setup sends one key and then waits until
 * pendingLoads is back to zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceSyncTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startServer(0);
        Emulator.start();
        Emulator.key(-7);
        awaitLoaded();
    }

    static void awaitLoaded() {
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return ResourceStore.pendingLoads == 0;
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    @Test(timeout = 30000)
    public void afterLoginTheSyncAsksForWhatIsMissingAndParsesTheReplies() {
        assertEquals(2, ResourceStore.records.length);
        assertEquals(1, ResourceStore.records[1].value);
        assertEquals(16, ResourceStore.images[1].getWidth());
        assertEquals(0, ResourceStore.items.length);
    }

    @Test(timeout = 30000)
    public void aCacheMissAsksTheServerAndTheReplyFillsTheEntry() {
        // The entry comes back before the reply, so the test waits until its time is no longer -1;
        // a second lookup for id 9 must then give an equal entry.
        final CacheEntry entry = ResourceStore.getCacheEntry((short) 9);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return entry.time != -1;
            }
        });
        assertNotNull(entry.image);
        assertEquals(16, entry.width);
        assertEquals(entry, ResourceStore.getCacheEntry((short) 9));
    }

    // game data holding one trigger that does not repeat (id 5) and one path (id 7 at x)
    private static byte[] gameData(int x) throws IOException {
        // Builds 32 bytes: 7 zero bytes, a count of 1, ten trigger bytes whose first two shorts
        // are 5 and 6, a zero byte, a path count of 1, four bytes starting with id 7, x as a
        // short, and 5 zero bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[7]);
        out.writeByte(1);
        out.write(new byte[] {0, 5, 0, 6, 0, 0, 0, 1, 0, 2});
        out.writeByte(0);
        out.writeShort(1);
        out.write(new byte[] {0, 7, 0, 0});
        out.writeShort(x);
        out.write(new byte[5]);
        return bytes.toByteArray();
    }

    @Test(timeout = 30000)
    public void gameDataKeepsTheTriggersThatDoNotRepeat() throws IOException {
        ResourceStore.onDataReceived(gameData(1));
        // The target 6 is the second short of the trigger bytes.
        assertEquals(6, Prefs.findTrigger(5).targetId);
    }

    @Test(timeout = 30000)
    public void gameDataReceivedAgainReplacesThePaths() throws IOException {
        ResourceStore.onDataReceived(gameData(1));
        // The second block leaves one path with the newer x of 2, so paths are replaced, not
        // appended.
        ResourceStore.onDataReceived(gameData(2));
        assertEquals(1, ResourceStore.paths.size());
        assertEquals(2, ResourceStore.findPath((short) 7).x);
    }

    // the server's reply to a request for an item image stores the image and then the header
    private static void storeImage(int index) {
        // Setting the count to 1 first keeps awaitLoaded from seeing zero before this load has
        // begun.
        ResourceStore.pendingLoads = 1;
        Notifier.get().notifyItemChanged((short) index);
        awaitLoaded();
    }

    // the server lists fewer items than the stored header, then more: each sync asks only for what is not stored
    @Test(timeout = 30000)
    public void aSyncFollowsTheServersItemCount() {
        storeImage(1);
        ResourceStore.loadState((byte) 1, new short[] {1}, 1, 1);
        awaitLoaded();
        storeImage(0);
        ResourceStore.loadState((byte) 2, new short[] {1, 1}, 1, 1);
        awaitLoaded();
        storeImage(1);
        Vector requests = AppController.getInstance().pending;
        // Vector's methods lock the instance, so holding its monitor keeps other threads from
        // taking out what loadState queued before the loop reads it.
        synchronized (requests) {
            ResourceStore.loadState((byte) 2, new short[] {1, 1}, 1, 1);
            for (int i = 0; i < requests.size(); i++) {
                assertTrue(((DataStream) requests.elementAt(i)).command != 30);
            }
        }
        awaitLoaded();
    }
}
