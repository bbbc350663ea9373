/*
 * Holds one height value, given at construction and left public.
 */
package unnamed;

public final class TextFieldStyle {
    public int height;

    public TextFieldStyle(int height) {
        this.height = height;
    }
}
