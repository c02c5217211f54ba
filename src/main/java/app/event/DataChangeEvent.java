/*
 * Holds an immutable type code that subscribers check to decide whether the change concerns the
 * data they show.
 */
package app.event;

/**
 * Posted when the media data changed (a sync found new or removed items, or an operation
 * changed them); the type says which data (0: images and albums).
 */
public class DataChangeEvent {
    private final int type;

    private DataChangeEvent(int type) {
        this.type = type;
    }

    /**
     * The code is stored as given and not checked against known types.
     */
    public static DataChangeEvent create(int type) {
        return new DataChangeEvent(type);
    }

    public int getType() {
        return type;
    }
}
