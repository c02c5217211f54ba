/*
 * Opens the Trip album from the albums tab and checks its screen. With the timeline on, the two
 * photo cells must show under the today label, and the header must name the album above the first
 * row. A long press starts selection, and tapping remove must show a dialog for one item. The
 * count helper walks the view tree and counts shown views of a given type.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.gallery.ops.GallerySettings;
import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An album opened from the albums tab shows its name above its photos, in timeline mode under a
 * date header; its selection bar's delete can be tapped on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumScreenTest {

    @Test
    public void albumOpensWithItsPhotosUnderADateHeader() throws Exception {
        MainActivity main = StartApp.launch();
        // The timeline is switched on before the album opens.
        GallerySettings.getInstance().setAlbumImageTimeline(true);
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        StartApp.waitUntil(() -> AlbumViews.withText(pager.getChildAt(1), "Trip") != null);
        AlbumViews.row(AlbumViews.withText(pager.getChildAt(1), "Trip")).performClick();

        // The intent that the row tap recorded must target AlbumImageActivity, and the album
        // screen is built from it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), open.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().visible().get();
        RecyclerView list = album.findViewById(R.id.recyclerView);
        // Two shown CheckableImageView cells means both Trip photos are laid out and not hidden.
        StartApp.waitUntil(() -> list.isShown() && count(list, CheckableImageView.class) == 2);
        List<String> texts = AlbumViews.texts(list);
        // Both photos are expected under the today label as the timeline's date header.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.todayLabel)));
        // The album's name heads the list, above its first row.
        TextView header = album.findViewById(R.id.groupHeaderTitle);
        assertTrue(header.isShown());
        assertEquals("Trip", header.getText().toString());
        // The first list child must start at or below the header's bottom, so the header does not
        // cover the first row.
        assertTrue(list.getChildAt(0).getTop() >= album.findViewById(R.id.groupHeader).getBottom());
    }

    @Test
    public void selectionBarDeleteIsOnScreenAndTappable() throws Exception {
        MainActivity main = StartApp.launch();
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        StartApp.waitUntil(() -> AlbumViews.withText(pager.getChildAt(1), "Trip") != null);
        AlbumViews.row(AlbumViews.withText(pager.getChildAt(1), "Trip")).performClick();
        Activity album = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = album.findViewById(R.id.recyclerView);
        // The wait for two cells makes sure the list is filled before its last child is
        // long-pressed into selection.
        StartApp.waitUntil(() -> count(list, CheckableImageView.class) == 2);
        View cell = list.getChildAt(list.getChildCount() - 1);
        PhotosUi.longPress(cell);

        // The on-screen tap on remove opens a dialog whose message must equal remove_item_message
        // formatted with a count of 1.
        PhotosUi.tapOnScreen(album.findViewById(R.id.remove));
        assertEquals(main.getString(R.string.remove_item_message, 1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    /**
     * Counts views recursively; a view counts only if shown and of the given type, and a hidden
     * parent's children are not shown either, so nothing hidden is counted.
     */
    private static int count(View view, Class<?> type) {
        int n = view.isShown() && type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }
}
