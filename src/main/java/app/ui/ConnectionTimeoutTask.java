package app.ui;

import java.io.PrintStream;

import javax.microedition.io.Connection;

public final class ConnectionTimeoutTask implements Runnable {
    private ConnectTask task;

    ConnectionTimeoutTask(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep((long) (5 * 4 * 1000));
        } catch (InterruptedException ex) {
            PrintStream out = System.out;
        }

        // Abort the connection if it is still pending after the wait
        if (task.owner.connecting) {
            try {
                ((Connection) Logger.getConnection(task.owner)).close();
                Logger.getQueue(task.owner).pending.removeAllElements();
            } catch (Exception ex1) {
            }
            Logger.timedOut = true;
            task.owner.connecting = false;
            task.owner.connected = false;
            task.owner.listener.onTimeout();
        }
    }
}
