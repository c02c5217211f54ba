/*
 * Drives the real screens under Robolectric in one long flow, with a few helpers. newAlbum walks
 * the add, confirm and name dialogs and builds the picker from the intent that was recorded.
 * message reads the open confirmation. cells counts the visible grid cells. backgroundBehind and
 * contrast measure how readable a text is. Each step then checks the album folders on disk.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.database.TestMedia;
import app.gallery.ops.FileUtils;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new album from the albums tab takes a name, opens the picture picker (its tab titles readable),
 * and fills with copies of the picked photos, or with the photos moved when the confirmation's box
 * is ticked; copy to album from the album picker leaves the original in place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumCopyMoveTest {

    @Test
    public void newAlbumFillsWithCopiesOrMovesAsConfirmedAndCopyToAlbumKeepsTheOriginal() throws Exception {
        MainActivity main = StartApp.launch();
        // Registers 100000 total, free and available blocks for external storage in the shadow
        // StatFs, so size queries on that directory give non-zero answers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        View albums = pager.getChildAt(1);
        StartApp.waitUntil(() -> AlbumViews.withText(albums, "Trip") != null);

        Activity picker = newAlbum(main, albums, "Picks");
        // Six shown cells means the picker has loaded the photos it lists before anything is
        // selected.
        StartApp.waitUntil(() -> cells(picker.getWindow().getDecorView()) == 6);
        // The tab titles can be read against the strip behind them.
        TextView cloud = (TextView) TestMedia.findText(picker.findViewById(R.id.magic_indicator), main.getString(R.string.cloud_photo_text));
        // Requires a ratio of at least 3. For example, white text on an opaque 0xFF777777 strip
        // scores about 4.5 and passes.
        assertTrue(contrast(cloud.getCurrentTextColor(), backgroundBehind(cloud)) >= 3);
        picker.findViewById(R.id.gallery_select).performClick();
        picker.findViewById(R.id.gallery_add).performClick();
        // Gives the confirmation dialog time to appear before its message is read.
        StartApp.settle(Duration.ofMillis(200));
        // Left unticked, the box asks for copies, and the dialog's Confirm is on screen.
        assertEquals("Copy 6 items to Picks? The originals are kept.", message());
        PhotosUi.tapOnScreen(AlbumViews.dialog().findViewById(R.id.confirmButton));
        File picks = FileUtils.getAlbumFile("Picks");
        // The picker finishing marks the end of the copy, so the folder is listed only after that.
        StartApp.waitUntil(() -> picker.isFinishing());
        String[] copied = picks.list();
        // list() is null when the folder is missing; it counts as 0, so the assert fails with a
        // count instead of a NullPointerException.
        assertEquals(6, copied == null ? 0 : copied.length);
        // The source photo is still in the camera folder, which shows the photos were copied.
        assertTrue(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").isFile());

        // Trip is a sibling of the pictures folder, so its path is built from that folder's
        // parent.
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        List<ImageEntity> one = new ArrayList<>();
        one.add(MediaDbManager.getInstance().queryImageByPath(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").getPath()));
        // The single photo is handed to MoveToAlbumActivity through DataHolder under this key,
        // with is_copy set to true in the intent.
        DataHolder.put("move_or_copy_image_list", one);
        Activity copy = Robolectric.buildActivity(MoveToAlbumActivity.class, new Intent().putExtra("is_copy", true)).setup().get();
        RecyclerView list = copy.findViewById(resources.R.id.album_rv);
        StartApp.waitUntil(() -> AlbumViews.withText(list, "Trip") != null);
        AlbumViews.row(AlbumViews.withText(list, "Trip")).performClick();
        StartApp.waitUntil(copy::isFinishing);
        assertTrue(new File(trip, "IMG_2.jpg").isFile());
        // Both files exist afterwards: the copy in Trip and the original in the camera folder.
        assertTrue(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").isFile());

        // Ticked, the box moves: the album picked from the picker's album tab (its name shown
        // below its cover, on screen) gives up its photos.
        Activity mover = newAlbum(main, albums, "Moved");
        View strip = mover.findViewById(R.id.magic_indicator);
        TestMedia.findText(strip, main.getString(R.string.cloud_photo_text)).performClick();
        View tab = mover.getWindow().getDecorView();
        StartApp.waitUntil(() -> AlbumViews.withText(tab, "Trip") != null);
        TextView tripName = AlbumViews.withText(tab, "Trip");
        ImageView cover = AlbumViews.row(tripName).findViewById(R.id.groupCover);
        StartApp.waitUntil(() -> cover.getDrawable() != null);
        StartApp.settle(Duration.ofMillis(200));
        int[] at = new int[2];
        tripName.getLocationInWindow(at);
        // The name's bottom edge lies within the decor view's height, so the name is not cut off
        // at the bottom of the screen.
        assertTrue(at[1] + tripName.getHeight() <= tab.getHeight());
        // The count includes the IMG_2 copied into Trip above.
        assertTrue(AlbumViews.texts(AlbumViews.row(tripName)).contains("3 items"));
        // Cells are counted under the album list, so only the opened album's photos count.
        View albumList = (View) AlbumViews.row(tripName).getParent();
        AlbumViews.row(tripName).performClick();
        StartApp.waitUntil(() -> cells(albumList) == 3);
        mover.findViewById(R.id.gallery_select).performClick();
        mover.findViewById(R.id.gallery_add).performClick();
        StartApp.settle(Duration.ofMillis(200));
        assertEquals("Copy 3 items to Moved? The originals are kept.", message());
        PhotosUi.tapOnScreen(AlbumViews.dialog().findViewById(R.id.checkBox));
        // Ticking the box switches the message from copy to move.
        assertEquals("Move 3 items to Moved? The originals are removed.", message());
        PhotosUi.tapOnScreen(AlbumViews.dialog().findViewById(R.id.confirmButton));
        StartApp.waitUntil(mover::isFinishing);
        String[] moved = FileUtils.getAlbumFile("Moved").list();
        assertEquals(3, moved == null ? 0 : moved.length);
        // Both Trip's own photo and the IMG_2 copied earlier are gone from Trip, so moving removed
        // the sources.
        assertFalse(new File(trip, "TRIP_1.jpg").exists());
        assertFalse(new File(trip, "IMG_2.jpg").exists());
    }

    /** Starts a new album from the albums tab's add button and opens the picture picker it starts. */
    private static Activity newAlbum(MainActivity main, View albums, String title) throws Exception {
        AlbumViews.forgetLastClick();
        albums.findViewById(R.id.titleAddButton).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // A first dialog is answered with its positive button before the name dialog appears.
        AlbumViews.withText(AlbumViews.dialog(), main.getString(R.string.dlg_confirm_positive)).performClick();
        StartApp.settle(Duration.ofMillis(200));
        EditText name = AlbumViews.dialog().findViewById(R.id.dialogInput);
        // The name text is also the assert's message, so a failure shows the offending prefilled
        // name.
        assertFalse(name.getText().toString(), name.getText().toString().contains("/"));
        name.setText(title);
        AlbumViews.dialog().findViewById(R.id.dialogOk).performClick();
        // Robolectric only records the started activity, so the test builds the picker itself from
        // the recorded intent and checks its target first.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(AddSelectPictureActivity.class, pick).setup().visible().get();
    }

    /** The message of the copy/move confirmation on top. */
    private static String message() {
        return ((TextView) AlbumViews.dialog().findViewById(R.id.messageText)).getText().toString();
    }

    /** The colour of the nearest plain background behind the view, the window's at last. */
    private static int backgroundBehind(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // Only opaque colour backgrounds count, because a translucent one would blend with
            // whatever lies behind it.
            if (v.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 255) {
                return ((ColorDrawable) v.getBackground()).getColor();
            }
        }
        // White is used when nothing up the tree has an opaque plain background.
        return Color.WHITE;
    }

    /** The contrast ratio of two opaque colours, from 1 (same) to 21 (black on white). */
    private static double contrast(int a, int b) {
        // Color.luminance gives relative luminance from 0 to 1; the 0.05 offsets keep the ratio
        // finite, so black on white gives 1.05 / 0.05 = 21.
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static int cells(View view) {
        // Only shown cells count, so cells on a page that is not visible are skipped, while groups
        // are still searched recursively.
        int n = view.isShown() && view instanceof CheckableImageView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += cells(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
