// Stand-in: no copy holds this sound-menu choice; it plays now and from then on without asking.
package unnamed;

public final class ReplayCommand implements Command2 {
    private final Command2 play;

    ReplayCommand(Command2 play) {
        this.play = play;
    }

    public final void execute() {
        // State 1 is set before playing, so it holds even if play throws.
        SoundPlayer.instance.state = 1;
        play.execute();
    }
}
