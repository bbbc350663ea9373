/*
 * Applies a menu entry's action to the current command target, then closes the screen.
 */
package app.ui;

public final class ScreenExitTask implements GameView2 {
    private GameView screen;

    private final MenuEntry command;

    ScreenExitTask(GameView screen, MenuEntry command) {
        this.screen = screen;
        this.command = command;
    }

    public final void run2() {
        GameView.applyCommand(GameView.commandTarget, command.action);
        GameView.closeScreen(screen);
    }
}
