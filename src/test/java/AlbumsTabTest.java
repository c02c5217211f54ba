/*
 * Checks the albums tab of MainActivity. A new group added from the title button and a renamed
 * album appear in the tab, and the rename also moves the folder on disk. The more button opens a
 * popup whose Other entry starts OtherAlbumActivity, and a long press selects a row. A photo with
 * GPS tags, added through the media resolver, must bring up the places album. A Geocoder shadow
 * registered in @Config answers every lookup with one fixed address. albumsTab switches to the tab
 * and waits until Trip is listed.
 */
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.OtherAlbumActivity;
import com.prisario.gallery.entity.GroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import app.database.TestMedia;
import database.MediaStoreObserver;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import mediastore.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The albums tab: a new group and a renamed album show at once (the folder is renamed on disk),
 * the title and selection buttons can be tapped on screen, the menu's Other entry opens the other
 * albums, and a photo with GPS tags brings up the places album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AlbumsTabTest.PlaceGeocoder.class)
public class AlbumsTabTest {

    @Test
    public void newGroupAndRenameShowWithoutRebuildingTheTab() throws Exception {
        MainActivity main = StartApp.launch();
        View albums = albumsTab(main);

        // The click guard is reset first, so the title add button's click is not dropped as too
        // soon after an earlier test's click.
        AlbumViews.forgetLastClick();
        albums.findViewById(R.id.titleAddButton).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // After the button labelled with dlg_confirm_negative, the latest dialog is expected to
        // hold the name input.
        AlbumViews.withText(AlbumViews.dialog(), main.getString(R.string.dlg_confirm_negative)).performClick();
        StartApp.settle(Duration.ofMillis(200));
        ((EditText) AlbumViews.dialog().findViewById(R.id.dialog_input)).setText("Family");
        AlbumViews.dialog().findViewById(R.id.confirm_button).performClick();
        StartApp.waitUntil(() -> AlbumViews.texts(albums).contains("Family"));

        GroupEntity trip = TestMedia.album(AlbumListHelper.getAllAlbumsSorted(main), "Trip");
        // The folder is taken before the rename, so its old path can be checked afterwards.
        File folder = new File(trip.getAlbumPath());
        main.showRenameGroupDialog(trip, name -> { });
        StartApp.settle(Duration.ofMillis(200));
        ((EditText) AlbumViews.dialog().findViewById(R.id.dialog_input)).setText("Holiday");
        AlbumViews.dialog().findViewById(R.id.confirm_button).performClick();
        StartApp.waitUntil(() -> AlbumViews.texts(albums).contains("Holiday"));
        assertFalse(AlbumViews.texts(albums).contains("Trip"));
        // The old folder must be gone and TRIP_1.jpg must now sit in a sibling Holiday folder
        // under the same parent.
        assertFalse(folder.exists());
        assertTrue(new File(folder.getParentFile(), "Holiday/TRIP_1.jpg").isFile());
    }

    @Test
    public void titleAndSelectionButtonsAreOnScreenAndTappable() throws Exception {
        MainActivity main = StartApp.launch();
        View albums = albumsTab(main);
        PhotosUi.tapOnScreen(albums.findViewById(R.id.titleMoreButton));
        // The popup is read from the application's shadow, which records the latest shown
        // PopupWindow.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        // The popup is dismissed before the long press on the Trip row.
        menu.dismiss();

        PhotosUi.longPress(AlbumViews.row(AlbumViews.withText(albums, "Trip")));
        // One long press is expected to select exactly that row.
        assertEquals("1 selected", ((TextView) albums.findViewById(R.id.selectCountText)).getText().toString());
        PhotosUi.tapOnScreen(albums.findViewById(R.id.selectAllButton));
        assertTrue(albums.findViewById(R.id.selectAllButton).isSelected());
    }

    @Test
    public void otherEntryOfTheMenuOpensTheOtherAlbums() throws Exception {
        MainActivity main = StartApp.launch();
        View albums = albumsTab(main);
        PhotosUi.tapOnScreen(albums.findViewById(R.id.titleMoreButton));
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The Other entry is found by its resource label inside the popup's content view.
        AlbumViews.withText(menu.getContentView(), main.getString(R.string.otherOption)).performClick();
        assertEquals(OtherAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoWithGpsTagsBringsUpThePlacesAlbum() throws Exception {
        // The observer is a process-wide singleton: forget a registration on an earlier test's app.
        MediaStoreObserver.getInstance().unregister(RuntimeEnvironment.getApplication());
        MainActivity main = StartApp.launch();
        View albums = albumsTab(main);
        // The places album label comes from resources and must not be in the tab before the GPS
        // photo is added.
        String places = main.getString(R.string.albumLocations);
        assertFalse(AlbumViews.texts(albums).contains(places));

        File photo = MediaStoreStandIn.writeJpeg(new File(AlbumListHelper.cameraDir, "GPS_1.jpg"), 320, 240, 0xff44aa44);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // EXIF stores latitude and longitude as degree, minute and second rationals; the N and E
        // refs choose the hemispheres.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // The media store announces the insert; the app syncs a second later and the tab reloads.
        MediaStoreStandIn.addFile(TestMedia.resolver(), photo);
        StartApp.settle(Duration.ofMillis(1500));
        // The wait covers the tab reload after the delayed sync.
        StartApp.waitUntil(() -> AlbumViews.texts(albums).contains(places));
    }

    /**
     * The second navigation child selects the albums page; the tab is returned only once Trip is
     * listed, so callers get a loaded list.
     */
    private static View albumsTab(MainActivity main) throws Exception {
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        StartApp.waitUntil(() -> AlbumViews.texts(pager.getChildAt(1)).contains("Trip"));
        return pager.getChildAt(1);
    }

    /** The device's geocoder: every location lies in Paris. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * isPresent is made to return true, so the code under test treats a geocoder as available.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Every lookup returns one address with the queried coordinates and the fixed country,
         * area and locality; maxResults is not used.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setCountryName("France");
            address.setAdminArea("Ile-de-France");
            address.setLocality("Paris");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }
}
