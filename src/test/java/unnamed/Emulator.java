package unnamed;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the MIDlet once per test JVM in MicroEmulator (no window) and waits on its canvas thread. */
final class Emulator {
    static final int PORT = 17000;
    private static Process server;

    /** Starts the MIDlet with the suite's properties and waits for the login screen. */
    static void start() {
        // Starts the MIDlet only once per JVM; later calls only wait for the login screen.
        if (GameCanvas.instance == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "NorveFen.jad", "NorveFen.NorveFen_2"});
        }
        await(new Condition() {
            public boolean holds() {
                // Both checks are needed: before the screen exists both sides are null and would
                // compare equal.
                return GameCanvas.currentScreen == AccountScreen.instance && AccountScreen.instance != null;
            }
        });
    }

    /** Starts the game server's stand-in on the suite's port; stopped when the JVM ends. */
    static void startServer(int firstStat) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server source file with this JVM's own java; its output goes to the log file
        // that NetworkTest reads.
        server = new ProcessBuilder(java, "stubs/GameServerStub.java", String.valueOf(PORT), String.valueOf(firstStat))
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        // The hook stops the server even when a test ends without stopServer.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        // Polls the port for up to 20 seconds; the first accepted connection means it listens. A
        // process that exits early ends the loop at once.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && server.isAlive()) {
            try {
                new java.net.Socket("127.0.0.1", PORT).close();
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the stand-in did not start");
    }

    static void stopServer() throws InterruptedException {
        // waitFor makes sure the old process has ended before the next startServer uses the port.
        server.destroy();
        server.waitFor();
    }

    /** Presses and releases a key as the device does; the canvas reads it on its next frame. */
    static void key(int code) {
        GameCanvas.instance.keyPressed(code);
        GameCanvas.instance.keyReleased(code);
        // Three frames give the canvas thread time to read the key before the test checks.
        frames(3);
    }

    /** Waits for a few frames of the canvas thread. */
    static void frames(int count) {
        // Counts in the canvas's own frames, so a slow JVM waits longer instead of failing.
        final int target = GameCanvas.getTime() + count;
        await(new Condition() {
            public boolean holds() {
                return GameCanvas.getTime() >= target;
            }
        });
    }

    /** Paints the canvas into an image of its size. */
    static Image paint() {
        // Height is buttonY, the area the soft-key bar clips to.
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.buttonY);
        Graphics g = image.getGraphics();
        GameCanvas.instance.paint(g);
        return image;
    }

    interface Condition {
        boolean holds();
    }

    static void await(Condition condition) {
        // Gives up after 20 seconds, checking every 20 ms; an interrupt fails the test as well.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
