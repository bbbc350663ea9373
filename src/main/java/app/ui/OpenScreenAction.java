/*
 * Requests action 1 for this screen id on the owner of the canvas's focused element, then closes
 * the open menu.
 */
package app.ui;

public final class OpenScreenAction implements Command2 {
    private final int screenId;

    OpenScreenAction(int id) {
        this.screenId = id;
    }

    public final void run2() {
        ActionSender.getInstance().requestAction(GameCanvas.focus.owner.id, screenId, 1);
        GameCanvas.closeMenu();
    }
}
