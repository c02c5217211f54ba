/*
 * Copies one image's file from the path recorded at construction to the image's current path,
 * making the destination folder first. A missing source or an existing target is refused, and
 * anything written is removed when the copy fails. MoveItem reuses makeParent and copy.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Copies an image's file from where it lay when the item was made to the path the task's
 * onPrepare gave the image. An existing file at the destination is never overwritten.
 */
public class CopyItem extends OperationItem {

    public CopyItem(ImageEntity data) {
        super(data);
    }

    @Override
    public boolean execute(Context context) {
        File source = new File(getSourcePath());
        File target = new File(((ImageEntity) getData()).getPath());
        if (!source.isFile() || target.exists() || !makeParent(target)) {
            return false;
        }
        return copy(source, target);
    }

    /** Creates target's folder when it is missing; false when that fails. */
    static boolean makeParent(File target) {
        File parent = target.getParentFile();
        // A target with no parent, such as a bare name, needs no folder. isDirectory is tested
        // before mkdirs, so a folder that already exists is not treated as a failure.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** Copies source to target; a partial copy is removed. */
    static boolean copy(File source, File target) {
        try {
            Files.copy(source.toPath(), target.toPath());
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
