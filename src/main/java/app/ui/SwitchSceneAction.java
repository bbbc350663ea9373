/*
 * Submits the target menu's command while keeping the current scene: its state is captured before
 * the request and restored after submit returns.
 */
package app.ui;

public final class SwitchSceneAction implements GameView2
{
    private final Menu target;
    
    SwitchSceneAction(final Menu target) {
        this.target = target;
    }
    
    @Override
    public final void run2() {
        final SceneState state = SceneManager.getInstance().capture(SceneManager.getInstance().current);
        Requests.getInstance().submit(this.target.command, false);
        SceneManager.getInstance().restore(state);
    }
}
