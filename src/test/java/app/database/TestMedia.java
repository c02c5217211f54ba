/*
 * setUp must run at the start of each test, before any activity is built. It attaches the holder,
 * nulls the static singletons, reloads settings, clears cached provider roots, swaps the event bus
 * and resets listeners. It then wipes leftover files and registers MediaStoreStandIn last, so
 * later registrations land on a clean store. The add helpers write generated files with
 * MediaStoreStandIn and register them through resolver. waitUntil, findText, row and album are
 * shared helpers for the screen tests.
 */
package app.database;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery2.GalleryApplication;
import app.gift.InstalledAppListener;
import event.EventBus;
import app.util.AppHolder;
import database.MediaStoreObserver;
import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;
import privatedb.PrivateDbManager;

/**
 * Test set-up for the media data: a fresh application holder, fresh database singletons, the
 * media-store stand-in registered, and a way to lay out generated media files.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /** Registers the stand-in and forgets the singletons a previous test built on its own app. */
    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is attached first, so anything rebuilt afterwards gets this test's
        // application.
        AppHolder.getInstance().attach(app);
        // Nulls the static instance fields, so nothing built on an earlier test's application is
        // used again.
        reset(MediaDbManager.class, "instance");
        reset(PrivateDbManager.class, "instance");
        reset(GallerySettings.class, "instance");
        // The app start loaded the settings before this set-up, through the store an earlier test
        // left: load them again from this test's store, empty as on a new install.
        Method loadSettings = GalleryApplication.class.getDeclaredMethod("loadSettings");
        loadSettings.setAccessible(true);
        // loadSettings is invoked reflectively on a new, unattached GalleryApplication instance.
        loadSettings.invoke(new GalleryApplication());
        // FileProvider keeps each authority's roots from the first test that used it.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A new process starts locked and with no screen of the old app started or on the event
        // bus.
        AppState.privacyUnlocked = false;
        Field bus = EventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        // A new greenrobot bus in place of the old one drops every subscriber that an earlier
        // test's screens registered.
        bus.set(EventBus.getInstance(), new org.greenrobot.eventbus.EventBus());
        // The media-store observer is a process-wide singleton: forget its registration on an
        // earlier test's app, so the main screen registers it on this one.
        MediaStoreObserver.getInstance().unregister(app);
        Field count = InstalledAppListener.class.getDeclaredField("installedCount");
        count.setAccessible(true);
        // The installed count is set back to 0 and the stored context to null on
        // InstalledAppListener's INSTANCE singleton.
        count.setInt(InstalledAppListener.INSTANCE, 0);
        Field context = InstalledAppListener.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(InstalledAppListener.INSTANCE, null);
        // The app's folder paths were fixed when the first test loaded them; a new device's storage
        // holds none of the files that earlier tests left there.
        File root = new File(AlbumListHelper.cameraDir).getParentFile().getParentFile();
        // Only the contents are wiped, and only when this root is not the external storage
        // directory itself.
        if (!root.equals(android.os.Environment.getExternalStorageDirectory().getAbsoluteFile())) {
            deleteContents(root);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
        return app;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        // A null listing (a plain file or an unreadable path) counts as empty, so the recursion
        // ends at files.
        for (File child : children == null ? new File[0] : children) {
            deleteContents(child);
            // Children are emptied before they are deleted, so directories can be removed; the dir
            // argument itself stays.
            child.delete();
        }
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Passing null as the target only works for static fields.
        f.set(null, null);
    }

    /** Writes a generated JPEG into folder and lets the media store know it; returns its URI. */
    public static Uri addJpeg(String folder, String name, long modifiedMillis) throws Exception {
        // Writes a small 64 × 48 JPEG with a fixed colour.
        File file = MediaStoreStandIn.writeJpeg(new File(folder, name), 64, 48, 0xff3366cc);
        // The time is set before addFile, so the file already carries it when it is registered.
        file.setLastModified(modifiedMillis);
        return MediaStoreStandIn.addFile(resolver(), file);
    }

    public static Uri addMp4(String folder, String name) throws Exception {
        // The MP4 keeps the time it was written at; no modified time is set.
        return MediaStoreStandIn.addFile(resolver(), MediaStoreStandIn.writeMp4(new File(folder, name)));
    }

    /** The three JPEGs in two folders (Camera and a "Trip" folder) and one MP4 in Camera. */
    public static Uri[] addSampleMedia() throws Exception {
        long now = System.currentTimeMillis();
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        // The photos are one, two and three minutes old (60000, 120000 and 180000 ms), and index 2
        // is the Trip photo.
        return new Uri[] {
                addJpeg(AlbumListHelper.cameraDir, "IMG_1.jpg", now - 60000),
                addJpeg(AlbumListHelper.cameraDir, "IMG_2.jpg", now - 120000),
                addJpeg(trip, "IMG_3.jpg", now - 180000),
                addMp4(AlbumListHelper.cameraDir, "VID_1.mp4")};
    }

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    // Helpers shared by the screen tests in several packages (fully named to leave the imports alone).

    /** Runs the main looper until done holds, while background threads finish; fails after 20 s. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is 20000 ms of real time from the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check, so a condition met after one pass returns
            // without sleeping.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that comes true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within 20 s");
            }
            // The 20 ms real sleep lets background threads move on before the next looper pass.
            Thread.sleep(20);
        }
    }

    /** The shown TextView under root that has this text, or null. */
    public static android.view.View findText(android.view.View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too. A hidden
        // group's children are still visited, but they cannot match, because isShown also checks
        // ancestors.
        if (root.isShown() && root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row whose view textId shows name, or null. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int textId, String name) {
        // Only rows currently attached to the list are searched; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The album of this name among albums (GroupEntity items). */
    public static com.prisario.gallery.entity.GroupEntity album(java.util.List albums, String name) {
        for (Object album : albums) {
            // Each element is cast to GroupEntity, so a list holding anything else throws
            // ClassCastException.
            if (name.equals(((com.prisario.gallery.entity.GroupEntity) album).getBucketName())) {
                return (com.prisario.gallery.entity.GroupEntity) album;
            }
        }
        // The failure lists every album, which shows what was there instead.
        throw new AssertionError("no album " + name + " in " + albums);
    }
}
