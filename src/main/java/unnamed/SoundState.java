/*
 * One shared static flag, enabled, false until something sets it.
 */
package unnamed;

public final class SoundState {
    public static boolean enabled;
}
