/*
 * Carries no data; create() only returns a new, empty instance.
 */
package event;

/**
 * Posted when albums changed in a way that needs the album lists reloaded.
 */
public class AlbumChangeEvent {

    public static AlbumChangeEvent create() {
        return new AlbumChangeEvent();
    }
}
