/*
 * Built only through of(), since the constructor is private; a list value of true means the list
 * layout and false means the grid.
 */
package event;

/**
 * Posted when the album tab switched between list and grid.
 */
public class ViewAsChangeEvent {
    private final boolean list;

    private ViewAsChangeEvent(boolean list) {
        this.list = list;
    }

    public static ViewAsChangeEvent of(boolean list) {
        return new ViewAsChangeEvent(list);
    }

    public boolean isList() {
        return list;
    }
}
