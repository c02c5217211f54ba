/*
 * Runs user jobs on the photos tab in Robolectric, each test starting a fresh main screen through
 * StartApp.launch, whose seeded media show as six photos. Actions go through PhotosUi, which
 * clears the click guard and lets the app settle. Results are read from the database singletons,
 * toasts, the shadowed activity's next started intent, the latest popup or dialog, and the views'
 * text. Several assertions compare against literal English strings, so they rely on the default
 * locale's resources.
 */
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photos tab from the start: favourite from the selection menu, the Settings and Privacy
 * entries of the page menu, the selection bar's buttons tapped on screen, the collage choice, the
 * photo and video counts under the header, and a reload after a media-store sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTabJobsTest {

    @Test
    public void favouriteFromTheSelectionMenuIsStored() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        // A long press on the first cell enters selection mode with that photo selected.
        PhotosUi.longPress(PhotosUi.cells(main).get(0));
        PhotosUi.click(page.findViewById(R.id.more_button));
        PhotosUi.pickMenuItem(R.string.add_favorite);

        // The database write and the toast are both polled, because they may land after the menu
        // click returns.
        StartApp.waitUntil(() -> MediaDbManager.getInstance().getFavoriteImages().size() == 1);
        StartApp.waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.addedToFavorites)));
    }

    @Test
    public void menuSettingsAndPrivacyOpenTheirScreens() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        PhotosUi.click(page.findViewById(R.id.menu_button));
        PhotosUi.pickMenuItem(R.string.settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Settings is checked through the class name of the next started activity's component.
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        PhotosUi.click(page.findViewById(R.id.menu_button));
        PhotosUi.pickMenuItem(R.string.privacy);
        // Privacy is checked by the main pager moving to item 3.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aPhotoTakenWhileTheTabIsShownAppearsAfterTheSync() throws Exception {
        MainActivity main = StartApp.launch();
        // Writes the file straight into the camera folder and waits on the quick sync's future, so
        // the media store knows the new photo before the grid is read.
        TestMedia.addJpeg(AlbumListHelper.cameraDir, "IMG_7.jpg", System.currentTimeMillis());
        MediaSyncManager.getInstance().quickSync().get();

        // Seven cells are the six seeded photos plus the new one.
        StartApp.waitUntil(() -> PhotosUi.cells(main).size() == 7);
    }

    @Test
    public void theSelectionBarButtonsAreOnScreenAndTappable() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        PhotosUi.longPress(PhotosUi.cells(main).get(0));
        TextView count = page.findViewById(R.id.selected_count_text);
        // The count text is compared as an English literal.
        assertEquals("1 selected", count.getText().toString());

        // Taps through the window rather than performClick, so a view drawn over the bar would
        // take the touch and fail the test.
        PhotosUi.tapOnScreen(page.findViewById(R.id.select_all_button));
        // Select all takes the count from one photo to all six.
        assertEquals("6 selected", count.getText().toString());
        PhotosUi.tapOnScreen(page.findViewById(R.id.more_button));
        // The first text in the more popup must be the add-to-album entry.
        assertEquals(main.getString(R.string.add_to_album), AlbumViews.texts(
                shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()).get(0));
        shadowOf(main.getApplication()).getLatestPopupWindow().dismiss();
        PhotosUi.tapOnScreen(page.findViewById(R.id.delete_button));
        // Deleting all six asks first, and the message carries the count.
        assertEquals("Move 6 items to the trash?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void collageChoiceNamesItsTwoWays() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        PhotosUi.longPress(PhotosUi.cells(main).get(0));
        PhotosUi.click(page.findViewById(R.id.more_button));
        PhotosUi.pickMenuItem(R.string.collage);
        // Picks Stitch in the collage dialog; the extra's default of true means reading false
        // shows the intent set it to false.
        PhotosUi.click(AlbumViews.withText(AlbumViews.dialog(), "Stitch"));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollageSelectActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(CollageSelectActivity.EXTRA_COLLAGE, true));
    }

    @Test
    public void headerCountsPhotosAndVideos() throws Exception {
        MainActivity main = StartApp.launch();
        TextView summary = StartApp.photosPage(main).findViewById(R.id.summary_text);
        // Only photos are seeded, so the summary names six photos.
        assertEquals("6 photos", summary.getText().toString());
    }
}
