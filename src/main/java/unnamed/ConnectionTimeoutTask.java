/*
 * Watchdog for a connection attempt. It waits twenty seconds; if the owner of the connect task is
 * still connecting, it closes the connection, empties the pending list, clears both flags and
 * reports the disconnect to GameRoot.
 */
package unnamed;

public final class ConnectionTimeoutTask implements Runnable {
    private ConnectTask task;

    ConnectionTimeoutTask(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            // 5 * 4 * 1000 milliseconds is 20 seconds. An interrupt ends the wait early, and the
            // check then runs at once.
            Thread.sleep(5 * 4 * 1000);
        } catch (InterruptedException ex) {
        }

        // Abort the connection if it is still pending after the wait
        if (task.owner.connecting) {
            try {
                task.owner.connection.close();
                task.owner.pending.removeAllElements();
            } catch (Exception ex) {
            }
            // The flags are cleared even when closing throws, because the catch covers only the
            // close and the list removal.
            task.owner.connecting = false;
            task.owner.connected = false;
            GameRoot.getInstance().onDisconnect();
        }
    }
}
