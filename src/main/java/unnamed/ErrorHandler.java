package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class ErrorHandler {

    // the record MathUtil.saveRecord wrote under this name, or null
    public static DataInputStream openStream(String name) {
        byte[] data = MathUtil.loadRecord(name);
        if (data == null) {
            return null;
        }
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    public static void remove(String name) {
        try {
            // Store name is MathUtil.strings[1] followed by name; any failure, such as no such
            // store, is ignored.
            RecordStore.deleteRecordStore(MathUtil.strings[1] + name);
        } catch (Exception ex) {
        }
    }

    public static void clearAll() {
        // Deletes every record store of the suite, prefixed or not; listRecordStores returns null
        // when there are none.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                // A store that fails to delete is skipped so the rest are still removed.
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception ex) {
            }
        }
    }

    // creates the main record AccountScreen looks for; its default content is unknown, so it is empty (reads back as null)
    public static void createDefaults() {
        MathUtil.saveRecord(MathUtil.name, new byte[0]);
    }

    // Unit definitions by id. No copy parses the server data that fills this table.
    public static Hashtable screens = new Hashtable();

    public static Screen find(int id) {
        // Keys are the id as a decimal string, shared with getItemClass(); null when nothing is
        // stored.
        return (Screen) screens.get(String.valueOf(id));
    }

    // a frame set not received yet stays with id -1
    public static ItemClass getItemClass(int id) {
        // Creates and stores an empty entry on first lookup, so repeated calls return the same
        // object.
        ItemClass itemClass = (ItemClass) screens.get(String.valueOf(id));
        if (itemClass == null) {
            itemClass = new ItemClass();
            screens.put(String.valueOf(id), itemClass);
        }
        return itemClass;
    }

    // Stand-ins: no copy holds the lock rule or the name and info texts of a unit.
    public static boolean isLocked(int state) {
        return false;
    }

    public static String nameOf(Screen screen) {
        return "";
    }

    public static String infoOf(Screen screen) {
        return "";
    }
}
