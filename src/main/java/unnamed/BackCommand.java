// Stand-in: no copy holds this sound-menu choice; it leaves the sound unplayed and the setting unchanged.
package unnamed;

public final class BackCommand implements Command2 {

    BackCommand(SoundPlayer player) {
    }

    /**
     * Empty body: executing this command changes no state.
     */
    public final void execute() {
    }
}
