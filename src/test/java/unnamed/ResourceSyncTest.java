package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceSyncTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startServer(0);
        Emulator.start();
        Emulator.key(-7);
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
}
