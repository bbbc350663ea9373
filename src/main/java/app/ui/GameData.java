/*
 * Keeps the game's static catalog of image assets, tiles, sprites, rules, items, events and
 * groups, and coordinates loading it from local storage or from requests sent through Notifier.
 * load checks each cached part against the counts, stamps and versions it is given, and asks for
 * whatever is missing or stale, raising pending once per request. Each answer arrives through
 * setTiles, setRecords or updateImage, which parse it, store it and lower pending, and the one
 * that brings pending to zero calls finishLoading. The remaining methods are lookups over the
 * parsed data and an icon cache keyed by id.
 */
package app.ui;

import app.ui.NorveFen.NorveFen_2;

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

public final class GameData {
    /**
     * count, values, stamp and version form the cached image header: count is how many images
     * exist, values holds one per-image marker compared with the caller's markers, and stamp and
     * version track the tile and record data.
     */
    private static byte count;
    private static short[] values;
    private static int stamp;
    private static int version;
    public static Tile[] tiles;
    public static SpriteFrame[] sprites;
    public static Image[] images;
    private static Rule[] rules;
    public static Vector items;
    public static Vector events;
    public static Vector groups;
    public static Hashtable cache;
    /**
     * Number of outstanding requests; -1 outside a load, so decrements from that state only go
     * further negative and never trigger finishLoading.
     */
    public static int pending;

    static {
        Static.regClass(44);
        // Runs at class load, so the string table and the collections exist before any other
        // method reads them.
        initStrings();
    }

    private static String[] strings;

    public static void initStrings() {
        String[] buffer = new String[25];
        int index = 0;
        String input = "";
        int length = "".length();
        // Each block is a run of chunks: the first chunk's length is fixed here, and every later
        // length is the character that follows the previous chunk.
        int chunkSize = 14;
        int pos = -1;
        // the string table is stored in two encoded blocks
        boolean secondBlock = false;

        for (;;) {
            // The increment skips the separator position, so each chunk starts just after the
            // length character.
            pos++;
            String chunk = input.substring(pos, pos + chunkSize);

            chunk = xorToString(xorChars(chunk));

            buffer[index++] = chunk;

            pos += chunkSize;
            if (pos < length) {
                // The character at pos both marks the end of a chunk and gives the length of the
                // next one.
                chunkSize = input.charAt(pos);
                continue;
            }
            if (secondBlock)
                break;

            // After the first block is used up, the same loop reads the second block with its own
            // first-chunk length of 12, then stops when that block ends.
            input = "";
            length = "".length();
            chunkSize = 12;
            pos = -1;
            secondBlock = true;
        }

        strings = buffer;

        GameData.items = new Vector();
        GameData.events = new Vector();
        GameData.groups = new Vector();
        GameData.cache = new Hashtable();
        // -1 marks that no load is running yet; load sets this to zero before counting its
        // requests.
        GameData.pending = -1;
    }

    public static void resetPending() {
        pending = -1;
    }

    public static void setRecords(byte[] data) throws IOException {
        // Parses before writing, so data that throws IOException is never stored and pending is
        // already lowered.
        pending--;
        parseRecords(data);

        Storage.write(strings[20], data);

        if (pending == 0) {

            Notifier.getInstance().finishLoading();
        }
    }

    /**
     * Returns false when nothing is stored or the stored bytes fail to parse; in the second case
     * the record is deleted so the next load requests fresh data.
     */
    private static boolean loadRecords() {
        byte[] data = Storage.read(strings[22]);
        if (data == null) {
            return false;
        }
        try {
            parseRecords(data);
        } catch (Exception e) {
            RecordIO.delete(strings[22]);
            return false;
        }
        return true;
    }

    public static void setTiles(byte[] data) throws IOException {
        pending--;
        parseTiles(data);

        Storage.write(strings[8], data);
        if (pending == 0) {

            Notifier.getInstance().finishLoading();
        }
    }

    private static boolean loadTiles() {
        byte[] data = Storage.read(strings[3]);
        if (data == null) {
            return false;
        } else {
            try {
                parseTiles(data);
            } catch (Exception e) {
                RecordIO.delete(strings[3]);
                return false;
            }
            return true;
        }

    }

    /**
     * Header layout: one byte count, int stamp, int version, then count shorts, the same order
     * updateImage writes.
     */
    private static boolean loadHeader() {
        DataInputStream in = RecordIO.open(strings[17]);
        if (in == null) {
            return false;
        } else {
            try {
                count = in.readByte();
                stamp = in.readInt();
                version = in.readInt();
                values = new short[count];

                for (int i = 0; i < count; i++) {
                    values[i] = in.readShort();
                }

                in.close();
                return true;
            } catch (IOException e) {
                RecordIO.delete(strings[0]);
            }
            return false;
        }

    }

