/*
 * Constructing one stores it in the static instance; split only delegates to StringTable.split.
 */
package unnamed;

public final class ListParser {
    static ListParser instance;

    ListParser() {
        instance = this;
    }

    static String[] split(String text, String separator) {
        return StringTable.split(text, separator);
    }
}
