/*
 * Plain record of an id, a percent, a note and a screen number.
 */
package unnamed;

public final class Owner {
    public short id;
    public int percent;
    public String note;
    public int screen;
}
