/*
 * Built only through create(), since the constructor is private. The image reference and the flag
 * are kept as given and are only read back.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted after an image's record was written; changed tells whether its content changed too.
 */
public class ImageChangedEvent {

    private final ImageEntity image;
    private final boolean changed;

    private ImageChangedEvent(ImageEntity image, boolean changed) {
        this.image = image;
        this.changed = changed;
    }

    public static ImageChangedEvent create(ImageEntity image, boolean changed) {
        return new ImageChangedEvent(image, changed);
    }

    public ImageEntity getImage() {
        return image;
    }

    public boolean isChanged() {
        return changed;
    }
}
