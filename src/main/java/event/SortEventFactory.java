package event;

/**
 * Posted after an operation changed media (copy, move, trash, rename, ...); the type says which
 * operation, and subscribers reload their lists.
 */
public class SortEventFactory {
    private final int type;

    private SortEventFactory(int type) {
        this.type = type;
    }

    public static SortEventFactory create(int type) {
        return new SortEventFactory(type);
    }

    public int getType() {
        return type;
    }
}
