package app.ui;

import java.io.PrintStream;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ConnectTask  implements Runnable{
	private final String url;
	final Logger owner;
	
	public ConnectTask(Logger owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	public final void run() {
		Logger.closing = false;
    	(new Thread(new ConnectWatcher(this))).start();
    	owner.connecting = true;
    	owner.running = true;

    	try {
			String target = this.url;
			Logger.setConnection(owner, (SocketConnection)Connector.open(target));
			Logger.setOutput(owner, ((OutputConnection)Logger.getConnection(owner)).openDataOutputStream());
	    	owner.input = ((InputConnection)Logger.getConnection(owner)).openDataInputStream();
	    	(new Thread(Logger.getSender(owner))).start();
	    	owner.workerThread = new Thread(new ConnectionWorker(owner));
	    	owner.workerThread.start();
	    	owner.lastActivity = System.currentTimeMillis();
	    	Logger.send(owner, new DataStream((byte) -27));
	    	owner.connecting = false;
		} catch (Exception e) {
			PrintStream out = System.out;
			// short pause before reporting the failed connection
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			if(!Logger.closing && owner.listener != null) {
				owner.close();
				owner.listener.onDisconnect();
			}
		}
	}
}
