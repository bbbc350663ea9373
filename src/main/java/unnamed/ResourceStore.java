package unnamed;

import NorveFen.NorveFen_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResourceStore {
    private static byte count;
    private static short[] itemVersions;
    private static int stampA;
    private static int stampB;
    public static TileRecord[] records;
    public static ItemDef[] items;
    public static Image[] images;
    private static RuleDef[] rules;
    public static Vector groups;
    public static Vector triggers;
    public static Vector paths;
    public static Hashtable valueCache;
    public static int pendingLoads;

    private static String[] strings;

    // Decodes the two packed string blocks into the string table, then sets up the collections.
    public static void cinitclone() {
        final String[] decoded = new String[25];
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        int next = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer:
        while (true) {
            ++pos;
            String chunk = (packedLength == 0 ? "" : packed.substring(pos, pos + chunkLength));
            int pass = -1;
            while (true) {
                final String text = decodeChars(toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[next++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        groups = new Vector();
                        triggers = new Vector();
                        paths = new Vector();
                        valueCache = new Hashtable();
                        pendingLoads = -1;
                        return;
                    default:
                        decoded[next++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // switch to the second packed block
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                ++pos;
                chunk = (packedLength == 0 ? "" : packed.substring(pos, pos + chunkLength));
                pass = 0;
            }
        }
    }

    public static void reset() {
        pendingLoads = -1;
    }

    public static void loadState(final byte count, final short[] itemVersions, final int stampA, final int stampB) {
        final byte[] record;
        if ((record = MathUtil.loadRecord(strings[23])) != null) {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            try {
                ResourceStore.stampB = dataInputStream.readInt();
                ResourceStore.stampA = dataInputStream.readInt();
            } catch (IOException ex) {
                ErrorHandler.remove(strings[19]);
            }
        }
        pendingLoads = 0;
        images = new Image[count];
        if (!readHeader()) {
            ResourceStore.count = count;
            ResourceStore.itemVersions = itemVersions;
            ResourceStore.stampA = -1;
            ResourceStore.stampB = -1;
            for (int i = 0; i < count; ++i) {
                Notifier.get().notifyItemChanged((short)i);
                ++ResourceStore.pendingLoads;
            }
        }
        else if (ResourceStore.count > 0) {
            if (ResourceStore.count > count) {
                ResourceStore.count = count;
            }
            for (int j = 0; j < ResourceStore.count; ++j) {
                images[j] = MathUtil.createImage(MathUtil.loadRecord(ResourceStore.strings[5] + j));
            }
        }
        for (int k = 0; k < ResourceStore.count; ++k) {
            if (itemVersions[k] != ResourceStore.itemVersions[k]) {
                Notifier.get().notifyItemChanged((short)k);
                ++ResourceStore.pendingLoads;
            }
        }
        if (count - ResourceStore.count > 0) {
            final short[] oldVersions = ResourceStore.itemVersions;
            ResourceStore.itemVersions = new short[itemVersions.length];
            for (int l = 0; l < oldVersions.length; ++l) {
                ResourceStore.itemVersions[l] = oldVersions[l];
            }
            for (int index = ResourceStore.count; index < count; ++index) {
                Notifier.get().notifyItemChanged((short)index);
                ++ResourceStore.pendingLoads;
            }
            ResourceStore.count = count;
        }
        if (!loadRecords()) {
            ResourceStore.stampA = stampA;
            Notifier.get().notifyStampA();
            ++ResourceStore.pendingLoads;
        }
        else if (ResourceStore.stampA != stampA) {
            ResourceStore.stampA = stampA;
            Notifier.get().notifyStampA();
            ++ResourceStore.pendingLoads;
        }
        if (!loadStored()) {
            ResourceStore.stampB = stampB;
            Notifier.get().notifyStampB();
            ++ResourceStore.pendingLoads;
        }
        else if (ResourceStore.stampB != stampB) {
            ResourceStore.stampB = stampB;
            Notifier.get().notifyStampB();
            ++ResourceStore.pendingLoads;
        }
        if (ResourceStore.pendingLoads == 0) {
            Notifier.get().notifyAllLoaded();
        }
        MathUtil.refreshState();
    }

    public static void updateItem(final short index, final short version, final byte[] data) {
        --pendingLoads;
        itemVersions[index] = version;
        images[index] = MathUtil.createImage(data);
        try {
            MathUtil.saveRecord(strings[14] + index, data);
        }
        catch (Exception ex) {}
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeByte(ResourceStore.count);
            dataOutputStream.writeInt(ResourceStore.stampA);
            dataOutputStream.writeInt(ResourceStore.stampB);
            for (int i = 0; i < ResourceStore.count; ++i) {
                dataOutputStream.writeShort(itemVersions[i]);
            }
            MathUtil.saveRecord(ResourceStore.strings[0], byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
        }
        catch (Exception ex) {}
        if (ResourceStore.pendingLoads == 0) {
            Notifier.get().notifyAllLoaded();
        }
    }

    public static void saveStamps() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(ResourceStore.stampB);
            dataOutputStream.writeInt(ResourceStore.stampA);
            MathUtil.saveRecord(strings[19], byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
        }
        catch (Exception ex) {}
    }

    // Parses the item, rule, group, trigger and path tables.
    private static void parseAll(final byte[] data) throws IOException {
        final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
        final short baseCount = dataInputStream.readShort();
        if (baseCount < 0) {
            throw new IOException();
        }
        final ItemDef[] baseItems = new ItemDef[baseCount];
        for (int i = 0; i < baseCount; ++i) {
            (baseItems[i] = new ItemDef()).id = dataInputStream.readByte();
            baseItems[i].name = dataInputStream.readUTF();
            baseItems[i].lowerName = baseItems[i].name.toLowerCase();
            baseItems[i].flags = new byte[2];
            baseItems[i].flags[0] = dataInputStream.readByte();
            baseItems[i].flags[1] = dataInputStream.readByte();
            baseItems[i].power = dataInputStream.readShort();
            baseItems[i].cost = dataInputStream.readShort();
            baseItems[i].pair[0] = dataInputStream.readShort();
            baseItems[i].weight = dataInputStream.readShort();
            baseItems[i].rarity = dataInputStream.readShort();
            baseItems[i].slots = new short[8];
            for (int j = 0; j < baseItems[i].slots.length; ++j) {
                baseItems[i].slots[j] = dataInputStream.readShort();
            }
        }
        final short ruleCount = dataInputStream.readShort();
        if (ruleCount < 0) {
            throw new IOException();
        }
        rules = new RuleDef[ruleCount];
        for (int j = 0; j < ruleCount; ++j) {
            rules[j] = new RuleDef();
            rules[j].kind = dataInputStream.readByte();
            rules[j].bounds[0] = dataInputStream.readShort();
        }
        for (int k = 0; k < baseCount; ++k) {
            baseItems[k].pair[1] = dataInputStream.readShort();
        }
        for (int l = 0; l < ruleCount; ++l) {
            rules[l].bounds[1] = dataInputStream.readShort();
        }
        final short groupCount = dataInputStream.readShort();
        groups = new Vector();
        for (int i = 0; i < groupCount; ++i) {
            final GroupDef groupDef = new GroupDef();
            groupDef.id = dataInputStream.readByte();
            groupDef.title = dataInputStream.readUTF();
            groupDef.subtitle = dataInputStream.readUTF();
            groupDef.values[0] = dataInputStream.readInt();
            groupDef.values[1] = dataInputStream.readShort();
            groupDef.width = dataInputStream.readShort();
            groupDef.height = dataInputStream.readShort();
            for (int j = 0; j < 3; ++j) {
                groupDef.offsets[j] = dataInputStream.readShort();
            }
            groupDef.mode = dataInputStream.readByte();
            for (int j = 0; j < 3; ++j) {
                for (int k = 0; k < 12; ++k) {
                    groupDef.grid[j][k] = dataInputStream.readByte();
                }
            }
            groupDef.flag = dataInputStream.readByte();
            groupDef.originX = dataInputStream.readShort();
            groupDef.originY = dataInputStream.readShort();
            groupDef.layer = dataInputStream.readShort();
            groups.addElement(groupDef);
        }
        triggers = new Vector();
        for (int triggerCount = dataInputStream.readByte(), i = 0; i < triggerCount; ++i) {
            final Trigger trigger = new Trigger();
            trigger.repeatable = true;
            trigger.sourceId = dataInputStream.readShort();
            trigger.targetId = dataInputStream.readShort();
            trigger.kindA = dataInputStream.readByte();
            trigger.kindB = dataInputStream.readByte();
            trigger.label = dataInputStream.readUTF();
            trigger.delay = dataInputStream.readShort();
            trigger.duration = dataInputStream.readShort();
            triggers.addElement(trigger);
        }
        final byte onceCount = dataInputStream.readByte();
        for (int i = 0; i < onceCount; ++i) {
            final Trigger once = new Trigger();
            once.repeatable = false;
            once.sourceId = dataInputStream.readShort();
            once.targetId = dataInputStream.readShort();
            once.label = dataInputStream.readUTF();
            once.delay = dataInputStream.readShort();
            once.duration = dataInputStream.readShort();
            triggers.addElement(once);
        }
        final byte extraCount = dataInputStream.readByte();
        if (extraCount < 0) {
            throw new IOException();
        }
        final ItemDef[] extraItems = new ItemDef[extraCount];
        for (int i = 0; i < extraCount; ++i) {
            (extraItems[i] = new ItemDef()).isExtra = true;
            extraItems[i].id = dataInputStream.readShort();
            extraItems[i].name = dataInputStream.readUTF();
            extraItems[i].lowerName = extraItems[i].name.toLowerCase();
            extraItems[i].power = dataInputStream.readShort();
            extraItems[i].pair[0] = dataInputStream.readShort();
            extraItems[i].pair[1] = dataInputStream.readShort();
            extraItems[i].ammo = dataInputStream.readShort();
            extraItems[i].rarity = dataInputStream.readShort();
            extraItems[i].tier = dataInputStream.readByte();
            extraItems[i].slots = new short[8];
            for (int j = 0; j < extraItems[i].slots.length; ++j) {
                extraItems[i].slots[j] = dataInputStream.readShort();
            }
        }
        final short pathCount = dataInputStream.readShort();
        paths = new Vector();
        for (int i = 0; i < pathCount; ++i) {
            final PathDef pathDef = new PathDef();
            pathDef.id = dataInputStream.readShort();
            pathDef.label = dataInputStream.readUTF();
            pathDef.x = dataInputStream.readShort();
            pathDef.y = dataInputStream.readShort();
            final short pairCount = dataInputStream.readShort();
            if (pairCount < 0) {
                throw new IOException();
            }
            pathDef.keys = new short[pairCount];
            pathDef.values = new short[pairCount];
            for (int j = 0; j < pairCount; ++j) {
                pathDef.keys[j] = dataInputStream.readShort();
                pathDef.values[j] = dataInputStream.readShort();
            }
            paths.addElement(pathDef);
        }
        final byte timedCount = dataInputStream.readByte();
        for (int i = 0; i < timedCount; ++i) {
            final Trigger timed = new Trigger();
            timed.repeatable = false;
            timed.sourceId = dataInputStream.readShort();
            timed.targetId = dataInputStream.readShort();
            timed.label = dataInputStream.readUTF();
            timed.delay = dataInputStream.readInt();
            timed.duration = dataInputStream.readInt();
            triggers.addElement(timed);
        }
        items = new ItemDef[baseCount + extraCount];
        for (int i = 0; i < baseCount; ++i) {
            items[i] = baseItems[i];
        }
        for (int i = baseCount; i < extraCount + baseCount; ++i) {
            items[i] = extraItems[i - baseCount];
        }
    }

    // Builds the session token from stored ids and system properties.
    public static void buildSession() {
        NorveFen_2.retryCount = (int)(System.currentTimeMillis() % 6L);
        Clock.tick();
        Session.refresh();
        Config.load();

        final String playerSuffix = GameCanvas.scramble(Prefs.playerId, 8);
        Prefs.playerId = strings[10] + playerSuffix;

        Strings.text = Prefs.playerId + NorveFen_2.cachedName + Config.checksum +
            GameCanvas.scramble(NorveFen_2.cachedText, -3);

        for (int index = 0; index < NorveFen_2.cachedText.length() + NorveFen_2.cachedName.length(); ++index) {
            final String base = GameCanvas.scramble(NorveFen_2.cachedText, -3) +
                GameCanvas.scramble(NorveFen_2.cachedName, 2) +
                GameCanvas.scramble(Session.sessionId + (index - 7) + "", -3);

            final int shifted = index - NorveFen_2.retryCount;
            final String property = System.getProperty(base + Prefs.playerId.substring(3) + strings[18]);

            String token;
            if (property == null) {
                if (shifted % 2 == 0) {
                    token = NorveFen_2.cachedName + strings[11] + NorveFen_2.cachedText +
                        strings[15] + NorveFen_2.retryCount * 82 + strings[7] + shifted + strings[21];
                } else if (shifted % 3 == 0) {
                    token = NorveFen_2.cachedName + strings[9] + NorveFen_2.retryCount + NorveFen_2.cachedText +
                        strings[16] + NorveFen_2.retryCount * 93 + shifted + strings[4];
                } else {
                    token = NorveFen_2.cachedName + strings[1] + NorveFen_2.cachedText + NorveFen_2.retryCount +
                        strings[6] + NorveFen_2.retryCount * 121 + strings[24] + shifted + strings[13];
                }
                AccountScreen.cachedUser += NorveFen_2.cachedText;
            } else {
                AccountScreen.cachedUser += Session.sessionId;
                token = strings[2] + NorveFen_2.cachedText + "" +
                    GameCanvas.scramble(property, NorveFen_2.retryCount) + shifted + strings[12];
            }

            Strings.text += token;
            Config.checksum += Strings.text.substring(0, 2);
        }

        Session.refresh();
    }

    public static void onDataReceived(final byte[] data) throws IOException {
        --pendingLoads;
        parseAll(data);
        MathUtil.saveRecord(strings[20], data);
        if (pendingLoads == 0) {
            Notifier.get().notifyAllLoaded();
        }
    }

    private static boolean loadStored() {
        byte[] record;
        if ((record = MathUtil.loadRecord(strings[22])) == null) {
            return false;
        }
        try {
            parseAll(record);
        }
        catch (Exception ex) {
            ErrorHandler.remove(strings[22]);
            return false;
        }
        return true;
    }

    private static void parseRecords(final byte[] data) throws IOException {
        final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
        final short recordCount = dataInputStream.readShort();
        final Vector<TileRecord> recordList = new Vector<TileRecord>();
        short maxId = 0;
        for (int i = 0; i < recordCount; ++i) {
            final TileRecord tileRecord = new TileRecord();
            tileRecord.id = dataInputStream.readShort();
            if (tileRecord.id < 0) {
                throw new IOException();
            }
            if (tileRecord.id > maxId) {
                maxId = tileRecord.id;
            }
            tileRecord.value = dataInputStream.readShort();
            tileRecord.kind = dataInputStream.readByte();
            tileRecord.variant = dataInputStream.readByte();
            tileRecord.param = dataInputStream.readByte();
            tileRecord.flags = dataInputStream.readByte();
            recordList.addElement(tileRecord);
        }
        records = new TileRecord[maxId + 1];
        for (int j = 0; j < recordCount; ++j) {
            final TileRecord tileRecord = recordList.elementAt(j);
            records[tileRecord.id] = tileRecord;
        }
    }

    public static void onRecordsReceived(final byte[] data) throws IOException {
        --pendingLoads;
        parseRecords(data);
        MathUtil.saveRecord(strings[8], data);
        if (pendingLoads == 0) {
            Notifier.get().notifyAllLoaded();
        }
    }

    private static boolean loadRecords() {
        byte[] record;
        if ((record = MathUtil.loadRecord(strings[3])) == null) {
            return false;
        }
        try {
            parseRecords(record);
        }
        catch (Exception ex) {
            ErrorHandler.remove(strings[3]);
            return false;
        }
        return true;
    }

    private static boolean readHeader() {
        final DataInputStream header;
        if ((header = ErrorHandler.openStream(strings[17])) == null) {
            return false;
        }
        try {
            count = header.readByte();
            stampA = header.readInt();
            stampB = header.readInt();
            itemVersions = new short[count];
            for (int i = 0; i < count; ++i) {
                itemVersions[i] = header.readShort();
            }
            header.close();
            return true;
        }
        catch (IOException ex) {
            ErrorHandler.remove(strings[0]);
            return false;
        }
    }

    public static RuleDef findRule(final int kind) {
        for (int i = 0; i < rules.length; ++i) {
            if (rules[i].kind == kind) {
                return rules[i];
            }
        }
        return null;
    }

    public static ItemDef findItem(final int id) {
        for (int i = 0; i < items.length; ++i) {
            if (id == items[i].id) {
                return items[i];
            }
        }
        return null;
    }

    public static GroupDef findGroup(final int id) {
        for (int size = ResourceStore.groups.size(), i = 0; i < size; ++i) {
            final GroupDef groupDef;
            if ((groupDef = (GroupDef) ResourceStore.groups.elementAt(i)).id == id) {
                return groupDef;
            }
        }
        return null;
    }

    public static ItemDef findItemById(final int id) {
        for (int i = 0; i < items.length; ++i) {
            if (items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }

    public static void drawItem(final Graphics graphics, final int id, final int x, final int y, final int anchor) {
        if (getCacheEntry((short)id).time != -1) {
            graphics.drawImage(getCacheEntry((short)id).image, x, y, anchor);
        }
    }

    public static CacheEntry getCacheEntry(final short id) {
        CacheEntry cacheEntry;
        if ((cacheEntry = (CacheEntry) valueCache.get(String.valueOf(id))) == null) {
            cacheEntry = new CacheEntry();
            valueCache.put(String.valueOf(id), cacheEntry);
            Notifier.get().notifyCacheLoad(id);
        }
        else if (cacheEntry.time >= 0) {
            cacheEntry.time = (int)(System.currentTimeMillis() / 1000L);
        }
        return cacheEntry;
    }

    public static void trimCache() {
        if (valueCache.size() > 50) {
            final Enumeration keys = valueCache.keys();
            while (keys.hasMoreElements()) {
                final String key = (String)keys.nextElement();
                final CacheEntry cacheEntry;
                if ((cacheEntry = (CacheEntry) valueCache.get(key)).time == -1 || System.currentTimeMillis() / 1000L - cacheEntry.time <= GameCanvas.cacheTimeout) {
                    continue;
                }
                valueCache.remove(key);
            }
        }
    }

    public static PathDef findPath(final short id) {
        for (int i = 0; i < paths.size(); ++i) {
            final PathDef pathDef;
            if ((pathDef = (PathDef) paths.elementAt(i)).id == id) {
                return pathDef;
            }
        }
        return null;
    }

    private static char[] toChars(final String string) {
        final char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 'r';
        }
        return charArray;
    }

    private static String decodeChars(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            chars[i] ^= (char) (i % 7 == 0 ? '<' : (i % 7 == 1 ? '\u0016' : (i % 7 == 2 ? 'I' : (i % 7 == 3 ? 'l' : (i % 7 == 4 ? '\u0016' : (i % 7 == 5 ? '\u0019' : 'r'))))));
        }
        return new String(chars);
    }

    public static void clears() {
        count = 0;
        itemVersions = null;
        stampA = 0;
        stampB = 0;
        records = null;
        items = null;
        images = null;
        rules = null;
        groups = null;
        triggers = null;
        paths = null;
        valueCache = null;
        pendingLoads = 0;
        strings = null;
    }
    static {
        Static.regClass(44);
        cinitclone();
    }
}
