package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    // the keypad's letter table is hidden (blank), so digits cannot be typed: the field is filled as typed
    private static void enter(String text) {
        // The text is set directly and then confirmed with a key.
        GameCanvas.inputDialog.field.text = text;
        Emulator.key(-5);
    }

    @Test(timeout = 30000)
    public void loginMenuSettingsEntryAsksForTheVolumeAndAppliesItCapped() {
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-5);
        assertTrue(Dialog.visible);
        enter("42");
        assertEquals(42, VolumeConfig.level);
        ProfileManager.getInstance().show();
        // The settings dialog is opened again for a second entry: -250 must end at 100.
        enter("-250");
        assertEquals(100, VolumeConfig.level);
    }

    // opens the sound menu from the canvas thread, as a menu command would
    private static void showSoundMenu() {
        // Running the menu from a confirmed question puts it on the canvas thread. The key press
        // that follows answers the question.
        GameCanvas.askFirst("", new Command2() {
            public void execute() {
                SoundPlayer.instance.showOptions("", (byte) 1);
            }
        });
        Emulator.key(-5);
    }

    @Test(timeout = 30000)
    public void soundMenuCommandsSetHowTheSoundPlays() {
        SoundPlayer sound = SoundPlayer.instance;
        showSoundMenu();
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5); // back
        assertNull(GameCanvas.dialog);
        // Back and next keep state -1, so the menu opens again the next time.
        assertEquals(-1, sound.state);
        showSoundMenu();
        Emulator.key(-1);
        Emulator.key(-5); // next: this time only
        assertNull(GameCanvas.dialog);
        assertEquals(-1, sound.state);
        showSoundMenu();
        Emulator.key(-2);
        Emulator.key(-5); // replay: from now on without asking
        assertEquals(1, sound.state);
        showSoundMenu();
        // After replay (state 1) the menu no longer opens.
        assertNull(GameCanvas.dialog);
        // State is reset so that the menu opens again for the stop test. Stop gives state 0, which
        // also keeps the menu shut.
        sound.state = -1;
        showSoundMenu();
        Emulator.key(-5); // stop
        assertEquals(0, sound.state);
        showSoundMenu();
        assertNull(GameCanvas.dialog);
    }
}
