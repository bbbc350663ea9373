/*
 * Object record of the current place; it adds an id and a name to the inherited type.
 */
package unnamed;

public class GameEntry extends GameObject {
    public int id;
    public String name;
}
