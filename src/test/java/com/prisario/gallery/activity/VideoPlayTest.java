/*
 * Checks the three video screens against media that addVideo and TestMedia put in the store.
 * VideoPlayIntentActivity is resolved from a VIEW intent and started with it. VideoPlayActivity
 * takes its video from the PlayerController singleton, and OldVideoPlayActivity takes an
 * ImageEntity extra. ShadowVideoView records the URI and the play state, and playing() reduces the
 * URI to a file name. The end of a video is simulated by calling the captured completion listener
 * and then idling the main looper, so that the work it posts runs.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.database.TestMedia.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import app.database.TestMedia;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;
import mediastore.MediaStoreStandIn;
import player.PlayerController;

/**
 * The video players: a VIEW intent from another app plays the video and then the next one of its
 * folder; the in-app player plays what the preview hands it; the old player plays an entity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // External storage is mounted and registered before TestMedia.setUp and before any video
        // is written under the camera folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        app = TestMedia.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Writes an MP4 with the given age (in its header and on disk) and lets the media store know it. */
    static Uri addVideo(String name, long ageMillis) throws Exception {
        // The date the file is given: for example, an age of 60000 ms makes it one minute old.
        long made = System.currentTimeMillis() - ageMillis;
        File file = new File(AlbumListHelper.cameraDir, name);
        // The header's creation time, which the media store reads as the date taken, is the time
        // of the file it writes over.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The file already exists with this time when writeMp4 writes over it, which gives the
        // header its creation time.
        file.setLastModified(made);
        MediaStoreStandIn.writeMp4(file);
        // The time is set again, since writing the content moves the modification time to the
        // present.
        file.setLastModified(made);
        // Returns the content URI the store assigns; the tests use it as intent data or turn it
        // into an entity.
        return MediaStoreStandIn.addFile(TestMedia.resolver(), file);
    }

    static String playing(VideoView video) {
        String uri = shadowOf(video).getVideoURIString();
        // Returns null while no URI has been set. Otherwise it keeps only the last path segment,
        // for example "VID_1.mp4".
        return uri == null ? null : new File(Uri.parse(uri).getPath()).getName();
    }

    @Test
    public void viewIntentPlaysTheVideoThenTheOtherOfItsFolder() throws Exception {
        // Ordered newest first by age, the folder holds VID_1 (1 min), IMG_1 (1.5 min) and VID_2
        // (2 min), so the next video after VID_1 is VID_2.
        Uri first = addVideo("VID_1.mp4", 60000);
        addVideo("VID_2.mp4", 120000);
        TestMedia.addJpeg(AlbumListHelper.cameraDir, "IMG_1.jpg", System.currentTimeMillis() - 90000);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(first, "video/mp4");
        List<ResolveInfo> players = app.getPackageManager().queryIntentActivities(view, 0);
        // Among the handlers of a video/mp4 VIEW intent, VideoPlayIntentActivity must be the first
        // one resolved.
        assertEquals(VideoPlayIntentActivity.class.getName(), players.get(0).activityInfo.name);

        VideoPlayIntentActivity screen = Robolectric.buildActivity(VideoPlayIntentActivity.class, view).setup().get();
        VideoView video = screen.findViewById(ViewIds.video_view);
        // Playback starts only after the URI has been looked up, so the test waits for the START
        // state.
        waitUntil(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START);
        assertEquals("VID_1.mp4", playing(video));

        // The listener captured by the shadow is called directly to end VID_1. Idling the main
        // looper lets the switch to the next video take place.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VID_2.mp4", playing(video));
        assertTrue(PlayerController.getInstance().isPlaying());

        // The photo between them is passed over, and the end of the folder stops playback.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        // With no further video in the folder, the controller stops and the view is left paused.
        assertFalse(PlayerController.getInstance().isPlaying());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void viewIntentWithoutDataClosesWithAMessage() {
        VideoPlayIntentActivity screen = Robolectric.buildActivity(VideoPlayIntentActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // A VIEW intent without a URI makes the screen finish at once, with the failure toast.
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(StringIds.fileOpenFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewHandsItsVideoToTheInAppPlayer() throws Exception {
        ImageEntity entity = AlbumListHelper.getImageEntityFromUri(app, addVideo("VID_3.mp4", 0));
        // The controller is primed first. start() receives only the calling activity and a flag,
        // so the video reaches the player through PlayerController.
        PlayerController.getInstance().startPlayback(List.of(entity), entity, 0);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.start(preview, true);

        // The intent that start() fired is captured and used to build the player screen.
        Intent started = shadowOf(preview).getNextStartedActivity();
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        VideoView video = screen.findViewById(ViewIds.video_view);
        assertEquals("VID_3.mp4", playing(video));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void oldPlayerPlaysTheEntityItIsGiven() throws Exception {
        ImageEntity entity = AlbumListHelper.getImageEntityFromUri(app, addVideo("VID_4.mp4", 0));
        Intent intent = new Intent(app, OldVideoPlayActivity.class).putExtra(OldVideoPlayActivity.EXTRA_IMAGE_ENTITY, entity);

        // visible() attaches the window, so the decor view has a size for the centred touch below.
        OldVideoPlayActivity screen = Robolectric.buildActivity(OldVideoPlayActivity.class, intent).setup().visible().get();
        VideoView video = screen.findViewById(ResourceIds2.videoView);
        assertEquals("VID_4.mp4", playing(video));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals("VID_4.mp4", ((TextView) screen.findViewById(ResourceIds2.videoTitle)).getText().toString());

        // A tap on the picture reaches the video, which shows and hides its controls.
        boolean[] touched = new boolean[1];
        // The replacing listener only records that the event arrived. The assignment evaluates to
        // true, so the event counts as handled.
        video.setOnTouchListener((v, event) -> touched[0] = true);
        View root = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The down event lands at the centre of the decor view, over the video.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0);
        root.dispatchTouchEvent(down);
        assertTrue(touched[0]);
    }
}
