/*
 * Stores the given list reference as is; every subscriber reads that same list, so changing it in
 * one handler changes it for the others.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when new images were added to an album (copied, moved or saved); the list holds them.
 */
public class DataInsertEvent {

    private final List<ImageEntity> list;

    public DataInsertEvent(List<ImageEntity> list) {
        this.list = list;
    }

    public List<ImageEntity> getList() {
        return list;
    }
}
