/*
 * Moves IMG_1 to the trash the way moveToPrivacyDirect does, then restores it through
 * RenameCallback over a PrivacyItem. Trashing works like this: build an item from the entity,
 * point the entity's path at the recycle path, execute the move, delete the media row, stamp a
 * trash time and save the entity in EntityStore. Restoring runs onPrepare, then execute, then
 * onResult with execute's outcome. The test expects the file back at its original path, a media
 * row with the display name, and an empty EntityStore.
 */
package app.gallery.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.files.PathBuilder;
import app.operation.PrivacyItem;
import gallery.album.AlbumListHelper;
import store.EntityStore;

/** Restoring a trashed photo the way moveToPrivacy runs RenameCallback over a PrivacyItem. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenameCallbackTest {

    @Test
    public void restoredPhotoIsBackInItsFolderAndLeavesTheTrash() throws Exception {
        Application app = TestMedia.setUp();
        TestMedia.addSampleMedia();
        MediaSyncManager.getInstance().fullSync().get();
        String original = new File(AlbumListHelper.cameraDir, "IMG_1.jpg").getPath();
        ImageEntity image = MediaDbManager.getInstance().queryImageByPath(original);

        // Trashed as moveToPrivacyDirect does it.
        PrivacyItem trashItem = new PrivacyItem(image);
        // The item is built while the entity still has its original path. Only afterwards is the
        // path changed to the recycle location.
        image.setPath(PathBuilder.buildRecyclePath(app, original, 1));
        assertTrue(trashItem.execute(app));
        MediaDbManager.getInstance().deleteImage(image);
        image.setTrashTime(System.currentTimeMillis());
        EntityStore.getInstance().saveEntity(image);
        assertFalse(new File(original).exists());

        // Taking the first entry relies on the trashed image being the only entity saved in the
        // store.
        ImageEntity trashed = EntityStore.getInstance().getAllImages().get(0);
        PrivacyItem item = new PrivacyItem(trashed);
        RenameCallback callback = new RenameCallback();
        callback.onPrepare(app, item);
        // The same order as a real run: onPrepare before execute, and execute's boolean passed on
        // to onResult.
        callback.onResult(app, item, item.execute(app));

        assertTrue(new File(original).isFile());
        ImageEntity restored = MediaDbManager.getInstance().queryImageByPath(original);
        assertNotNull(restored);
        assertEquals("IMG_1.jpg", restored.getDisplayName());
        assertEquals(0, EntityStore.getInstance().getAllImages().size());
    }
}
