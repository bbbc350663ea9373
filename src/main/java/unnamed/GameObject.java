/*
 * Base record holding a type code, which GameEntry extends and GameRoot fills.
 */
package unnamed;

public class GameObject {
    public int type;
}
