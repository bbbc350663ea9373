package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The singleton screen shown while connecting. All painting is left to AccountScreen.
 */
public final class GameStarter extends BaseScreen {
    private static GameStarter instance;

    public static GameStarter getInstance() {
        if (instance == null) {
            instance = new GameStarter();
        }
        return instance;
    }

    // the connecting screen: logs in with what the login screen holds
    public final void enter() {
        // Base entry runs first, then the login request goes out.
        super.enter();
        AccountScreen.getInstance().connectToServer();
    }

    public final void paint(Graphics g) {
        AccountScreen.getInstance().paint(g);
    }
}
