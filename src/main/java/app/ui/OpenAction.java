/*
 * Command holding a kind, an id and a text; running it passes the text to Alerts.open with a
 * callback built around this action.
 */
package app.ui;

public final class OpenAction
    implements GameView2
{
    byte kind;
    short id;
    private String text;

    public OpenAction(byte kind, short id, String text)
    {
        this.kind = kind;
        this.id = id;
        this.text = text;
    }

    public final void run2()
    {
        Alerts.open(text, new OpenCallback(this));
    }
}
