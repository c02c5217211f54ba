/*
 * Runs the manifest's application with sample media and drives foreground and background moves
 * through an Activity controller, advancing the main looper's clock while the activity is stopped.
 * Syncs run on BackgroundExecutor's single thread, so waitForSync first drains the main looper,
 * then waits for a no-op queued behind any pending sync, then drains the looper again for results
 * posted back. The lock test counts ResumeEvents on the EventBus singleton and checks that the
 * time spent away decides whether one is sent.
 */
package app.gallery2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.entity.GroupEntity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.database.MediaDbManager;
import app.database.TestMedia;
import app.gallery.ops.AppState;
import event.EventBus;
import event.ResumeEvent;
import executor.BackgroundExecutor;
import gallery.album.AlbumListHelper;

/**
 * The application starts from the manifest, and coming to the foreground syncs the media store
 * into the app's database; a file deleted later is dropped by the next sync. Coming back after
 * more than a minute away asks for the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryApplicationTest {

    @Test
    public void foregroundSyncFillsAlbumsAndNextSyncDropsDeletedFile() throws Exception {
        Application app = TestMedia.setUp();
        assertTrue(app instanceof MyApplication);
        Uri[] media = TestMedia.addSampleMedia();

        // The first time an activity starts, the app is in the foreground: a full sync.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        waitForSync();
        // The four sample images split into three in Camera and one in Trip.
        assertEquals(4, MediaDbManager.getInstance().getAllImages().size());
        Map<String, Integer> counts = albumCounts(app);
        assertEquals(Integer.valueOf(3), counts.get("Camera"));
        assertEquals(Integer.valueOf(1), counts.get("Trip"));

        // The file in Trip is deleted; after 10 s away the quick sync drops it.
        String gone = pathOf(media[2]);
        // The path was read before this delete because the media store row is gone afterwards. A
        // return of 1 means exactly one row was removed.
        assertEquals(1, TestMedia.resolver().delete(media[2], null, null));
        screen.pause().stop();
        // Moves the looper clock forward 10 s while the activity is stopped. The resume that
        // follows must trigger the sync that drops the deleted file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        screen.restart().resume();
        waitForSync();
        assertEquals(3, MediaDbManager.getInstance().getAllImages().size());
        assertNull(MediaDbManager.getInstance().queryImageByPath(gone));
        // With its only image gone, Trip is no longer among the loaded albums.
        assertNull(albumCounts(app).get("Trip"));
    }

    @Test
    public void lockPromptComesOnlyAfterMoreThanAMinuteAway() throws Exception {
        TestMedia.setUp();
        ResumeCounter counter = new ResumeCounter();
        EventBus.getInstance().register(counter);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Events sent by the first start are taken as the baseline, so only the resumes below are
        // counted.
        int atStart = counter.count;

        awayFor(screen, 45);
        assertEquals(atStart, counter.count);
        // 45 s away sends no event. 61 s away sends exactly one, so the threshold lies between
        // those two values.
        awayFor(screen, 61);
        assertEquals(atStart + 1, counter.count);
        // Unregistered so that the counter does not stay on the singleton bus into other tests.
        EventBus.getInstance().unregister(counter);
    }

    private static void awayFor(ActivityController<Activity> screen, int seconds) {
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts each ResumeEvent the bus delivers to it.
     */
    public static class ResumeCounter {
        int count;

        @Subscribe
        public void onResume(ResumeEvent event) {
            count++;
        }
    }

    /** Syncs run one after another on the single background thread: wait for it to drain. */
    private static void waitForSync() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The executor runs tasks in order on one thread, so by the time this empty task finishes,
        // every sync queued before it has finished too. After 20 s, get throws a TimeoutException.
        BackgroundExecutor.getSingleThreadExecutor().submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Integer> albumCounts(Application app) {
        Map<String, Integer> counts = new HashMap<>();
        // Albums are keyed by bucket name, so a later album with the same name would overwrite the
        // earlier count.
        for (GroupEntity album : (List<GroupEntity>) AlbumListHelper.loadAlbumsWithExtras(app, AppState.albumMode)) {
            counts.put(album.getBucketName(), album.getCount());
        }
        return counts;
    }

    private static String pathOf(Uri uri) {
        // Reads the _data column, the file path stored for that media store row.
        try (Cursor cursor = TestMedia.resolver().query(uri, new String[] {"_data"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
