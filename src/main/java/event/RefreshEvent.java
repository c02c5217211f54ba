/*
 * Built only through create(), which wraps the type. MediaScanner posts type 0, and subscribers
 * read the type back with getType.
 */
package event;

/**
 * Asks the screens to reload their lists; the type says which data changed (0: images).
 */
public class RefreshEvent {

    private final int type;

    private RefreshEvent(int type) {
        this.type = type;
    }

    public static RefreshEvent create(int type) {
        return new RefreshEvent(type);
    }

    public int getType() {
        return type;
    }
}
