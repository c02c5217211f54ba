/*
 * A marker event with no fields; subscribers react only to its arrival.
 */
package app.event;

/**
 * Posted when what the lists show, or their sort order, changed.
 */
public class DisplayEventFactory {

    public static DisplayEventFactory create() {
        return new DisplayEventFactory();
    }
}
