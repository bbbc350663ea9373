package app.game;

import app.game.NorveFen.AppMain;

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
   public static int versionMinor;
   public static int versionMajor;
   public static SpriteCell[] tileTypes;
   public static Sprite[] sprites;
   public static Image[] images;
   private static Slot[] slots;
   public static Vector items;
   public static Vector effects;
   public static Vector groups;
   public static Hashtable cache;
   private static byte itemCount;
   private static short[] itemVersions;
   public static int pendingCount;
   private static String[] strings;

   public static void resetPending() {
      pendingCount = -1;
   }

   public static void sync(byte count, short[] versions, int major, int minor) {
      byte[] saved = MathUtil.loadRecord(strings[23]);
      if (saved != null) {
         ByteArrayInputStream bytes = new ByteArrayInputStream(saved);
         DataInputStream in = new DataInputStream(bytes);

         try {
            versionMinor = in.readInt();
            versionMajor = in.readInt();
         } catch (IOException e) {
            Storage.deleteRecord(strings[19]);
         }
      }

      pendingCount = 0;
      images = new Image[count];
      if (!loadStoredState()) {
         itemCount = count;
         itemVersions = versions;
         versionMinor = versionMajor = -1;

         for(int i = 0; i < count; ++i) {
            EventSink.getInstance().requestItem((short)i);
            ++pendingCount;
         }
      } else if (itemCount > 0) {
         if (itemCount > count) {
            itemCount = count;
         }
         for(int i = 0; i < itemCount; ++i) {
            byte[] imageData = MathUtil.loadRecord(strings[5] + i);
            images[i] = MathUtil.createImage(imageData);
         }
      }

      int index;
      for(index = 0; index < itemCount; ++index) {
         if (versions[index] != itemVersions[index]) {
            EventSink.getInstance().requestItem((short)index);
            ++pendingCount;
         }
      }

      if (count - itemCount > 0) {
         short[] oldVersions = itemVersions;
         itemVersions = new short[versions.length];

         for(index = 0; index < oldVersions.length; ++index) {
            itemVersions[index] = oldVersions[index];
         }

         for(index = itemCount; index < count; ++index) {
            EventSink.getInstance().requestItem((short)index);
            ++pendingCount;
         }

         itemCount = count;
      }

      if (!loadStoredTiles()) {
         versionMajor = major;
         EventSink.getInstance().requestTiles();
         ++pendingCount;
      } else if (versionMajor != major) {
         versionMajor = major;
         EventSink.getInstance().requestTiles();
         ++pendingCount;
      }

      if (!loadStoredData()) {
         versionMinor = minor;
         EventSink.getInstance().requestData();
         ++pendingCount;
      } else if (versionMinor != minor) {
         versionMinor = minor;
         EventSink.getInstance().requestData();
         ++pendingCount;
      }

      if (pendingCount == 0) {
         EventSink.getInstance().finishLoading();
      }

      MathUtil.refreshItems();
   }

   public static void setItemImage(short index, short version, byte[] data) {
      --pendingCount;
      itemVersions[index] = version;
      images[index] = MathUtil.createImage(data);

      try {
         MathUtil.saveRecord(strings[14] + index, data);
      } catch (Exception e) {
      }

      byte count = itemCount;
      short[] versions = itemVersions;
      int major = versionMajor;
      int minor = versionMinor;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeByte(count);
         out.writeInt(major);
         out.writeInt(minor);

         for(int i = 0; i < count; ++i) {
            out.writeShort(versions[i]);
         }

         MathUtil.saveRecord(strings[0], bytes.toByteArray());
         out.close();
      } catch (Exception e) {
      }

      if (pendingCount == 0) {
         EventSink.getInstance().finishLoading();
      }

   }

   public static void saveVersion() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         out.writeInt(versionMinor);
         out.writeInt(versionMajor);
         MathUtil.saveRecord(strings[19], bytes.toByteArray());
         out.close();
      } catch (Exception e) {
      }

   }

   private static void parseSprites(byte[] data) throws IOException {
      ByteArrayInputStream bytes = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(bytes);
      short spriteCount = in.readShort();
      if (spriteCount < 0) {
         throw new IOException();
      }

      Sprite[] baseSprites = new Sprite[spriteCount];

      for(int i = 0; i < spriteCount; ++i) {
         baseSprites[i] = new Sprite();
         baseSprites[i].id = in.readByte();
         baseSprites[i].name = in.readUTF();
         baseSprites[i].lowerName = baseSprites[i].name.toLowerCase();
         baseSprites[i].flags = new byte[2];
         baseSprites[i].flags[0] = in.readByte();
         baseSprites[i].flags[1] = in.readByte();
         baseSprites[i].width = in.readShort();
         baseSprites[i].height = in.readShort();
         baseSprites[i].offsets[0] = in.readShort();
         baseSprites[i].frames = in.readShort();
         baseSprites[i].speed = in.readShort();
         baseSprites[i].frameIds = new short[8];

         for(int j = 0; j < baseSprites[i].frameIds.length; ++j) {
            baseSprites[i].frameIds[j] = in.readShort();
         }
      }

      short slotCount = in.readShort();
      if (slotCount < 0) {
         throw new IOException();
      }

      slots = new Slot[slotCount];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].id = in.readByte();
         slots[i].data[0] = in.readShort();
      }

      for(int i = 0; i < spriteCount; ++i) {
         baseSprites[i].offsets[1] = in.readShort();
      }

      for(int i = 0; i < slots.length; ++i) {
         slots[i].data[1] = in.readShort();
      }

      int itemTotal = in.readShort();
      items = new Vector();

      for(int i = 0; i < itemTotal; ++i) {
         ItemDef item = new ItemDef();
         item.id = in.readByte();
         item.name = in.readUTF();
         item.description = in.readUTF();
         item.stats[0] = in.readInt();
         item.stats[1] = in.readShort();
         item.spriteId = in.readShort();
         item.cost = in.readShort();

         for(int j = 0; j < 3; ++j) {
            item.costs[j] = in.readShort();
         }

         item.type = in.readByte();

         for(int j = 0; j < 3; ++j) {
            for(int k = 0; k < 12; ++k) {
               item.recipes[j][k] = in.readByte();
            }
         }

         item.slot = in.readByte();
         item.level = in.readShort();
         item.power = in.readShort();
         item.value = in.readShort();
         items.addElement(item);
      }

      effects = new Vector();
      int persistentTotal = in.readByte();

      for(int i = 0; i < persistentTotal; ++i) {
         Effect effect = new Effect();
         effect.persistent = true;
         effect.id = in.readShort();
         effect.kind = in.readShort();
         effect.level = in.readByte();
         effect.mode = in.readByte();
         effect.text = in.readUTF();
         effect.value1 = in.readShort();
         effect.value2 = in.readShort();
         effects.addElement(effect);
      }

      int onceTotal = in.readByte();

      for(int i = 0; i < onceTotal; ++i) {
         Effect effect = new Effect();
         effect.persistent = false;
         effect.id = in.readShort();
         effect.kind = in.readShort();
         effect.text = in.readUTF();
         effect.value1 = in.readShort();
         effect.value2 = in.readShort();
         effects.addElement(effect);
      }

      byte altCount = in.readByte();
      if (altCount < 0) {
         throw new IOException();
      }

      Sprite[] altSprites = new Sprite[altCount];

      for(int i = 0; i < altSprites.length; ++i) {
         altSprites[i] = new Sprite();
         altSprites[i].isAlt = true;
         altSprites[i].id = in.readShort();
         altSprites[i].name = in.readUTF();
         altSprites[i].lowerName = altSprites[i].name.toLowerCase();
         altSprites[i].width = in.readShort();
         altSprites[i].offsets[0] = in.readShort();
         altSprites[i].offsets[1] = in.readShort();
         altSprites[i].extra = in.readShort();
         altSprites[i].speed = in.readShort();
         altSprites[i].kind = in.readByte();
         altSprites[i].frameIds = new short[8];

         for(int j = 0; j < altSprites[i].frameIds.length; ++j) {
            altSprites[i].frameIds[j] = in.readShort();
         }
      }

      int groupTotal = in.readShort();
      groups = new Vector();

      Group group;
      for(int i = 0; i < groupTotal; ++i) {
         group = new Group();
         group.id = in.readShort();
         group.name = in.readUTF();
         group.rows = in.readShort();
         group.cols = in.readShort();
         int pointCount = in.readShort();
         if (pointCount < 0) {
            throw new IOException();
         }

         group.xs = new short[pointCount];
         group.ys = new short[pointCount];

         for(int j = 0; j < pointCount; ++j) {
            group.xs[j] = in.readShort();
            group.ys[j] = in.readShort();
         }

         groups.addElement(group);
      }

      int extraTotal = in.readByte();

      for(int i = 0; i < extraTotal; ++i) {
         Effect effect = new Effect();
         effect.persistent = false;
         effect.id = in.readShort();
         effect.kind = in.readShort();
         effect.text = in.readUTF();
         effect.value1 = in.readInt();
         effect.value2 = in.readInt();
         effects.addElement(effect);
      }

      sprites = new Sprite[spriteCount + altSprites.length];

      int index;
      for(index = 0; index < spriteCount; ++index) {
         sprites[index] = baseSprites[index];
      }

      for(index = spriteCount; index < altSprites.length + spriteCount; ++index) {
         sprites[index] = altSprites[index - spriteCount];
      }

   }

   // Rebuilds the session signature from the app fields and system properties.
   public static void checkIntegrity() {
      AppMain.counter = (int)(System.currentTimeMillis() % 6L);
      Bootstrap.prepare();
      Background.refresh();
      Session.init();
      String shifted = GameCanvas.shiftText(Config.token, 8);
      Config.token = strings[10] + shifted;
      Audio.signature = Config.token + AppMain.title + Session.history + GameCanvas.shiftText(AppMain.url, -3);

      for(int index = 0; index < AppMain.url.length() + AppMain.title.length(); ++index) {
         String previous = Audio.signature;
         String propertyName = GameCanvas.shiftText(AppMain.url, -3) + GameCanvas.shiftText(AppMain.title, 2)
               + GameCanvas.shiftText(String.valueOf(Background.tag) + (index - 7) + "", -3);
         int offset = index - AppMain.counter;
         String property = System.getProperty(propertyName + Config.token.substring(3) + strings[18]);
         String suffix;
         if (property == null) {
            if (offset % 2 == 0) {
               suffix = AppMain.title + strings[11] + AppMain.url + strings[15] + AppMain.counter * 82 + strings[7] + offset + strings[21];
            } else if (offset % 3 == 0) {
               suffix = AppMain.title + strings[9] + AppMain.counter + AppMain.url + strings[16] + AppMain.counter * 93 + offset + strings[4];
            } else {
               suffix = AppMain.title + strings[1] + AppMain.url + AppMain.counter + strings[6] + AppMain.counter * 121 + strings[24] + offset + strings[13];
            }

            MenuScreen.cachedText = MenuScreen.cachedText + AppMain.url;
         } else {
            MenuScreen.cachedText = MenuScreen.cachedText + Background.tag;
            suffix = strings[2] + AppMain.url + "" + GameCanvas.shiftText(property, AppMain.counter) + offset + strings[12];
         }

         Audio.signature = previous + suffix;
         Session.history = Session.history + Audio.signature.substring(0, 2);
      }

      Background.refresh();
   }

   public static void applyData(byte[] data) throws IOException {
      --pendingCount;
      parseSprites(data);
      MathUtil.saveRecord(strings[20], data);
      if (pendingCount == 0) {
         EventSink.getInstance().finishLoading();
      }

   }

   private static boolean loadStoredData() {
      byte[] data = MathUtil.loadRecord(strings[22]);
      if (data == null) {
         return false;
      } else {
         try {
            parseSprites(data);
         } catch (Exception e) {
            Storage.deleteRecord(strings[22]);
            return false;
         }

         return true;
      }
   }

   private static void parseTiles(byte[] data) throws IOException {
      ByteArrayInputStream bytes = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(bytes);
      short cellCount = in.readShort();
      Vector cells = new Vector();
      short maxId = 0;

      int index;
      for(int i = 0; i < cellCount; ++i) {
         SpriteCell cell;
         (cell = new SpriteCell()).id = in.readShort();
         if (cell.id < 0) {
            throw new IOException();
         }

         if (cell.id > maxId) {
            maxId = cell.id;
         }

         cell.sprite = in.readShort();
         cell.x = in.readByte();
         cell.y = in.readByte();
         cell.w = in.readByte();
         cell.h = in.readByte();
         cells.addElement(cell);
      }

      tileTypes = new SpriteCell[maxId + 1];

      for(index = 0; index < cellCount; ++index) {
         SpriteCell cell;
         tileTypes[(cell = (SpriteCell)cells.elementAt(index)).id] = cell;
      }

   }

   public static void applyTileData(byte[] data) throws IOException {
      --pendingCount;
      parseTiles(data);
      MathUtil.saveRecord(strings[8], data);
      if (pendingCount == 0) {
         EventSink.getInstance().finishLoading();
      }

   }

   private static boolean loadStoredTiles() {
      byte[] data = MathUtil.loadRecord(strings[3]);
      if (data == null) {
         return false;
      } else {
         try {
            parseTiles(data);
         } catch (Exception e) {
            Storage.deleteRecord(strings[3]);
            return false;
         }

         return true;
      }
   }

   private static boolean loadStoredState() {
      DataInputStream in = Storage.openRecord(strings[17]);
      if (in == null) {
         return false;
      } else {
         try {
            itemCount = in.readByte();
            versionMajor = in.readInt();
            versionMinor = in.readInt();
            itemVersions = new short[itemCount];

            for(int i = 0; i < itemCount; ++i) {
               itemVersions[i] = in.readShort();
            }

            in.close();
            return true;
         } catch (IOException e) {
            Storage.deleteRecord(strings[0]);
            return false;
         }
      }
   }

   public static Slot findSlot(int id) {
      for(int i = 0; i < slots.length; ++i) {
         if (slots[i].id == id) {
            return slots[i];
         }
      }

      return null;
   }

   public static Sprite findSprite(int id) {
      for(int i = 0; i < sprites.length; ++i) {
         if (id == sprites[i].id) {
            return sprites[i];
         }
      }

      return null;
   }

   public static ItemDef findItem(int id) {
      int size = items.size();

      for(int i = 0; i < size; ++i) {
         ItemDef item;
         if ((item = (ItemDef)items.elementAt(i)).id == id) {
            return item;
         }
      }

      return null;
   }

   public static Sprite findSpriteById(int id) {
      for(int i = 0; i < sprites.length; ++i) {
         if (sprites[i].id == id) {
            return sprites[i];
         }
      }

      return null;
   }

   public static void drawSlot(Graphics graphics, int id, int x, int y, int anchor) {
      if (getCacheEntry((short)id).timestamp != -1) {
         graphics.drawImage(getCacheEntry((short)id).image, x, y, anchor);
      }

   }

   public static CacheEntry getCacheEntry(short id) {
      CacheEntry entry;
      if ((entry = (CacheEntry)cache.get(String.valueOf(id))) == null) {
         entry = new CacheEntry();
         cache.put(String.valueOf(id), entry);
         EventSink.getInstance().requestCacheEntry(id);
      } else if (entry.timestamp >= 0) {
         entry.timestamp = (int)(System.currentTimeMillis() / 1000L);
      }

      return entry;
   }

   public static void trimCache() {
      if (cache.size() > 50) {
         Enumeration keys = cache.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            CacheEntry entry;
            if ((entry = (CacheEntry)cache.get(key)).timestamp != -1 && System.currentTimeMillis() / 1000L - entry.timestamp > GameCanvas.cacheTimeout) {
               cache.remove(key);
            }
         }
      }

   }

   public static Group findGroup(short id) {
      for(int i = 0; i < groups.size(); ++i) {
         Group group;
         if ((group = (Group)groups.elementAt(i)).id == id) {
            return group;
         }
      }

      return null;
   }

   private static char[] toCharBuffer(String text) {
      char[] chars;
      if ((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 114);
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         int key;
         switch(index % 7) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 22;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 108;
               break;
            case 4:
               key = 22;
               break;
            case 5:
               key = 25;
               break;
            default:
               key = 114;
               break;
         }

         buffer[index] = (char)(buffer[index] ^ key);
      }

      return new String(buffer);
   }

   static {
      Static.regClass(44);
      cinitclone();
   }

   // Decodes the packed string table and sets up the shared containers.
   public static void cinitclone() {
      String[] decoded = new String[25];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u000e';
      int pos = -1;

      outer:
      while(true) {
         ++pos;
         String part = packed.substring(pos, pos + chunk);
         int stage = -1;

         while(true) {
            String text = decodeString(toCharBuffer(part));
            switch(stage) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunk) < length) {
                     chunk = packed.charAt(pos);
                     break;
                  }

                  strings = decoded;
                  items = new Vector();
                  effects = new Vector();
                  groups = new Vector();
                  cache = new Hashtable();
                  pendingCount = -1;
                  return;
               default:
                  decoded[count++] = text;
                  if ((pos += chunk) < length) {
                     chunk = packed.charAt(pos);
                     continue outer;
                  }

                  packed = "";
                  length = "".length();
                  chunk = '\f';
                  pos = -1;
                  break;
            }

            ++pos;
            part = packed.substring(pos, pos + chunk);
            stage = 0;
         }
      }
   }

   public static void clears() {
      GameData.itemCount = 0;
      GameData.itemVersions = null;
      GameData.versionMajor = 0;
      GameData.versionMinor = 0;
      GameData.tileTypes = null;
      GameData.sprites = null;
      GameData.images = null;
      GameData.slots = null;
      GameData.items = null;
      GameData.effects = null;
      GameData.groups = null;
      GameData.cache = null;
      GameData.pendingCount = 0;
      GameData.strings = null;
   }
}
