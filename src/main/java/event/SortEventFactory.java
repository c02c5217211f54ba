/*
 * Built only through the two create() methods. The type is fixed at construction, while the entity
 * is set only by the two-argument form and stays null otherwise, so subscribers must check
 * getEntity before using it for types posted without one.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted after an operation changed media (copy, move, trash, rename, ...); the type says which
 * operation, and subscribers reload their lists.
 */
public class SortEventFactory {
    private final int type;
    private ImageEntity entity;

    private SortEventFactory(int type) {
        this.type = type;
    }

    public static SortEventFactory create(int type) {
        return new SortEventFactory(type);
    }

    /** An event about one image, for example type 5: a new image to show next to the current one. */
    public static SortEventFactory create(int type, ImageEntity entity) {
        SortEventFactory event = new SortEventFactory(type);
        event.entity = entity;
        return event;
    }

    public ImageEntity getEntity() {
        return entity;
    }

    public int getType() {
        return type;
    }
}
