/*
 * Keeps the list reference it was given; subscribers receive that same list through getList, and
 * no copy is made.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when a search produced more images for the list being previewed.
 */
public class SearchInsertEvent {

    private final List<ImageEntity> list;

    public SearchInsertEvent(List<ImageEntity> list) {
        this.list = list;
    }

    public List<ImageEntity> getList() {
        return list;
    }
}
