/*
 * Lazily created shared entry point that opens a list of menu items in the shared pop-up with the
 * given style.
 */
package unnamed;

import java.util.Vector;

public final class MenuManager {
    private static MenuManager instance;

    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    public void show(Vector items, int style) {
        PopupScreen.getInstance().open(items, style);
    }
}
