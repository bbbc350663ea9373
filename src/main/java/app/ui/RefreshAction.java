/*
 * Command that, when run, runs the Session singleton's own run2 step.
 */
package app.ui;

public final class RefreshAction
    implements GameView2
{

    RefreshAction()
    {
    }

    public final void run2()
    {
        Session.getInstance().run2();
    }
}
