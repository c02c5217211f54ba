/*
 * Robolectric tests for the screen that opens a single image sent by another app. The file also
 * holds the static helpers that the other activity tests import. grantedApp prepares mounted
 * external storage, disk stats, the test media, a reset click guard and granted media permissions.
 * addPhoto writes a JPEG and registers it with the content resolver, and waitUntil and
 * pastClickGuard move the main looper's clock. Each test resolves a VIEW intent through the
 * manifest and starts the resolved activity. It then checks what the screen shows and what its
 * share, details and delete buttons start or change on disk.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.PrivacyHelper;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;

/** Viewing an image for another app: a VIEW intent opens the photo; share, details and delete act on it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewIntentActivityTest {

    /**
     * Must run first in each test: storage, the test media and permissions have to be in place
     * before any photo is added or any activity is built.
     */
    static Application grantedApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Registers 100000 blocks as the total, free and available counts for the storage path, so
        // free-space checks on the external directory see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 100000, 100000, 100000);
        Application app = TestMedia.setUp();
        // The click guard's last click is static; a click of an earlier test must not count.
        java.lang.reflect.Field lastClick = PrivacyHelper.class.getDeclaredField("lastClickTime");
        // setAccessible lets the reflective write reach the field whatever its access, and null
        // works as the target only because the field is static.
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // Both the older storage permissions and the newer media permissions are granted, so the
        // app has access whichever ones the emulated SDK level checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        return app;
    }

    /**
     * Writes a 64 by 48 JPEG filled with color at folder/name and sets its modification time in
     * epoch milliseconds. It then registers the file with the test resolver and returns its
     * content Uri. The time decides the photos' order by date in the screens.
     */
    static Uri addPhoto(String folder, String name, int color, long modified) throws Exception {
        File file = MediaStoreStandIn.writeJpeg(new File(folder, name), 64, 48, color);
        file.setLastModified(modified);
        return MediaStoreStandIn.addFile(TestMedia.resolver(), file);
    }

    /** Runs the main looper until done holds, while background threads finish. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 100 ms of looper time plus a 20 ms real sleep; the real sleeps add
        // up to the 10 s named in the message, while the looper clock moves 50 s.
        for (int i = 0; i < 500; i++) {
            // Idling runs work that background threads have posted to the main thread; the real
            // sleep gives those threads time, since they do not run on the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check comes after the idle, so even a condition already true costs one 100 ms
            // idle.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not reached within 10 s");
    }

    /** The screens drop a click that comes within half a second of the last one. */
    static void pastClickGuard() {
        // 600 ms of looper time clears the half-second window with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Reads the whole stream of a content Uri through the test resolver; try-with-resources closes
     * it even if reading throws.
     */
    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = TestMedia.resolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The intent as another app sends it, resolved through the manifest's filters. */
    static Intent resolved(Application app, Intent intent) {
        // resolveActivity matches the intent against the manifest's filters; the copy keeps
        // action, data and type and only gains the explicit component, so the activity sees what
        // another app would send.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return new Intent(intent).setClassName(app, name);
    }

    @Test
    public void viewIntentShowsThePhotoAndActsOnIt() throws Exception {
        Application app = grantedApp();
        long now = System.currentTimeMillis();
        // IMG_1 is the newer photo and the one the VIEW intent opens.
        Uri photo = addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(AlbumListHelper.cameraDir, "IMG_2.jpg", 0xffcc6633, now - 120000);
        // The sync puts both photos in the media database, so the screen finds IMG_1 in its album
        // and offers the album actions.
        MediaSyncManager.getInstance().fullSync().get();
        File file = new File(AlbumListHelper.cameraDir, "IMG_1.jpg");

        // Resolving first proves the manifest sends a VIEW of a JPEG to this activity.
        Intent view = resolved(app, new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "image/jpeg"));
        assertEquals(PhotoPreviewIntentActivity.class.getName(), view.getComponent().getClassName());
        PhotoPreviewIntentActivity activity = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        TextView name = activity.findViewById(ViewIds.picture_preview_name);
        // The name is filled in asynchronously, so it is awaited before anything else is checked.
        waitUntil(() -> "IMG_1.jpg".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.picture_preview_bottom_bar).getVisibility());

        pastClickGuard();
        activity.findViewById(ViewIds.picture_preview_share).performClick();
        // The started intent wraps the SEND in EXTRA_INTENT, as a chooser does; its EXTRA_STREAM
        // must read back the same bytes as the file on disk.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(Files.readAllBytes(file.toPath()), read(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        pastClickGuard();
        activity.findViewById(ViewIds.picture_preview_detail).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details intent is built into its own activity, and one of its rows must hold the
        // file's full path.
        DetailPreviewActivity detail = Robolectric.buildActivity(DetailPreviewActivity.class, details).setup().get();
        ViewGroup rows = detail.findViewById(ViewIds.detailList);
        boolean pathShown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            pathShown |= file.getPath().contentEquals(((TextView) rows.getChildAt(i)).getText());
        }
        assertTrue(pathShown);

        pastClickGuard();
        activity.findViewById(ViewIds.picture_preview_delete).performClick();
        // The delete is confirmed through the ok_text view of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.ok_text).performClick();
        // Deletion finishes in the background, so the file leaving the disk is awaited, and the
        // other photo must remain.
        waitUntil(() -> !file.exists());
        assertTrue(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").exists());
        // The trashed photo leaves the screen; the other one of its album is shown.
        waitUntil(() -> "IMG_2.jpg".contentEquals(name.getText()));
    }

    @Test
    public void titleStyleNameShowsTheNameInTheTopBar() throws Exception {
        Application app = grantedApp();
        Uri photo = addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, System.currentTimeMillis() - 60000);
        MediaSyncManager.getInstance().fullSync().get();
        // From the default style (name, date and time) the cycle goes to hidden, then to name only.
        GallerySettings.getInstance().cycleDisplayPreviewTitleStyle();
        GallerySettings.getInstance().cycleDisplayPreviewTitleStyle();

        Intent view = resolved(app, new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "image/jpeg"));
        // visible attaches the window, which isShown needs before it can report a view as shown.
        PhotoPreviewIntentActivity activity = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().visible().get();
        TextView name = activity.findViewById(ViewIds.picture_preview_name);
        waitUntil(() -> "IMG_1.jpg".contentEquals(name.getText()));
        assertTrue(name.isShown());
        // In the name-only style the date line is hidden while the name shows.
        assertFalse(activity.findViewById(ViewIds.picture_preview_date).isShown());
    }

    @Test
    public void unknownUriShowsThePictureWithoutAlbumActions() throws Exception {
        Application app = grantedApp();
        // A MediaStore-form Uri whose id has no photo behind it, since no photo was added in this
        // test.
        Uri missing = Uri.parse("content://media/external/images/media/999");
        Intent view = resolved(app, new Intent(Intent.ACTION_VIEW).setDataAndType(missing, "image/*"));
        PhotoPreviewIntentActivity activity = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        TextView name = activity.findViewById(ViewIds.picture_preview_name);
        // With nothing known about the Uri, the shown name is its last path segment, 999.
        waitUntil(() -> "999".contentEquals(name.getText()));
        // Without a database entry both the bottom album actions and the more button are hidden,
        // yet the activity stays open.
        assertEquals(View.GONE, activity.findViewById(ViewIds.picture_preview_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.picture_preview_more).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
