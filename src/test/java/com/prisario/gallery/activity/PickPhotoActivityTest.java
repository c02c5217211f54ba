/*
 * Robolectric tests of the photo picker opened by a GET_CONTENT intent from another app. Photos
 * are written in two folders and synced, and the intent is resolved through the manifest. The
 * picker's pager is then read by page: page 0 is the photos grid and page 1 the album list.
 * Picking on the photos page sets the result directly. Picking an album opens PickImageActivity
 * for a result with request code 5, whose result is delivered back by hand. The returned Uri must
 * read back the chosen file's bytes, and a video in an album must count neither in its number nor
 * in its grid.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.addPhoto;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.read;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.resolved;
import static com.prisario.gallery.activity.PhotoPreviewIntentActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;

/** Picking a photo for another app: from the photos tab, and from an album through PickImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoActivityTest {

    /** The first shown row of list that matches, once the list's background load has filled it. */
    private static View waitForChild(RecyclerView list, java.util.function.Predicate<View> match) throws Exception {
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitUntil(() -> {
            // Each round scans from row 0 and stops at the first match, since rows can be added or
            // rebound between rounds.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (match.test(list.getChildAt(i))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The index picks a child of the pager with id res_Ja; getChildAt returns null for a page not
     * attached yet, so tab is called only after setup and visible.
     */
    private static RecyclerView tab(PickPhotoActivity pick, int index) {
        ViewGroup pager = pick.findViewById(ResourceIds2.res_Ja);
        return pager.getChildAt(index).findViewById(ResourceIds2.recyclerView);
    }

    @Test
    public void getContentReturnsThePickedPhoto() throws Exception {
        Application app = PhotoPreviewIntentActivityTest.grantedApp();
        long now = System.currentTimeMillis();
        // Trip is created beside the pictures folder, under its parent directory.
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        addPhoto(AlbumListHelper.cameraDir, "IMG_1.jpg", 0xff3366cc, now - 60000);
        addPhoto(trip, "TRIP_1.jpg", 0xffddaa22, now - 120000);
        MediaSyncManager.getInstance().fullSync().get();
        // Resolving proves the manifest routes a GET_CONTENT of images to PickPhotoActivity.
        Intent get = resolved(app, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(PickPhotoActivity.class.getName(), get.getComponent().getClassName());

        // The photos tab: the newest photo comes first.
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, get).setup().visible().get();
        // The first ImageView row is IMG_1, one minute old, ahead of the two-minute-old Trip
        // photo.
        waitForChild(tab(pick, 0), v -> v instanceof ImageView).performClick();
        ShadowActivity shadow = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertArrayEquals(Files.readAllBytes(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").toPath()),
                read(shadow.getResultIntent().getData()));

        // The albums tab: open Trip, pick its photo in PickImageActivity, and the picker hands it on.
        PickPhotoActivity pickAgain = Robolectric.buildActivity(PickPhotoActivity.class, get).setup().visible().get();
        waitForChild(tab(pickAgain, 1), v -> {
            TextView name = v.findViewById(ViewIds.album_name);
            return name != null && "Trip".contentEquals(name.getText());
        }).performClick();
        ShadowActivity.IntentForResult album = shadowOf(pickAgain).getNextStartedActivityForResult();
        // 5 is the request code for an album's image list.
        assertEquals(5, album.requestCode);
        PickImageActivity images = Robolectric.buildActivity(PickImageActivity.class, album.intent).setup().visible().get();
        RecyclerView grid = images.findViewById(ResourceIds2.res_Ud);
        waitForChild(grid, v -> v instanceof ImageView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        // The image picker's result is delivered to the picker under the recorded intent, and the
        // picker passes it on as its own result with the Trip photo's Uri.
        shadowOf(pickAgain).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(pickAgain).getResultCode());
        assertArrayEquals(Files.readAllBytes(new File(trip, "TRIP_1.jpg").toPath()),
                read(shadowOf(pickAgain).getResultIntent().getData()));
    }

    @Test
    public void anAlbumListsItsPhotosOnlyAsManyAsItCounts() throws Exception {
        Application app = PhotoPreviewIntentActivityTest.grantedApp();
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        addPhoto(trip, "TRIP_1.jpg", 0xffddaa22, System.currentTimeMillis() - 120000);
        // A video in the same album; with only images asked for, the album counts 1 and its grid
        // shows one cell.
        TestMedia.addMp4(trip, "TRIP_2.mp4");
        MediaSyncManager.getInstance().fullSync().get();
        Intent get = resolved(app, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));

        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, get).setup().visible().get();
        View album = waitForChild(tab(pick, 1), v -> {
            TextView name = v.findViewById(ViewIds.album_name);
            return name != null && "Trip".contentEquals(name.getText());
        });
        assertEquals("1", ((TextView) album.findViewById(ViewIds.album_count)).getText().toString());
        album.performClick();
        PickImageActivity images = Robolectric.buildActivity(PickImageActivity.class,
                shadowOf(pick).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView grid = images.findViewById(ResourceIds2.res_Ud);
        // Waits for the first cell, then counts every ImageView row; the mp4 must add none.
        waitForChild(grid, v -> v instanceof ImageView);
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells += grid.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        assertEquals(1, cells);
    }
}
