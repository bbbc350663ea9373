/*
 * Shows the exit confirmation and hands it a ReturnToMenuAction to run.
 */
package app.ui;

public final class OpenSubmenuAction implements GameView2
{
    OpenSubmenuAction() {
    }

    @Override
    public final void run2() {
        Alerts.showConfirm(Text.exitConfirm, new ReturnToMenuAction());
    }
}
