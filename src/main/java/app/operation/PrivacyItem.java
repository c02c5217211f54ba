/*
 * Gets one image file to its target path, trying a rename first and falling back to copy plus
 * delete; it returns true only when the file ends up at the target.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Moves an image's file between the gallery and the private store or the trash: from where it
 * lay when the item was made to the path the task's onPrepare gave the image.
 */
public class PrivacyItem extends OperationItem {

    public PrivacyItem(ImageEntity data) {
        super(data);
    }

    @Override
    public boolean execute(Context context) {
        File source = new File(getSourcePath());
        File target = new File(((ImageEntity) getData()).getPath());
        // A missing source or a directory fails at once, before anything on disk changes.
        if (!source.isFile()) {
            return false;
        }
        // The same path means there is nothing to move, which counts as success.
        if (source.equals(target)) {
            return true;
        }
        // An existing target is never overwritten; the item fails instead.
        if (target.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        // mkdirs is only tried when the parent folder is absent, and failing to create it fails
        // the item.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        if (source.renameTo(target)) {
            return true;
        }
        // Another volume: copy, then remove the source.
        try {
            Files.copy(source.toPath(), target.toPath());
            // The result now rests on the delete: when it returns false the item reports failure
            // while the copy remains at the target.
            return source.delete();
        } catch (IOException e) {
            // Removes a partial copy, so a later retry is not stopped by the exists check above.
            target.delete();
            return false;
        }
    }
}
