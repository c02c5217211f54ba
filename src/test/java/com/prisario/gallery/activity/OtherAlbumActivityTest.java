/*
 * Robolectric tests that drive the other-albums screen from start to finish. Each test seeds JPEG
 * files through the static helpers of PhotoPreviewIntentActivityTest and syncs them into the media
 * database. It then marks every album as type 0 so all of them land on this screen, and builds the
 * activity. The tests act on the screen through small helpers: names reads album names off the
 * laid-out rows, select enters edit mode and taps rows, and more opens the bottom more menu and
 * taps an entry. Loading and file work finish off the main thread, so every check after an action
 * waits with waitUntil, and every tap is preceded by pastClickGuard so the screen's click filter
 * does not drop it.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.addPhoto;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.pastClickGuard;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import com.prisario.gallery.entity.GroupEntity;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.gallery.ops.GallerySettings;
import app.resources.ResourceIds2;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;

/** The other albums: listed on start; merge two into one; rename one and move one to the top through the more menu. */
@RunWith(RobolectricTestRunner.class)
public class OtherAlbumActivityTest {

    /**
     * Collects the texts of the album_name views of the rows the RecyclerView has laid out, in row
     * order. Rows not yet bound or not laid out are missing, so an empty result only means nothing
     * is laid out yet.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.album_name);
            // A row without an album_name view is skipped rather than failing, so any other kind
            // of row in the list is ignored.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Opens the bottom bar's more menu and picks the entry with the given text. */
    private static void more(OtherAlbumActivity activity, String entry) throws Exception {
        // Waits past the click guard first, or the more button could come within the guard window
        // of the previous click and be dropped.
        pastClickGuard();
        activity.findViewById(R.id.bottom_menu_more).performClick();
        // The menu opens as a PopupWindow, so the newest popup Robolectric tracked for the
        // application is the one the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = TestMedia.findText(popup.getContentView(), entry);
        // A missing entry fails with the text that was looked for, instead of a
        // NullPointerException on the click.
        if (item == null) {
            throw new AssertionError("no entry " + entry);
        }
        item.performClick();
    }

