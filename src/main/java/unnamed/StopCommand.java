// Stand-in: no copy holds this sound-menu choice; it turns the sound off without playing.
package unnamed;

public final class StopCommand implements Command2 {

    /**
     * The play command is accepted but not kept.
     */
    StopCommand(Command2 play) {
    }

    public final void execute() {
        // Setting state to 0 is the whole effect; nothing else is stopped.
        SoundPlayer.instance.state = 0;
    }
}
