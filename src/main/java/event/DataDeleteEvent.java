/*
 * Holds the list reference it was given, so subscribers see the same list object the poster built.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when images were deleted (or moved to the trash); the list holds them.
 */
public class DataDeleteEvent {

    private final List<ImageEntity> list;

    public DataDeleteEvent(List<ImageEntity> list) {
        this.list = list;
    }

    public List<ImageEntity> getList() {
        return list;
    }
}
