/*
 * Moves one image's file to its destination path with the same checks as CopyItem, trying a rename
 * first. A rename fails across storage volumes, so a forced item falls back to copy then delete.
 * If the source can't be deleted, the copy is removed again.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * Moves an image's file from where it lay when the item was made to the path the task's onPrepare
 * gave the image. In a forced task a file that can't be renamed is copied and its source deleted.
 */
public class MoveItem extends OperationItem {

    public MoveItem(ImageEntity data) {
        super(data);
    }

    @Override
    public boolean execute(Context context) {
        File source = new File(getSourcePath());
        File target = new File(((ImageEntity) getData()).getPath());
        if (!source.isFile() || target.exists() || !CopyItem.makeParent(target)) {
            return false;
        }
        if (source.renameTo(target)) {
            return true;
        }
        if (!isForce() || !CopyItem.copy(source, target)) {
            return false;
        }
        if (source.delete()) {
            return true;
        }
        // The source stays, so the copy goes: the file is not left in two places.
        target.delete();
        return false;
    }
}
