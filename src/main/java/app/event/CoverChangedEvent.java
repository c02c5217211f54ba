/*
 * A marker event that carries no data; each call to obtain returns a new instance.
 */
package app.event;

/**
 * Posted when an album or story cover was set or cleared.
 */
public class CoverChangedEvent {

    public static CoverChangedEvent obtain() {
        return new CoverChangedEvent();
    }
}
