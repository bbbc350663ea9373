/*
 * Builds and shows a menu list at index 0: first the stored root item, then one entry per
 * groupTwenty label, then an exit entry that asks for confirmation.
 */
package app.ui;

import java.util.Vector;

public final class BuildMenuAction implements GameView2
{
    private final MenuItem rootItem;
    
    BuildMenuAction(final MenuItem rootItem) {
        this.rootItem = rootItem;
    }
    
    @Override
    public final void run2() {
        final Vector<MenuItem> list = new Vector<MenuItem>();
        list.addElement(this.rootItem);
        for (int i = 0; i < StringTable.groupTwenty.length; ++i) {
            // The loop index i both picks the label and seeds that entry's EventFlags, so each
            // label is tied to its position.
            list.addElement(new MenuItem(StringTable.groupTwenty[i], new EventFlags(i)));
        }
        list.addElement(new MenuItem(Text.exitLabel, new OpenSubmenuAction()));
        MenuPresenter.getInstance().show(list, 0);
    }
}
