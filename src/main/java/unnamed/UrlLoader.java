/*
 * Runs on its own thread, fetches the address through NorveFen_2.httpGet and shows the page as a
 * message; a null result shows nothing.
 */
package unnamed;

import NorveFen.NorveFen_2;

public final class UrlLoader extends Thread {
    private final String address;

    public UrlLoader(String address) {
        this.address = address;
    }

    public final void run() {
        String page = NorveFen_2.httpGet(address);
        if (page != null) {
            GameCanvas.showMessage(page);
        }
    }
}
