/*
 * Drives the column, image-style and sort dialogs through real menu clicks in Robolectric, with
 * native graphics so each option mark can be drawn and sampled. The first test picks 2 columns and
 * checks the span count of the photos grid's GridLayoutManager. It then picks the fixed style and
 * expects 5 spans, simulates a restart and checks the style is still chosen, and finally sets 4
 * columns on the albums grid. The second test adds a large, old photo to Trip, opens the album and
 * checks the order after sorting by name ascending and then by size. The helpers read which marks
 * look chosen and list the album's photo files in grid order.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.database.TestMedia;
import app.gallery.adapter.ImageAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery2.GalleryApplication;
import app.resources.StringIds;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import menu.ActionItem;
import mediastore.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The column dialogs from the main menu: the photo columns listed 2 to 5 and applied to the photos
 * grid, the fixed image style's five columns (kept across a restart), and the album columns
 * applied to the albums grid; an album's sort rows order its photos as they read. Only the chosen
 * options' marks look chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumDialogsTest {

    @Test
    public void columnChoicesAndTheFixedStyleChangeTheGrids() throws Exception {
        // StartApp.launch returns the started main activity, and the photos grid is read from the
        // page that StartApp.photosPage returns.
        MainActivity main = StartApp.launch();
        RecyclerView photos = StartApp.photosPage(main).findViewById(R.id.recycler_view);

        // The menu click is given an ActionItem built from the string id, with the second argument
        // left null.
        main.onMenuItemClick(ActionItem.create(StringIds.columns), null);
        // The wait lets the dialog show first, because dialog() returns null until then and the
        // findViewById calls below would throw.
        StartApp.settle(Duration.ofMillis(200));
        List<String> choices = AlbumViews.texts(AlbumViews.dialog());
        String two = main.getString(R.string.column_count_format, "2");
        String five = main.getString(R.string.column_count_format, "5");
        // indexOf returns -1 for a missing entry, so the check requires both labels to be present
        // with "2" listed before "5"; on failure the message prints the whole list.
        assertTrue(choices.toString(), choices.indexOf(two) >= 0 && choices.indexOf(two) < choices.indexOf(five));
        AlbumViews.dialog().findViewById(R.id.thread_2).performClick();
        // Only the tapped option's icon is expected to look chosen; chosen draws all four icons
        // and keeps the ones that render filled.
        assertEquals(List.of(R.id.thread_2_iv), chosen(R.id.thread_2_iv, R.id.thread_3_iv, R.id.thread_4_iv, R.id.thread_5_iv));
        AlbumViews.dialog().findViewById(R.id.dialog_ok).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // The span count is read after the wait, because the grid is only expected to change after
        // OK.
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());

        main.onMenuItemClick(ActionItem.create(StringIds.image_style), null);
        StartApp.settle(Duration.ofMillis(200));
        AlbumViews.dialog().findViewById(R.id.style_fixed_layout).performClick();
        assertEquals(List.of(R.id.style_fixed_check), chosen(R.id.style_auto_check, R.id.style_fixed_check));
        AlbumViews.dialog().findViewById(R.id.confirm_button).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // The fixed style is expected to give 5 spans even though 2 columns were chosen just
        // before.
        assertEquals(5, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // A restart: the process's style starts over, the app start loads the chosen one and the
        // style dialog shows it.
        AppState.dateViewType = AppState.dateViewTypeAuto;
        // initialize runs on a new GalleryApplication against the Robolectric application, so the
        // fixed style can only come back from what was saved, not from the static field reset
        // above.
        new GalleryApplication().initialize(RuntimeEnvironment.getApplication());
        main.onMenuItemClick(ActionItem.create(StringIds.image_style), null);
        StartApp.settle(Duration.ofMillis(200));
        // Here the check reads isSelected instead of the drawn mark.
        assertTrue(AlbumViews.dialog().findViewById(R.id.style_fixed_check).isSelected());
        // Cancel closes the style dialog, so the next dialog() call reads the columns dialog
        // opened below.
        AlbumViews.dialog().findViewById(R.id.cancel_button).performClick();

        // The navigation layout's second child switches the pager to its second page, the albums
        // tab.
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        View albumsTab = pager.getChildAt(1);
        // waitUntil polls because the album list loads asynchronously and the Trip label is not
        // there at once.
        StartApp.waitUntil(() -> AlbumViews.withText(albumsTab, "Trip") != null);
        // row stops at the RecyclerView's direct child, so that child's parent is the albums grid
        // itself.
        RecyclerView albums = (RecyclerView) AlbumViews.row(AlbumViews.withText(albumsTab, "Trip")).getParent();
        // The same columns menu entry, used while the albums tab is current, is expected to change
        // the albums grid and not the photos grid.
        main.onMenuItemClick(ActionItem.create(StringIds.columns), null);
        StartApp.settle(Duration.ofMillis(200));
        AlbumViews.dialog().findViewById(R.id.thread_4).performClick();
        AlbumViews.dialog().findViewById(R.id.dialog_ok).performClick();
        StartApp.settle(Duration.ofMillis(200));
        assertEquals(4, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
    }

    @Test
    public void albumSortRowsOrderThePhotosAsTheirLabelsSay() throws Exception {
        // StartApp.prepare runs before the extra photo is written and StartApp.open runs after it,
        // so the album is expected to hold three photos.
        StartApp.prepare();
        // Trip is a sibling folder of the pictures directory, under the same parent.
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        // The oldest and by far the largest photo, first by name.
        File wide = MediaStoreStandIn.writeJpeg(new File(trip, "A_WIDE.jpg"), 1280, 960, 0xff884422);
        // Setting the modification time 60000 ms (one minute) in the past makes A_WIDE the oldest
        // of the three files.
        wide.setLastModified(System.currentTimeMillis() - 60000L);
        MediaStoreStandIn.addFile(TestMedia.resolver(), wide);
        MainActivity main = StartApp.open();
        // The album timeline is turned off before the album opens.
        GallerySettings.getInstance().setAlbumImageTimeline(false);
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        StartApp.waitUntil(() -> AlbumViews.withText(pager.getChildAt(1), "Trip") != null);
        AlbumViews.row(AlbumViews.withText(pager.getChildAt(1), "Trip")).performClick();
        // Robolectric only records the intent that main started, so the album activity is built
        // from that intent and brought through setup to visible.
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = album.findViewById(R.id.recyclerView);
        // Three photos means the two TRIP files plus A_WIDE, as the name list below spells out.
        StartApp.waitUntil(() -> photos(list).size() == 3);

        album.onMenuItemClick(ActionItem.create(StringIds.sort), null);
        StartApp.settle(Duration.ofMillis(200));
        List<String> rows = AlbumViews.texts(AlbumViews.dialog());
        // The list and its set have the same size only if no row label appears twice.
        assertEquals(rows.toString(), rows.size(), new HashSet<>(rows).size());
        // Only the album's order (by date taken) and its direction (newest first) look chosen.
        assertEquals(List.of(R.id.sort_type3_icon, R.id.sort_descending_icon), chosen(R.id.sort_type1_icon, R.id.sort_type5_icon,
                R.id.sort_type2_icon, R.id.sort_type7_icon, R.id.sort_type3_icon, R.id.sort_type6_icon,
                R.id.sort_ascending_icon, R.id.sort_descending_icon));
        ((View) AlbumViews.withText(AlbumViews.dialog(), "Name").getParent()).performClick();
        // With Name ascending, "A_WIDE.jpg" sorts before "TRIP_1.jpg" and "TRIP_2.jpg".
        AlbumViews.dialog().findViewById(R.id.sort_ascending_layout).performClick();
        AlbumViews.dialog().findViewById(R.id.dialog_confirm).performClick();
        // The wait is on the first cell, because the grid is reordered only after confirm.
        StartApp.waitUntil(() -> photos(list).get(0).getName().equals("A_WIDE.jpg"));
        assertEquals(List.of("A_WIDE.jpg", "TRIP_1.jpg", "TRIP_2.jpg"), names(photos(list)));

        // Only the order is changed this time and the ascending direction stays, so A_WIDE,
        // written at 1280x960, is expected last as the largest file.
        album.onMenuItemClick(ActionItem.create(StringIds.sort), null);
        StartApp.settle(Duration.ofMillis(200));
        ((View) AlbumViews.withText(AlbumViews.dialog(), "Size").getParent()).performClick();
        AlbumViews.dialog().findViewById(R.id.dialog_confirm).performClick();
        StartApp.waitUntil(() -> photos(list).get(2).getName().equals("A_WIDE.jpg"));
        List<File> bySize = photos(list);
        // Each photo is expected to be no larger than the next one, comparing File.length in
        // bytes.
        assertTrue(bySize.get(0).length() <= bySize.get(1).length() && bySize.get(1).length() <= bySize.get(2).length());
    }

    /** The ids of the marks that are drawn filled in their middle, as a chosen option's is. */
    private static List<Integer> chosen(int... ids) {
        // Each id is looked up in the latest dialog, so the dialog must be showing and every id
        // must be in it.
        List<Integer> out = new ArrayList<>();
        for (int id : ids) {
            View mark = AlbumViews.dialog().findViewById(id);
            // The bitmap has the mark's laid-out size; a mark that is not yet laid out has width
            // 0, and createBitmap rejects that.
            Bitmap bitmap = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
            mark.draw(new Canvas(bitmap));
            // Only the centre pixel is sampled, so a mark drawn as an outline leaves it
            // transparent; for a 48x48 mark the sample is taken at (24, 24), and any alpha above 0
            // counts as chosen.
            if (Color.alpha(bitmap.getPixel(mark.getWidth() / 2, mark.getHeight() / 2)) > 0) {
                out.add(id);
            }
        }
        return out;
    }

    /** The album screen's photo files in grid order. */
    private static List<File> photos(RecyclerView list) {
        List<File> out = new ArrayList<>();
        // The adapter's items are cast to ImageEntity and their paths wrapped as File objects, so
        // callers can compare names and read sizes.
        for (Object image : ((ImageAdapter) list.getAdapter()).getItems()) {
            out.add(new File(((ImageEntity) image).getPath()));
        }
        return out;
    }

    private static List<String> names(List<File> files) {
        // The names keep the order of the list passed in, so a comparison with a List checks the
        // order as well.
        List<String> out = new ArrayList<>();
        for (File file : files) {
            out.add(file.getName());
        }
        return out;
    }
}
