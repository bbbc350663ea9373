package unnamed;

/**
 * Class registry: every class that holds strings registers its id here from its static initializer.
 */
public final class Static {

    /**
     * Keeps nothing: a registration has no effect, so an id may be given twice.
     */
    public static void regClass(int id) {
    }
}
