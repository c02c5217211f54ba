/*
 * Static helpers for the slideshow screen tests: setUpPhotos builds the gallery state a test
 * starts from, waitFor steps the main looper until a condition holds, and pause clears the
 * fast-click guard between taps. setUpPhotos must run before the screen is built, because it
 * resets the test media, releases the slideshow singleton and blocks until the full sync has
 * finished.
 */
package com.prisario.gallery.slideshow.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.prisario.gallery.slideshow.manager.SlideshowManager;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.gallery.ops.PrivacyHelper;

/** Set-up and waiting steps the slideshow screen tests share. */
final class SlideshowTestSteps {

    private SlideshowTestSteps() {
    }

    /**
     * Starts from a fresh slideshow with the storage permissions, count camera photos a minute apart
     * (and, if otherAlbum isn't null, one photo in DCIM/otherAlbum ten minutes back), all synced.
     */
    static void setUpPhotos(int count, String otherAlbum) throws Exception {
        Application app = TestMedia.setUp();
        shadowOf(app).grantPermissions(com.prisario.gallery.base.BaseActivity.getStoragePermissions());
        // Releasing the singleton drops any slideshow state that an earlier test left in this
        // process.
        SlideshowManager.getInstance().release();
        long now = System.currentTimeMillis();
        String camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath();
        for (int i = 1; i <= count; i++) {
            // Photo i is dated i minutes back, so IMG_1 is the newest; with a count of 3 the
            // camera photos sit 1, 2 and 3 minutes back.
            TestMedia.addJpeg(camera, "IMG_" + i + ".jpg", now - i * 60000L);
        }
        if (otherAlbum != null) {
            // Ten minutes back puts this photo behind every camera photo as long as count is under
            // ten.
            TestMedia.addJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + otherAlbum).getPath(),
                    otherAlbum.toUpperCase(Locale.ROOT) + ".jpg", now - 600000L);
        }
        // get() blocks until the sync task finishes, so the database holds every photo before the
        // test goes on.
        MediaSyncManager.getInstance().fullSync().get();
        // Reports 100000 blocks total, free and available for external storage, so free-space
        // checks see plenty of room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Runs the main looper until the check holds, letting background tasks finish. */
    static void waitFor(String what, java.util.function.BooleanSupplier check) throws Exception {
        // Gives up after 300 rounds with a 20 ms sleep each, roughly six seconds. The looper idles
        // before each check so posted work runs first, and a check that is already true returns
        // without sleeping.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    /**
     * Moves the clock past the screens' fast-click guard; its last accepted click may come from an
     * earlier test, whose clock ran ahead of this one.
     */
    static void pause() throws Exception {
        Field last = PrivacyHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so set takes null as its target.
        last.set(null, 0L);
        // Advancing the clock after the reset puts the next click at least a second past the last
        // accepted one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
