/*
 * One shared level value, zero until something assigns it.
 */
package unnamed;

public final class VolumeConfig {
    public static int level;
}
