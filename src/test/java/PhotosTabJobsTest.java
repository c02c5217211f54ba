import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photos tab from the start: favourite from the selection menu, the Settings and Privacy
 * entries of the page menu, the photo and video counts under the header, and a reload after a
 * media-store sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTabJobsTest {

    @Test
    public void favouriteFromTheSelectionMenuIsStored() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        PhotosUi.longPress(PhotosUi.cells(main).get(0));
        PhotosUi.click(page.findViewById(R.id.more_button));
        PhotosUi.pickMenuItem(R.string.add_favorite);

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
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        PhotosUi.click(page.findViewById(R.id.menu_button));
        PhotosUi.pickMenuItem(R.string.privacy);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aPhotoTakenWhileTheTabIsShownAppearsAfterTheSync() throws Exception {
        MainActivity main = StartApp.launch();
        TestMedia.addJpeg(AlbumListHelper.cameraDir, "IMG_7.jpg", System.currentTimeMillis());
        MediaSyncManager.getInstance().quickSync().get();

        StartApp.waitUntil(() -> PhotosUi.cells(main).size() == 7);
    }

    @Test
    public void headerCountsPhotosAndVideos() throws Exception {
        MainActivity main = StartApp.launch();
        TextView summary = StartApp.photosPage(main).findViewById(R.id.summary_text);
        assertEquals("6 photos", summary.getText().toString());
    }
}
