/*
 * An empty marker; create() returns a new instance on each call.
 */
package event;

/**
 * Posted when the settings screen closes after its first or second switch changed.
 */
public class SoundEvent {

    public static SoundEvent create() {
        return new SoundEvent();
    }
}
