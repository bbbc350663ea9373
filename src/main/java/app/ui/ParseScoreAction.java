/*
 * Parses the dialog's input into the entry's score, then prompts for more input with a step that
 * submits the entry.
 */
package app.ui;

public final class ParseScoreAction
    implements GameView2
{

    private ScoreEntry entry;

    ParseScoreAction(ScoreEntry scoreEntry)
    {
        entry = scoreEntry;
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
        Alerts.dialog.prompt(Text.promptText, new SubmitScoreAction(entry), 0);
    }
}
