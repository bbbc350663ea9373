/*
 * Finds the highlighted item and asks to confirm its removal, handing a RemoveItemAction the
 * filtered list, the source vector and the flags as its mode.
 */
package app.ui;

import java.util.Vector;

public final class SelectItemAction implements GameView2
{
    final GameState2 owner;
    private final Vector items;
    private final int selection;
    private final int flags;
    
    SelectItemAction(final GameState2 owner, final Vector items, final int selection, final int flags) {
        this.owner = owner;
        this.items = items;
        this.selection = selection;
        this.flags = flags;
    }
    
    @Override
    public final void run2() {
        final Vector<Item> listed = new Vector<Item>();
        // Items with no data or of type 30 or 40 are skipped, so Layout.selectedIndex is read
        // against this filtered list rather than items.
        for (int i = 0; i < this.items.size(); ++i) {
            final Item item = (Item) this.items.elementAt(i);
            final ItemData data = RecordIO.getItem(item.id);
            if (data != null && data.type != 30 && data.type != 40) {
                listed.addElement(item);
            }
        }
        // An empty list or a stale index does nothing.
        if (Layout.selectedIndex >= listed.size()) {
            return;
        }
        final Item chosen = listed.elementAt(Layout.selectedIndex);
        final ItemData selected = RecordIO.getItem(chosen.id);
        // Restricted types go on to the confirmation only when selection is 1.
        if (!RecordIO.isRestricted(selected.type) || this.selection == 1) {
            Alerts.showConfirm(Text.removeConfirm, new RemoveItemAction(this, selected, this.selection, listed, this.items, chosen, this.flags));
        }
    }
}
