package app.ui;

public final class SaveProfileAction
    implements GameView2
{

    private final String playerName;
    private final TextField2 inputFields[];
    private Form screen;

    SaveProfileAction(Form form, String s, TextField2 fields[])
    {
        screen = form;
        playerName = s;
        inputFields = fields;
    }

    public final void run2()
    {
        Form form = screen;
        String s = playerName;
        TextField2 fields[] = inputFields;
        String s1 = fields[0].text;
        String s2 = fields[1].text;
        if(s1.equals(""))
        {
            Alerts.showAlert(Text.fieldErrors[0]);
        } else
        if(s2.equals(""))
        {
            Alerts.showAlert(Text.fieldErrors[1]);
        } else
        {
            Navigator.getInstance().saveProfile(s, s1, s2);
            form.resize(form.state.width, form.state.height);
            Alerts.refreshScreen();
            return;
        }
    }
}
