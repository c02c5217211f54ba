/*
 * Runs the collage flow end to end under real graphics rendering. seedPhotos writes three
 * solid-colour JPEGs and syncs them. openPicker and openEditorFromPicker then tap through the
 * dialog, the picker and the editor, and the tests read pixels from the saved files or from the
 * container drawn to a bitmap. Every wait goes through waitUntil, which steps the main looper
 * while background work runs; other test classes in this package reuse it and seedPhotos. Colours
 * are compared with a tolerance, and a cell's expected colour comes from the digit in its photo's
 * file name through COLORS.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.filter.base.FilterType;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.dialog.CollageSelectDialog;
import app.gallery.ops.ImageOperations;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;

/**
 * The collage job: three photos picked in the collage picker go to the editor, which lays them
 * out in a three-cell template, redraws them as the template, border width and filter change, and
 * saves a collage made of their pixels into the Collages album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageEditorTest {
    /**
     * Index n is the solid colour written into TRIP_n.jpg; colorOf reads it back by that digit.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is twenty seconds of wall-clock time; the condition is checked first, so
        // one that already holds returns without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping before idling gives background threads time to post their results to the
            // main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Seeds three photos in DCIM/Trip, red, green and blue, and syncs the gallery's database. */
    static void seedPhotos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = TestMedia.setUp();
        // Grants both the older storage permissions and the newer media permissions, so the app
        // finds the photos whichever set its platform level checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The folder sits beside the pictures folder, under the same parent.
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        long now = System.currentTimeMillis();
        for (int i = 0; i < COLORS.length; i++) {
            // Each photo is 320 by 240 in a single colour; the stitch test derives its expected
            // size from these numbers.
            File file = MediaStoreStandIn.writeJpeg(new File(trip, "TRIP_" + i + ".jpg"), 320, 240, COLORS[i]);
            // TRIP_0 is the newest, 1 s ahead of TRIP_1 and 2 s ahead of TRIP_2; the picker tests
            // rely on position n holding TRIP_n.
            file.setLastModified(now - i * 1000L);
            MediaStoreStandIn.addFile(TestMedia.resolver(), file);
        }
        // Blocks until the database holds all three photos.
        MediaSyncManager.getInstance().fullSync().get();
    }

    private static View row(RecyclerView list, int textId, String text) throws Exception {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the matching row.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView view = list.getChildAt(c).findViewById(textId);
                // A null text matches any row that has a view with that id.
                if (view != null && (text == null || text.contentEquals(view.getText()))) {
                    found[0] = list.getChildAt(c);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the picker by the collage dialog's option and shows the seeded photos' album. */
    private static CollageSelectActivity openPicker(int option) throws Exception {
        seedPhotos();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CollageSelectDialog dialog = new CollageSelectDialog(host);
        dialog.show();
        dialog.findViewById(option).performClick();
        // The picker is built from the intent the dialog's option started, so that option's extras
        // reach it.
        CollageSelectActivity picker = Robolectric.buildActivity(CollageSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.collage_select_list);
        // Opens the Trip group, then waits for a row showing the image count and for exactly the
        // three seeded photos as children.
        row(list, ViewIds.collage_group_name, "Trip").performClick();
        row(list, ViewIds.collage_image_count, null);
        waitUntil(() -> list.getChildCount() == 3);
        return picker;
    }

    /** Taps the add button of the picker's cells at these positions, in this order. */
    private static void add(CollageSelectActivity picker, int... positions) {
        RecyclerView list = picker.findViewById(R.id.collage_select_list);
        for (int position : positions) {
            // The click order becomes the picking order that the editor and the stitch receive.
            list.getChildAt(position).findViewById(ViewIds.collage_image_add).performClick();
        }
    }

    /** Taps Next where the picker's toolbar shows it. */
    private static void tapNext(CollageSelectActivity picker) {
        // Searches the whole window for the label, then idles so that work the click posted runs
        // before the caller reads the started activity.
        View next = TestMedia.findText(picker.getWindow().getDecorView(), picker.getString(R.string.collage_next));
        assertNotNull("no Next on screen", next);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the three seeded photos in the collage picker and opens the editor it starts. */
    private static GridCollageActivity openEditorFromPicker() throws Exception {
        CollageSelectActivity picker = openPicker(ResourceIds2.collage_option);
        add(picker, 0, 1, 2);
        tapNext(picker);

        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(GridCollageActivity.class.getName(), toEditor.getComponent().getClassName());
        GridCollageActivity editor = Robolectric.buildActivity(GridCollageActivity.class, toEditor).setup().visible().get();
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        // Waits until all three cells exist and the last one both holds its image and has been
        // laid out, so the tests can read cell bounds and colours.
        waitUntil(() -> collage.getCellViews().size() == 3 && collage.getCellViews().get(2).getDrawable() != null
                && collage.getCellViews().get(2).getWidth() > 0);
        return editor;
    }

    /** The selection bar's Collage asks collage or stitch; Collage leads to the editor with the selected photos. */
    @Test
    public void selectionBarCollageTakesTheSelectedPhotosToTheEditor() throws Exception {
        seedPhotos();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The selection is every image in the database, which means the three seeded photos.
        List<ImageEntity> selected = new ArrayList<>(MediaDbManager.getInstance().getAllImages());
        ImageOperations.chooseCollageAction(main, selected);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog must show both options; only Collage is tapped.
        assertNotNull(MoreActivityTest.findText(choice.getWindow().getDecorView(), main.getString(R.string.dlg_stitch_option)));
        MoreActivityTest.findText(choice.getWindow().getDecorView(), main.getString(R.string.dlg_collage_option)).performClick();

        CollageSelectActivity picker = Robolectric.buildActivity(CollageSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Next is pressed without adding anything in the picker, yet three photos go out, so the
        // selection made on the main screen arrives already picked.
        assertTrue(shadowOf(picker).clickMenuItem(R.id.collage_next));
        ArrayList<Photo> photos = shadowOf(picker).getNextStartedActivity().getParcelableArrayListExtra("PHOTO_DATUM");
        assertEquals(3, photos.size());
    }

    /** The picker's toolbar Next: with nothing picked the picker stays; with three, the editor gets them in picking order. */
    @Test
    public void nextOnThePickersToolbarTakesThePicksToTheEditor() throws Exception {
        CollageSelectActivity picker = openPicker(ResourceIds2.collage_option);
        tapNext(picker);
        // With no picks, Next starts nothing and the picker stays open.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        add(picker, 2, 0, 1);
        tapNext(picker);
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(GridCollageActivity.class.getName(), toEditor.getComponent().getClassName());
        List<Photo> photos = toEditor.getParcelableArrayListExtra("PHOTO_DATUM");
        // The picking order 2, 0, 1 comes through unchanged rather than sorted by position or
        // date.
        assertEquals(Arrays.asList("TRIP_2.jpg", "TRIP_0.jpg", "TRIP_1.jpg"),
                Arrays.asList(name(photos.get(0)), name(photos.get(1)), name(photos.get(2))));
    }

    /** Stitch: three photos picked and Next give one JPEG in the Collages album, their colours one under another in picking order. */
    @Test
    public void stitchSavesThePicksOneUnderAnother() throws Exception {
        CollageSelectActivity picker = openPicker(ResourceIds2.stitch_option);
        List<File> before = listCollages();
        add(picker, 2, 0, 1);
        tapNext(picker);
        // A stitch saves and then finishes the picker, so finishing marks the save as done.
        waitUntil(picker::isFinishing);

        List<File> files = listCollages();
        files.removeAll(before);
        // Subtracting the earlier listing isolates the one file this save wrote.
        assertEquals(1, files.size());
        Bitmap picture = BitmapFactory.decodeFile(files.get(0).getPath());
        assertEquals(320, picture.getWidth());
        // Three 240px-tall photos at a width of 320px stack to 3 × 240 = 720.
        assertEquals(720, picture.getHeight());
        // Each sample is the centre of a 240px band, at y 120, 360 and 600; the picking order 2,
        // 0, 1 gives blue, red and green from top to bottom.
        assertColor(Color.BLUE, picture.getPixel(160, 120));
        assertColor(Color.RED, picture.getPixel(160, 360));
        assertColor(Color.GREEN, picture.getPixel(160, 600));
        // The media store reads it as it reads a saved collage, and the gallery lists it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files.get(0).getPath()));
        // The file is added to the test media store by hand before a full sync reads it back into
        // the database.
        MediaStoreStandIn.addFile(TestMedia.resolver(), files.get(0));
        MediaSyncManager.getInstance().fullSync().get();
        List<String> listed = new ArrayList<>();
        for (ImageEntity image : MediaDbManager.getInstance().getAllImages()) {
            listed.add(image.getPath());
        }
        assertTrue(listed.contains(files.get(0).getPath()));
    }

    private static String name(Photo photo) {
        return new File(photo.getPath()).getName();
    }

    @Test
    public void threePickedPhotosMakeASavedCollage() throws Exception {
        GridCollageActivity editor = openEditorFromPicker();
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        for (JigsawModelView cell : collage.getCellViews()) {
            assertNotNull(cell.getDrawable());
        }

        // Plenty of free space, so the save is not refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        List<File> before = listCollages();
        editor.findViewById(R.id.save).performClick();
        File[] saved = new File[1];
        waitUntil(() -> {
            List<File> files = listCollages();
            files.removeAll(before);
            saved[0] = files.size() == 1 ? files.get(0) : null;
            // Done only when exactly one new file exists and the editor no longer flags unsaved
            // changes.
            return saved[0] != null && !editor.unsaved;
        });
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture is as wide as the collage view, so on-screen cell coordinates address
        // the same pixels in the file.
        assertEquals(collage.getWidth(), picture.getWidth());
        for (int i = 0; i < 3; i++) {
            JigsawModelView cell = collage.getCellViews().get(i);
            // Samples the centre of each cell, away from the borders, and compares it with the
            // colour of that cell's own photo.
            int pixel = picture.getPixel(cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2);
            assertColor(colorOf(collage, i), pixel);
        }
    }

    @Test
    public void templateBorderAndFilterChangeThePicture() throws Exception {
        GridCollageActivity editor = openEditorFromPicker();
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        View panels = editor.findViewById(R.id.panel_container);
        // The first template lays the third photo across the bottom; the second makes three columns.
        int x = collage.getWidth() / 6;
        // The point at a sixth of the width and three quarters of the height lies in the bottom
        // cell of the first template and in the first column of the second, so it shows cell 2 and
        // then cell 0.
        int y = collage.getHeight() * 3 / 4;
        assertColor(colorOf(collage, 2), render(editor).getPixel(x, y));
        editor.findViewById(R.id.collage_tab_template).performClick();
        MoreActivityTest.findText(panels, editor.getString(R.string.template_name, 2)).performClick();
        assertColor(colorOf(collage, 0), render(editor).getPixel(x, y));

        // A wider border shows the background where the first cell's edge was.
        int edge = collage.getPaddingLeft() + collage.getCellGap() + 10;
        // The point is 10px right of where the first cell starts, past the padding and the gap; at
        // the starting border it still shows cell 0's photo.
        assertColor(colorOf(collage, 0), render(editor).getPixel(edge, y));
        editor.findViewById(R.id.menu_border).performClick();
        // The border control is taken to be the panel's last child; a progress of 40 widens the
        // border until the sampled point shows white.
        ViewGroup panelViews = (ViewGroup) panels;
        ((SeekBar) panelViews.getChildAt(panelViews.getChildCount() - 1)).setProgress(40);
        assertColor(Color.WHITE, render(editor).getPixel(edge, y));

        // Invert, with no cell selected, turns every cell into its photo's opposite colour.
        List<Drawable> unfiltered = new ArrayList<>();
        // The drawables before filtering. The wait below compares by identity, so each cell must
        // receive a new drawable object.
        for (JigsawModelView cell : collage.getCellViews()) {
            unfiltered.add(cell.getDrawable());
        }
        editor.findViewById(R.id.menu_filter).performClick();
        MoreActivityTest.findText(panels, FilterType.INVERT.getLabel()).performClick();
        waitUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (collage.getCellViews().get(i).getDrawable() == unfiltered.get(i)) {
                    return false;
                }
            }
            return true;
        });
        Bitmap picture = render(editor);
        for (int i = 0; i < 3; i++) {
            JigsawModelView cell = collage.getCellViews().get(i);
            int color = colorOf(collage, i);
            // Each channel is flipped, so red (255, 0, 0) becomes (0, 255, 255).
            assertColor(Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color)),
                    picture.getPixel(cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2));
        }
    }

    /** The collage as shown: its container drawn to a bitmap once the layout has settled. */
    private static Bitmap render(GridCollageActivity editor) throws InterruptedException {
        View container = editor.findViewById(R.id.collage_container);
        // Waits for any pending layout to finish so the drawing reflects the last change.
        waitUntil(() -> !container.isLayoutRequested());
        Bitmap picture = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw produce real pixels.
        container.draw(new Canvas(picture));
        return picture;
    }

    /** The colour of the seeded photo (TRIP_n.jpg) in the given cell. */
    private static int colorOf(JigsawModelLayout collage, int cell) {
        String path = collage.getPhotos().get(cell).getPath();
        // The digit is the fifth character from the end, just before ".jpg": TRIP_2.jpg gives '2'
        // and so COLORS[2], blue. Only single-digit names work.
        return COLORS[path.charAt(path.length() - 5) - '0'];
    }

    private static List<File> listCollages() {
        File[] files = new File(AlbumListHelper.collageDir).listFiles();
        // listFiles returns null for a missing folder, which gives an empty list here; wrapping
        // the result in an ArrayList keeps removeAll usable by the callers.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 39, which absorbs JPEG compression and scaling; the
        // failure message is the actual pixel in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
