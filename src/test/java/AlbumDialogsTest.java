import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.gallery.ops.AppState;
import app.gallery2.GalleryApplication;
import app.resources.StringIds;
import media.gallery.videomaker.slideshow.R;
import menu.ActionItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The column dialogs from the main menu: the photo columns listed 2 to 5 and applied to the photos
 * grid, the fixed image style's five columns (kept across a restart), and the album columns
 * applied to the albums grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumDialogsTest {

    @Test
    public void columnChoicesAndTheFixedStyleChangeTheGrids() throws Exception {
        MainActivity main = StartApp.launch();
        RecyclerView photos = StartApp.photosPage(main).findViewById(R.id.recycler_view);

        main.onMenuItemClick(ActionItem.create(StringIds.columns), null);
        StartApp.settle(Duration.ofMillis(200));
        List<String> choices = AlbumViews.texts(AlbumViews.dialog());
        String two = main.getString(R.string.column_count_format, "2");
        String five = main.getString(R.string.column_count_format, "5");
        assertTrue(choices.toString(), choices.indexOf(two) >= 0 && choices.indexOf(two) < choices.indexOf(five));
        AlbumViews.dialog().findViewById(R.id.thread_2).performClick();
        AlbumViews.dialog().findViewById(R.id.dialog_ok).performClick();
        StartApp.settle(Duration.ofMillis(200));
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());

        main.onMenuItemClick(ActionItem.create(StringIds.image_style), null);
        StartApp.settle(Duration.ofMillis(200));
        AlbumViews.dialog().findViewById(R.id.style_fixed_layout).performClick();
        AlbumViews.dialog().findViewById(R.id.confirm_button).performClick();
        StartApp.settle(Duration.ofMillis(200));
        assertEquals(5, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // A restart: the process's style starts over, the app start loads the chosen one and the
        // style dialog shows it.
        AppState.dateViewType = AppState.dateViewTypeAuto;
        new GalleryApplication().initialize(RuntimeEnvironment.getApplication());
        main.onMenuItemClick(ActionItem.create(StringIds.image_style), null);
        StartApp.settle(Duration.ofMillis(200));
        assertTrue(AlbumViews.dialog().findViewById(R.id.style_fixed_check).isSelected());
        AlbumViews.dialog().findViewById(R.id.cancel_button).performClick();

        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        View albumsTab = pager.getChildAt(1);
        StartApp.waitUntil(() -> AlbumViews.withText(albumsTab, "Trip") != null);
        RecyclerView albums = (RecyclerView) AlbumViews.row(AlbumViews.withText(albumsTab, "Trip")).getParent();
        main.onMenuItemClick(ActionItem.create(StringIds.columns), null);
        StartApp.settle(Duration.ofMillis(200));
        AlbumViews.dialog().findViewById(R.id.thread_4).performClick();
        AlbumViews.dialog().findViewById(R.id.dialog_ok).performClick();
        StartApp.settle(Duration.ofMillis(200));
        assertEquals(4, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
    }
}
