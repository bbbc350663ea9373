/*
 * Carries out a confirmed item removal: it tells the Navigator, drops the item from both the
 * filtered list and the source vector, then refreshes the inventory layout for mode 0 or the trade
 * screen otherwise.
 */
package app.ui;

import java.util.Vector;

public final class RemoveItemAction implements GameView2
{
    private SelectItemAction parent;
    private final ItemData item;
    private final int index;
    private final Vector list;
    private final Vector entries;
    private final Item entry;
    private final int mode;
    
    RemoveItemAction(final SelectItemAction parent, final ItemData item, final int index, final Vector list, final Vector entries, final Item entry, final int mode) {
        this.parent = parent;
        this.item = item;
        this.index = index;
        this.list = list;
        this.entries = entries;
        this.entry = entry;
        this.mode = mode;
    }
    
    @Override
    public final void run2() {
        Navigator.getInstance().removeItem((int)this.item.id, this.index);
        // Layout.selectedIndex indexes the filtered list that SelectItemAction built, so that list
        // must still match the selection here.
        this.list.removeElementAt(Layout.selectedIndex);
        this.entries.removeElement(this.entry);
        if (this.mode == 0) {
            // Tab and position are saved so they can be reapplied after refreshInventory and
            // rebuild.
            final int tab = Layout.selectedTab;
            final int position = Layout.selectedIndex;
            if (ShopScreen.getInstance().visible) {
                ShopScreen.getInstance();
                ShopScreen.close();
            }
            else {
                this.parent.owner.refreshInventory();
                Layout.selectedTab = tab;
                Layout.getInstance().rebuild();
                Layout.selectedIndex = position;
                // If the removed item was last in a 3-item tab, position 2 is now out of range and
                // falls back to 0.
                if (Layout.selectedIndex >= Layout.getInstance().tabs[tab].size()) {
                    Layout.selectedIndex = 0;
                }
                Layout.getInstance().updateSelection();
                Alerts.listView.select(Layout.selectedIndex);
            }
        }
        else {
            TradeScreen.getInstance().refresh();
        }
    }
}
