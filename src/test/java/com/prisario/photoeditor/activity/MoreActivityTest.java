/*
 * Serves a background catalogue from a temporary folder through a local file server, points the
 * app's base URL at it, and follows the user's path. That path runs from the editor's background
 * tab to More, then through the group list and the download dialog, and back to the editor with
 * the result. findText, which the other collage tests share, finds a view by its shown text, and
 * findDescription finds one by its content description.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageEditorTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.util.PreferenceHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;
import server.LocalFileServer;

/**
 * The download job: from the editor's background tab, MoreActivity lists the groups the server
 * offers, downloads one, and the editor then offers its backgrounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreActivityTest {
    /**
     * Each test gets a fresh folder as the server root, and JUnit removes it afterwards.
     */
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalFileServer server;

    @After
    public void tearDown() {
        // The server is still null when a test fails before starting it.
        if (server != null) {
            server.stop();
        }
    }

    static View findText(View view, String text) {
        // Depth-first: a view is checked before its children, and the first match in child order
        // wins; null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadedBackgroundIsOfferedInTheEditor() throws Exception {
        CollageEditorTest.seedPhotos();
        File root = serverRoot.getRoot();
        // One background group with a preview and two files. Each url is relative to the server
        // root and matches the files written next, and fileName is the name a download is stored
        // under.
        Files.write(new File(root, "download_list.json").toPath(), ("{\"backgrounds\":[{\"group_name\":\"sea_sky\","
                + "\"preview_bg_url\":\"bg/sea_sky.jpg\",\"dataList\":[{\"fileName\":\"sea_1.jpg\",\"url\":\"bg/sea_sky/1.jpg\"},"
                + "{\"fileName\":\"sea_2.jpg\",\"url\":\"bg/sea_sky/2.jpg\"}]}],\"stickers\":[]}").getBytes(StandardCharsets.UTF_8));
        MediaStoreStandIn.writeJpeg(new File(root, "bg/sea_sky.jpg"), 64, 64, Color.CYAN);
        MediaStoreStandIn.writeJpeg(new File(root, "bg/sea_sky/1.jpg"), 200, 200, Color.YELLOW);
        MediaStoreStandIn.writeJpeg(new File(root, "bg/sea_sky/2.jpg"), 200, 200, Color.MAGENTA);
        server = LocalFileServer.start(root);
        // From here on the app's download requests go to the local server.
        PreferenceHelper.getInstance().setBaseUrl(server.getBaseUrl());

        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : new File(new File(AlbumListHelper.picturesDir).getParent(), "Trip").listFiles()) {
            photos.add(new Photo(file.getPath()));
        }
        GridCollageActivity editor = Robolectric.buildActivity(GridCollageActivity.class,
                new Intent().putParcelableArrayListExtra("PHOTO_DATUM", photos)).setup().visible().get();
        editor.findViewById(R.id.collage_tab_background).performClick();
        View panels = editor.findViewById(R.id.panel_container);
        findText(panels, editor.getString(R.string.collage_more)).performClick();
        // The editor opens More for a result, and the same intent carries that result back further
        // down.
        Intent toMore = shadowOf(editor).getNextStartedActivityForResult().intent;

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore).setup().visible().get();
        ViewGroup content = more.findViewById(R.id.content_layout);
        // The group list arrives from a background fetch, so this waits until the content layout's
        // last child is a RecyclerView holding exactly one row, the catalogue's one group.
        waitUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof RecyclerView
                && ((RecyclerView) content.getChildAt(content.getChildCount() - 1)).getChildCount() == 1);
        View row = ((RecyclerView) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // The group_name "sea_sky" is shown as "Sea Sky".
        assertEquals("Sea Sky", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        row.performClick();
        ButtonProgressView download = ShadowDialog.getLatestDialog().findViewById(R.id.detail_download);
        download.performClick();
        // Polls the download button's state, then checks that the second file was saved under
        // rootPath as Background/sea_sky/sea_2.jpg, named by its fileName rather than its url.
        waitUntil(() -> download.getState() == 2);
        assertTrue(new File(DownloadHelper.rootPath, "Background/sea_sky/sea_2.jpg").isFile());
        // A second click on the button ends MoreActivity with its result.
        download.performClick();
        assertTrue(more.isFinishing());

        shadowOf(editor).receiveResult(toMore, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        // The editor's background panel now offers the group's first file, found by its content
        // description.
        View firstBackground = findDescription(panels, "sea_1.jpg");
        assertNotNull(firstBackground);
        assertTrue(firstBackground.isShown());
        firstBackground.performClick();
        JigsawModelLayout collage = editor.findViewById(R.id.jigsaw_layout);
        Bitmap background = (Bitmap) collage.getBackgroundContent();
        // Pixel 100, 100 is the centre of the 200×200 yellow image. Yellow has red and green near
        // 255 and blue near 0, and each bound leaves room for JPEG error.
        int pixel = background.getPixel(100, 100);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
    }

    private static View findDescription(View view, String description) {
        // String.valueOf turns a missing description into "null", so views without one never match
        // a real file name.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
