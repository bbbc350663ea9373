/*
 * Checks two text fields and, only when both hold text, saves them with the player name through
 * Navigator and redraws the form.
 */
package app.ui;

public final class SaveProfileAction
    implements GameView2
{

    private final String playerName;
    private final TextField2 inputFields[];
    private Form screen;

    SaveProfileAction(Form form, String name, TextField2 fields[])
    {
        screen = form;
        playerName = name;
        inputFields = fields;
    }

    public final void run2()
    {
        String s1 = inputFields[0].text;
        String s2 = inputFields[1].text;
        // Only the first empty field is reported, and nothing is saved until both fields contain
        // text.
        if(s1.equals(""))
        {
            Alerts.showAlert(Text.fieldErrors[0]);
        } else
        if(s2.equals(""))
        {
            Alerts.showAlert(Text.fieldErrors[1]);
        } else
        {
            Navigator.getInstance().saveProfile(playerName, s1, s2);
            // Re-lays out the form at its current size before the screen is refreshed.
            screen.resize(screen.state.width, screen.state.height);
            Alerts.refreshScreen();
            return;
        }
    }
}
