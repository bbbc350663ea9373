/*
 * A single shared listener receives packets once register() has installed it on GameRoot.
 * handlePacket switches on the packet's command code, reads either every remaining byte or a fixed
 * sequence of fields from the input, and passes the result to the matching Assets method. Unknown
 * codes are ignored. Any exception while reading is printed and the rest of that packet is
 * dropped. register() must run before clears(), because clears() nulls the instance that
 * register() installs.
 */
package unnamed;

import java.util.Vector;

public final class PacketReceiver extends Message implements PacketListener {

	private static PacketReceiver instance;

	static {
		Static.regClass(122);
		cinitclone();
	}

	public static void cinitclone(){
		instance = new PacketReceiver();
	}
	
	public static void register() {
		GameRoot.getInstance().packetListener = instance;
	}	
	
	public final void handlePacket(DataStream pkt) {
		try {
			switch (pkt.command) {
				case -41:
				{
					// The buffer is sized to every byte still unread, so the handler gets the
					// whole rest of the packet.
					byte[] packed = new byte[pkt.input.available()];
					pkt.input.read(packed);
					Assets.applyResourcePatch(packed);
					break;
				}
				case -40:
				{
					byte[] packed = new byte[pkt.input.available()];
					pkt.input.read(packed);
					Assets.receiveIncomingPayload(packed);
					break;
				}
				case -37:
				{
					byte[] notify = new byte[pkt.input.available()];
					pkt.input.read(notify);
					Assets.onNotify(notify);
					break;
				}
				case -16:
				{
					byte[] data = new byte[pkt.input.available()];
					pkt.input.read(data);
					Assets.receiveData(data);
					break;
				}
				case -14:
				{
					PayloadBlock p = new PayloadBlock();
					p.id = pkt.input.readShort();
					p.part = pkt.input.readShort();
					// The length is read unsigned, so a block holds 0 to 65535 bytes.
					int len = pkt.input.readUnsignedShort();
					p.data = new byte[len];
					for (int i = 0; i < len; i++) {
						p.data[i] = pkt.input.readByte();
					}
					// the trailing value is optional
					p.extra = -1;
					// extra stays -1 when fewer than two bytes follow the data.
					if (pkt.input.available() >= 2) {
						p.extra = pkt.input.readShort();
					}
					Assets.receivePayload(p);
					break;
				}
				case -15:
				{
					byte[] hash = new byte[pkt.input.available()];
					pkt.input.read(hash);
					Assets.receiveZip(hash);
					break;
				}
				case -11:
				{
					Vector loaderList = new Vector();
					// This count is a signed byte, so a value above 127 reads as negative and the
					// loop adds nothing.
					byte remoteFiles = pkt.input.readByte();
					for (int i = 0; i < remoteFiles; i++) {
						PayloadBlock loader = new PayloadBlock();
						loader.id = pkt.input.readShort();
						loader.part = pkt.input.readShort();
						loaderList.addElement(loader);
					}
					short imgRes = pkt.input.readShort();
					short modelRes = pkt.input.readShort();
					short audioRes = pkt.input.readShort();
					short subRes = pkt.input.readShort();
					short zipAssetRes = pkt.input.readShort();
					byte zipsToLoad = pkt.input.readByte();
					// Zip entries go into the same list after the remote-file entries, so
					// applyBulkPatch receives both in one list.
					for (int i = 0; i < zipsToLoad; i++) {
						PayloadBlock p = new PayloadBlock();
						p.id = pkt.input.readShort();
						p.part = pkt.input.readShort();
						loaderList.addElement(p);
					}
					// The trailing int is read and discarded.
					pkt.input.readInt();
					Assets.applyBulkPatch(loaderList, imgRes, modelRes, audioRes, subRes, zipAssetRes);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void clears(){
		instance = null;
	}
}
