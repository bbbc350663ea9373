/*
 * Checks records saved with MathUtil.saveRecord and read back with loadRecord, removed one at a
 * time with ErrorHandler.remove or all at once with clearAll. It also checks that
 * AccountScreen.saveState survives a trip through the splash screen; the emulator starts once for
 * the class.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStoreTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    @Test(timeout = 60000)
    public void recordsReadBackOverwriteAndAreRemovedOneByOneOrAll() {
        MathUtil.saveRecord("a", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, MathUtil.loadRecord("a"));
        // Saving under an existing name replaces the record, here three bytes by one.
        MathUtil.saveRecord("a", new byte[] {9});
        assertArrayEquals(new byte[] {9}, MathUtil.loadRecord("a"));
        MathUtil.saveRecord("b", new byte[] {4});
        ErrorHandler.remove("a");
        assertNull(MathUtil.loadRecord("a"));
        assertArrayEquals(new byte[] {4}, MathUtil.loadRecord("b"));
        // clearAll drops b, which was left after a was removed, and loadRecord gives null for an
        // absent name.
        ErrorHandler.clearAll();
        assertNull(MathUtil.loadRecord("b"));
    }

    // What the login screen saves, the splash screen reads back into it when the game starts again
    @Test(timeout = 60000)
    public void theSavedLoginIsReadBackByTheSplashScreen() {
        final AccountScreen screen = AccountScreen.getInstance();
        screen.usernameField.setText("ab");
        screen.setPlayerName("pn");
        screen.savedUser = "su";
        screen.saveState();
        // Blanking the fields after saving means the values asserted below can only come back from
        // the store.
        screen.usernameField.setText("");
        screen.setPlayerName("");
        screen.savedUser = "";
        SplashScreen.getInstance().enter();
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == screen;
            }
        });
        assertEquals("ab", screen.usernameField.text);
        assertEquals("pn", screen.playerName);
        assertEquals("su", screen.savedUser);
    }
}
