/*
 * Sends a Navigator request for the ticker's id, paired with the id of the current ColorConfig
 * selection, or -1 when nothing is selected.
 */
package app.ui;

public final class RefreshPlayerAction implements Command2 {
    private final Ticker ticker;

    RefreshPlayerAction(Ticker ticker) {
        this.ticker = ticker;
    }

    public final void run2() {
        if (ColorConfig.selection != null) {
            Navigator.getInstance().request(ticker.id, ColorConfig.selection.id);
        } else {
            Navigator.getInstance().request(ticker.id, -1);
        }
    }
}
