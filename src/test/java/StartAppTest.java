/*
 * Drives the app started by StartApp.launch and reads its screens by walking the view tree. texts
 * collects the strings of TextViews and count counts views of one class. Both stop at any view
 * that is not shown, so hidden pages and hidden rows add nothing to the results.
 */
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start as StartApp runs it: welcome screen to MainActivity, the photos tab showing the seeded
 * photos under a date header, and the albums tab listing the two seeded folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startShowsPhotosThenAlbums() throws Exception {
        // launch seeds six photos a few seconds apart in two folders, and the assertions below
        // depend on that layout.
        MainActivity main = StartApp.launch();
        ViewGroup pager = main.findViewById(R.id.viewPager);

        View photos = StartApp.photosPage(main);
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> headers = texts(photos, R.id.image_header_title);
        // There is exactly one header, the today label, because all six seeded photos fall within
        // six seconds of the launch.
        assertEquals(List.of(main.getString(R.string.todayLabel)), headers);
        // Six checkable cells means one per seeded photo: four from Camera and two from Trip.
        assertEquals(6, count(grid, CheckableImageView.class));

        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        // Id 0 collects every shown TextView on the albums page. The wait ends once the Trip album
        // has loaded there after the tab tap.
        StartApp.waitUntil(() -> texts(pager.getChildAt(1), 0).contains("Trip"));
        // Pager item 1 is the albums tab that the second navigation child selects.
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        List<String> albums = texts(pager.getChildAt(1), 0);
        assertTrue(albums.toString(), albums.contains("Camera"));
        assertTrue(albums.toString(), albums.contains("Trip"));
    }

    /** The texts of the shown TextViews under root with the given id (0: any id). */
    private static List<String> texts(View root, int id) {
        // Returns the strings in depth-first view order.
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // isShown is false for a hidden view or one with a hidden ancestor, so the whole subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // An id of 0 matches any TextView, which is how the albums check gathers every album name.
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    /** The shown views of the given class under view. */
    private static int count(View view, Class<?> type) {
        // Same pruning as collect: a hidden view and all its children add 0.
        if (!view.isShown()) {
            return 0;
        }
        // The view itself counts too if it is of the given type, before its children are added.
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), type);
            }
        }
        return n;
    }
}
