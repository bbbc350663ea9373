/*
 * Draws a status panel: the given character centred near the top, then, if an actor is given and
 * its item class is known, a small bar and that actor's current animation frame to the right, then
 * stacked text lines with the name, optional stat pairs, a ticker and an optional extra value. A
 * static two-entry label table is filled by cinitclone when the class loads, and paint uses its
 * entries as separators in the stat lines. Because clears nulls that table, paint can reach a stat
 * line only after cinitclone has run again.
 */
package unnamed;

import NorveFen.NorveFen_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a character, an optional actor with its bar, the character's info
 * lines and a scrolling ticker.
 */
public final class StatusPanel extends MenuItem {
  private final MenuScreen player;
  private final Actor target;
  private final Ticker label;

    StatusPanel(MenuScreen player, Actor target, Ticker label) {
        super(null, null);
    this.player = player;
    this.target = target;
    this.label = label;
  }

    /**
     * Draws the character, the actor strip with its bar, the name and value
     * lines, and the scrolling ticker.
     */
    @Override
    public final void paint(Graphics g, int x, int y) {
        player.draw(g, Clock.screenWidth / 2, 37 * UiMetrics.scale, true);

    if (target != null) {
      int anchorX = Clock.screenWidth / 2 + 15 * UiMetrics.scale;
      int anchorY = 37 * UiMetrics.scale;
      // The bar is filled from the character's hpPercent, not from the actor; with hp 50 and barW
      // 20 the inner fill is 50*20/100 = 10 pixels wide, and integer division turns hp 99 into 19.
      short hp = player.hpPercent;
      Actor current = target;
            ItemClass itemClass = ErrorHandler.getItemClass(current.info.id);
            // An item class with id -1 draws nothing for the actor, neither bar nor sprite.
            if (itemClass.id != -1) {

            // Actor.frameTable[state][frame] picks the frame index used for offsetY, offsetX and
            // frames alike, and spriteH puts the bar top 10 pixels above anchorY plus that offset.
            int spriteH = itemClass.offsetY[Actor.frameTable[current.state][current.frame]];
            int barLeft = anchorX - 10;
            int barTop = anchorY + spriteH - 10;
            int barW = 20;
            Session.fillRect(barLeft, barTop, barW, 3, 11381824, g);
            g.setColor(11072024);
            g.drawRect(barLeft, barTop, barW, 3);
            Session.fillRect(barLeft + 1, barTop + 1, hp * barW / 100, 2, 16644608, g);

            // Classes with id 2000 or higher take their frame image from a cache entry; lower ids
            // cut it from a shared image through a tile record.
            if (itemClass.id >= 2000) {
                CacheEntry entry = ResourceStore.getCacheEntry(itemClass.frames[Actor.frameTable[current.state][current.frame]]);
                // A cache entry whose time is -1 skips both the base image and the frame.
                if (entry.time != -1) {
                g.drawImage(Actor.baseImages[current.selected ? 0 : 1], anchorX, anchorY - 1, Graphics.HCENTER | Graphics.VCENTER);
                // When mirrored, x moves left by twice the scaled offsetX plus the scaled frame
                // width, so the flipped frame sits on the other side of the anchor.
                g.drawRegion(entry.image, 0, 0, entry.width, entry.height, current.transform, anchorX + itemClass.offsetX[Actor.frameTable[current.state][current.frame]] * ImageScale.factor - (current.transform == Sprite.TRANS_MIRROR ? (itemClass.offsetX[Actor.frameTable[current.state][current.frame]] * UiMetrics.scale << 1) + entry.width * UiMetrics.scale : 0), anchorY + spriteH + current.yOffset, 0);
                }
            } else {
                TileRecord tile = ResourceStore.records[itemClass.frames[Actor.frameTable[current.state][current.frame]]];
                g.drawImage(Actor.baseImages[current.selected ? 0 : 1], anchorX, anchorY - 1, Graphics.HCENTER | Graphics.VCENTER);
                // The tile's kind and variant give the source x and y, and param and flags the
                // width and height, each multiplied by ImageScale.factor.
                g.drawRegion(ResourceStore.images[tile.value], tile.kind * ImageScale.factor, tile.variant * ImageScale.factor, tile.param * ImageScale.factor, tile.flags * ImageScale.factor, current.transform, anchorX + itemClass.offsetX[Actor.frameTable[current.state][current.frame]] * ImageScale.factor - (current.transform == Sprite.TRANS_MIRROR ? (itemClass.offsetX[Actor.frameTable[current.state][current.frame]] * UiMetrics.scale << 1) + tile.param * UiMetrics.scale : 0), anchorY + spriteH + current.yOffset, 0);
            }
            }
        }

    int lineY = 40 * UiMetrics.scale;
    int lineH = 15 * UiMetrics.scale;
        // Each later line adds lineH to lineY only when it is drawn, so skipped lines leave no
        // gap.
        GameCanvas.font.drawText(g, new StringBuffer(String.valueOf(Labels.namePrefix)).append(player.name).toString(), 0, lineY, 0);
    // The own character shows the game screen's major and minor values; any other character shows
    // its firstMajor and firstMinor.
    if (player.id == NorveFen_2.menuScreen.id) {
            if (NorveFen_2.gameScreen.major > 0 || NorveFen_2.gameScreen.minor > 0) {
                GameCanvas.font.drawText(g, new StringBuffer(String.valueOf(Labels.statLabels[0])).append(NorveFen_2.gameScreen.major).append(labels[1]).append(NorveFen_2.gameScreen.minor).append("").toString(), 0, lineY += lineH, 0);
            }
        } else if (player.firstMajor > 0 || player.firstMinor > 0) {
            // The minor part is appended only when positive, so a value of 0 leaves just the major
            // number.
            String firstSuffix = player.firstMinor > 0 ? new StringBuffer(String.valueOf(player.firstMinor)).append("").toString() : "";
            GameCanvas.font.drawText(g, new StringBuffer(String.valueOf(Labels.statLabels[0])).append(player.firstMajor).append(labels[0]).append(firstSuffix).toString(), 0, lineY += lineH, 0);
    }

        if (player.secondMajor > 0 || player.secondMinor > 0) {
            String secondSuffix = player.secondMinor > 0 ? new StringBuffer(String.valueOf(player.secondMinor)).append("").toString() : "";
            GameCanvas.font.drawText(g, new StringBuffer(String.valueOf(Labels.statLabels[1])).append(player.secondMajor).append(labels[0]).append(secondSuffix).toString(), 0, lineY += lineH, 0);
        }

    // scroll the ticker if wider than 125 scaled pixels
        int offset = 0;
    if (label.width > 125 * UiMetrics.scale) {
      label.scroll(100 * UiMetrics.scale);
      // A negative scroll offset is ignored, so the ticker never starts right of x = 0.
      if (label.offset >= 0) offset = label.offset;
    }

    GameCanvas.font.drawText(g, label.text, 0 - offset, lineY += lineH, 0);

        if (Strings.showExtra) {
            // The extra line is drawn one lineH lower without advancing lineY, as it is the last
            // line.
            GameCanvas.font.drawText(g, new StringBuffer(String.valueOf(Labels.extraLabel)).append(player.values[3]).append(Labels.suffix()).toString(), 0, lineY + lineH, 0);
        }
  }

