/*
 * Receives each packet for which GameRoot's dispatch has no case.
 */
package unnamed;

public interface PacketListener {
    void handlePacket(DataStream packet);
}
