package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginScreenTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    @Test
    public void splashLeadsToTheLoginMenuWhoseSecondEntryOpensTheForm() {
        AccountScreen screen = AccountScreen.getInstance();
        assertSame(screen, GameCanvas.currentScreen);
        assertTrue(AccountScreen.menuActive);
        Emulator.key(-2);
        Emulator.key(-7);
        assertFalse(AccountScreen.menuActive);
        Emulator.key('a');
        Emulator.key('b');
        assertEquals("ab", screen.usernameField.text);
    }
}
