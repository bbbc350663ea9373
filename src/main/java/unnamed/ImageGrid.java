/*
 * Cuts an image into equal frames laid out row by row and draws one frame at a time. The static
 * cache maps a resource name to its grid, so preload loads each name at most once, and a later
 * call with other frame sizes keeps the first grid.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageGrid {
    private static Hashtable loaded = new Hashtable();
    private Image image;
    private int frameWidth;
    public int frameHeight;
    public int frameCount;
    private int columns;

    public ImageGrid(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Integer division drops partial frames: a 64x48 image with 16x16 frames gives 4 columns
        // and 4 * 3 = 12 frames.
        this.columns = image.getWidth() / frameWidth;
        this.frameCount = this.columns * (image.getHeight() / frameHeight);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Frames count left to right, then down: with 4 columns of 16 pixels, frame 5 is column 1,
        // row 1, at source (16, 16).
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight,
                frameWidth, frameHeight, transform, x, y, anchor);
    }

    // Loads an image strip once and keeps it cut into frames of the given size
    public static void preload(String name, int frameWidth, int frameHeight) {
        if (loaded.get(name) != null) {
            return;
        }
        Image strip;
        try {
            strip = Image.createImage(Labels.baseUrl() + name);
        } catch (IOException e) {
            // When loading fails, a blank image of one frame's size is cached instead, so the name
            // becomes a one-frame grid and is not tried again.
            strip = Image.createImage(frameWidth, frameHeight);
        }
        loaded.put(name, new ImageGrid(strip, frameWidth, frameHeight));
    }
}
