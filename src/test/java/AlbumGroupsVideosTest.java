/*
 * Creates a group from the Trip album through the main activity's new-album dialog and opens it.
 * Its album rows must be short and its add button must start GroupOperationActivity. An MP4 is
 * then added to the camera folder; once the media change is picked up, the videos album opens and
 * must show exactly one video cell. The database row for that video is expected to hold its
 * duration and width. The album and open helpers find an album by bucket name and build the
 * activity from main's last recorded intent.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.GroupListActivity;
import com.prisario.gallery.activity.GroupOperationActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.database.MediaDbManager;
import app.database.TestMedia;
import database.MediaStoreObserver;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group made of an album opens with album cells far shorter than the screen and an add button
 * that can be tapped, and the videos album opens with its video in the grid, its duration and size
 * read from the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumGroupsVideosTest {

    @Test
    public void groupListsItsAlbumsInRowsAndVideosAlbumShowsTheVideo() throws Exception {
        // The observer singleton is unregistered from this test's application before launch, so a
        // registration left from another test does not carry over.
        MediaStoreObserver.getInstance().unregister(RuntimeEnvironment.getApplication());
        MainActivity main = StartApp.launch();
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        View albums = pager.getChildAt(1);
        StartApp.waitUntil(() -> AlbumViews.withText(albums, "Trip") != null);

        // The dialog receives Trip as its only album; its first argument is null and the group
        // callback does nothing.
        main.showNewAlbumDialog(null, List.of(album(main, "Trip")), group -> { });
        StartApp.settle(Duration.ofMillis(200));
        ((EditText) AlbumViews.dialog().findViewById(R.id.dialog_input)).setText("Journeys");
        // The name typed into the dialog input becomes the new group's label, which the albums tab
        // is awaited for.
        AlbumViews.dialog().findViewById(R.id.confirm_button).performClick();
        StartApp.waitUntil(() -> AlbumViews.withText(albums, "Journeys") != null);
        AlbumViews.row(AlbumViews.withText(albums, "Journeys")).performClick();
        // The tap on the group row must have started GroupListActivity, which open checks before
        // building it.
        Activity group = open(main, GroupListActivity.class);
        StartApp.waitUntil(() -> AlbumViews.withText(group.getWindow().getDecorView(), "Trip") != null);
        View row = AlbumViews.row(AlbumViews.withText(group.getWindow().getDecorView(), "Trip"));
        // At xhdpi the 640dp screen is 1280 px tall, so a row below 400 px takes under a third of
        // it, and a height of 0 means it is not laid out.
        assertTrue("row height " + row.getHeight(), row.getHeight() > 0 && row.getHeight() < 400);
        // Its add button, below the albums, opens the screen that adds albums to the group.
        PhotosUi.tapOnScreen(group.findViewById(R.id.resourceIdAddButton));
        // tapOnScreen is a PhotosUi helper given the add button; the next intent recorded on the
        // group screen must target GroupOperationActivity.
        assertEquals(GroupOperationActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());

        // A video taken now: the media store announces it, the app syncs a second later and the
        // videos album comes up.
        TestMedia.addMp4(AlbumListHelper.cameraDir, "VID_1.mp4");
        // The videos album label comes from resources, so the check does not depend on a
        // hard-coded name.
        String videos = main.getString(R.string.albumVideos);
        // The 1500 ms wait covers the delayed sync after the media store announces the video.
        StartApp.settle(Duration.ofMillis(1500));
        StartApp.waitUntil(() -> AlbumViews.withText(albums, videos) != null);
        AlbumViews.row(AlbumViews.withText(albums, videos)).performClick();
        Activity video = open(main, VideoAlbumActivity.class);
        RecyclerView grid = video.findViewById(R.id.resourceIdRecyclerView);
        StartApp.waitUntil(() -> grid.isShown() && grid.getChildCount() > 0);
        // Only CheckableImageView children with a height above 0 are counted, so a cell that is
        // not laid out or holds something else is not counted.
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckableImageView && grid.getChildAt(i).getHeight() > 0) {
                cells++;
            }
        }
        assertEquals(1, cells);
        ImageEntity stored = MediaDbManager.getInstance().queryImageByPath(AlbumListHelper.cameraDir + "/VID_1.mp4");
        // The stored row must hold duration 3500 and width 320 for the MP4 that addMp4 wrote.
        assertEquals(3500, stored.getDuration());
        assertEquals(320, stored.getWidth());
    }

    /**
     * Scans the sorted albums for the bucket name and fails with an AssertionError that carries
     * the name if none matches.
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
     * Takes main's next recorded intent, checks it targets type, and builds that activity through
     * setup to visible.
     */
    private static Activity open(MainActivity main, Class<? extends Activity> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
