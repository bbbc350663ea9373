package unnamed;

/**
 * Stand-in: no copy of the program holds this settings object's code; reload() and applyMode() are empty, show()
 * asks for the sound volume, which SettingsApplier applies.
 */
public final class ProfileManager {
    private static ProfileManager instance;
    public static boolean keyboardShown;
    public static boolean resumePending;
    public int[] settings = new int[5];
    public int value;

    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public final void reload() {
    }

    public final void applyMode(int mode) {
    }

    public final void show() {
        // SettingsApplier receives the answer to the volume prompt.
        GameCanvas.showPrompt(Labels.volumePrompt, new SettingsApplier());
    }

    public final void setValue(int level) {
        // The level goes straight to the shared SoundPlayer with no range check here.
        SoundPlayer.instance.setVolume(level);
    }
}
