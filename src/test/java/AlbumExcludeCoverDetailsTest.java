/*
 * Checks three album screens reached from the main activity: setting a cover, showing a photo's
 * details and excluding an album. A 320x240 JPEG with an EXIF rotation of 90 and a 2021 original
 * date is written into Trip, registered with the media resolver and awaited in MediaDbManager.
 * SetCoverActivity then makes it the cover, and the album must report its path and a turn of 90.
 * DetailActivity is expected to list its size and taken date. ExcludeAlbumActivity hides Trip,
 * after which the albums tab must show Camera and not Trip. Each screen is built from the intent
 * that main recorded.
 */
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.ExcludeAlbumActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.entity.GroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.database.MediaDbManager;
import app.database.TestMedia;
import database.MediaStoreObserver;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import mediastore.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Album settings from the albums tab: a turned photo set as cover keeps its turn, a photo's
 * details show the size and the date it was taken, and an excluded album leaves the tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumExcludeCoverDetailsTest {

    @Test
    public void coverKeepsItsTurnDetailsShowTheTakenPhotoAndExcludeHidesTheAlbum() throws Exception {
        // The observer is a single shared instance, so it is unregistered from this test's
        // application before launch and any earlier registration is dropped.
        MediaStoreObserver.getInstance().unregister(RuntimeEnvironment.getApplication());
        MainActivity main = StartApp.launch();
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        File turned = MediaStoreStandIn.writeJpeg(new File(trip, "TURNED.jpg"), 320, 240, 0xff8844cc);
        ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
        // The orientation tag stores a 90-degree turn, which the cover is expected to report back
        // as 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // EXIF dates use colons throughout, so "2021:07:14 10:30:00" is expected in the details as
        // "2021-07-14 10:30".
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2021:07:14 10:30:00");
        // The tags are written into the file before it is registered, so a read of the file finds
        // them.
        exif.saveAttributes();
        MediaStoreStandIn.addFile(TestMedia.resolver(), turned);
        StartApp.settle(Duration.ofMillis(1500));
        // The wait goes on until MediaDbManager has a row for the path, because only the database
        // row carries the details and orientation read below.
        StartApp.waitUntil(() -> MediaDbManager.getInstance().queryImageByPath(turned.getPath()) != null);

        // The album is looked up by name in the sorted album list and passed to SetCoverActivity.
        SetCoverActivity.start(main, album(main, "Trip"));
        Activity cover = open(main, SetCoverActivity.class);
        RecyclerView grid = cover.findViewById(R.id.recycler_view);
        // Taken in 2021, the turned photo is the album's oldest: the last cell.
        StartApp.waitUntil(() -> lastImage(grid) != null && grid.getChildCount() >= 4);
        lastImage(grid).performClick();
        // Tapping a cell is expected to finish the cover screen.
        StartApp.waitUntil(cover::isFinishing);
        // The album is looked up again, because the entity taken before the tap still holds the
        // old cover.
        GroupEntity withCover = album(main, "Trip");
        assertEquals(turned.getPath(), withCover.getPath());
        assertEquals(90, withCover.getOrientation());

        // DetailActivity is given a one-item list holding the database row of the turned photo.
        DetailActivity.start(main, List.of(MediaDbManager.getInstance().queryImageByPath(turned.getPath())));
        View details = open(main, DetailActivity.class).getWindow().getDecorView();
        List<String> rows = AlbumViews.texts(details);
        // "320 x 240" is width by height as written; the 90-degree turn is not expected to swap
        // them.
        assertTrue(rows.toString(), rows.contains("320 x 240"));
        assertTrue(rows.toString(), rows.contains("2021-07-14 10:30"));

        ExcludeAlbumActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The controller is kept, not only the activity, so the screen can be paused below.
        ActivityController<ExcludeAlbumActivity> exclude = Robolectric.buildActivity(ExcludeAlbumActivity.class, intent).setup().visible();
        View list = exclude.get().findViewById(R.id.recyclerView);
        StartApp.waitUntil(() -> AlbumViews.withText(list, "Trip") != null);
        AlbumViews.row(AlbumViews.withText(list, "Trip")).findViewById(R.id.albumHideCheck).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // The exclude screen is paused before the main activity is used again, taking it through
        // the same lifecycle step that leaving it would.
        exclude.pause();
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        // Camera must stay while Trip goes, so an albums tab that has not loaded cannot pass.
        StartApp.waitUntil(() -> AlbumViews.texts(pager.getChildAt(1)).contains("Camera")
                && !AlbumViews.texts(pager.getChildAt(1)).contains("Trip"));
    }

    /**
     * Scans the sorted albums for a bucket name; a missing album fails the test with an
     * AssertionError that carries the name.
     */
    private static GroupEntity album(MainActivity main, String name) {
        for (Object album : AlbumListHelper.getAllAlbumsSorted(main)) {
            if (name.equals(((GroupEntity) album).getBucketName())) {
                return (GroupEntity) album;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Scans children from the last one and returns the last ImageView child, or null while none is
     * laid out, which the wait condition accepts.
     */
    private static View lastImage(RecyclerView grid) {
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            if (grid.getChildAt(i) instanceof ImageView) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity takes the next recorded intent, so each call reads a new one; its
     * target class must be type before the activity is built and made visible.
     */
    private static Activity open(MainActivity main, Class<? extends Activity> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
