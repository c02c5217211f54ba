/*
 * Opens the full-screen preview by tapping a photo cell on a freshly launched main screen, then
 * drives its buttons through PhotosUi. Results are read from the database and entity-store
 * singletons, toasts, the main activity's started intents and the files on disk. The delete and
 * edit tests first call allowAllFiles, which grants all-files access and registers free space on
 * external storage. The edit test builds PhotoEditorActivity from the requested intent and hands
 * its result back to the main activity, as the system would on return.
 */
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import photoeditor.PhotoEditorActivity;
import player.PlayerController;
import store.EntityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen preview opened from the photos tab: a tap on the page hides and shows the
 * controls, which name what they do; favourite, delete into the trash, playing a video and editing
 * a photo into a new copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewJobsTest {

    @Test
    public void aTapOnThePageHidesAndShowsTheControls() throws Exception {
        MainActivity main = StartApp.launch();
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        // A shown screen has the window focus, which the controls hide only with.
        ((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        View info = main.findViewById(R.id.preview_info);
        // The image's parent is the page view that takes the taps.
        View page = (View) main.findViewById(R.id.preview_page_image).getParent();
        assertTrue(info.isShown());

        // Each tap toggles the controls: the first hides the info panel and the second shows it
        // again.
        PhotosUi.tap(page);
        assertFalse(info.isShown());
        PhotosUi.tap(page);
        assertTrue(info.isShown());
    }

    @Test
    public void favouriteInThePreviewIsStored() throws Exception {
        MainActivity main = StartApp.launch();
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        PhotosUi.click(main.findViewById(R.id.preview_favourite));

        StartApp.waitUntil(() -> MediaDbManager.getInstance().getFavoriteImages().size() == 1);
        StartApp.waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.addedToFavorites)));
        // The button's selected state is the on-screen mark of a favourite.
        assertTrue(main.findViewById(R.id.preview_favourite).isSelected());
    }

    @Test
    public void deleteInThePreviewMovesThePhotoToTheTrash() throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        // Takes the media list before deleting, to check later that it shrank by one.
        List<ImageEntity> before = MediaDbManager.getInstance().getAllImages();
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        // The title holds the file name, which is compared later with the trashed item's original
        // path.
        String shown = ((android.widget.TextView) main.findViewById(R.id.preview_title)).getText().toString();
        PhotosUi.click(main.findViewById(R.id.preview_delete));
        // The confirmation text is formatted for one item and must match before OK is pressed.
        assertEquals(main.getString(R.string.remove_item_message, 1), PhotosUi.confirmDialog());

        // Waits until the entity store holds one trashed image, which means the move finished.
        StartApp.waitUntil(() -> EntityStore.getInstance().getAllImages().size() == 1);
        ImageEntity trashed = EntityStore.getInstance().getAllImages().get(0);
        // The trashed copy is a real file, its original name matches the title, and nothing is
        // left at the original path.
        assertTrue(new File(trashed.getPath()).isFile());
        assertEquals(shown, new File(trashed.getOriginalPath()).getName());
        assertFalse(new File(trashed.getOriginalPath()).exists());
        // The media database lost exactly the deleted photo.
        assertEquals(before.size() - 1, MediaDbManager.getInstance().getAllImages().size());
    }

    @Test
    public void theControlsShowWhatTheyDo() throws Exception {
        MainActivity main = StartApp.launch();
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        View controls = main.findViewById(R.id.preview_control);
        // Found by its visible label, so the delete control must show text; tapped through the
        // window, so it must also be reachable on screen.
        PhotosUi.tapOnScreen(TestMedia.findText(controls, main.getString(R.string.photos_tab_delete)));
        assertEquals(main.getString(R.string.remove_item_message, 1), PhotosUi.confirmDialog());
    }

    @Test
    public void aVideoPlaysFromThePreview() throws Exception {
        // The start's photos plus one video.
        MainActivity main = StartApp.launch();
        // Adds an MP4 and syncs, so the grid grows to seven cells; the play label is then searched
        // in the preview opened from cell 0.
        TestMedia.addMp4(AlbumListHelper.cameraDir, "VID_1.mp4");
        MediaSyncManager.getInstance().quickSync().get();
        StartApp.waitUntil(() -> PhotosUi.cells(main).size() == 7);
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        View play = TestMedia.findText(main.findViewById(R.id.preview_pager), main.getString(R.string.preview_play));
        PhotosUi.click(play);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The player singleton holds the video's path, so the preview handed it the tapped file.
        assertEquals(new File(AlbumListHelper.cameraDir, "VID_1.mp4").getPath(),
                PlayerController.getInstance().getCurrentEntity().getPath());
    }

    @Test
    public void editingAPhotoSavesACopyThatShowsInTheGallery() throws Exception {
        MainActivity main = StartApp.launch();
        allowAllFiles();
        PhotosUi.tap(PhotosUi.cells(main).get(0));
        PhotosUi.click(main.findViewById(R.id.preview_edit));
        // The editor is started for a result, so the request and its intent are taken from the
        // shadow.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoEditorActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built directly from the request's intent, with setup running it up to resumed.
        Activity editor = Robolectric.buildActivity(PhotoEditorActivity.class, request.intent).setup().get();
        PhotosUi.click(editor.findViewById(R.id.save));
        // Saving finishes the editor; the test waits for that before reading its result.
        StartApp.waitUntil(editor::isFinishing);
        // Hands the editor's result code and intent back to the main activity.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        String copy = shadowOf(editor).getResultIntent().getData().getPath();
        // The saved copy's file name ends in _edit.jpg.
        assertTrue(copy.endsWith("_edit.jpg"));
        StartApp.waitUntil(() -> MediaDbManager.getInstance().queryImageByPath(copy) != null);
        // Seven cells are the six seeded photos plus the edited copy.
        StartApp.waitUntil(() -> PhotosUi.cells(main).size() == 7);
    }

    /** All-files access (the trash and the editor need it from Android 11) and room on the storage. */
    private static void allowAllFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registers 100000 blocks for the external storage path, all of them free and available,
        // so a space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 100000, 100000, 100000);
    }
}
