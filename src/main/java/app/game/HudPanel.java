/*
 * Draws a heads-up panel: the player figure near the top centre, an optional battle unit beside it
 * with a health bar and marker, then a column of text lines with a name, stat pairs, a scrolling
 * text and an optional detail line. paint reads the current state of the player, unit and scroller
 * passed to the constructor on each call, so the panel always reflects their latest values. Two
 * label strings, placed between stat values, are built once in the static initializer and dropped
 * by clears.
 */
package app.game;

import app.game.NorveFen.Globals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class HudPanel extends MenuItem {
    private final GameState2 player;
    /**
     * May be null; then only the player figure and the text lines are drawn.
     */
    private final BattleUnit unit;
    private final ScrollText scroller;

  HudPanel(GameState2 player, BattleUnit unit, ScrollText scroller) {
    super(null, null);
    this.player = player;
    this.unit = unit;
    this.scroller = scroller;
  }

  public final void paint(Graphics g, int x, int y) {
    // The passed coordinates are ignored: the panel always centres horizontally, 37 scaled pixels
    // down, e.g. width 240 with factor 2 gives (120, 74).
    x = Bootstrap.screenWidth / 2;
    y = 37 * Scale.factor;
    player.draw(g, x, y, true);
    if (unit != null) {
      int x2 = x + 15 * Scale.factor;
      int health = player.health;
      FrameSet frameSet;
      // An id of -1 means the frame set is not available from the cache yet, so no part of the
      // unit is drawn this frame.
      if ((frameSet = (FrameSet) ResourceCache.get(unit.info.spriteId)).id != -1) {
        // The current frame comes from mapping the unit's action and frame index through
        // frameTable; its vertical offset places both the bar and the sprite.
        int y2 = y + frameSet.offsetsY[BattleUnit.frameTable[unit.action][unit.frameIndex]];
        // health bar above the unit
        DrawUtil.fillRect(x2 - 10, y2 - 10, 20, 3, 11381824, g);
        g.setColor(11072024);
        g.drawRect(x2 - 10, y2 - 10, 20, 3);
        // Fill width maps health 0..100 onto 0..20 pixels; health 50 gives 50*20/100 = 10.
        DrawUtil.fillRect(x2 - 9, y2 - 9, health * 20 / 100, 2, 16644608, g);
        // Ids of 2000 and above keep each frame as a whole image; lower ids cut the frame out of a
        // shared sheet.
        if (frameSet.id >= 2000) {
          LoadedImage loaded;
          if ((loaded = ResourceCache.getImage(frameSet.partIds[BattleUnit.frameTable[unit.action][unit.frameIndex]])).id != -1) {
            g.drawImage(BattleUnit.markers[unit.highlighted ? 0 : 1], x2, y - 1, Graphics.HCENTER | Graphics.VCENTER);
            // When mirrored, x shifts left by twice the scaled offset plus the scaled width, e.g.
            // offset 3, width 10, factor 1 subtracts 16, keeping the flipped frame near x2.
            g.drawRegion(loaded.image, 0, 0, loaded.width, loaded.height, unit.transform,
                x2 + frameSet.offsetsX[BattleUnit.frameTable[unit.action][unit.frameIndex]] * Zoom.level
                - (unit.transform == Sprite.TRANS_MIRROR ? (frameSet.offsetsX[BattleUnit.frameTable[unit.action][unit.frameIndex]] * Scale.factor << 1) + loaded.width * Scale.factor : 0), y2 + unit.offsetY,
                0);
          }
        } else {
          ImagePart part = ResourceCache.parts[frameSet.partIds[BattleUnit.frameTable[unit.action][unit.frameIndex]]];
          g.drawImage(BattleUnit.markers[unit.highlighted ? 0 : 1], x2, y - 1, Graphics.HCENTER | Graphics.VCENTER);
          g.drawRegion(ResourceCache.getSheet((int) part.sheetId).image, part.x * Zoom.level, part.y * Zoom.level, part.width * Zoom.level, part.height * Zoom.level, unit.transform,
              x2 + frameSet.offsetsX[BattleUnit.frameTable[unit.action][unit.frameIndex]] * Zoom.level
              - (unit.transform == Sprite.TRANS_MIRROR ? (frameSet.offsetsX[BattleUnit.frameTable[unit.action][unit.frameIndex]] * Scale.factor << 1) + part.width * Scale.factor : 0), y2 + unit.offsetY, 0);
        }
      }
    }
    // Lines start 40 scaled pixels down and each drawn line pre-increments lineY, so skipped lines
    // leave no gap.
    int lineY = 40 * Scale.factor;
    int lineHeight = 15 * Scale.factor;
    GameCanvas.font.drawString(g, Labels.namePrefix + player.text, 0, lineY, 0);
    // When the player's state equals the global game state, the shared settings values are shown
    // instead of the player's own.
    if (player.state == Globals.gameState.state) {
      if (Globals.settings.statValue > 0 || Globals.settings.statExtra > 0) {
        GameCanvas.font.drawString(g, Labels.statPrefixes[0] + Globals.settings.statValue + labels[1] + Globals.settings.statExtra + "", 0, lineY += lineHeight, 0);
		}
    } else if (player.statValue > 0 || player.statExtra > 0) {
		GameCanvas.font.drawString(g, Labels.statPrefixes[0] + player.statValue + labels[0] + ((player.statExtra > 0) ? player.statExtra + "" : ""), 0, lineY += lineHeight, 0);
	}
    if (player.stat2Value > 0 || player.stat2Extra > 0) {
      GameCanvas.font.drawString(g, Labels.statPrefixes[1] + player.stat2Value + labels[0] + ((player.stat2Extra > 0) ? player.stat2Extra + "" : ""), 0, lineY += lineHeight, 0);
	}
    // scroll the text only when it is wider than the panel
    int scroll = 0;
	// Text up to 125 scaled pixels wide stays still; wider text scrolls, and a negative offset
	// counts as no shift.
	if (scroller.textWidth > 125 * Scale.factor) {
      scroller.scroll(100 * Scale.factor);
      if (scroller.offset >= 0) {
        scroll = scroller.offset;
      }
	}
    GameCanvas.font.drawString(g, scroller.text, 0 - scroll, lineY += lineHeight, 0);
    
	if (Audio.showDetails) {
		GameCanvas.font.drawString(g, Labels.detailPrefix + player.attributes[3] + Labels.detailSuffix(), 0, lineY += lineHeight, 0);
	}
  }

  private static String[] labels;
  static {
      Static.regClass(53);
      cinitclone();
  }
  
	/**
	 * Builds labels: the first item is three characters long, and after each item the character
	 * that follows gives the length of the next, until the source string ends.
	 */
	public static void cinitclone() {
		int sindex = 0;
		int nstrings = 2;
		String[] decoded = new String[nstrings];
		{
			String sfirst = "";
			int nhead = sfirst.length();
			int isize = 3;int index=-1;
			while (true) {
				index++;
				String sitem = sfirst.substring(index, index+isize);
				char[] chars = toKeyChars(sitem);
				String sword = decodeLabel(chars);
				decoded[sindex++] = sword;
				if ((index += isize) >= nhead) {
					break;
				}
				isize = (int)sfirst.charAt(index);
			}
		}
		labels = decoded;
	}

	/**
	 * Single-character items get an extra XOR with 0x7E before decodeLabel runs.
	 */
	private static char[] toKeyChars(String word) {
		char[] pKeyChars = word.toCharArray();
		if (pKeyChars.length < 2) {
			int n = 0;
			pKeyChars[n] = (char) (pKeyChars[n] ^ 0x7E);
		}
		return pKeyChars;
	}

	/**
	 * XORs each char in place with a key picked by position modulo 7, e.g. position 9 gives 9%7=2
	 * and key 49; applying it twice restores the input.
	 */
	private static String decodeLabel(char[] word) {
		int i = 0;
		int k = word.length;
		while (k > i) {
			int key;
			switch (i % 7) {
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
			word[i] = (char) (word[i] ^ key);
			i++;
		}
		return new String(word);
	}

	/**
	 * After this, cinitclone must run again before paint formats a stat line.
	 */
	public static void clears() {
		labels = null;
	}
}
