/*
 * Draws menu item types into an off-screen image filled with a marker colour and counts the
 * changed pixels. It also checks the lines each item lists through Clock when activated. Before
 * each check, ResourceStore and ErrorHandler get small fixtures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class PanelTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
        // Clock's shared fields are set once for all tests here and are not reset between them.
        Clock.active = true;
        Clock.screenWidth = GameCanvas.screenWidth;
        Clock.itemSize = 24;
    }

    /** Paints the item on a plain image and counts the pixels it changed. */
    private static int drawn(MenuItem item) {
        // 0x123456 serves only as a marker, so any pixel of another colour was drawn by the item.
        Image image = filled(GameCanvas.screenWidth, GameCanvas.buttonY, 0x123456);
        item.paint(image.getGraphics(), 10, 10);
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int changed = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off before the comparison.
            changed += (rgb[i] & 0xFFFFFF) != 0x123456 ? 1 : 0;
        }
        return changed;
    }

    /** The info lines the item lists through Clock when it becomes the current cell. */
    private static Vector listed(MenuItem item, int cell) throws Exception {
        // Selects the cell, then activates the item, and returns Clock's shared vector with
        // whatever activate left in it.
        Clock.currentScreen = cell;
        item.activate();
        return Clock.messages;
    }

    private static Image filled(int w, int h, int color) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return image;
    }

    @Test(timeout = 30000)
    public void unitSlotDrawsItsItemFromTheLoadedTilesAndListsItIfCurrent() throws Exception {
        ItemDef item = new ItemDef();
        item.name = "axe";
        item.slots = new short[8];
        ItemDef extra = new ItemDef();
        extra.name = "bow";
        extra.isExtra = true;
        extra.ammo = 4;
        ResourceStore.items = new ItemDef[] {item, extra};
        TileRecord tile = new TileRecord();
        tile.param = 8;
        tile.flags = 8;
        ResourceStore.records = new TileRecord[] {tile};
        // One 8x8 tile image filled with colour 0, which differs from the marker at every pixel.
        ResourceStore.images = new Image[] {filled(8, 8, 0)};
        Trigger trigger = new Trigger();
        trigger.sourceId = 4;
        trigger.label = "fire";
        ResourceStore.triggers.addElement(trigger);
        // 64 = 8 * 8, so the whole tile was drawn once and nothing else.
        assertEquals(64, drawn(new UnitSlot("", 0, 0)));
        Vector lines = listed(new UnitSlot("", 0, 0), 0);
        assertEquals(5, lines.size());
        // The first listed line is the item's name followed by 1.
        assertEquals("axe1", lines.elementAt(0));
        assertEquals(5, listed(new UnitSlot("", 0, 0), 1).size());
        // With last argument 1, index 3 of the lines holds the trigger's label.
        assertEquals("fire", listed(new UnitSlot("", 0, 1), 1).elementAt(3));
    }

    @Test(timeout = 30000)
    public void progressSlotDrawsItsBarAndListsTheUnitOrItsClass() throws Exception {
        ItemClass unit = new ItemClass();
        unit.classId = 3;
        unit.parentId = -1;
        // The key is the owner's id as a string, here "5".
        ErrorHandler.screens.put("5", unit);
        Owner owner = new Owner();
        owner.id = 5;
        owner.percent = 30;
        owner.note = "hurt";
        assertTrue(drawn(new ProgressSlot("", null, owner, 2, 0)) > 0);
        Vector lines = listed(new ProgressSlot("", null, owner, 2, 0), 2);
        assertEquals(4, lines.size());
        // An owner at 30 percent lists 70 first, that is 100 - 30; its note is the third line.
        assertEquals("70", lines.elementAt(0));
        assertEquals("hurt", lines.elementAt(2));
        // With last argument 1, the fourth line is the class id, 3.
        assertEquals("3", listed(new ProgressSlot("", null, owner, 2, 1), 2).elementAt(3));
    }

    @Test(timeout = 30000)
    public void itemSlotListsTitleSubtitleAndAmount() throws Exception {
        // A plain Screen keeps iconId -1, so its drawIcon draws nothing; the slot is expected to
        // change 0 pixels.
        ErrorHandler.screens.put("6", new Screen());
        ItemSlot slot = new ItemSlot("", null, 3, "sword", (short) 6, "sharp", 1200, (short) 6);
        assertEquals(0, drawn(slot));
        Vector lines = listed(slot, 3);
        assertEquals(3, lines.size());
        assertEquals("sword", lines.elementAt(0));
        assertEquals("sharp", lines.elementAt(1));
    }

    @Test(timeout = 30000)
    public void panelsDrawTheirText() {
        MenuScreen player = new MenuScreen();
        player.id = 1;
        player.name = "ann";
        Ticker ticker = new Ticker();
        ticker.text = "";
        assertTrue(drawn(new StatusPanel(player, null, ticker)) > 0);
        CacheEntry icon = new CacheEntry();
        icon.image = filled(4, 4, 0);
        icon.time = 0;
        ResourceStore.valueCache.put("7", icon);
        // The icon is cached under "7", the id passed in. More than 16 changed pixels, the 4x4
        // icon's count, means text was drawn as well.
        assertTrue(drawn(new ItemReward("", "prize", player, player, (short) 7, (byte) 5, (byte) 2, "")) > 16);
        assertTrue(drawn(new StatsPanel(player, (byte) 1, (byte) 2, 3, (short) -1)) > 0);
    }
}
