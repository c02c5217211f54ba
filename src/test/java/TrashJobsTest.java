/*
 * Each test starts through StartApp.launch with its six seeded photos, then calls allowAllFiles,
 * then moves images to the trash. Some tests do this through the photos tab and others by calling
 * ImageOperations.moveToPrivacyDirect through trash. A trash record is read as an entry in
 * EntityStore, while MediaDbManager holds the library. Every asynchronous step is followed by
 * StartApp.waitUntil on the store, the grid or the screen text, so the assertions never race
 * background work. openTrashWith combines the start, the trashing and opening TrashActivity, and
 * waits until the grid shows every trashed item.
 */
import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.database.MediaDbManager;
import app.database.TestMedia;
import data.MediaScanner;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import media.gallery.videomaker.slideshow.R;
import store.EntityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trash from the start: the albums tab's trash row and trash cell, checks and back tapped on
 * screen, and restore, delete for good, empty and the keep-days purge at start each leaving no
 * trash record behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrashJobsTest {

    @Test
    public void trashRowOfTheAlbumsTabShowsTheTrashCount() throws Exception {
        // The albums tab in its list form (view as list).
        TestMedia.setUp();
        // The list view is switched on before launch, so the albums tab is first built in list
        // form.
        GallerySettings.getInstance().setViewAsList(true);
        MainActivity main = StartApp.launch();
        // Granted after launch and before any delete, so the move into the trash has all-files
        // access and free space.
        allowAllFiles();
        // The long press starts selection on the first cell, and the tap then adds the second
        // cell, giving two selected photos.
        PhotosUi.longPress(PhotosUi.cells(main).get(0));
        PhotosUi.tap(PhotosUi.cells(main).get(1));
        PhotosUi.click(StartApp.photosPage(main).findViewById(R.id.delete_button));
        PhotosUi.confirmDialog();
        // Two records in the store means both photos reached the trash before the albums tab is
        // read.
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().size() == 2);

        PhotosUi.click(((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1));
        View albums = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(1);
        StartApp.waitUntil(() -> TestMedia.findText(albums, main.getString(R.string.trash)) != null);
        // The trash label's parent is the row that holds the label and the item count.
        View row = (View) TestMedia.findText(albums, main.getString(R.string.trash)).getParent();
        TextView count = row.findViewById(R.id.item_count);
        // Two trashed photos produce the plural form "2 items".
        assertEquals("2 items", count.getText().toString());
    }

    @Test
    public void trashCellOfTheAlbumsGridShowsTheCountAndOpensTheTrash() throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        // Trashes only the first library image, so the count below is 1.
        trash(main, MediaDbManager.getInstance().getAllImages().subList(0, 1));

        PhotosUi.click(((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1));
        View albums = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(1);
        StartApp.waitUntil(() -> TestMedia.findText(albums, main.getString(R.string.trash)) != null);
        View cell = (View) TestMedia.findText(albums, main.getString(R.string.trash)).getParent();
        TextView count = cell.findViewById(R.id.item_count);
        // One item produces the singular form "1 item".
        assertEquals("1 item", count.getText().toString());
        PhotosUi.click(cell);
        // The tap only records the TrashActivity intent; the test checks its target class and does
        // not run the activity.
        assertEquals(TrashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreDeleteAndEmptyLeaveNoTrashRecord() throws Exception {
        TrashActivity trash = openTrashWith(4);
        RecyclerView grid = trash.findViewById(R.id.recyclerView);
        // The 30 days in this text is the keep time that
        // theStartPurgesTrashKeptLongerThanTheKeepDays goes past.
        assertEquals("Items in the trash are deleted for good after 30 days",
                ((TextView) trash.findViewById(R.id.countText)).getText().toString());

        // The first record is captured before the restore, so its original path can be checked
        // after the record is gone.
        ImageEntity first = EntityStore.getInstance().getAllImages().get(0);
        grid.getChildAt(0).performLongClick();
        PhotosUi.click(trash.findViewById(R.id.restore));
        PhotosUi.confirmDialog();
        // Four trashed minus one restored leaves 3 records.
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().size() == 3);
        // The restore puts the file back at its original path and the library has a row for it
        // again.
        assertTrue(new File(first.getOriginalPath()).isFile());
        assertNotNull(MediaDbManager.getInstance().queryImageByPath(first.getOriginalPath()));

        // Waits for the grid to rebind to 3 cells, so child 0 is a cell of the current list before
        // the next long press.
        StartApp.waitUntil(() -> grid.getChildCount() == 3);
        ImageEntity second = EntityStore.getInstance().getAllImages().get(0);
        grid.getChildAt(0).performLongClick();
        PhotosUi.click(trash.findViewById(R.id.delete));
        PhotosUi.confirmDialog();
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().size() == 2);
        // getPath is where the file sat in the trash; deleting for good removes it from disk.
        assertFalse(new File(second.getPath()).exists());

        // Two cells remain for the empty-trash step, which must clear both records.
        StartApp.waitUntil(() -> grid.getChildCount() == 2);
        PhotosUi.click(trash.findViewById(R.id.more));
        PhotosUi.pickMenuItem(R.string.emptyTrash);
        PhotosUi.confirmDialog();
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().isEmpty());
    }

    @Test
    public void cellChecksAndBackCanBeTappedOnScreen() throws Exception {
        TrashActivity trash = openTrashWith(2);
        RecyclerView grid = trash.findViewById(R.id.recyclerView);
        PhotosUi.longPress(grid.getChildAt(0));
        // tapOnScreen goes through the check container's position on screen, so the cell's check
        // must be reachable by a real tap.
        PhotosUi.tapOnScreen(grid.getChildAt(1).findViewById(R.id.photo_check_container));
        assertEquals("2 selected", ((TextView) trash.findViewById(R.id.selectedCount)).getText().toString());

        // Back does not finish the screen while cells are selected; the on-screen back button
        // does.
        trash.onBackPressed();
        assertFalse(trash.isFinishing());
        PhotosUi.tapOnScreen(trash.findViewById(R.id.back));
        assertTrue(trash.isFinishing());
    }

    @Test
    public void aTrashFileGoneFromDiskLeavesTheOpenTrashAfterTheNextScan() throws Exception {
        TrashActivity trash = openTrashWith(2);
        RecyclerView grid = trash.findViewById(R.id.recyclerView);

        // The trashed file is removed behind the app's back, and only the following scan notices.
        assertTrue(new File(EntityStore.getInstance().getAllImages().get(0).getPath()).delete());
        MediaScanner.getInstance().refresh();
        // The open grid drops from 2 cells to 1 without being reopened.
        StartApp.waitUntil(() -> grid.getChildCount() == 1);
    }

    @Test
    public void theStartPurgesTrashKeptLongerThanTheKeepDays() throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        trash(main, MediaDbManager.getInstance().getAllImages().subList(0, 1));
        ImageEntity old = EntityStore.getInstance().getAllImages().get(0);
        // 31 × 86 400 000 ms is 31 days, one day past the 30-day keep time, so this record is due
        // for purging.
        old.setTrashTime(System.currentTimeMillis() - 31 * 86400000L);
        // Saving writes the back-dated time to the store, which the next start reads.
        EntityStore.getInstance().saveEntity(old);

        // A second MainActivity built from the same intent stands for the next start, and that
        // start runs the purge.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().isEmpty());
        // The purge removes the trashed file from disk as well as the record.
        assertFalse(new File(old.getPath()).exists());
    }

    @Test
    public void changingTheKeepDaysKeepsWhatWasTrashedSinceThen() throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        trash(main, MediaDbManager.getInstance().getAllImages().subList(0, 1));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        // Opens the keep-time dialog from the settings screen, then picks timer_60 and confirms
        // with OK.
        settings.findViewById(R.id.INTERVAL_LAYOUT).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.timer_60).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Gives any work started by the change time to run before the store is checked.
        StartApp.settle(Duration.ofMillis(500));
        // The item trashed moments before the change is still in the store and on disk afterwards.
        assertEquals(1, EntityStore.getInstance().getAllImages().size());
        assertTrue(new File(EntityStore.getInstance().getAllImages().get(0).getPath()).exists());
    }

    /** Moves the images into the trash as the photos tab's delete does once confirmed. */
    private static void trash(MainActivity main, List<ImageEntity> images) throws Exception {
        // Called directly, without the photos tab's selection or confirm dialog.
        ImageOperations.moveToPrivacyDirect(main, images, null, null);
        // The wait expects the trash to be empty beforehand: after trashing one image it waits for
        // exactly 1 record.
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().size() == images.size());
    }

    /** Starts the app, trashes its first count images and opens the trash once it lists them. */
    private static TrashActivity openTrashWith(int count) throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        trash(main, MediaDbManager.getInstance().getAllImages().subList(0, count));
        // The trash screen is built only after the records exist, so it lists them from its first
        // load.
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class).setup().visible().get();
        RecyclerView grid = trash.findViewById(R.id.recyclerView);
        // count must not exceed the six seeded images, or subList above throws.
        StartApp.waitUntil(() -> grid.getChildCount() == count);
        return trash;
    }

    private static void allowAllFiles() {
        // Grants MANAGE_EXTERNAL_STORAGE, which launch leaves out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Reports 100000 total, free and available blocks for the external storage path, so any
        // StatFs query there finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 100000, 100000, 100000);
    }
}
