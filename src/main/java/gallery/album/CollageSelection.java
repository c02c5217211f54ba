/*
 * Bounded list of collage picks. add refuses once the size reaches limit, and getSelectedImages
 * hands back the live list for callers to read.
 */
package gallery.album;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for a collage, in picking order; one image may be picked more than once.
 */
public class CollageSelection {
    private final List<ImageEntity> selectedImages = new ArrayList<>();
    /**
     * A limit of zero or less makes every add fail.
     */
    private final int limit;

    public CollageSelection(int limit) {
        this.limit = limit;
    }

    public List<ImageEntity> getSelectedImages() {
        return selectedImages;
    }

    /** Adds image unless the limit is reached; returns whether it was added. */
    public boolean add(ImageEntity image) {
        if (selectedImages.size() >= limit) {
            return false;
        }
        // There is no duplicate check, so the same image added again takes another slot.
        selectedImages.add(image);
        return true;
    }
}
