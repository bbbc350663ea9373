// Stand-in: no copy holds the "no" choice of OptionCommand's menu; what it sends is unknown, so it does nothing.
package unnamed;

public final class AlternateCallback implements Command2 {

    AlternateCallback(OptionCommand command) {
    }

    /**
     * Empty body: executing this command changes no state.
     */
    public final void execute() {
    }
}
