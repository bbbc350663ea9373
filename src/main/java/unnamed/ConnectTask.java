/*
 * Opens a socket for AppController on a worker thread, with a timeout watcher running alongside.
 * On success it fills in the owner's connection and streams, sends one initial message, then
 * starts the owner's thread and GameRoot's thread. On failure it waits half a second, closes the
 * owner and reports the disconnect to GameRoot.
 */
package unnamed;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ConnectTask  implements Runnable{
	private final String url;
	final AppController owner;
	
	public ConnectTask(AppController owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	public final void run() {
    	(new Thread(new ConnectionTimeoutTask(this))).start();
    	owner.connecting = true;
    	owner.running = true;

    	try {
			owner.connection = (SocketConnection)Connector.open(this.url);
			owner.output = owner.connection.openDataOutputStream();
	    	owner.input = owner.connection.openDataInputStream();
	    	new DataStream((byte) -27).write(owner.output);
	    	(new Thread(owner)).start();
	    	(new Thread(GameRoot.getInstance())).start();
	    	// connected is set only after both threads have started.
	    	owner.connected = true;
	    	owner.connecting = false;
		} catch (Exception e) {
			// short pause before reporting the failed connection
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			owner.close();
			GameRoot.getInstance().onDisconnect();
		}
	}
}
