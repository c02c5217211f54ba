/*
 * Adds bookkeeping after the inherited move, in a fixed order: the file is moved first, then the
 * bucket fields are recomputed from the new folder, the database row is looked up by the old path
 * and updated, and the scanner is pointed at the new path.
 */
package app.operation;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import app.database.MediaDbManager;
import app.gallery.ops.FileUtils;

/**
 * Moves an image's file into another folder under the path the task's onPrepare gave the image,
 * then moves its media row there too and has the media scanner read the new file.
 */
public class RenameDirItem extends MoveItem {

    public RenameDirItem(ImageEntity data) {
        super(data);
    }

    @Override
    public boolean execute(Context context) {
        // A failed move returns before any metadata changes, so the database keeps the old path.
        if (!super.execute(context)) {
            return false;
        }
        ImageEntity image = (ImageEntity) getData();
        File folder = new File(image.getPath()).getParentFile();
        // For a path /a/b/c.jpg the bucket name is b and the id is what MediaDbManager computes
        // for /a/b.
        image.setBucketId(MediaDbManager.bucketIdOf(folder.getPath()));
        image.setBucketName(folder.getName());
        // The old path from getSourcePath is the lookup key, so this runs only after the image
        // holds its new path.
        MediaDbManager.getInstance().updateImageByPath(image, getSourcePath());
        FileUtils.refreshMedia(image.getPath());
        return true;
    }
}
