/*
 * Plain holder for an id, a position and a width taken from the tab argument; flags starts at
 * zero.
 */
package app.ui;

public final class Point4 {
    public int x, y;
    public int w;
    public int id;
    public int flags;

    public Point4(int i, int xi, int yi, int tab) {
        id = i;
        x = xi;
        y = yi;
        w = tab;
    }
}
