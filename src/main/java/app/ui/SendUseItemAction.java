/*
 * Sends item action 2 for the given id and slot, on the same path the drop action uses with action
 * 1, then hides the item menu.
 */
package app.ui;

public final class SendUseItemAction implements Command2 {
    private final int id, slot;

    SendUseItemAction(int i, int s) {
        id = i;
        slot = s;
    }

    public final void run2() {
        Notifier.getInstance().sendItemAction((short) id, (byte) slot, 2);
        Layout.itemMenuShown = false;
    }
}
