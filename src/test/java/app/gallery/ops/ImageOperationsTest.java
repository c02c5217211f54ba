/*
 * Drives MoveToAlbumActivity the way the album picker does. The image list travels through
 * DataHolder under "move_or_copy_image_list", is_copy false selects a move, and a tap on the
 * "Trip" row starts it. Before that, the test mounts shadow external storage, grants the storage
 * and media permissions, adds the sample media and blocks on a full sync, so MediaDbManager has
 * rows for the camera files. The expected outcome: IMG_1 moves and its row now has the Trip
 * bucket. IMG_2 stays where it is, because Trip already holds a file of that name; that file keeps
 * its "old" content, and IMG_2's row stays.
 */
package app.gallery.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import gallery.album.AlbumListHelper;
import resources.R;

/** Move to album as the album picker runs moveToAlbum: the files move, a name clash is skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageOperationsTest {

    @Test
    public void moveToAlbumMovesFilesAndRowsButNeverOverwrites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        ShadowEnvironment.addExternalDir(storage);
        // Registers block counts for the storage path so that StatFs queries on it return figures.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        shadowOf(TestMedia.setUp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        TestMedia.addSampleMedia();
        MediaSyncManager.getInstance().fullSync().get();
        // Trip is a sibling of the pictures directory. The folder already exists from the sample
        // media, which the write into it below needs.
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        File one = new File(AlbumListHelper.cameraDir, "IMG_1.jpg");
        File two = new File(AlbumListHelper.cameraDir, "IMG_2.jpg");
        File clash = new File(trip, "IMG_2.jpg");
        // Puts a file with the same name as IMG_2 at the destination, so that image meets a name
        // clash during the move.
        Files.write(clash.toPath(), "old".getBytes());
        MediaDbManager db = MediaDbManager.getInstance();
        List<ImageEntity> images = new ArrayList<>();
        images.add(db.queryImageByPath(one.getPath()));
        images.add(db.queryImageByPath(two.getPath()));

        // Must be stored before the activity is built, because the intent carries only is_copy and
        // the list reaches the activity only through DataHolder.
        DataHolder.put("move_or_copy_image_list", images);
        Intent intent = new Intent().putExtra("is_copy", false);
        MoveToAlbumActivity activity = Robolectric.buildActivity(MoveToAlbumActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.album_rv);
        // Album rows load asynchronously, so the test polls until the Trip row is bound.
        waitFor(() -> TestMedia.row(list, R.id.bucket_name, "Trip") != null);
        TestMedia.row(list, R.id.bucket_name, "Trip").performClick();
        // The activity finishing marks the end of the move. Everything after this reads the file
        // system and the database as the move left them.
        waitFor(activity::isFinishing);

        File moved = new File(trip, "IMG_1.jpg");
        assertFalse(one.exists());
        assertTrue(moved.isFile());
        assertNull(db.queryImageByPath(one.getPath()));
        ImageEntity row = db.queryImageByPath(moved.getPath());
        assertNotNull(row);
        assertEquals("Trip", row.getBucketName());
        assertTrue(two.isFile());
        assertEquals("old", new String(Files.readAllBytes(clash.toPath())));
        assertNotNull(db.queryImageByPath(two.getPath()));
    }

    /**
     * Polls up to 250 rounds, each draining the main looper and then sleeping 20 ms (about five
     * seconds), so background work can progress between checks. The final assert makes a timeout
     * fail the test instead of letting it continue.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
