/*
 * Sends item action 1 for the given id and slot, narrowed to short and byte, then hides the item
 * menu.
 */
package app.ui;

public final class SendDropItemAction implements Command2 {
    private final int id, slot;

    SendDropItemAction(int i, int s) {
        id = i;
        slot = s;
    }

    public final void run2() {
        Notifier.getInstance().sendItemAction((short) id, (byte) slot, 1);
        Layout.itemMenuShown = false;
    }
}
