/*
 * Lazily created, stateless singleton; every load call returns the same instance.
 */
package unnamed;

public final class DataLoader {
    private static DataLoader instance;

    public static DataLoader load() {
        if (instance == null) {
            instance = new DataLoader();
        }
        return instance;
    }
}
