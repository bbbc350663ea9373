package unnamed;

/**
 * Stand-in: the decoder of the hidden remote-configuration text is absent; each stage hands its argument back.
 */
public final class Codec {
    /**
     * Each stage returns its input, so chaining them changes nothing.
     */
    public static String decode(String s) {
        return s;
    }

    public static String unscramble(String s) {
        return s;
    }

    public static String unwrap(String s) {
        return s;
    }
}
