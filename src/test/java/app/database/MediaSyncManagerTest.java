/*
 * Each test starts from TestMedia.setUp and the four sample files from addSampleMedia: three JPEGs
 * and one MP4. fullSync and quickSync return futures, and get() blocks until the sync has written
 * to MediaDbManager, so the checks read finished results. The second test first builds the table
 * with a full sync, then changes the media store, then runs a quick sync to catch up.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** Syncing the app's image table from the media store: rows come in, and deleted ones go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSyncManagerTest {
    /**
     * The sample URIs in addSampleMedia's order; index 2 is IMG_3 in the Trip folder.
     */
    private Uri[] media;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        media = TestMedia.addSampleMedia();
    }

    @Test
    public void fullSyncAddsEveryPhotoAndVideo() throws Exception {
        MediaSyncManager.getInstance().fullSync().get();

        List<ImageEntity> all = MediaDbManager.getInstance().getAllImages();
        // 4 is the three JPEGs plus the MP4, so getAllImages includes the video, which getVideos
        // counts alone.
        assertEquals(4, all.size());
        assertEquals(1, MediaDbManager.getInstance().getVideos().size());
        // Looking the first row up again by its path has to return the same row.
        ImageEntity first = MediaDbManager.getInstance().queryImageByPath(all.get(0).getPath());
        assertNotNull(first);
        assertEquals(first.getPath(), all.get(0).getPath());
    }

    @Test
    public void syncDropsWhatTheMediaStoreDeletedAndAddsWhatIsNew() throws Exception {
        MediaSyncManager.getInstance().fullSync().get();
        List<ImageEntity> before = MediaDbManager.getInstance().getAllImages();
        String gone = null;
        // The file path is read from the _data column before the delete, because the row is gone
        // afterwards.
        try (android.database.Cursor c = TestMedia.resolver().query(media[2], new String[] {"_data"}, null, null, null)) {
            c.moveToFirst();
            gone = c.getString(0);
        }
        assertEquals(1, TestMedia.resolver().delete(media[2], null, null));
        // Deleting through the resolver also removed the file from disk.
        assertFalse(new File(gone).exists());
        // IMG_4 goes into the same folder as the deleted file and is new to the media store.
        TestMedia.addJpeg(new File(gone).getParent(), "IMG_4.jpg", System.currentTimeMillis());

        MediaSyncManager.getInstance().quickSync().get();

        // One row dropped and one added keeps the count: 4 − 1 + 1 = 4.
        assertEquals(before.size(), MediaDbManager.getInstance().getAllImages().size());
        assertNull(MediaDbManager.getInstance().queryImageByPath(gone));
        assertNotNull(MediaDbManager.getInstance().queryImageByPath(new File(new File(gone).getParent(), "IMG_4.jpg").getPath()));
    }
}
