package app.ui;

public final class ParseScoreAction
    implements GameView2
{

    private ScoreEntry entry;

    ParseScoreAction(ScoreEntry zcore)
    {
        entry = zcore;
    }

    public final void run2()
    {
        try
        {
            entry.score = Integer.parseInt(Alerts.dialog.input.text);
        }
        catch(Exception exception)
        {
            return;
        }
        ScoreEntry zcore = entry;
        Alerts.dialog.prompt(Text.promptText, new SubmitScoreAction(zcore), 0);
    }
}
