/*
 * Opens the collage editor directly from an intent holding the Trip photos, skipping the picker,
 * and checks three rules. The first is the replace picker's aspect-ratio limit and how its result
 * returns to the editor, the second is the free-space check before saving, and the third is the
 * top bar hiding while a cell is selected. Each test seeds the photos through CollageEditorTest
 * and waits with its waitUntil.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageEditorTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;

/**
 * The rules the collage editor rests on: the picker refuses photos wider or taller than 4:1 and
 * hands an accepted one back to replace the selected cell; saving needs more than 50 MB free; a
 * selected cell hides the Back and Save bar until it is unselected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageRulesTest {

    private static GridCollageActivity openEditor(File folder) throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        // One Photo per file in the folder, in the order listFiles returns them; the wait below
        // expects exactly three.
        for (File file : folder.listFiles()) {
            photos.add(new Photo(file.getPath()));
        }
        GridCollageActivity editor = Robolectric.buildActivity(GridCollageActivity.class,
                new Intent().putParcelableArrayListExtra("PHOTO_DATUM", photos)).setup().visible().get();
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        waitUntil(() -> collage.getCellViews().size() == 3 && collage.getCellViews().get(2).getDrawable() != null);
        return editor;
    }

    @Test
    public void replacingACellTakesOnlyPhotosWithinFourToOne() throws Exception {
        CollageEditorTest.seedPhotos();
        File trip = new File(new File(AlbumListHelper.picturesDir).getParent(), "Trip");
        GridCollageActivity editor = openEditor(trip);
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        // Clicking cell 0 selects it, so Replace applies to that cell.
        collage.getCellViews().get(0).performClick();
        MoreActivityTest.findText(editor.findViewById(R.id.panel_container), editor.getString(R.string.cell_replace)).performClick();
        // The editor asks for a photo through an activity for result; the same intent is passed
        // back with the result further down.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;

        // Both files go beside the Trip folder. At 400 by 100 this one is exactly 4:1 and is
        // refused, while the next one, at 390 by 100, is 3.9:1 and is accepted.
        File wide = MediaStoreStandIn.writeJpeg(new File(trip.getParent(), "WIDE.jpg"), 400, 100, Color.BLACK);
        File fits = MediaStoreStandIn.writeJpeg(new File(trip.getParent(), "FITS.jpg"), 390, 100, Color.WHITE);
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, pick).setup().get();
        picker.addPhoto(wide.getPath());
        assertEquals(editor.getString(R.string.image_ratio_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        picker.addPhoto(fits.getPath());
        // An accepted photo finishes the picker with its result.
        assertTrue(picker.isFinishing());

        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(fits.getPath(), collage.getPhotos().get(0).getPath());
        // The count stays at 3, so the new photo took cell 0's place instead of being added.
        assertEquals(3, collage.getPhotoCount());
    }

    @Test
    public void savingNeedsMoreThanFiftyMegabytesFree() throws Exception {
        CollageEditorTest.seedPhotos();
        GridCollageActivity editor = openEditor(new File(new File(AlbumListHelper.picturesDir).getParent(), "Trip"));
        // Robolectric reports 4096-byte blocks, so 50000000 / 4096 gives 12207 available blocks,
        // or 49,999,872 bytes, just under 50,000,000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50000000 / 4096, 0, 50000000 / 4096);
        // list() returns null when the folder doesn't exist, so both counts treat null as zero.
        String[] before = new File(AlbumListHelper.collageDir).list();
        editor.findViewById(R.id.save).performClick();
        // Idling lets the click's work run and post its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.storage_not_enough), ShadowToast.getTextOfLatestToast());
        String[] after = new File(AlbumListHelper.collageDir).list();
        assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
    }

    @Test
    public void unselectingACellBringsBackTheTopBar() throws Exception {
        CollageEditorTest.seedPhotos();
        GridCollageActivity editor = openEditor(new File(new File(AlbumListHelper.picturesDir).getParent(), "Trip"));
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        View bar = editor.findViewById(R.id.top_bar);
        editor.findViewById(R.id.menu_filter).performClick();
        collage.getCellViews().get(0).performClick();
        // One second lets the bar's move finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A bottom at or above 0 means the bar sits entirely above the top of the screen.
        assertTrue(bar.getBottom() <= 0);
        // Back unselects the cell here; the bar returning to top 0 shows this.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, bar.getTop());
    }
}
