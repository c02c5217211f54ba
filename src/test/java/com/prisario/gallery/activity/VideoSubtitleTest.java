/*
 * Runs the subtitle search and download against a LocalFileServer serving a temporary folder. The
 * server's base URL is written to the SubtitleConfig preferences before the player starts, and
 * every test begins with VID_1.mp4 playing in VideoPlayIntentActivity. serve() places a response
 * on the server. dialogView() waits for a dialog fragment whose tag is its class name. search()
 * opens the search dialog and confirms the name it offers. The download test then follows the
 * saved file into the media row and checks the cue text at two playback positions.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.database.MediaDbManager;
import app.database.TestMedia;
import app.dialog.SubtitleDownloadDialog2;
import app.dialog.SubtitleSearchDialog;
import app.gallery.ops.SubtitleConfig;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;
import server.LocalFileServer;

/**
 * Subtitles from the player: the search asks the subtitle server (a local one) for the video's
 * name, the chosen file is downloaded beside the video and its lines show at their time.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSubtitleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalFileServer server;
    private File root;
    private VideoPlayIntentActivity screen;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Application app = TestMedia.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO);
        root = folder.newFolder("server");
        server = LocalFileServer.start(root);
        // commit() writes synchronously, so the base URL is stored before the player screen is
        // built.
        app.getSharedPreferences(SubtitleConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SubtitleConfig.KEY_BASE_URL, server.getBaseUrl()).commit();
        // Reuses VideoPlayTest's helper; an age of 0 dates the video now.
        Uri video = VideoPlayTest.addVideo("VID_1.mp4", 0);
        screen = Robolectric.buildActivity(VideoPlayIntentActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4")).setup().get();
        VideoView view = screen.findViewById(ViewIds.video_view);
        TestMedia.waitUntil(() -> shadowOf(view).getCurrentVideoState() == ShadowVideoView.START);
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, so each test's setUp starts a fresh one on a new
        // folder.
        server.stop();
    }

    private void serve(String path, String text) throws Exception {
        // Paths are relative to the served root: for example, "files/1.srt" becomes
        // server/files/1.srt in the temporary folder, with its parent folders made first.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private View dialogView(Class<?> type) throws Exception {
        // Showing a dialog does not finish within the click, so the wait polls for the tag before
        // the fragment's view is returned.
        TestMedia.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(type.getName())).getView();
    }

    /** Opens the search from the player and searches for the name it offers (the file name). */
    private void search() throws Exception {
        screen.findViewById(ViewIds.subtitle_search).performClick();
        dialogView(SubtitleSearchDialog.class).findViewById(ResourceIds2.subtitleSearchOk).performClick();
    }

    @Test
    public void downloadedSubtitleShowsAtItsTime() throws Exception {
        // The search answer is served at search/ followed by the video's file name. Its one result
        // names the file and language and points at files/1.srt, relative to the server.
        serve("search/VID_1.mp4", "[{\"title\":\"VID_1.en.srt\",\"language\":\"en\",\"size\":70,\"url\":\"files/1.srt\"}]");
        // Two cues are served: "Hello there" from 1 s to 3 s, and "Bye" from 4 s to 5 s.
        serve("files/1.srt", "1\n00:00:01,000 --> 00:00:03,000\nHello there\n\n2\n00:00:04,000 --> 00:00:05,000\nBye\n");

        search();
        View list = dialogView(SubtitleDownloadDialog2.class);
        RecyclerView rows = list.findViewById(ResourceIds2.subtitle_list);
        // The dialog's list is measured at exactly 720 px wide and at most 1280 px high, then laid
        // out, so its rows exist as children to inspect and tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        assertEquals(1, rows.getChildCount());
        TextView title = rows.getChildAt(0).findViewById(ResourceIds2.subtitle_item_title);
        // The row text must begin with the title and then the language. The assertion message
        // shows the actual text if it does not.
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("VID_1.en.srt en"));
        rows.getChildAt(0).performClick();
        list.findViewById(ResourceIds2.subtitle_download).performClick();

        File saved = new File(AlbumListHelper.cameraDir, "VID_1.en.srt");
        String video = new File(AlbumListHelper.cameraDir, "VID_1.mp4").getPath();
        // The download counts as finished once the video's media row records the saved file's path
        // as its subtitle.
        TestMedia.waitUntil(() -> saved.getPath().equals(MediaDbManager.getInstance().queryImageByPath(video).getSubtitle()));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Hello there"));

        // Play on, and move the video to 2 s, then to 3.5 s.
        TextView subtitle = screen.findViewById(ViewIds.subtitle_view);
        VideoView view = screen.findViewById(ViewIds.video_view);
        screen.findViewById(ViewIds.video_cover).performClick();
        // 2000 ms lies inside the first cue (1000 to 3000 ms). The looper is advanced in 250 ms
        // steps until the text appears.
        view.seekTo(2000);
        TestMedia.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return "Hello there".equals(subtitle.getText().toString());
        });
        // 3500 ms falls in the gap between the cues (3000 to 4000 ms), so after one step the view
        // is empty.
        view.seekTo(3500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("", subtitle.getText().toString());
    }

    @Test
    public void searchWithoutResultsSaysNoneWasFound() throws Exception {
        search();
        // Nothing is served under search/VID_1.mp4, so the search ends in a toast. The tip toast
        // shown when searching starts is passed over, and the wait ends on the toast that follows
        // it.
        TestMedia.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals(screen.getString(ResourceIds3.subtitleSearchTip)));
        assertEquals(screen.getString(ResourceIds3.subtitle_not_found), ShadowToast.getTextOfLatestToast());
    }
}
