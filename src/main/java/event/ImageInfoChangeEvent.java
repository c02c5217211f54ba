/*
 * Can be built with the public constructor or with create(), which makes the same call; either
 * way, the event holds only the image reference it was given.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted when an image's details (name, label, date) changed; it carries the updated image.
 */
public class ImageInfoChangeEvent {

    private final ImageEntity entity;

    public ImageInfoChangeEvent(ImageEntity entity) {
        this.entity = entity;
    }

    public static ImageInfoChangeEvent create(ImageEntity entity) {
        return new ImageInfoChangeEvent(entity);
    }

    public ImageEntity getEntity() {
        return entity;
    }
}
