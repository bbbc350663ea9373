/*
 * Switches the Navigator to screen 0, then calls Alerts.resume.
 */
package app.ui;

public final class ReturnToMenuAction implements GameView2
{
    ReturnToMenuAction() {
    }

    @Override
    public final void run2() {
        Navigator.getInstance().showScreen(0);
        Alerts.resume();
    }
}
