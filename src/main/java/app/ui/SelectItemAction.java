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
        final Vector<Item> vector = new Vector<Item>();
        for (int i = 0; i < this.items.size(); ++i) {
            final Item item = (Item) this.items.elementAt(i);
            final ItemData data = RecordIO.getItem(item.id);
            if (data != null && data.type != 30 && data.type != 40) {
                vector.addElement(item);
            }
        }
        if (Layout.selectedIndex >= vector.size()) {
            return;
        }
        final Item item2 = vector.elementAt(Layout.selectedIndex);
        final ItemData selected = RecordIO.getItem(item2.id);
        if (!RecordIO.isRestricted(selected.type) || this.selection == 1) {
            Alerts.showConfirm(Text.removeConfirm, new RemoveItemAction(this, selected, this.selection, vector, this.items, item2, this.flags));
        }
    }
}
