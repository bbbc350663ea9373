/*
 * One protocol packet: a command byte and a payload. Outgoing packets are built by writing to out,
 * which fills buffer, and write frames them onto a stream; read does the reverse, leaving the
 * payload readable through input.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataStream {
    public byte command;
    public ByteArrayOutputStream buffer;
    public DataOutputStream out;
    public DataInputStream input;

    public DataStream(byte command) {
        this.command = command;
        this.buffer = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.buffer);
    }

    // wire frame: command byte, payload length (int), payload
    final void write(DataOutputStream to) throws IOException {
        byte[] payload = this.buffer.toByteArray();
        to.writeByte(this.command);
        to.writeInt(payload.length);
        to.write(payload);
        // Flushing here sends each packet at once instead of leaving it in the stream's buffer.
        to.flush();
    }

    static DataStream read(DataInputStream from) throws IOException {
        DataStream packet = new DataStream(from.readByte());
        byte[] payload = new byte[from.readInt()];
        from.readFully(payload);
        packet.input = new DataInputStream(new ByteArrayInputStream(payload));
        return packet;
    }
}
