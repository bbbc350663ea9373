/*
 * Exercises the account screen of one running MIDlet through emulated keys and painted pixels. The
 * tests cover the login menu, typing, deleting and focus in the form, and the checks registration
 * makes before the terms. A last test runs a registration and a login against a local game server
 * process. Each test starts from the screen state the previous one left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The tests share one MIDlet: they run in name order (the menu, then the form, then registration)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginScreenTest {

    @BeforeClass
    public static void start() {
        // Emulator.start returns only once the account screen is current.
        Emulator.start();
    }

    /**
     * Reads one pixel and masks off alpha so it can be compared with plain RRGGBB constants.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test(timeout = 60000)
    public void a_splashLeadsToTheLoginMenuWhoseSecondEntryOpensTheForm() {
        AccountScreen screen = AccountScreen.getInstance();
        assertSame(screen, GameCanvas.currentScreen);
        assertTrue(AccountScreen.menuActive);
        assertNull(GameCanvas.dialog);
        // Down (-2) and then the right soft key (-7) leave the menu for the form.
        Emulator.key(-2);
        Emulator.key(-7);
        assertFalse(AccountScreen.menuActive);
    }

    // the star key's letter group is empty: it types nothing, and the game goes on
    @Test(timeout = 60000)
    public void aa_theStarKeyOfAKeypadTypesNothing() {
        // The field is cleared at the end so the next test types into an empty field.
        TextField2 field = AccountScreen.getInstance().usernameField;
        String before = field.text;
        Emulator.key('*');
        assertEquals(before, field.text);
        field.setText("");
    }

    // a letter between two dashes leaves both dashes as typed
    @Test(timeout = 60000)
    public void ab_aLetterBetweenTwoDashesKeepsBoth() {
        TextField2 field = AccountScreen.getInstance().usernameField;
        // The typing goes to the username field, which still has the focus from the earlier test.
        Emulator.key('n');
        Emulator.key('-');
        Emulator.key('x');
        Emulator.key('-');
        assertEquals("n-x-", field.text);
        field.setText("");
    }

    @Test(timeout = 60000)
    public void b_theFormDrawsItsFieldsTakesLettersAndBackspaceAndMovesTheFocus() {
        AccountScreen screen = AccountScreen.getInstance();
        Emulator.key('a');
        Emulator.key('b');
        Emulator.key('c');
        // Key -8 removes the last letter (abc becomes ab), and select (-5) removes another,
        // leaving a.
        Emulator.key(-8);
        assertEquals("ab", screen.usernameField.text);
        Emulator.key(-5);
        assertEquals("a", screen.usernameField.text);
        Image image = Emulator.paint();
        TextField2 field = screen.usernameField;
        // A point 3 pixels in from the field's right edge and 2 below its top lies in the field's
        // white fill.
        assertEquals(0xFFFFFF, rgb(image, field.left + field.width - 3, field.top + 2));
        // A point 4 pixels into the box, level with the field, shows the form's background colour
        // instead.
        assertEquals(0x1C2438, rgb(image, screen.boxX + 4, field.top + 2));
        // Down moves the focus to the password field, and up moves it back.
        Emulator.key(-2);
        assertTrue(screen.passwordField.focused);
        assertFalse(field.focused);
        Emulator.key(-1);
        assertTrue(field.focused);
        Emulator.key(-7);
        assertTrue(AccountScreen.menuActive);
        // Back in the menu, the row one pixel below menuOffset at the box's centre is painted in
        // the highlight colour.
        assertEquals(0x4060A0, rgb(Emulator.paint(), screen.boxX + screen.boxW / 2, screen.boxY + screen.menuOffset + 1));
    }

    @Test(timeout = 60000)
    public void c_registrationStopsAtEachMissingOrMismatchedFieldAndGoesOnToTheTerms() {
        AccountScreen screen = AccountScreen.getInstance();
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-7);
        assertFalse(AccountScreen.menuActive);
        screen.usernameField.setText("");
        screen.handleCommand(0, 0);
        Emulator.frames(2);
        // Each row holds username, password and repeat. The first four rows are missing or
        // mismatched and must bring a one-button dialog. The last row, with matching passwords,
        // brings a two-button dialog.
        String[][] fields = {{"", "", ""}, {"a", "", ""}, {"a", "p", ""}, {"a", "p", "q"}, {"a", "p", "p"}};
        for (int i = 0; i < fields.length; i++) {
            screen.usernameField.text = fields[i][0];
            screen.passwordField.text = fields[i][1];
            screen.repeatField.text = fields[i][2];
            Emulator.key(-7);
            assertNotNull("case " + i, GameCanvas.dialog);
            // For example, case 3 has p against q and gets 1 button, while case 4 has p and p and
            // gets 2.
            assertEquals(i < 4 ? 1 : 2, GameCanvas.dialog.buttons);
            // The right soft key closes each dialog, so the next case starts with none open.
            Emulator.key(-7);
            assertNull(GameCanvas.dialog);
        }
    }

    /**
     * Waits until startCode differs from the value read before the request, which the tests treat
     * as a completed login.
     */
    private static void awaitLogin(final int previous) {
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return BootSequence.startCode != previous;
            }
        });
    }

    // the server keeps a password's capitals from the registration on, so a later login with it is accepted
    // (the password field cannot take typed text, its mask character being hidden: it is filled as typed)
    @Test(timeout = 60000)
    public void d_aPasswordWithCapitalsLogsInAsItWasRegistered() throws Exception {
        // Starts the server on Emulator.PORT with 5000 as its first stat; the finally block stops
        // it even when an await times out.
        Emulator.startServer(5000);
        try {
            AccountScreen screen = AccountScreen.getInstance();
            screen.usernameField.setText("Norve");
            // The password is assigned directly, not through setText.
            screen.passwordField.text = "Secret";
            // startCode is read before each request so that awaitLogin waits for this login's
            // change.
            int session = BootSequence.startCode;
            screen.dispatchCommand(51, 0);
            awaitLogin(session);
            // A lower-case username with the same capitalised password must still log in.
            screen.usernameField.setText("norve");
            screen.passwordField.text = "Secret";
            session = BootSequence.startCode;
            screen.connectToServer();
            awaitLogin(session);
        } finally {
            Emulator.stopServer();
        }
    }
}
