/*
 * Deletes the file at the path recorded when the item was made; a missing path, a folder, or a
 * failed delete all give false.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * Deletes an image's file from disk. A file that is already gone counts as a failure.
 */
public class DeleteItem extends OperationItem {

    public DeleteItem(ImageEntity data) {
        super(data);
    }

    @Override
    public boolean execute(Context context) {
        File file = new File(getSourcePath());
        return file.isFile() && file.delete();
    }
}