    private static void select(OtherAlbumActivity activity, RecyclerView list, String... albums) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        // Edit mode comes from the toolbar's edit action above; each row tap waits past the click
        // guard, otherwise the second of two quick taps would be dropped.
        for (String album : albums) {
            pastClickGuard();
            TestMedia.row(list, R.id.album_name, album).performClick();
        }
    }

    /** Syncs the seeded photos, makes all their albums other albums and opens the screen. */
    private static OtherAlbumActivity startWithAllAlbums() throws Exception {
        // Blocks on the sync's future so the seeded files are in the media database before the
        // album list is read below.
        MediaSyncManager.getInstance().fullSync().get();
        // In the custom album order (sort type 4) the albums keep their stored type; the other
        // albums are those of type 0, out of the main album list.
        GallerySettings.getInstance().setAlbumSortType(4);
        // Every album known after the sync is rewritten as type 0 and saved, so the screen lists
        // all of them, Camera included.
        for (Object album : AlbumListHelper.getAllAlbumsSorted(RuntimeEnvironment.getApplication())) {
            GroupEntity group = (GroupEntity) album;
            group.setAlbumType(0);
            MediaDbManager.getInstance().saveAlbum(group);
        }
        // setup runs create, start and resume; visible attaches the window so rows are laid out
        // and can be measured and clicked.
        return Robolectric.buildActivity(OtherAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherAlbumActivity.class)).setup().visible().get();
    }

    @Test
    public void mergeRenameAndMoveToTop() throws Exception {
        PhotoPreviewIntentActivityTest.grantedApp();
        // The photos' modification times are one, two and three minutes back, so by date the order
        // is IMG_1, TRIP_1, OLD_1.
        long now = System.currentTimeMillis();
        // Trip and Old are created beside the camera folder, under its parent directory.
        String dcim = new File(AlbumListHelper.cameraDir).getParent();
        addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(dcim + "/Trip", "TRIP_1.jpg", 0xffddaa22, now - 120000);
        addPhoto(dcim + "/Old", "OLD_1.jpg", 0xff33aa66, now - 180000);
        OtherAlbumActivity activity = startWithAllAlbums();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list fills in the background, so the test waits until all three album rows are laid
        // out.
        waitUntil(() -> names(list).contains("Trip") && names(list).contains("Old") && names(list).contains("Camera"));

        // Merge Old into Trip: Old's photo moves to Trip's folder, on disk and in the media database.
        select(activity, list, "Trip", "Old");
        pastClickGuard();
        activity.findViewById(R.id.bottom_menu_merge).performClick();
        // Merging asks through a list dialog; the checks below show that item 0 makes Trip, the
        // first selected album, the target.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        File merged = new File(dcim + "/Trip", "OLD_1.jpg");
        // The merge is done once the file exists in Trip's folder and the Old row has left the
        // list.
        waitUntil(() -> merged.exists() && !names(list).contains("Old"));
        assertFalse(new File(dcim + "/Old", "OLD_1.jpg").exists());
        assertNotNull(MediaDbManager.getInstance().queryImageByPath(merged.getPath()));
        assertNull(MediaDbManager.getInstance().queryImageByPath(dcim + "/Old/OLD_1.jpg"));
        // groupOf gives a group holding only Trip's path; the images found for it are TRIP_1 and
        // the moved OLD_1, so 2.
        assertEquals(2, MediaDbManager.getInstance().getAlbumImages(groupOf(merged)).size());

        // Rename Camera.
        select(activity, list, "Camera");
        more(activity, activity.getString(R.string.menu_rename));
        // The rename dialog is read through ShadowDialog as the latest Dialog, not through
        // ShadowAlertDialog.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ResourceIds2.dialog_input)).setText("Holiday");
        rename.findViewById(ResourceIds2.confirm_button).performClick();
        waitUntil(() -> names(list).contains("Holiday"));

        // Move Trip to the top: it leaves the other albums and stays first in the album order.
        select(activity, list, "Trip");
        more(activity, activity.getString(R.string.move_to_top));
        // Moving to the top takes Trip off this screen while the renamed Holiday stays on it.
        waitUntil(() -> !names(list).contains("Trip"));
        assertTrue(names(list).contains("Holiday"));
        boolean movedToTop = false;
        // The stored albums are scanned for Trip's path with type 1 rather than the other albums'
        // 0, and sort 0, the first place; the |= keeps one match across the loop.
        for (Object album : MediaDbManager.getInstance().getAlbums()) {
            GroupEntity group = (GroupEntity) album;
            movedToTop |= group.getAlbumPath().equals(dcim + "/Trip") && group.getAlbumType() == 1 && group.getSort() == 0;
        }
        assertTrue(movedToTop);
        // The bottom operation bar is gone after the action, which shows edit mode has ended.
        waitUntil(() -> activity.findViewById(R.id.bottom_operation).getVisibility() == View.GONE);
    }

    @Test
    public void albumNamesAndChecksShowInTheGrid() throws Exception {
        PhotoPreviewIntentActivityTest.grantedApp();
        // One album named Trip is enough to check the layout of one cell.
        addPhoto(new File(AlbumListHelper.cameraDir).getParent() + "/Trip", "TRIP_1.jpg", 0xffddaa22, System.currentTimeMillis());
        OtherAlbumActivity activity = startWithAllAlbums();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> names(list).contains("Trip"));
        select(activity, list, "Trip");
        // Runs the pending main-thread work so the selected state is bound and laid out before
        // sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = TestMedia.row(list, R.id.album_name, "Trip");
        TextView name = row.findViewById(R.id.album_name);
        // The name fits its cell of the three-column grid, and the selected album shows its check.
        assertTrue(name.getWidth() >= name.getPaint().measureText("Trip"));
        View check = row.findViewById(R.id.album_check);
        // isShown needs the view and all its ancestors visible, a width above zero proves it was
        // laid out, and isSelected carries the check state.
        assertTrue(check.isShown() && check.getWidth() > 0 && check.isSelected());
    }

    @Test
    public void slideShowPlaysAllImagesInThePreview() throws Exception {
        PhotoPreviewIntentActivityTest.grantedApp();
        long now = System.currentTimeMillis();
        // Both photos are in Camera; IMG_1 is the newer, and the preview starts on it, while IMG_2
        // comes at pager index 1.
        addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(AlbumListHelper.cameraDir, "IMG_2.jpg", 0xffddaa22, now - 120000);
        OtherAlbumActivity activity = startWithAllAlbums();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> names(list).contains("Camera"));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_slide_show, 0);
        // The slide touch view being shown means slideshow mode has started.
        View slide = activity.findViewById(ResourceIds2.preview_slide_touch);
        assertTrue(slide.isShown());
        // One slide interval on, the second image shows; stopping the slideshow leaves the preview on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(GallerySettings.getInstance().getSlidePlaySecond())));
        // Back ends the slideshow instead of leaving the screen, as the hidden touch view and the
        // kept pager position then show.
        activity.onBackPressed();
        assertFalse(slide.isShown());
        assertEquals(1, ((ViewPager2) activity.findViewById(ResourceIds2.preview_pager)).getCurrentItem());
    }

    /**
     * Builds a group entity carrying only the folder path of the file, which is what
     * getAlbumImages is given above to count that album's images.
     */
    private static GroupEntity groupOf(File file) {
        GroupEntity group = new GroupEntity();
        group.setAlbumPath(file.getParent());
        return group;
    }
}
