/*
 * Lazily created singleton; post hands each action and its argument straight to the ScreenRouter
 * singleton's request.
 */
package unnamed;

public final class ActionQueue {
    private static ActionQueue instance;

    public static ActionQueue getInstance() {
        if (instance == null) {
            instance = new ActionQueue();
        }
        return instance;
    }

    public final void post(int action, int arg) {
        ScreenRouter.getInstance().request(action, arg);
    }
}
