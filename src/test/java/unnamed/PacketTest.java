package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class PacketTest {

    // The reader takes the frames the client writes: a payload ends where its length says, reply opcodes clear
    // their flags, the end of the stream counts as a lost connection.
    @Test(timeout = 10000)
    public void readerSplitsFramesClearsReplyFlagsAndDropsTheStateAtTheEnd() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Type 20 with an int 7 as payload; the reader must stop where its length says.
        DataStream status = new DataStream((byte) 20);
        status.out.writeInt(7);
        status.write(new DataOutputStream(wire));
        // Two empty frames, typed -64 and 8, after the status frame.
        new DataStream((byte) -64).write(new DataOutputStream(wire));
        new DataStream((byte) 8).write(new DataOutputStream(wire));

        AppController.getInstance().initialize();
        // Set beforehand so the test can see the reply frames clear them.
        EventTask.timerRunning = true;
        PlayerState.waiting = true;
        // -1 as if logged in; the end of the stream must drop it to 0.
        ScreenSize.state = -1;
        AppController.getInstance().input = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
        // run() is called on this thread; it returns once the stream ends, so the asserts see its
        // final state.
        GameRoot.getInstance().run();

        assertEquals(7, BootSequence.status);
        assertFalse(EventTask.timerRunning);
        assertFalse(PlayerState.waiting);
        assertEquals(0, ScreenSize.state);
    }
}
