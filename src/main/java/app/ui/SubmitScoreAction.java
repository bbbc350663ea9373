/*
 * Saves the entry's name, its score as a byte and the dialog's input text to the score store, then
 * closes the dialog.
 */
package app.ui;

public final class SubmitScoreAction
    implements GameView2
{

    private ScoreEntry entry;

    SubmitScoreAction(ScoreEntry scoreEntry)
    {
        entry = scoreEntry;
    }

    public final void run2()
    {
        // The byte cast keeps only the low 8 bits, so a score of 300 is stored as 44.
        ScoreStore.getInstance().save(entry.name, (byte)entry.score, Alerts.dialog.input.text);
        Alerts.closeDialog();
    }
}
