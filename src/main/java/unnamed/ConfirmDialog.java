package unnamed;

/**
 * Menu action; executing it only calls GameStarter's enter().
 */
public final class ConfirmDialog implements Command2 {
    // plays without an account: connectToServer() sends the guest request for this menu entry
    public final void execute() {
        GameStarter.getInstance().enter();
    }
}
