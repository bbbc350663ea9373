package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Assets {
    public static Image sharedImage;

    // -41: the tile records asked for by Notifier.notifyStampA()
    public static void applyResourcePatch(byte[] data) throws IOException {
        ResourceStore.onRecordsReceived(data);
    }

    // -40: one cached image asked for by Notifier.notifyCacheLoad(id): id, then the image
    public static void receiveIncomingPayload(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        CacheEntry entry = ResourceStore.getCacheEntry(in.readShort());
        // Everything after the 2-byte id is image data, so available() gives its length.
        byte[] image = new byte[in.available()];
        in.readFully(image);
        entry.image = MathUtil.createImage(image);
        entry.width = entry.image.getWidth();
        entry.height = entry.image.getHeight();
        // Load time in whole seconds; the entry keeps -1 until an image has arrived.
        entry.time = (int) (System.currentTimeMillis() / 1000L);
    }

    // -37: the server's resource versions: count, stamp A, stamp B, one version per item
    public static void onNotify(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // count is a signed byte, so at most 127 versions; a negative count makes the array
        // allocation throw.
        byte count = in.readByte();
        int stampA = in.readInt();
        int stampB = in.readInt();
        // One version per item, in item order, read after both stamps.
        short[] versions = new short[count];
        for (int i = 0; i < count; i++) {
            versions[i] = in.readShort();
        }
        // Count, versions and stamps go over together so ResourceStore sees one consistent set.
        ResourceStore.loadState(count, versions, stampA, stampB);
    }

    // -16: the data asked for by Notifier.notifyStampB()
    public static void receiveData(byte[] data) throws IOException {
        ResourceStore.onDataReceived(data);
    }

    // -14: one item image asked for by Notifier.notifyItemChanged(index): index, version, image
    public static void receivePayload(PayloadBlock block) {
        ResourceStore.updateItem(block.id, block.part, block.data);
    }

    // -15 and -11: nothing in the program reads these payloads
    public static void receiveZip(byte[] data) {
    }

    public static void applyBulkPatch(Vector blocks, short first, short second, short third, short fourth, short fifth) {
    }
}
