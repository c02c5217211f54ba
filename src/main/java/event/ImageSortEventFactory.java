/*
 * Holds no data; create() returns a new, empty event on each call.
 */
package event;

/**
 * Posted when the sort order of private images changed.
 */
public class ImageSortEventFactory {

    public static ImageSortEventFactory create() {
        return new ImageSortEventFactory();
    }
}
