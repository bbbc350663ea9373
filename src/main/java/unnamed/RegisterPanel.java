package unnamed;

public final class RegisterPanel implements Command2 {
    private final AccountScreen screen;

    public RegisterPanel(AccountScreen screen) {
        this.screen = screen;
    }

    // leaves the menu for the login form; its right soft key returns to the menu
    public final void execute() {
        // menuActive is static, so this change applies to every AccountScreen.
        AccountScreen.menuActive = false;
        screen.rightCommand = screen.loginItem;
    }
}
