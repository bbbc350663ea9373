/*
 * Cached image with its size; time stays -1 until a load stamps it in seconds.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CacheEntry {
    public Image image;
    public int time = -1;
    public int width;
    public int height;
}
