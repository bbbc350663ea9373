/*
 * Drives the game's menus in the emulator with key presses, then runs the commands of the screens
 * that follow and checks which screen each one shows. current reads the displayable shown for
 * NorveFen_2.instance. await hands Emulator.await a condition on that screen changing. command
 * calls a screen's command listener directly through reflection, so each step acts on the screen
 * the previous one opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import NorveFen.NorveFen_2;

public class ProfileListTest {

    private static Displayable current() {
        return Display.getDisplay(NorveFen_2.instance).getCurrent();
    }

    /**
     * Compares by reference, so a new instance of the same screen class also counts as a change.
     */
    private static Displayable await(final Displayable old) {
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return current() != old;
            }
        });
        return current();
    }

    // Runs the command of the given type on a screen as the device does when its soft key is pressed
    private static void command(Displayable screen, int type) throws Exception {
        // getDeclaredMethod finds these only if Displayable itself declares them, and
        // setAccessible lets them be invoked whatever their access; otherwise the exception fails
        // the test.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        // Only the first command of a matching type runs; if none matches, the AssertionError
        // names the type.
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getCommandType() == type) {
                ((CommandListener) listener.invoke(screen)).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command of type " + type);
    }

    // After the popup's reset entry has cleared the stores, the saved-accounts entry opens the empty list
    @Test(timeout = 60000)
    public void theSavedAccountsEntryOpensAndItsCommandsRun() throws Exception {
        Emulator.start();
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertNotNull(GameCanvas.dialog);
        Emulator.key(-7);
        Emulator.key(-6);
        Emulator.key(-5);
        Displayable empty = await(GameCanvas.instance);
        command(empty, Command.SCREEN);
        Displayable edit = await(empty);
        command(edit, Command.OK);
        Displayable alert = await(edit);
        assertEquals(Alert.class, alert.getClass());
        // CANCEL runs on the edit screen rather than on the alert, and afterwards no record is
        // stored under stringSetM[0].
        command(edit, Command.CANCEL);
        Displayable again = await(alert);
        assertNull(MathUtil.loadRecord(StringTable.stringSetM[0]));
        command(again, Command.BACK);
        assertEquals(GameCanvas.instance, await(again));
    }
}
