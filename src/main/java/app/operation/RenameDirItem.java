package app.operation;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Moves an image's file into another folder under the path the task's onPrepare gave the image.
 */
public class RenameDirItem extends MoveItem {

    public RenameDirItem(ImageEntity data) {
        super(data);
    }
}
