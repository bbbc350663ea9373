package unnamed;

public final class ProgressBar {
    /**
     * repaint followed by serviceRepaints paints the wait text before this method returns.
     */
    public static void show(String text) {
        GameCanvas.setWaitText(text);
        GameCanvas.showWaiting();
        GameCanvas.instance.repaint();
        GameCanvas.instance.serviceRepaints();
    }

    public static void hide() {
        GameCanvas.clearWaiting();
    }
}
