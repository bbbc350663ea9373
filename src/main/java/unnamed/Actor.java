/*
 * Display record: two static tables shared by every actor (images and an int table) plus public
 * per-instance display fields.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Actor {
    public static Image[] baseImages;
    public static int[][] frameTable;
    public Owner info;
    public int state;
    public int frame;
    public boolean selected;
    public int transform;
    public int yOffset;
}
