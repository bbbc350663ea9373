// Stand-in: no copy holds the scrolling text line; scroll() moves it one pixel and restarts after a pause.
package unnamed;

public final class Ticker {
    public String text;
    public int width;
    public int offset;

    public void scroll(int visible) {
        // Text 100 wide seen through 40: offset runs up to 60, then restarts at -40.
        if (++offset > width - visible) {
            offset = -visible;
        }
    }
}
