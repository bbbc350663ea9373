/*
 * Receives packets from Dispatcher and routes their payloads to Storage by packet type. The static
 * block creates the single instance, and register installs it as Dispatcher's handler, so it must
 * run before clears nulls the instance. handlePacket either passes the stream's remaining bytes
 * straight through or parses structured blocks. Any exception while reading is printed and the
 * packet is dropped.
 */
package app.game;

public final class PacketHandler extends BaseHandler implements PacketListener {

  private static PacketHandler instance;



  public static void cinitclone() {
    instance = new PacketHandler();
  }

  /**
   * Installs whatever instance holds, which is null after clears.
   */
  public static void register() {
    Dispatcher.getInstance().handler = instance;
  }

  /**
   * Types -41, -40, -15, -16 and -37 copy whatever the stream reports as available; unlisted types
   * are ignored.
   */
  public final void handlePacket(Packet packet) {
    try
    {
      switch (packet.type)
      {
        case -41: {
          byte[] data = new byte[packet.stream.available()];
          packet.stream.read(data);
          Storage.store41(data);
          break;
        }
        case -40: {
          byte[] data = new byte[packet.stream.available()];
          packet.stream.read(data);
          Storage.store40(data);
          break;
        }
        case -15: {
          byte[] data = new byte[packet.stream.available()];
          packet.stream.read(data);
          Storage.store15(data);
          break;
        }
        case -16: {
          byte[] data = new byte[packet.stream.available()];
          packet.stream.read(data);
          Storage.store16(data);
          break;
        }
        // Layout: a short x, a short y, an unsigned short byte count, that many bytes, then an
        // optional short. extra stays -1 when fewer than 2 bytes remain.
        case -14: {
          PayloadBlock block = new PayloadBlock();
          block.x = packet.stream.readShort();
          block.y = packet.stream.readShort();
          int size = packet.stream.readUnsignedShort();
          block.data = new byte[size];
          for (int i = 0; i < size; i++)
            block.data[i] = packet.stream.readByte();
          block.extra = -1;
          if (packet.stream.available() >= 2) {
            block.extra = packet.stream.readShort();
          }
          Storage.storeBlock(block);
          break;
        }
        case -37: {
          byte[] data = new byte[packet.stream.available()];
          packet.stream.read(data);
          Storage.store37(data);
          break;
        }
        // Layout: a signed count byte and that many x/y short pairs, five shorts, a second count
        // byte and its pairs, then an int that is read and discarded. A negative count reads no
        // pairs, and both lists go into one Vector in order.
        case -11: {
          java.util.Vector blocks = new java.util.Vector();
          byte left = packet.stream.readByte();
          for (int i = 0; i < left; i++) {
            PayloadBlock block = new PayloadBlock();
            block.x = packet.stream.readShort();
            block.y = packet.stream.readShort();
            blocks.addElement(block);
          }
          short x3 = packet.stream.readShort();
          short y3 = packet.stream.readShort();
          short x4 = packet.stream.readShort();
          short y4 = packet.stream.readShort();
          short char_ = packet.stream.readShort();
          byte right = packet.stream.readByte();
          for (int i = 0; i < right; i++) {
            PayloadBlock block = new PayloadBlock();
            block.x = packet.stream.readShort();
            block.y = packet.stream.readShort();
            blocks.addElement(block);
          }
          packet.stream.readInt();
          Storage.storeGroup(blocks, x3, y3, x4, y4, char_);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void clears() {
    instance = null;
  }

  static {
    Static.regClass(122);
    cinitclone();
  }
}
