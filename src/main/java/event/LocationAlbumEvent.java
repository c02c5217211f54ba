/*
 * Carries no fields; create() returns a new, empty instance on every call.
 */
package event;

/**
 * Posted when the settings screen closes after the places-album switch changed.
 */
public class LocationAlbumEvent {

    public static LocationAlbumEvent create() {
        return new LocationAlbumEvent();
    }
}
