/*
 * Copies a named resource stream into memory byte by byte and plays the bytes through the shared
 * sound player.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourcePool {
    // plays the named sound resource of the login screen
    public static void play(String name) {
        InputStream in = MathUtil.getResourceStream(name);
        // A missing resource plays nothing.
        if (in == null) {
            return;
        }
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            SoundPlayer.instance.playData(data.toByteArray());
        } catch (IOException ex) {
            // A read failure prints the stack trace and plays nothing.
            ex.printStackTrace();
        }
    }
}
