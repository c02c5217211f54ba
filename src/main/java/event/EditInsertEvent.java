/*
 * An immutable pair of the saved image and the keepPosition flag, set by the constructor and read
 * through getters. The flag is carried as given; the event makes no choice itself.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted when an edited image was saved as a new file; keepPosition says whether the
 * preview stays on the current item instead of moving to the new one.
 */
public class EditInsertEvent {

    private final ImageEntity entity;
    private final boolean keepPosition;

    public EditInsertEvent(ImageEntity entity, boolean keepPosition) {
        this.entity = entity;
        this.keepPosition = keepPosition;
    }

    public ImageEntity getEntity() {
        return entity;
    }

    public boolean isKeepPosition() {
        return keepPosition;
    }
}
