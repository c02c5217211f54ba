/*
 * Robolectric tests of SearchActivity reached from the home tab. openSearch prepares the start
 * photos through StartApp, adds two photos back-dated three days, opens the third navigation
 * child, and follows the search button's intent into a built SearchActivity. search sets the query
 * text, and awaitResult waits for the loading view to hide and returns the results grid's
 * GroupAdapter2. names reduces results to sorted file names, so the assertions do not depend on
 * result order. The Move test goes on into MoveToAlbumActivity and checks that the file really
 * moved on disk.
 */
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.TestMedia;
import app.gallery.adapter.GroupAdapter2;
import app.gallery.ops.DateFormatter;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import menu.ActionItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen as opened from the home tab: typed names and album names find their photos, a
 * date suggestion finds that day's photos, and the selection's Move and Copy open the album picker
 * for what they say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    /**
     * This is 3 × 24 × 3600 × 1000 = 259,200,000 ms. It back-dates the two added photos so they
     * fall on a day other than the start photos'.
     */
    private static final long THREE_DAYS = Duration.ofDays(3).toMillis();

    @Test
    public void namesAndAlbumsFindTheirPhotos() throws Exception {
        SearchActivity search = openSearch();
        // An exact file-name query must find exactly that one image.
        assertEquals(List.of("IMG_2.jpg"), names(search("IMG_2", search).getImageList()));

        // "Trip" must return the three images in the Trip folder and report one album.
        GroupAdapter2 result = search("Trip", search);
        assertEquals(List.of("TRIP_1.jpg", "TRIP_2.jpg", "TRIP_OLD.jpg"), names(result.getImageList()));
        assertEquals(1, result.getAlbumCount());
    }

    @Test
    public void dateSuggestionFindsThatDaysPhotos() throws Exception {
        SearchActivity search = openSearch();
        // A search is run first because the test then reads the date rows from the suggestion
        // list.
        search("Trip", search);
        DateFormatter dates = new DateFormatter(search);
        // The label is built with DateFormatter.formatLongDate from the file's own lastModified,
        // so it can match a suggestion row's key_tv text exactly.
        String old = dates.formatLongDate(new File(tripDir(), "TRIP_OLD.jpg").lastModified());
        RecyclerView suggestions = search.findViewById(R.id.suggestion_recycle_view);
        View oldDay = null;
        // The loop keeps the last suggestion row whose key text equals that date.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            TextView key = suggestions.getChildAt(i).findViewById(R.id.key_tv);
            if (old.contentEquals(key.getText())) {
                oldDay = suggestions.getChildAt(i);
            }
        }
        oldDay.performClick();
        GroupAdapter2 result = awaitResult(search);
        // Both back-dated photos share the day: OLD_1 in Camera and TRIP_OLD in Trip.
        assertEquals(List.of("OLD_1.jpg", "TRIP_OLD.jpg"), names(result.getImageList()));
    }

    @Test
    public void moveMovesAndCopyCopies() throws Exception {
        SearchActivity search = openSearch();
        search("TRIP_OLD", search);
        RecyclerView grid = search.findViewById(R.id.result_recycle_view);
        // Only rows whose view holder is an ImageHolder are long-clicked, selecting the image and
        // skipping rows of other kinds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildViewHolder(grid.getChildAt(i)).getClass().getSimpleName().equals("ImageHolder")) {
                grid.getChildAt(i).performLongClick();
            }
        }
        View anchor = search.findViewById(R.id.action_button);
        // The default passed for is_copy is false, so a true result can only come from the
        // intent's extra.
        search.onMenuItemClick(ActionItem.create(R.string.copy_to_album), anchor);
        assertTrue(shadowOf(search).getNextStartedActivity().getBooleanExtra("is_copy", false));

        // The default here is true, so a false result proves that Move set the extra explicitly.
        search.onMenuItemClick(ActionItem.create(R.string.move_to_album), anchor);
        Intent move = shadowOf(search).getNextStartedActivity();
        assertFalse(move.getBooleanExtra("is_copy", true));
        // StatFs queries on the external storage path are given 100000 total, free and available
        // blocks before the picker starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 100000, 100000, 100000);
        MoveToAlbumActivity picker = Robolectric.buildActivity(MoveToAlbumActivity.class, move).setup().get();
        RecyclerView albums = picker.findViewById(R.id.album_rv);
        // The Camera row is clicked once it is bound. The test then waits for the picker to finish
        // before checking the files.
        StartApp.waitUntil(() -> TestMedia.row(albums, R.id.bucket_name, "Camera") != null);
        TestMedia.row(albums, R.id.bucket_name, "Camera").performClick();
        StartApp.waitUntil(picker::isFinishing);
        // A move, not a copy: the file is gone from Trip and now exists in the camera folder.
        assertFalse(new File(tripDir(), "TRIP_OLD.jpg").exists());
        assertTrue(new File(AlbumListHelper.cameraDir, "TRIP_OLD.jpg").isFile());
    }

    /**
     * Takes the parent of picturesDir and appends "/Trip", so a picturesDir of /x/Pictures gives
     * /x/Trip.
     */
    private static String tripDir() {
        return new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
    }

    /**
     * The start's photos of today, plus one Trip and one Camera photo of three days ago; then the
     * search screen opened by the home tab's search button.
     */
    private static SearchActivity openSearch() throws Exception {
        StartApp.prepare();
        long old = System.currentTimeMillis() - THREE_DAYS;
        StartApp.addPhoto(tripDir(), "TRIP_OLD.jpg", 0xff885522, old);
        // OLD_1 is stamped one second before TRIP_OLD, so both fall on the same back-dated day.
        StartApp.addPhoto(AlbumListHelper.cameraDir, "OLD_1.jpg", 0xff225588, old - 1000L);
        MainActivity main = StartApp.open();
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(2).performClick();
        // The settle lets the home tab come up before the view pager's third child is taken as the
        // home page.
        StartApp.settle(Duration.ofMillis(600));
        View home = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(2);
        PhotosUi.tapOnScreen(home.findViewById(R.id.searchButton));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().visible().get();
        // The search screen gets 300 ms to start before the first query is typed.
        StartApp.settle(Duration.ofMillis(300));
        return search;
    }

    /** Types text into the search field and returns the result list once the search has run. */
    private static GroupAdapter2 search(String text, SearchActivity search) throws Exception {
        // Setting the text is all it takes; no submit action is performed, and the result is read
        // once awaitResult finishes waiting.
        TextView field = search.findViewById(R.id.edit_text);
        field.setText(text);
        return awaitResult(search);
    }

    private static GroupAdapter2 awaitResult(SearchActivity search) throws Exception {
        View loading = search.findViewById(R.id.loading_view);
        // The fixed 700 ms wait comes before the visibility check, so a loading view that has not
        // yet appeared is not mistaken for a finished search.
        StartApp.settle(Duration.ofMillis(700));
        StartApp.waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        // A further 200 ms passes after loading hides, and then the results grid's adapter is
        // returned as a GroupAdapter2.
        StartApp.settle(Duration.ofMillis(200));
        RecyclerView grid = search.findViewById(R.id.result_recycle_view);
        return (GroupAdapter2) grid.getAdapter();
    }

    /** The file names of the images, in name order. */
    private static List<String> names(List<?> images) {
        // Each item is cast to ImageEntity, and only its file name is kept.
        List<String> names = new ArrayList<>();
        for (Object image : images) {
            names.add(new File(((ImageEntity) image).getPath()).getName());
        }
        // Sorting makes the list comparable with the alphabetical expectations in the tests.
        Collections.sort(names);
        return names;
    }
}
