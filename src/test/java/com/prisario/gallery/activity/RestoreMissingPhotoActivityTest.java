/*
 * Runs the restore flow end to end across two screens. Three photos are written and synced into
 * the media database, and two of them are handed to RestoreMissingPhotoActivity through
 * DataHolder. That activity starts a screen for a result, and the captured intent is used to build
 * RestoreMissingToAlbumActivity. There, the name dialog is given a blank name, an existing album
 * name and a new one, and the test checks the moved files, the media rows and the album count. The
 * screens share state only through the singletons MediaDbManager, MediaSyncManager and DataHolder,
 * so each step depends on the one before it.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.addPhoto;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.pastClickGuard;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.gallery.ops.AppState;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import app.resources.ViewIds;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;
import gallery.album.AlbumListHelper;

/** Restoring missing photos: select the two handed over, then put them into a new album the user names. */
@RunWith(RobolectricTestRunner.class)
public class RestoreMissingPhotoActivityTest {

    @Test
    public void selectedPhotosGoIntoANewlyNamedAlbum() throws Exception {
        Application app = PhotoPreviewIntentActivityTest.grantedApp();
        long now = System.currentTimeMillis();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The ages of one, two and three minutes give the photos distinct dates. The third photo
        // goes in Pictures/Old, so that "Old" already names an album when the dialog is tried with
        // it.
        addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(AlbumListHelper.cameraDir, "IMG_2.jpg", 0xffcc6633, now - 120000);
        addPhoto(new File(pictures, "Old").getPath(), "OLD_1.jpg", 0xff33aa66, now - 180000);
        // get() blocks until the full sync has finished, so the queryImageByPath calls below find
        // rows for the new files.
        MediaSyncManager.getInstance().fullSync().get();
        // The album list the main screen loads at start, which new album names are checked against.
        AlbumListHelper.loadAlbumsWithExtras(app, AppState.imageMediaType);
        // Only the two camera photos are handed over; OLD_1.jpg exists only to create the clashing
        // album.
        List<ImageEntity> missing = new ArrayList<>();
        for (String name : new String[] {"IMG_1.jpg", "IMG_2.jpg"}) {
            missing.add(MediaDbManager.getInstance().queryImageByPath(new File(AlbumListHelper.cameraDir, name).getPath()));
        }

        // The list is stored before the activity is built, so it is in place when setup() runs.
        DataHolder.put("missing_image_list", missing);
        RestoreMissingPhotoActivity photos = Robolectric.buildActivity(RestoreMissingPhotoActivity.class).setup().get();
        pastClickGuard();
        photos.findViewById(ResourceIds2.res_ag).performClick();
        pastClickGuard();
        photos.findViewById(ResourceIds2.res_eg).performClick();
        // The for-result start is captured rather than run. Its intent is reused below to build
        // the album screen, and its request code must be 8.
        ShadowActivity.IntentForResult toAlbum = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(8, toAlbum.requestCode);

        RestoreMissingToAlbumActivity target = Robolectric.buildActivity(RestoreMissingToAlbumActivity.class, toAlbum.intent).setup().get();
        RecyclerView rows = target.findViewById(ViewIds.recyclerView);
        // The rows load asynchronously. The wait ends once the list holds more than one row, so
        // the first row is ready to be tapped.
        waitUntil(() -> rows.getChildCount() > 1);
        rows.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(ResourceIds2.dialogInput);

        // A single space gets the empty-name toast, so a name made only of blanks counts as empty.
        name.setText(" ");
        dialog.findViewById(ResourceIds2.dialogOk).performClick();
        assertEquals(target.getString(ResourceIds3.nameEmpty), ShadowToast.getTextOfLatestToast());
        name.setText("Old");
        dialog.findViewById(ResourceIds2.dialogOk).performClick();
        assertEquals(target.getString(ResourceIds3.albumExists), ShadowToast.getTextOfLatestToast());
        // After both refusals the same dialog is still open, so its EditText and OK button are
        // reused for the last try.
        assertTrue(dialog.isShowing());

        name.setText("Restored");
        dialog.findViewById(ResourceIds2.dialogOk).performClick();
        File album = new File(pictures, "Restored");
        // The move does not finish within the click, hence the wait until both files have appeared
        // in Pictures/Restored.
        waitUntil(() -> new File(album, "IMG_1.jpg").exists() && new File(album, "IMG_2.jpg").exists());
        assertFalse(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").exists());
        assertFalse(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").exists());
        // The media rows moved with the files: the gallery lists both in the new album.
        waitUntil(() -> MediaDbManager.getInstance().queryImageByPath(new File(album, "IMG_2.jpg").getPath()) != null);
        assertNotNull(MediaDbManager.getInstance().queryImageByPath(new File(album, "IMG_1.jpg").getPath()));
        assertNull(MediaDbManager.getInstance().queryImageByPath(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").getPath()));
        // Reloading the album list shows the new "Restored" album holding both photos.
        assertEquals(2, TestMedia.album(AlbumListHelper.loadAlbumsWithExtras(app, AppState.imageMediaType), "Restored").getCount());
    }
}