    /**
     * Separator texts for the stat lines, set by cinitclone and nulled by clears.
     */
    private static String[] labels;

    /**
     * Walks the source in chunks, the first three characters long and each later one as long as
     * the character just before it, decoding every chunk into result in order until the index
     * passes the source length.
     */
    public static void cinitclone() {
        String[] result = new String[2];
        for (int i = 0; i < result.length; i++) result[i] = "";
        int _i = 0, _len = "".length(); char _len_tok = 3; int i0 = -1;
        do {
            i0++;
            String _tok = (_len == 0 ? "" : "".substring(i0, i0 + _len_tok));
            String _deob = StatusPanel.xorDecode(StatusPanel.toChars(_tok));
            result[_i++] = _deob;
            if ((i0 += _len_tok) >= _len) break;
            _len_tok = "".charAt(i0);
        } while (true);
        labels = result;
    }

    /**
     * A single-character chunk gets an extra XOR with 0x7e before the keyed pass.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 7; index 8 gives 8 % 7 =
     * 1 and key 78, and the passed array itself is changed.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] work = chars;
        for (int idx = 0; (length = length) > idx; idx++) {
            char[] arr = work;
            int index = idx;
            char ch = arr[index];
            int key;
            switch (idx % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 99;
                    break;
                case 5:
                    key = 58;
                    break;
                default:
                    key = 126;
                    break;
            }
            arr[index] = (char) (ch ^ key);
        }
        return new String(work);
    }

    /**
     * Only the label table is reset; the next use needs cinitclone again.
     */
    public static void clears() {
        labels = null;
    }

    static {
        // Registration runs first and decoding second, so labels is filled before any instance can
        // paint.
        Static.regClass(53);
        cinitclone();
    }
}
