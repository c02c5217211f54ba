/*
 * Carries a single number from a media sync to whoever hears the event.
 */
package events;

/**
 * Posted by a media sync with the number of items it added or changed.
 */
public class MediaCountEvent {
    private final int count;

    public MediaCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
