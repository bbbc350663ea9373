/*
 * Asks Notifier to clear the given slot, then dismisses the alert.
 */
package app.ui;

public final class SlotClearTask implements GameView2 {
    private final int slot;

    SlotClearTask(int slot) {
        this.slot = slot;
    }

    public final void run2() {
        Notifier.getInstance().clearSlot((short) slot);
        Alerts.dismiss();
    }
}
