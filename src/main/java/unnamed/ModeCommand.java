// Stand-in: no copy holds the command OptionCommand's prompt runs; what it sends is unknown, so it does nothing.
package unnamed;

/**
 * A Command2 built from a mode, an index and an Owner.
 */
public final class ModeCommand implements Command2 {

    ModeCommand(int mode, int index, Owner owner) {
    }

    public final void execute() {
    }
}
