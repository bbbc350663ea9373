package app.ui;

import app.ui.NorveFen.NorveFen_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingMarker {
    private int x;
    private int y;
    private int remaining;
    private int duration;
    private int tick;
    private static byte direction;
    private static byte mode;
    public static MenuEntry target;
    public static boolean active;
    private static boolean finished;
    private Image image = null;
    private static String imageName;

    public static void clears() {
        direction = 0;
        mode = 0;
        target = null;
        active = false;
        finished = false;
        imageName = null;
    }


    public final void start(byte newMode) {
        if (active || NorveFen_2.menu.state == -1) {
            return;
        }
        ImageLoader.open(Text.markerPack);
        image = ImageLoader.load(imageName);
        ImageLoader.close();
        mode = newMode;
        if (mode == 1) {
            Camera.getInstance().x = Camera.getInstance().targetX = target.x * Scale.factor - Alerts.cameraOffset - 300;
        }
        this.y = ConnState.rows * ConnState.tileHeight + (Alerts.flashTimer != 0 ? Alerts.flashOffset : 0) / Scale.factor + 20 * Scale.factor;
        this.x = target.x + 300;
        this.remaining = (this.duration = 15);
        this.tick = 0;
        direction = 1;
        active = true;
        NorveFen_2.menu.state = -1;
        Camera.locked = true;
        finished = false;
        if (mode == 1) {
            NorveFen_2.menu.inputBlocked = true;
        }
    }

    public final void update() {
        if ((direction == 1 && mode == 1) || (direction == -1 && mode == -1)) {
            if (mode == -1 && !finished) {
                Navigator.getInstance().sendEvent(8);
                NorveFen_2.menu.inputBlocked = true;
                finished = true;
            }
        }
        this.x -= this.remaining;
        this.tick += Storage.scaleTicks(this.duration - this.remaining / 2);
        if (this.tick >= 20) {
            this.tick = 0;
            this.remaining -= direction;

            if (this.remaining == 0) {
                direction = -1;
                this.duration = 8;
                NorveFen_2.menu.moveTo(this.x, target.y);
                NorveFen_2.menu.state = 0;
                Camera.locked = false;
                NorveFen_2.menu.inputBlocked = false;

                if (Alerts.tutorialEnabled && NetworkLink.getInstance().connected) {
                    if (ConnState.mapId == 9) {
                        (Alerts.tutorial = new Tutorial()).showIntro();
                    } else if (mode == 1 && ConnState.mapId == 25) {
                        (Alerts.tutorial = new Tutorial()).showTarget(GameState2.selection);
                    } else if (ConnState.mapId == 13 && Tutorial.progress < 8) {
                        (Alerts.tutorial = new Tutorial()).showShop();
                    } else if (mode == 1 && ConnState.mapId == 23) {
                        (Alerts.tutorial = new Tutorial()).showQuest();
                    }
                }
            }
        }
        if ((this.x + 58) * Scale.factor < Camera.getInstance().x) {
            active = false;
            if (mode == -1) {
                Alerts.resume();
            }
        }
    }

    public final void render(Graphics g) {
        int bounce = 0;
        if (this.remaining > 1) {
            bounce = ((Alerts.frameCounter % 6 < 3) ? 1 : 0);
        }

        g.drawImage(image, this.x * Scale.factor, (this.y + bounce) * Scale.factor - image.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }



    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 'c';
        }
        return chars;
    }

    // Decodes an obfuscated string with a repeating 7-character XOR key
    private static String xorToString(char[] charArray) {
        char[] chars = charArray;
        int length = charArray.length;
        for (int i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= switch (i % 7) {
                case 0 -> '<';
                case 1 -> 'N';
                case 2 -> '\u0007';
                case 3 -> '1';
                case 4 -> '\u0003';
                case 5 -> 's';
                default -> 'c';
            };
        }
        return new String(chars);
    }

    public static void cinitclone() {
        FloatingMarker.imageName = FloatingMarker.xorToString(FloatingMarker.toXorChars(""));

        FloatingMarker.active = false;
        FloatingMarker.finished = false;
    }

    static {
        Static.regClass(19);
        FloatingMarker.cinitclone();
    }
}
