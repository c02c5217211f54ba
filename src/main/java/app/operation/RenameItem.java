/*
 * Inherits all of its file work from MoveItem; typeOfItems in OperationTask reports it as a move
 * because it is a MoveItem.
 */
package app.operation;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Renames an image's file in its folder: the image already holds its new path when the item is
 * made, and the item moves the file there from its old path.
 */
public class RenameItem extends MoveItem {

    public RenameItem(ImageEntity data) {
        super(data);
    }
}
