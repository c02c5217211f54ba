/*
 * A Robolectric test of picking a photo by place. Two synced camera photos get an address and a
 * country in the media database, and a caller activity launches the place picker for a result. The
 * place list's Paris row opens PickImageActivity with request code 5. The image picker's result is
 * handed back to the place picker through receiveResult, and the place picker's own result must
 * carry a Uri that reads back the Paris file's bytes.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.addPhoto;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.read;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.resources.ResourceIds2;
import com.prisario.gallery.entity.ImageEntity;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;

/** Picking from the places: the place albums are listed, and a photo picked from one is returned. */
@RunWith(RobolectricTestRunner.class)
public class PickAddressAlbumActivityTest {

    /**
     * Returns the first laid-out row that matches, or null; it checks only once, so callers wait
     * through waitUntil before relying on it.
     */
    private static View child(RecyclerView list, java.util.function.Predicate<View> match) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (match.test(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsPlacesAndReturnsThePickedPhoto() throws Exception {
        PhotoPreviewIntentActivityTest.grantedApp();
        long now = System.currentTimeMillis();
        addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(AlbumListHelper.cameraDir, "IMG_2.jpg", 0xffcc6633, now - 120000);
        MediaSyncManager.getInstance().fullSync().get();
        // IMG_2, the older photo, is placed in Paris; its different colour makes its bytes differ
        // from IMG_1's, so the final byte check shows which photo came back.
        File paris = new File(AlbumListHelper.cameraDir, "IMG_2.jpg");
        ImageEntity placed = MediaDbManager.getInstance().queryImageByPath(paris.getPath());
        placed.setAddress("Paris");
        placed.setCountry("France");
        MediaDbManager.getInstance().updateImage(placed);
        ImageEntity elsewhere = MediaDbManager.getInstance().queryImageByPath(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").getPath());
        // Rome and Italy give IMG_1 a different place, so the list holds two place albums.
        elsewhere.setAddress("Rome");
        elsewhere.setCountry("Italy");
        MediaDbManager.getInstance().updateImage(elsewhere);

        // AddressAlbumActivity serves only as the caller; Robolectric records the intent that
        // start launches for a result instead of opening it.
        Activity caller = Robolectric.buildActivity(AddressAlbumActivity.class).setup().get();
        PickAddressAlbumActivity.start((com.prisario.gallery.base.BaseActivity) caller);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        // The place picker is built by hand from the recorded intent.
        PickAddressAlbumActivity places = Robolectric.buildActivity(PickAddressAlbumActivity.class, opened.intent).setup().visible().get();
        RecyclerView list = places.findViewById(R.id.recyclerview);
        waitUntil(() -> child(list, v -> {
            TextView name = v.findViewById(R.id.album_name);
            return name != null && "Paris".contentEquals(name.getText());
        }) != null);
        // The two places give two adapter items; with this data the title is the address string
        // followed by "(2 selected)".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(places.getString(R.string.address) + "(2 selected)",
                ((Toolbar) places.findViewById(R.id.toolbar)).getTitle().toString());

        child(list, v -> v.findViewById(R.id.album_name) != null
                && "Paris".contentEquals(((TextView) v.findViewById(R.id.album_name)).getText())).performClick();
        ShadowActivity.IntentForResult album = shadowOf(places).getNextStartedActivityForResult();
        // 5 is the request code the place picker uses to open a place's images.
        assertEquals(5, album.requestCode);
        PickImageActivity images = Robolectric.buildActivity(PickImageActivity.class, album.intent).setup().visible().get();
        RecyclerView grid = images.findViewById(ResourceIds2.res_Ud);
        waitUntil(() -> child(grid, v -> v instanceof ImageView) != null);
        // Only the place's own photo is offered.
        int shown = 0;
        // Counts the ImageView rows laid out in the grid; Rome's photo must not be among them.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += grid.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        assertEquals(1, shown);
        child(grid, v -> v instanceof ImageView).performClick();
        // receiveResult delivers the image picker's result to the place picker for that request,
        // and the place picker then sets its own result from it.
        shadowOf(places).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        assertArrayEquals(Files.readAllBytes(paris.toPath()), read(shadowOf(places).getResultIntent().getData()));
    }
}
