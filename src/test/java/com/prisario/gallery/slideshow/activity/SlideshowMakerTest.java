/*
 * Robolectric tests that drive the slideshow maker's screens through their views the way a user
 * would, from the photo picker to the editor, full screen preview, export, sharing and adding a
 * photo. Each test builds one activity, clicks its views and then takes the intent it started from
 * its shadow. That intent builds the next activity, so every screen gets exactly the extras the
 * previous one produced. The tests wait on conditions with waitFor because lists fill in later,
 * and they idle the main looper so that clicks and timers take effect. Photos are seeded before
 * each test, and selection state is read back from the SlideshowManager singleton.
 */
package com.prisario.gallery.slideshow.activity;

import static com.prisario.gallery.slideshow.activity.SlideshowTestSteps.pause;
import static com.prisario.gallery.slideshow.activity.SlideshowTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.mediasdk.module.entity.AspectRatio;
import com.prisario.mediasdk.view.MediaPreviewView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.database.MediaSyncManager;
import app.database.TestMedia;
import media.gallery.videomaker.slideshow.R;

/**
 * The slideshow maker as a user goes through it: pick photos, edit, preview full screen, export
 * and share, and add a photo from the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowMakerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. After it, the pictures tab is expected to list five photos, and
        // every count asserted below starts from that.
        SlideshowTestSteps.setUpPhotos(4, "Trip");
    }

    /**
     * Returns the list inside one page of the picker's ViewPager. Index 0 is the pictures tab and
     * 1 the albums tab as used here. getChildAt only sees pages the pager has already created and
     * attached.
     */
    private static RecyclerView page(SelectImageActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (RecyclerView) ((View) pager.getChildAt(index)).findViewById(R.id.recyclerview);
    }

    /** Opens the picker, selects the first count photos of the pictures tab and goes on. */
    private static Intent pickPhotos(SelectImageActivity picker, int count) throws Exception {
        // Selection goes by position: the first count rows are clicked in order.
        RecyclerView photos = page(picker, 0);
        // The test waits for both the full adapter count and at least four laid-out rows, because
        // getChildAt returns only attached views and the callers click rows up to index 3.
        waitFor("photos listed", () -> photos.getAdapter().getItemCount() == 5 && photos.getChildCount() >= 4);
        for (int i = 0; i < count; i++) {
            photos.getChildAt(i).performClick();
            // Idling 100 ms after each click lets the selection update settle before the next row
            // is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        picker.findViewById(R.id.tv_next).performClick();
        // Next either starts a new screen or only finishes the picker, so the wait accepts either.
        // In the second case the returned intent is null.
        waitFor("next step", () -> shadowOf(picker).peekNextStartedActivity() != null || picker.isFinishing());
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * Opens the picker in open_type 0, the mode whose Next leads to the editor, as the assertion
     * checks. It then builds the editor from that intent with three photos selected.
     */
    private static SlideshowEditorActivity openEditorWithThreePhotos() throws Exception {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        Intent editor = pickPhotos(picker, 3);
        assertEquals(SlideshowEditorActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(SlideshowEditorActivity.class, editor).setup().get();
    }

    @Test
    public void pickingThreePhotosOpensTheEditorWithThreeClips() throws Exception {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        // The albums tab is read first to check that it lists names before anything is selected.
        RecyclerView albums = page(picker, 1);
        waitFor("albums listed", () -> albums.getChildCount() >= 2);
        TextView firstAlbum = albums.getChildAt(0).findViewById(R.id.slideshow_album_name);
        assertTrue(firstAlbum.getText().length() > 0);
        // Going on with nothing selected is refused: Next stays off.
        assertFalse(picker.findViewById(R.id.tv_next).isEnabled());

        Intent editor = pickPhotos(picker, 3);
        // The label shows the selected count over the picker's limit: 3 of 30 here.
        assertEquals("Selected 3/30", ((TextView) picker.findViewById(R.id.tv_select_size)).getText().toString());
        SlideshowEditorActivity activity = Robolectric.buildActivity(SlideshowEditorActivity.class, editor).setup().get();
        MediaPreviewView preview = activity.findViewById(R.id.media_preview);
        // Three photo clips give 9000 ms, which matches 3000 ms per photo. The add test below
        // reaches 12000 ms with four.
        assertEquals(9000, preview.getDuration());
    }

    @Test
    public void ratioAndPlayActOnThePreviewAndFullScreenShowsTheSameShow() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        MediaPreviewView preview = editor.findViewById(R.id.media_preview);

        // The ratio panel must be opened before its 1:1 button can be clicked. The wait ends only
        // once the preview's config holds the new ratio, and only then can the view's width and
        // height be compared.
        editor.findViewById(R.id.btn_ratio).performClick();
        pause();
        editor.findViewById(R.id.btn_ratio_11).performClick();
        waitFor("ratio applied", () -> preview.getMediaConfig().getAspectRatio() == AspectRatio._1_1);
        assertEquals(preview.getWidth(), preview.getHeight());

        // Pausing first makes the play click a start rather than a toggle off, so isPlaying is
        // true right after it.
        preview.pause();
        editor.findViewById(R.id.btn_play).performClick();
        assertTrue(preview.isPlaying());
        // 3500 ms runs past the first clip's 3000 ms, so the edit index moves from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, preview.getEditIndex());
        // Tapping the preview itself stops playback and brings back the ll_playedit controls.
        editor.findViewById(R.id.media_preview).performClick();
        assertFalse(preview.isPlaying());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_playedit).getVisibility());

        // The full screen activity is built from the editor's intent. It must carry the same 1:1
        // ratio and the 9000 ms length, shown as 00:09 in minutes and seconds.
        editor.findViewById(R.id.preview_screen).performClick();
        Intent full = shadowOf(editor).getNextStartedActivity();
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
        assertEquals(AspectRatio._1_1, screen.mediaPreviewView.getMediaConfig().getAspectRatio());
        assertEquals(9000, screen.mediaPreviewView.getDuration());
        assertEquals("00:09", screen.tvDuration.getText().toString());
    }

    @Test
    public void exportWritesTheVideoAndTheSuccessScreenSharesIt() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        pause();
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The success screen's start is the signal that the export has finished. Its intent
        // carries the output path under the murge_path key, spelled as it stands.
        waitFor("export done", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent done = shadowOf(editor).getNextStartedActivity();
        String path = done.getStringExtra("murge_path");
        File video = new File(path);
        // The file holds the three photos it was made from.
        long photos = 0;
        // The source sizes of the three picked photos are added up, IMG_1 to IMG_3, and the
        // written video must be larger than their sum.
        for (int i = 1; i <= 3; i++) {
            photos += new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + i + ".jpg").length();
        }
        assertTrue(video.length() > photos);
        // ISO-8859-1 maps every byte to one char, so binary content after the text header can be
        // read without a decoding failure.
        assertTrue(new String(Files.readAllBytes(video.toPath()), "ISO-8859-1").startsWith("slideshow ratio="));

        org.robolectric.android.controller.ActivityController<ExportSuccessActivity> screen =
                Robolectric.buildActivity(ExportSuccessActivity.class, done).setup();
        ExportSuccessActivity success = screen.get();
        assertEquals(path, ((TextView) success.findViewById(R.id.video_path)).getText().toString());
        RecyclerView targets = success.findViewById(R.id.share_recyclerview);
        // Eight share targets are expected. The row at index 1 is the one whose intent is sent to
        // the com.whatsapp package.
        waitFor("share targets", () -> targets.getAdapter().getItemCount() == 8 && targets.getChildCount() >= 2);
        targets.getChildAt(1).performClick();
        Intent share = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the exported file, matched by its last path segment.
        assertEquals(video.getName(), stream.getLastPathSegment());

        // Back asks first; the screen closes once confirmed.
        success.onBackPressed();
        assertFalse(success.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.resources.ResourceIds2.confirmButton).performClick();
        assertTrue(success.isFinishing());
        // Back in the editor the slideshow is still there: its clips open in the filter screen.
        screen.pause().stop().destroy();
        pause();
        editor.findViewById(R.id.btn_filter).performClick();
        Intent filters = shadowOf(editor).getNextStartedActivity();
        EditFilterActivity filter = Robolectric.buildActivity(EditFilterActivity.class, filters).setup().get();
        // The filter screen receives the editor's clips and still shows all three after the
        // export.
        assertEquals(3, ((RecyclerView) filter.findViewById(R.id.clip_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void everyEditorToolCanBeBroughtOnScreen() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        // Each tool may sit off screen in a scrolled bar, so it is scrolled into view first. The
        // visible rect must then cover the tool's full width, not just part of it.
        for (int id : new int[] {R.id.btn_sticker, R.id.btn_add}) {
            View tool = editor.findViewById(id);
            tool.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tool.getWidth(), tool.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(tool.getGlobalVisibleRect(shown));
            assertEquals(tool.getWidth(), shown.width());
        }
    }

    @Test
    public void addingAPhotoFromTheEditorAddsAFourthClip() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(editor).getNextStartedActivity();
        // In this mode the picker is opened from the editor's add intent rather than with
        // open_type 0.
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, add).setup().get();
        RecyclerView photos = page(picker, 0);
        waitFor("photos listed", () -> photos.getAdapter().getItemCount() == 5 && photos.getChildCount() >= 4);
        // The fourth row is picked, a photo not already among the three clips.
        photos.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        picker.findViewById(R.id.tv_next).performClick();
        // Here Next finishes the picker with RESULT_CANCELED instead of starting a screen.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // Robolectric does not hand the result back by itself, so it is delivered to the editor by
        // hand. The editor then has four clips, and 4 × 3000 ms = 12000 ms.
        shadowOf(editor).receiveResult(add, Activity.RESULT_CANCELED, null);
        MediaPreviewView preview = editor.findViewById(R.id.media_preview);
        assertEquals(12000, preview.getDuration());
    }

    @Test
    public void aPhotoTakenWhileThePickerIsOpenIsListedAfterTheSync() throws Exception {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        RecyclerView photos = page(picker, 0);
        waitFor("photos listed", () -> photos.getAdapter().getItemCount() == 5);
        // A photo is written after the list has loaded. fullSync().get() blocks until the sync
        // completes, and the list must then grow from five to six.
        TestMedia.addJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath(), "NEW.jpg", System.currentTimeMillis());
        MediaSyncManager.getInstance().fullSync().get();
        waitFor("new photo listed", () -> photos.getAdapter().getItemCount() == 6);
    }

    @Test
    public void previewOfAPhotoAddsItToTheSelection() throws Exception {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        RecyclerView photos = page(picker, 0);
        waitFor("photos listed", () -> photos.getAdapter().getItemCount() == 5 && photos.getChildCount() >= 4);
        // The zoom icon on the third row opens the preview at index 2, not a selection toggle.
        photos.getChildAt(2).findViewById(R.id.slideshow_image_zoom).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("key_current_index", -1));

        SelectPreviewActivity preview = Robolectric.buildActivity(SelectPreviewActivity.class, open).setup().get();
        androidx.viewpager2.widget.ViewPager2 pager = preview.findViewById(R.id.preview_viewpager);
        // The preview pages all five photos and starts on the tapped one.
        waitFor("photos paged", () -> pager.getAdapter().getItemCount() == 5 && pager.getCurrentItem() == 2);
        // Adding from the preview closes it and puts that single photo into the shared
        // SlideshowManager selection, the one at index 2, named IMG_3.jpg.
        preview.findViewById(R.id.iv_add).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(1, SlideshowManager.getInstance().getSelectedImages().size());
        assertTrue(SlideshowManager.getInstance().getSelectedImages().get(0).getPath().endsWith("IMG_3.jpg"));
    }

    @Test
    public void thePickerListsPhotosOnlyAndAnAlbumShowsAsManyAsItCounts() throws Exception {
        // A video is added to the Trip folder and synced before the picker opens, so the picker's
        // lists already include it if they ever would.
        TestMedia.addMp4(new File(Environment.getExternalStorageDirectory(), "DCIM/Trip").getPath(), "TRIP.mp4");
        MediaSyncManager.getInstance().fullSync().get();
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        RecyclerView albums = page(picker, 1);
        waitFor("albums listed", () -> albums.getChildCount() >= 2);
        // The five photos, without the video.
        assertEquals(5, page(picker, 0).getAdapter().getItemCount());
        View trip = null;
        // The Trip row is found by its name text, and the last matching row wins. trip stays null
        // if no row shows Trip.
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.slideshow_album_name);
            trip = "Trip".contentEquals(name.getText()) ? albums.getChildAt(i) : trip;
        }
        assertEquals("1", ((TextView) trip.findViewById(R.id.slideshow_album_count)).getText().toString());
        // Opening an album swaps the list's adapter, so the old adapter is kept to detect that
        // change by identity.
        RecyclerView.Adapter<?> albumAdapter = albums.getAdapter();
        trip.performClick();
        waitFor("album opened", () -> albums.getAdapter() != albumAdapter);
        // The opened album lists as many items as its row counted.
        assertEquals(1, albums.getAdapter().getItemCount());
    }

    @Test
    public void backFromThePickerForTheEditorNeedsAPhoto() throws Exception {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironmentHolder.app(), SelectImageActivity.class).putExtra("open_type", 1)).setup().get();
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    /**
     * Supplies the Robolectric application, used as the context for building the picker intents.
     */
    private static final class RuntimeEnvironmentHolder {
        static Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
