/*
 * Checks the album list built from synced sample media: which built-in and folder albums appear
 * with how many items, how the name, count and default sort settings order the folder albums, how
 * the video album list follows its own sort setting, that loading the list keeps working while
 * another thread hides and shows an album, and how allImagesHidden and hasUnsupportedImage judge
 * photos against videos. Each test runs fullSync().get() before reading, so the lists include
 * every file TestMedia added in setUp or in the test itself.
 */
package gallery.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.gallery.ops.GallerySettings;

/** The album list: built-in and folder albums with their counts, in the chosen sort order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumListHelperTest {
    private Application app;
    private String root;

    @Before
    public void setUp() throws Exception {
        app = TestMedia.setUp();
        TestMedia.addSampleMedia();
        // Tests add their folders under this parent, beside the pictures folder, and each such
        // folder then shows up as its own album.
        root = new File(AlbumListHelper.picturesDir).getParent();
    }

    /**
     * Returns the album with that bucket name. When no album has that name, the test fails with
     * the names that were listed, instead of a null dereference later.
     */
    private static GroupEntity find(List albums, String name) {
        for (Object album : albums) {
            if (name.equals(((GroupEntity) album).getBucketName())) {
                return (GroupEntity) album;
            }
        }
        throw new AssertionError("no album " + name + " in " + names(albums));
    }

    private static List<String> names(List albums) {
        List<String> names = new ArrayList<>();
        for (Object album : albums) {
            names.add(((GroupEntity) album).getBucketName());
        }
        return names;
    }

    @Test
    public void listsBuiltInAndFolderAlbumsWithTheirCounts() throws Exception {
        // Blocks until the sync has finished, so the sample files are in the database before the
        // list is read.
        MediaSyncManager.getInstance().fullSync().get();

        // With filter 0 every item counts: Camera holds 3 items, one of them a video, Videos holds
        // that 1 video, Trip holds 1 photo, and no other album appears.
        List albums = AlbumListHelper.loadAlbumsWithExtras(app, 0);

        assertEquals(3, find(albums, "Camera").getCount());
        assertEquals(1, find(albums, "Videos").getCount());
        assertEquals(1, find(albums, "Trip").getCount());
        assertEquals(3, albums.size());
        // Only photos: the videos album and the video in Camera drop out.
        List photoAlbums = AlbumListHelper.loadAlbumsWithExtras(app, 1);
        // Filter 1 drops the video, so Camera goes from 3 to 2 and the list from 3 albums to 2.
        assertEquals(2, find(photoAlbums, "Camera").getCount());
        assertEquals(2, photoAlbums.size());
    }

    @Test
    public void sortsFolderAlbumsByNameOrCountAndReverses() throws Exception {
        long now = System.currentTimeMillis();
        // Beach gets 3 photos and Alps 2, all with the same time, so only name and count tell
        // these albums apart.
        TestMedia.addJpeg(root + "/Beach", "a.jpg", now);
        TestMedia.addJpeg(root + "/Beach", "b.jpg", now);
        TestMedia.addJpeg(root + "/Beach", "c.jpg", now);
        TestMedia.addJpeg(root + "/Alps", "a.jpg", now);
        TestMedia.addJpeg(root + "/Alps", "b.jpg", now);
        MediaSyncManager.getInstance().fullSync().get();
        GallerySettings settings = GallerySettings.getInstance();

        // Sort type 1 orders by name, A to Z. Filter 1 leaves out the video-only Videos album, so
        // four albums remain.
        settings.setAlbumSortType(1);
        settings.setMainAlbumSortReverse(false);
        List<String> byName = names(AlbumListHelper.getFilteredAlbums(app, 1));
        assertEquals(List.of("Alps", "Beach", "Camera", "Trip"), byName);

        settings.setMainAlbumSortReverse(true);
        assertEquals(List.of("Trip", "Camera", "Beach", "Alps"), names(AlbumListHelper.getFilteredAlbums(app, 1)));

        // Sort type 2 orders by photo count, fewest first: Trip with 1 comes first and Beach with
        // 3 comes last. Alps and Camera tie at 2, so their order is not checked.
        settings.setAlbumSortType(2);
        settings.setMainAlbumSortReverse(false);
        List<String> byCount = names(AlbumListHelper.getFilteredAlbums(app, 1));
        assertEquals("Trip", byCount.get(0));
        assertEquals("Beach", byCount.get(3));

        // The default order puts the built-in albums first.
        settings.setAlbumSortType(0);
        // Only Camera's place is fixed here; the folder albums are checked only for being present,
        // in any order.
        List<String> system = names(AlbumListHelper.getFilteredAlbums(app, 1));
        assertEquals("Camera", system.get(0));
        assertTrue(system.containsAll(List.of("Alps", "Beach", "Trip")));
    }

    @Test
    public void videoAlbumsFollowTheOtherAlbumSortSetting() throws Exception {
        // Clips gets two videos, so it has a different count from Camera's single video.
        TestMedia.addMp4(root + "/Clips", "a.mp4");
        TestMedia.addMp4(root + "/Clips", "b.mp4");
        MediaSyncManager.getInstance().fullSync().get();
        // Sort type 2 by count puts Camera, with its 1 video, before Clips with 2; the reverse
        // setting flips that pair.
        GallerySettings.getInstance().setOtherAlbumSortType(2);

        GallerySettings.getInstance().setOtherAlbumSortReverse(false);
        assertEquals(List.of("Camera", "Clips"), names(AlbumListHelper.getSortedAlbumGroups()));
        GallerySettings.getInstance().setOtherAlbumSortReverse(true);
        assertEquals(List.of("Clips", "Camera"), names(AlbumListHelper.getSortedAlbumGroups()));
    }

    @Test
    public void albumExcludedWhileTheListLoadsNeverLeavesAnAlbumWithoutAPath() throws Exception {
        MediaSyncManager.getInstance().fullSync().get();
        // The other thread keeps hiding and showing this album while this thread rebuilds the
        // list.
        GroupEntity trip = find(AlbumListHelper.getFilteredAlbums(app, 0), "Trip");
        // The flag is atomic so the toggling thread sees the stop signal set by this thread.
        AtomicBoolean done = new AtomicBoolean();
        // The exclude screen's toggle, tapped again and again on its background thread.
        Thread excluding = new Thread(() -> {
            while (!done.get()) {
                trip.setHide(!trip.isHide());
                MediaDbManager.getInstance().setBucketHidden(trip);
            }
        });
        excluding.start();
        // The test makes no assertion: it passes when none of the 300 loads throws while the
        // hidden flag flips underneath it.
        try {
            for (int i = 0; i < 300; i++) {
                AlbumListHelper.getFilteredAlbums(app, 0);
            }
        } finally {
            done.set(true);
            excluding.join();
        }
    }

    @Test
    public void collageAndWallpaperTakePhotosButNotVideos() throws Exception {
        MediaSyncManager.getInstance().fullSync().get();
        List<ImageEntity> photos = new ArrayList<>();
        List<ImageEntity> video = new ArrayList<>();
        // Splits the synced media into photos and videos by isVideo.
        for (ImageEntity image : MediaDbManager.getInstance().getAllImages()) {
            (image.isVideo() ? video : photos).add(image);
        }
        // Photos alone give false for both checks. The subList view is used before addAll, because
        // a structural change to photos afterwards would make that view throw.
        assertFalse(AlbumListHelper.allImagesHidden(photos));
        assertFalse(AlbumListHelper.hasUnsupportedImage(photos.subList(0, 1)));
        photos.addAll(video);
        // Adding the videos makes allImagesHidden true, and hasUnsupportedImage is true for the
        // videos alone.
        assertTrue(AlbumListHelper.allImagesHidden(photos));
        assertTrue(AlbumListHelper.hasUnsupportedImage(video));
    }
}
