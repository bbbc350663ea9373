/*
 * Holds one shared timestamp, lastEventTime, as a static long.
 */
package unnamed;

public final class EventClock {
    public static long lastEventTime;
}
