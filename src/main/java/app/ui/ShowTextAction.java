package app.ui;

import app.ui.NorveFen.NorveFen_2;

public final class ShowTextAction
    implements GameView2
{

    private final String value;

    ShowTextAction(String s)
    {
        value = s;
    }

    public final void run2()
    {
        NorveFen_2.openUrl(value);
    }
}
