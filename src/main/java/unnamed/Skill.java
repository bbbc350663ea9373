/*
 * Screen subtype with no members of its own; it inherits the icon drawing.
 */
package unnamed;

public final class Skill extends Screen {
}
