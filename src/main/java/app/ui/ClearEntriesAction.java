/*
 * Command that, when run, empties the shared Alerts.entries vector.
 */
package app.ui;

public final class ClearEntriesAction
    implements GameView2
{

    ClearEntriesAction()
    {
    }

    public final void run2()
    {
        Alerts.entries.removeAllElements();
    }
}
