/*
 * Queues outgoing packets and writes them from a background sender thread. send appends a packet
 * to pending under that vector's lock. When neither connected nor connecting, it starts a
 * ConnectTask thread with the app's Server-Address property, then wakes the sender. run loops
 * while running: it waits on pending when empty, otherwise takes the oldest packet and writes it
 * to output. close clears the flags, wakes the sender so it sees running is false, and closes
 * input, output and connection.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

public final class AppController implements Runnable {
    private static AppController instance;
    public boolean connected;
    boolean connecting;
    boolean running;
    public DataLoader data;
    SocketConnection connection;
    DataOutputStream output;
    DataInputStream input;
    final Vector pending = new Vector();

    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public final void initialize() {
        PacketReceiver.register();
    }

    public final void send(DataStream packet) {
        synchronized (this.pending) {
            this.pending.addElement(packet);
            // Setting connecting under the lock stops a burst of sends from starting more than one
            // connection thread while it stays true.
            if (!this.connected && !this.connecting) {
                this.connecting = true;
                new Thread(new ConnectTask(this, NorveFen_2.instance.getAppProperty("Server-Address"))).start();
            }
            this.pending.notify();
        }
    }

    // the sender: writes the queued packets in order
    public final void run() {
        while (this.running) {
            DataStream packet;
            synchronized (this.pending) {
                if (this.pending.isEmpty()) {
                    try {
                        this.pending.wait();
                    } catch (InterruptedException e) {
                    }
                    // Looping back re-checks running and the queue after each wakeup, so the
                    // notify from close ends the loop and an empty wakeup just waits again.
                    continue;
                }
                packet = (DataStream) this.pending.elementAt(0);
                this.pending.removeElementAt(0);
            }
            try {
                // The write runs outside the lock so send never blocks on slow I/O; a packet whose
                // write fails is dropped, not requeued.
                packet.write(this.output);
            } catch (IOException e) {
            }
        }
    }

    public final void close() {
        this.running = false;
        this.connected = false;
        this.connecting = false;
        synchronized (this.pending) {
            this.pending.notify();
        }
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IOException e) {
        }
    }
}
