// Stand-in: no copy holds this sound-menu choice; it plays this sound once and asks again next time.
package unnamed;

/**
 * Plays once each time it is chosen. Unlike ReplayCommand, it leaves the player state unchanged.
 */
public final class NextCommand implements Command2 {
    private final Command2 play;

    NextCommand(Command2 play) {
        this.play = play;
    }

    public final void execute() {
        play.execute();
    }
}
