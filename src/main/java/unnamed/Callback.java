// Stand-in: no copy holds the "yes" choice of OptionCommand's menu; what it sends is unknown, so it does nothing.
package unnamed;

public final class Callback implements Command2 {

    Callback(OptionCommand command) {
    }

    /**
     * Empty body: executing this command changes no state.
     */
    public final void execute() {
    }
}