    /**
     * Sets pending to zero and adds one for every request it issues, so callers must not call the
     * set or update methods for this cycle before load returns.
     */
    public static void load(byte count_, short[] values_, int stamp_, int version_) {
        byte[] header = Storage.read(strings[23]);
        if (header != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(header);
            DataInputStream dis = new DataInputStream(bais);

            try {
                version = dis.readInt();
                stamp = dis.readInt();
            } catch (IOException e) {
                RecordIO.delete(strings[19]);

            }

        }
        pending = 0;
        images = new Image[count_];

        // With no header, all count_ images are requested and the given markers are adopted;
        // because values is then the caller's array, the comparison loop below finds no
        // differences.
        if (!loadHeader()) {
            count = count_;
            values = values_;
            stamp = -1;
            version = -1;

            for (int i = 0; i < count_; ++i) {
                Notifier.getInstance().requestImage((short) i);
                ++pending;
            }
        } else if (count > 0) {
            // Caps the cached count at the caller's count, so only images the caller still expects
            // are read from storage.
            if (count > count_) {
                count = count_;
            }
            for (int i = 0; i < count; i++) {

                byte[] data = Storage.read(strings[5] + i);
                images[i] = Storage.createImage(data);
            }

        }
        // Requests each image whose cached marker differs, e.g. markers {4,7,9} cached against
        // {4,8,9} requests image 1 only.
        for (int i = 0; i < count; i++) {
            if (values_[i] != values[i]) {
                Notifier.getInstance().requestImage((short) i);
                ++pending;
            }
        }

        // Requests the images beyond the cached count, e.g. cached 3 and count_ 5 requests ids 3
        // and 4, and grows values to the caller's length, keeping the old markers.
        int imageDelta = count_ - count;

        if (imageDelta > 0) {

            short[] temp = values;
            values = new short[values_.length];
            for (int i = 0; i < temp.length; i++) {
                values[i] = temp[i];
            }
            for (int i = count; i < count_; i++) {
                Notifier.getInstance().requestImage((short) i);
                ++pending;
            }
            count = count_;
        }

        // Tiles are requested when none parse or the stamp differs; stamp takes the caller's value
        // at once so the saved header reflects the requested data.
        if (!loadTiles()) {
            stamp = stamp_;
            Notifier.getInstance().requestTiles();
            ++pending;
        } else if (stamp != stamp_) {
            stamp = stamp_;
            Notifier.getInstance().requestTiles();
            ++pending;
        }

        // Records follow the same rule as tiles, keyed on version.
        if (!loadRecords()) {

            version = version_;
            Notifier.getInstance().requestRecords();

            ++pending;
        } else if (version != version_) {

            version = version_;
            Notifier.getInstance().requestRecords();

            ++pending;
        }

        // When everything came from storage, loading finishes here, since no answer will arrive to
        // do it.
        if (pending == 0) {
            Notifier.getInstance().finishLoading();
        }
        Storage.flush();
    }

