/*
 * Drives the running MIDlet with emulated key codes through the popup menu's exit path. After each
 * step it checks whether a popup or a dialog is open, and it ends by waiting for the MIDlet
 * context to disappear.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import NorveFen.NorveFen_2;

public class FrameworkTest {

    // The left soft key opens the popup menu; its last entry asks before quitting: back keeps the game, OK ends the MIDlet
    @Test(timeout = 60000)
    public void thePopupMenuExitEntryAsksThenQuits() {
        Emulator.start();
        Emulator.key(-6);
        assertNotNull(GameCanvas.popup);
        Emulator.key(-7);
        assertNull(GameCanvas.popup);
        Emulator.key(-6);
        // Up from the opened popup reaches its last entry, and select (-5) picks it.
        Emulator.key(-1);
        Emulator.key(-5);
        assertNull(GameCanvas.popup);
        assertNotNull(GameCanvas.dialog);
        Emulator.key(-7);
        assertNull(GameCanvas.dialog);
        // The context is still there, so backing out of the dialog did not end the MIDlet.
        assertNotNull(MIDletBridge.getMIDletContext(NorveFen_2.instance));
        Emulator.key(-6);
        Emulator.key(-1);
        Emulator.key(-5);
        // The key is pressed directly, without Emulator.key's frame wait, and the end is detected
        // through the MIDlet context instead.
        GameCanvas.instance.keyPressed(-6);
        Emulator.await(new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(NorveFen_2.instance) == null;
            }
        });
        assertNull(MIDletBridge.getMIDletContext(NorveFen_2.instance));
    }
}
