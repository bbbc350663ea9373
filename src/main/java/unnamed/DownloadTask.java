/*
 * Runnable that performs one HTTP GET on method followed by param off the calling thread, ignoring
 * the returned response.
 */
package unnamed;

import NorveFen.NorveFen_2;

public final class DownloadTask implements Runnable {
    private final String param;
    private final String method;

    public DownloadTask(String param, String method) {
        this.param = param;
        this.method = method;
    }

    public final void run() {
        NorveFen_2.httpGet(this.method.concat(this.param));
    }
}
