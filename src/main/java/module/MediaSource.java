/*
 * Gives the gallery module its media: album, group and image lists, a filter flag, a full refresh
 * and a write-back of one image.
 */
package module;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Where the gallery module gets its albums, groups and images, and where it writes an image back.
 */
public interface MediaSource {

    List getAlbums();

    List getImages(GroupEntity groupEntity);

    List getGroups();

    boolean isFilterEnabled();

    /** Reloads everything from the device's media store. */
    void refresh();

    void updateImage(ImageEntity image, boolean changed);
}