    /**
     * id must be below values.length and images.length, which load sizes from the caller's image
     * count.
     */
    public static void updateImage(short id, short value, byte[] data) {
        pending--;

        values[id] = value;
        images[id] = Storage.createImage(data);
        try {

            Storage.write(strings[14] + id, data);

        } catch (Exception e) {

        }

        // Rewrites the whole header after each image, so a load interrupted partway keeps the
        // markers of the images that arrived; write errors are ignored.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeByte(count);
            dos.writeInt(stamp);
            dos.writeInt(version);

            for (int i = 0; i < count; i++) {
                dos.writeShort(values[i]);
            }

            byte[] headerData = baos.toByteArray();
            Storage.write(strings[0], headerData);

            dos.close();
        } catch (Exception e) {

        }
        if (pending == 0) {
            Notifier.getInstance().finishLoading();
        }

    }

    /**
     * Writes version then stamp, the order load reads them in.
     */
    public static void saveHeader() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(version);
            dos.writeInt(stamp);

            byte[] headerData = baos.toByteArray();
            Storage.write(strings[19], headerData);

            dos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Reads one stream in a fixed order; every field must be read in this order or all later
     * values shift.
     */
    private static void parseRecords(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        short spriteCount = in.readShort();
        SpriteFrame[] mainSprites = new SpriteFrame[spriteCount];
        for (int i = 0; i < spriteCount; i++) {
            mainSprites[i] = new SpriteFrame();
            mainSprites[i].frameCount = in.readByte();
            mainSprites[i].name = in.readUTF();
            mainSprites[i].label = mainSprites[i].name.toLowerCase();
            mainSprites[i].data = new byte[2];
            mainSprites[i].data[0] = in.readByte();
            mainSprites[i].data[1] = in.readByte();
            mainSprites[i].width = in.readShort();
            mainSprites[i].index = in.readShort();
            mainSprites[i].offsets[0] = in.readShort();
            mainSprites[i].offsetX = in.readShort();
            mainSprites[i].offsetY = in.readShort();
            mainSprites[i].frames = new short[8];
            for (int j = 0; j < mainSprites[i].frames.length; j++) {
                mainSprites[i].frames[j] = in.readShort();
            }
        }
        short ruleCount = in.readShort();
        rules = new Rule[ruleCount];
        for (int i = 0; i < ruleCount; i++) {
            rules[i] = new Rule();
            rules[i].id = in.readByte();
            rules[i].range[0] = in.readShort();
        }
        // The second offset of each main sprite and the upper range bound of each rule are stored
        // after all rules, as separate passes.
        for (int i = 0; i < spriteCount; i++) {
            mainSprites[i].offsets[1] = in.readShort();
        }
        for (int i = 0; i < ruleCount; i++) {
            rules[i].range[1] = in.readShort();
        }
        short itemCount = in.readShort();
        items = new Vector();
        for (int i = 0; i < itemCount; i++) {
            Item2 item = new Item2();
            item.id = in.readByte();
            item.name = in.readUTF();
            item.description = in.readUTF();
            item.prices[0] = in.readInt();
            item.prices[1] = in.readShort();
            item.iconId = in.readShort();
            item.level = in.readShort();
            for (int j = 0; j < 3; j++) {
                item.stats[j] = in.readShort();
            }
            item.kind = in.readByte();
            for (int k = 0; k < 3; k++) {
                for (int l = 0; l < 12; l++) {
                    item.requirements[k][l] = in.readByte();
                }
            }
            item.slot = in.readByte();
            item.power = in.readShort();
            item.defense = in.readShort();
            item.duration = in.readShort();
            items.addElement(item);
        }
        events = new Vector();
        byte timedEventCount = in.readByte();
        for (int i = 0; i < timedEventCount; i++) {
            Event event = new Event();
            event.timed = true;

            event.id = in.readShort();
            event.mapId = in.readShort();
            event.kind = in.readByte();
            event.style = in.readByte();
            event.text = in.readUTF();
            event.start = in.readShort();
            event.end = in.readShort();
            events.addElement(event);
        }
        byte eventCount = in.readByte();
        for (int i = 0; i < eventCount; i++) {
            Event event = new Event();
            event.timed = false;

            event.id = in.readShort();
            event.mapId = in.readShort();
            event.text = in.readUTF();
            event.start = in.readShort();
            event.end = in.readShort();
            events.addElement(event);
        }
        // Extra sprites are flagged mirrored and use a different field layout from main sprites,
        // including a pivot and a scale.
        byte extraSpriteCount = in.readByte();
        SpriteFrame[] extraSprites = new SpriteFrame[extraSpriteCount];
        for (int i = 0; i < extraSpriteCount; i++) {
            extraSprites[i] = new SpriteFrame();
            extraSprites[i].mirrored = true;
            extraSprites[i].frameCount = in.readShort();
            extraSprites[i].name = in.readUTF();
            extraSprites[i].label = extraSprites[i].name.toLowerCase();
            extraSprites[i].width = in.readShort();
            extraSprites[i].offsets[0] = in.readShort();
            extraSprites[i].offsets[1] = in.readShort();
            extraSprites[i].pivot = in.readShort();
            extraSprites[i].offsetY = in.readShort();
            extraSprites[i].scale = in.readByte();
            extraSprites[i].frames = new short[8];
            for (int j = 0; j < extraSprites[i].frames.length; j++) {
                extraSprites[i].frames[j] = in.readShort();
            }
        }
        short groupCount = in.readShort();
        groups = new Vector();
        for (int i = 0; i < groupCount; i++) {
            Group group = new Group();
            group.id = in.readShort();
            group.name = in.readUTF();
            group.iconId = in.readShort();
            group.level = in.readShort();
            short length = in.readShort();
            group.memberIds = new short[length];
            group.amounts = new short[length];
            for (int j = 0; j < length; j++) {
                group.memberIds[j] = in.readShort();
                group.amounts[j] = in.readShort();
            }
            groups.addElement(group);
        }
        byte extraEventCount = in.readByte();
        for (int i = 0; i < extraEventCount; i++) {
            Event event = new Event();
            event.timed = false;

            event.id = in.readShort();
            event.mapId = in.readShort();
            event.text = in.readUTF();
            // These events store start and end as ints, unlike the two earlier event lists, which
            // use shorts.
            event.start = in.readInt();
            event.end = in.readInt();
            events.addElement(event);
        }
        // Main sprites come first and extras follow, e.g. 4 main and 2 extra give indexes 0 to 3
        // and 4 to 5.
        sprites = new SpriteFrame[spriteCount + extraSpriteCount];
        for (int i = 0; i < spriteCount; i++) {
            sprites[i] = mainSprites[i];
        }
        for (int i = spriteCount; i < extraSpriteCount + spriteCount; i++) {
            sprites[i] = extraSprites[i - spriteCount];
        }
    }

    /**
     * Builds tiles as an array indexed directly by tile id.
     */
    private static void parseTiles(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        short tileCount = in.readShort();
        Vector tileList = new Vector();
        short maxTileId = 0;
        for (int i = 0; i < tileCount; i++) {
            Tile t = new Tile();
            t.id = in.readShort();

            if (t.id > maxTileId) {
                maxTileId = t.id;
            }
            t.imageId = in.readShort();
            t.layer = in.readByte();
            t.width = in.readByte();
            t.height = in.readByte();
            t.type = in.readByte();
            tileList.addElement(t);
        }

        // Sized by the highest id, not by the count: ids 2 and 5 give length 6 with null at 0, 1,
        // 3 and 4; a repeated id keeps the last tile read.
        tiles = new Tile[maxTileId + 1];
        for (int i = 0; i < tileCount; i++) {
            Tile t = (Tile) tileList.elementAt(i);
            tiles[t.id] = t;
        }
    }

    public static void initSession() {

        // counter is 0 to 5 and shifts every offset below, so branch choice varies between
        // sessions.
        NorveFen_2.counter = (int) (System.currentTimeMillis() % 6L);

        Layout.prepare();

        Drawing.update();

        Controller.reset();
        String shifted = Alerts.shift(GameView.sessionName, 8);
        GameView.sessionName = strings[10].concat(String.valueOf(shifted));

        StringBuffer buffer = new StringBuffer(String.valueOf(GameView.sessionName));
        buffer.append(NorveFen_2.sessionToken);
        buffer.append(Controller.trail);
        buffer.append(Alerts.shift(NorveFen_2.serverUrl, -3));

        GameState2.buffer = buffer.toString();

        // Runs once per character of serverUrl and sessionToken together; each pass copies the
        // current buffer, appends one part and stores the result back, so parts accumulate.
        for (int i = 0; i < NorveFen_2.serverUrl.length() + NorveFen_2.sessionToken.length(); i++) {
            buffer = new StringBuffer(String.valueOf(GameState2.buffer));

            StringBuffer key = new StringBuffer(String.valueOf(Alerts.shift(NorveFen_2.serverUrl, -3)));
            key.append(Alerts.shift(NorveFen_2.sessionToken, 2));
            key.append(Alerts.shift(String.valueOf(Drawing.tag) + (i - 7) + "", -3));
            // offset picks the branch, e.g. counter 2 and i 5 give offset 3: odd but divisible by
            // 3, so the second branch runs.
            int offset = i - NorveFen_2.counter;
            key.append(GameView.sessionName.substring(3));

            key.append(strings[18]);

            // When a system property exists under the composed key, its shifted value replaces the
            // generated text.
            String property = System.getProperty(key.toString());
            String part;
            if (property == null) {
                StringBuffer text = new StringBuffer(String.valueOf(NorveFen_2.sessionToken));
                if (offset % 2 == 0) {
                    text.append(strings[11]);
                    text.append(NorveFen_2.serverUrl);
                    text.append(strings[15]);
                    text.append(NorveFen_2.counter * 82);
                    text.append(strings[7]);
                    text.append(offset);
                    text.append(strings[21]);
                } else if (offset % 3 == 0) {
                    text.append(strings[9]);
                    text.append(NorveFen_2.counter);
                    text.append(NorveFen_2.serverUrl);
                    text.append(strings[16]);
                    text.append(NorveFen_2.counter * 93);
                    text.append(offset);
                    text.append(strings[4]);
                } else {
                    text.append(strings[1]);
                    text.append(NorveFen_2.serverUrl);
                    text.append(NorveFen_2.counter);
                    text.append(strings[6]);
                    text.append(NorveFen_2.counter * 121);
                    text.append(strings[24]);
                    text.append(offset);
                    text.append(strings[13]);
                }

                LoginScreen.lastText += NorveFen_2.serverUrl;
                part = text.toString();
            } else {
                LoginScreen.lastText += Drawing.tag;
                part = strings[2] + NorveFen_2.serverUrl + "" + Alerts.shift(property, NorveFen_2.counter) + offset
                        + strings[12];
            }

            GameState2.buffer = buffer.append(part).toString();
            // Each pass adds the buffer's first two characters to trail, and trail is also part of
            // the next key.
            Controller.trail += GameState2.buffer.substring(0, 2);
        }

        Drawing.update();
    }

    /**
     * Linear search by id; returns null when no rule matches or when it is the first match among
     * duplicates.
     */
    public static Rule findRule(int ruleId) {
        for (int i = 0; i < rules.length; i++) {
            if (rules[i].id == ruleId) {
                return rules[i];
            }
        }
        return null;
    }

    /**
     * Matches on frameCount, not on index; returns the first match or null.
     */
    public static SpriteFrame findSprite(int spriteId) {
        for (int i = 0; i < sprites.length; i++) {
            if (spriteId == sprites[i].frameCount) {
                return sprites[i];
            }
        }
        return null;
    }

    public static Item2 findItem(int itemId) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Item2 item = (Item2) items.elementAt(i);

            if (item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same comparison as findSprite, also on frameCount.
     */
    public static SpriteFrame findSpriteById(int spriteId) {
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i].frameCount == spriteId) {
                return sprites[i];
            }
        }
        return null;
    }

    /**
     * Skips drawing while the entry's lastUsed is -1; the lookup also requests the icon if no
     * entry exists.
     */
    public static void drawImage(Graphics g, int imageId, int x, int y, int anchor) {
        if (getCacheEntry((short) imageId).lastUsed != -1) {
            g.drawImage(getCacheEntry((short) imageId).image, x, y, anchor);
        }
    }

    /**
     * A missing entry is created and its icon requested once, so later calls return the same entry
     * instead of requesting again.
     */
    public static CacheEntry getCacheEntry(short id) {
        CacheEntry entry = (CacheEntry) cache.get(String.valueOf(id));
        if (entry == null) {
            entry = new CacheEntry();
            cache.put(String.valueOf(id), entry);

            Notifier.getInstance().requestIcon(id);
        } else if (entry.lastUsed >= 0) {
            entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    /**
     * Does nothing at 50 entries or fewer; above that, removes every entry whose lastUsed is set
     * and older than Alerts.cacheTimeout seconds.
     */
    public static void pruneCache() {

        if (cache.size() > 50) {
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String id = (String) keys.nextElement();
                CacheEntry ent = (CacheEntry) cache.get(id);
                if ((ent.lastUsed != -1) && ((System.currentTimeMillis() / 1000L) - ent.lastUsed) > Alerts.cacheTimeout) {
                    cache.remove(id);
                }
            }
            return;
        }
    }

    public static Group findGroup(short groupId) {
        for (int i = 0; i < groups.size(); i++) {
            Group group = (Group) groups.elementAt(i);

            if (group.id == groupId) {
                return group;
            }
        }

        return null;
    }

    /**
     * XORs each character with a seven-entry key chosen by position modulo 7, so position 7 uses
     * the same key as position 0.
     */
    private static String xorToString(char[] input) {
        int length = input.length;
        char[] chars = input;

        for (int idx = 0; length > idx; idx++) {
            char original = chars[idx];
            int keyIndex = idx % 7;
            int key;

            switch (keyIndex) {
                case 0:
                    key = '<';
                    break;
                case 1:
                    key = 0x16;
                    break;
                case 2:
                    key = 'I';
                    break;
                case 3:
                    key = 'l';
                    break;
                case 4:
                    key = 0x16;
                    break;
                case 5:
                    key = 0x19;
                    break;
                default:
                    key = 'r';
                    break;
            }

            chars[idx] = (char) (original ^ key);
        }

        return new String(chars);
    }

    /**
     * Only a one-character input has its character XORed with 'r'; longer input is returned
     * unchanged.
     */
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 'r'; // XOR with 'r' (0x72)
        }
        return chars;
    }

    /**
     * Clears all state including the string table; initStrings must run again before any method
     * that indexes strings.
     */
    public static void clears() {
        count = 0;
        values = null;
        stamp = 0;
        version = 0;
        tiles = null;
        sprites = null;
        images = null;
        rules = null;
        items = null;
        events = null;
        groups = null;
        cache = null;
        pending = 0;
        strings = null;
    }

}
