/*
 * Command holding a URL string that, when run, hands it to NorveFen_2.openUrl.
 */
package app.ui;

import app.ui.NorveFen.NorveFen_2;

public final class ShowTextAction
    implements GameView2
{

    private final String url;

    ShowTextAction(String url)
    {
        this.url = url;
    }

    public final void run2()
    {
        NorveFen_2.openUrl(url);
    }
}
