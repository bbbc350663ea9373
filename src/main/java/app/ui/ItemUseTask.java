/*
 * Runs a chosen item action for a target item, then dismisses the current alert.
 */
package app.ui;

public final class ItemUseTask implements GameView2 {
    private final int mode;
    private final int amount;
    private final Item target;

    ItemUseTask(int mode, int amount, Item target) {
        this.mode = mode;
        this.amount = amount;
        this.target = target;
    }

    public final void run2() {
        // Modes 2 and 3 move the amount in opposite directions; any other mode is passed to
        // useItem as its use type.
        if (mode == 2) {
            Navigator.getInstance().moveItem(1, amount, target.id);
        } else if (mode == 3) {
            Navigator.getInstance().moveItem(0, amount, target.id);
        } else {
            Navigator.getInstance().useItem(target.id, (byte) mode);
        }
        Alerts.dismiss();
    }
}
