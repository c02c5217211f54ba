/*
 * Plays the PlayerController's current video in a VideoView and keeps the two in step. The
 * controller holds the state: this activity registers as its listener, and onPlayerStateChanged
 * loads a new path when the entity changes, starts or pauses the view to match isPlaying, and
 * posts events on changes. While playing, a task posts the position every 200 ms to the controller
 * and the event bus, which moves the subtitle. Bus handlers rebind the subtitle, apply subtitle
 * settings, and close the screen after playback or on a display change.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.VideoView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.subtitle.SubtitleLayout;
import com.prisario.gallery.module.video.subtitle.SubtitleView;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Collections;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.dialog.SubtitleSearchDialog;
import app.gallery.ops.GallerySettings;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import event.EventBus;
import executor.BackgroundExecutor;
import player.PlayerController;
import player.SubtitleSettings;
import playevent.MediaDisplayEvent;
import playevent.MediaPlayStateEvent;
import playevent.MediaPreparedEvent;
import playevent.VideoChangedEvent;
import playevent.VideoPlayCompleteEvent;
import playevent.VideoProgressEvent;
import subtitle.SubtitleDownloadEvent;
import subtitleevent.SubtitleLoadEvent;
import subtitleevent.SubtitleOffsetEvent;
import subtitleevent.SubtitleSettingEvent;
import subtitles.SubtitleBinder;
import video.VideoSubtitleChangeEvent;

/**
 * Full-screen player for the video that PlayerController holds, with its subtitle under it. It
 * follows the controller: pause, resume and a changed entity show here at once; at the end of a
 * video it goes on to the next one of the controller's playlist. Subclasses load their own playlist
 * (handleIntent, startPlayback, loadInBackground).
 */
public class VideoPlayActivity extends BaseActivity implements PlayerController.Listener {
    private static final String EXTRA_AUTO_PLAY = "auto_play";
    /**
     * Milliseconds between position updates while playing.
     */
    private static final int PROGRESS_INTERVAL = 200;

    protected ImageEntity currentEntity;
    protected SubtitleLayout subtitleLayout;
    protected SubtitleView subtitleView;
    /** Covers the video until it plays. */
    protected View coverView;
    /** Where the current video starts, in milliseconds. */
    protected int startPosition;
    private VideoView videoView;
    /**
     * The path last given to the VideoView; it is compared with the controller's entity so a video
     * is reloaded only when the path changes.
     */
    private String loadedPath;
    /**
     * The last play state posted as a MediaPlayStateEvent, so the event goes out only on a change.
     */
    private boolean playing;
    private boolean wasPlaying;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This runs on the main looper and reposts itself until removed, so every path that starts it
     * removes it first to keep one copy queued.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            PlayerController.getInstance().setCurrentPosition(position);
            EventBus.getInstance().post(new VideoProgressEvent(position));
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /** Opens the player on the controller's current video; autoPlay starts it at once. */
    public static void start(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        context.startActivity(intent);
    }

    /** Plays one video (the slideshow's clips and exports). */
    public static void open(Context context, ImageEntity entity) {
        // The entity becomes a one-item playlist, starting at position 0.
        PlayerController.getInstance().setPlaylist(Collections.singletonList(entity), entity, 0);
        start(context, true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityVideoPlay;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        videoView = findViewById(ViewIds.video_view);
        coverView = findViewById(ViewIds.video_cover);
        subtitleLayout = findViewById(ViewIds.subtitle_layout);
        subtitleView = findViewById(ViewIds.subtitle_view);
        findViewById(ViewIds.subtitle_search).setOnClickListener(v -> openSubtitleSearch());
        // A tap on the video pauses or resumes it.
        coverView.setOnClickListener(v -> {
            if (isInPlayMode()) {
                PlayerController.getInstance().pause();
            } else {
                PlayerController.getInstance().resume();
            }
        });
        // Preparation success and failure go out as a MediaPreparedEvent; on failure,
        // onMediaPrepared shows the cover again.
        videoView.setOnPreparedListener(mp -> EventBus.getInstance().post(new MediaPreparedEvent(true)));
        videoView.setOnErrorListener((mp, what, extra) -> {
            EventBus.getInstance().post(new MediaPreparedEvent(false));
            // Returning true marks the error as handled, so VideoView shows no dialog of its own
            // and does not call the completion listener.
            return true;
        });
        videoView.setOnCompletionListener(mp -> onPlaybackCompleted());
        // The listener is set before handleIntent, which may call resume on the controller.
        PlayerController.getInstance().setListener(this);
        handleIntent();
    }

    /** The in-app player plays what the controller holds. */
    protected void handleIntent() {
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        startPosition = PlayerController.getInstance().getCurrentPosition();
        // The current subtitle settings are applied at once instead of waiting for a
        // SubtitleSettingEvent.
        onSubtitleSettingChanged(SubtitleSettingEvent.create());
        bindSubtitle();
        if (getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false)) {
            PlayerController.getInstance().resume();
        }
        // Called directly, so the video is loaded and the play state posted even if the controller
        // did not call back.
        onPlayerStateChanged();
    }

    /**
     * Loads the playlist off the UI thread: loadInBackground, then onLoadFinished. Playlists are
     * read from the app's table, so the media store's new files are brought in first, on the same
     * thread.
     */
    protected void startPlayback() {
        MediaSyncManager.getInstance().quickSync();
        startLoad(BackgroundExecutor.getSingleThreadExecutor(), getIntent());
    }

    /** Whether the video was playing when the subtitle search opened. */
    public boolean wasPlaying() {
        return wasPlaying;
    }

    /** Whether the video is playing. */
    public boolean isInPlayMode() {
        return PlayerController.getInstance().isPlaying();
    }

    /** Whether the video being played has a subtitle file to show. */
    public boolean isSubtitleShowing() {
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        // The subtitle path must be set and the file must exist; a path to a deleted file counts
        // as no subtitle.
        return entity != null && !TextUtils.isEmpty(entity.getSubtitle()) && new File(entity.getSubtitle()).exists();
    }

    private void openSubtitleSearch() {
        if (currentEntity == null) {
            return;
        }
        // The state is saved before the pause, so wasPlaying reports how things were before the
        // search opened.
        wasPlaying = isInPlayMode();
        PlayerController.getInstance().pause();
        SubtitleSearchDialog.newInstance(this, currentEntity).show(getSupportFragmentManager(), SubtitleSearchDialog.class.getName());
    }

    private void bindSubtitle() {
        if (currentEntity != null) {
            subtitleLayout.setEntity(currentEntity);
            // Nothing is bound while there is no entity, and the layout and binder keep what they
            // had.
            SubtitleBinder.bind(currentEntity, subtitleView);
        }
    }

    public void hideCover() {
        coverView.setAlpha(0f);
    }

    /**
     * Moves the video to position (milliseconds); showProgress tells the subtitle at once, play
     * starts the video.
     */
    public void seekTo(int position, boolean showProgress, boolean play) {
        videoView.seekTo(position);
        PlayerController.getInstance().setCurrentPosition(position);
        if (showProgress) {
            EventBus.getInstance().post(new VideoProgressEvent(position));
        }
        if (play) {
            PlayerController.getInstance().resume();
        }
    }

    private void onPlaybackCompleted() {
        EventBus.getInstance().post(new VideoPlayCompleteEvent());
        // If onVideoPlayComplete has already finished the screen because exit after playback is
        // set, isFinishing is true and the playlist does not advance.
        if (!isFinishing()) {
            PlayerController.getInstance().next();
        }
    }

    @Override
    public void onPlayerStateChanged() {
        // Returns early while the VideoView has not been found yet.
        if (videoView == null) {
            return;
        }
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        if (entity == null) {
            // An empty controller leaves nothing to play, so the screen closes.
            finish();
            return;
        }
        if (!entity.getPath().equals(loadedPath)) {
            loadedPath = entity.getPath();
            // A path containing :// is parsed as a URI; any other path is taken as a file.
            videoView.setVideoURI(loadedPath.contains("://") ? Uri.parse(loadedPath) : Uri.fromFile(new File(loadedPath)));
            int position = PlayerController.getInstance().getCurrentPosition();
            // A saved position is restored on the new video; 0 means play from the start.
            if (position > 0) {
                videoView.seekTo(position);
            }
            EventBus.getInstance().post(new VideoChangedEvent());
        }
        boolean nowPlaying = PlayerController.getInstance().isPlaying();
        // Removing first and posting only while playing stops updates on pause and keeps a single
        // task queued.
        handler.removeCallbacks(progressTask);
        if (nowPlaying) {
            videoView.start();
            handler.post(progressTask);
        } else if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (nowPlaying != playing) {
            playing = nowPlaying;
            EventBus.getInstance().post(MediaPlayStateEvent.of(nowPlaying));
        }
    }

    @Subscribe
    public void onSubtitleOffset(SubtitleOffsetEvent event) {
        // After an offset change, the subtitle is redrawn at the current position without waiting
        // for the next progress tick.
        subtitleView.updatePosition(PlayerController.getInstance().getCurrentPosition());
    }

    @Subscribe
    public void onSubtitleSettingChanged(SubtitleSettingEvent event) {
        SubtitleSettings settings = SubtitleSettings.getInstance();
        subtitleView.applyTextColor(settings.getTextColor(), settings.getTextOpacity());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getTextSize());
        subtitleView.applyShadow(settings.getShadowColor(), settings.getShadowRadius());
        subtitleView.applyStroke(settings.getStrokeColor(), settings.getStrokeWidth());
        subtitleView.applyBackground(settings.getBackgroundColor(), settings.getBackgroundOpacity());
        // Styling is applied even when subtitles are off, so turning them on later shows the
        // current style.
        subtitleView.setVisibility(settings.isSubtitleEnabled() ? View.VISIBLE : View.GONE);
        subtitleLayout.setSubtitlePosition(settings.getPosition());
    }

    @Subscribe
    public void onVideoProgressChanged(VideoProgressEvent event) {
        subtitleView.updatePosition(event.getProgress());
    }

    @Subscribe
    public void onVideoChanged(VideoChangedEvent event) {
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        // A new video starts from 0, not from the position saved for the previous one.
        startPosition = 0;
        bindSubtitle();
    }

    @Subscribe
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        subtitleView.setSubtitle(event.getEntity(), event.getSubtitle());
        // A subtitle found beside the video is kept as the video's subtitle.
        if (event.getSubtitle() != null && event.getEntity().isStored()
                && !event.getSubtitle().getPath().equals(event.getEntity().getSubtitle())) {
            ImageEntity entity = event.getEntity();
            entity.setSubtitle(event.getSubtitle().getPath());
            // The entity is changed at once on this thread, and the table is written in the
            // background.
            BackgroundExecutor.getExecutor().execute(() -> MediaDbManager.getInstance().updateSubtitle(entity));
        }
    }

    @Subscribe
    public void onVideoSubtitleChange(VideoSubtitleChangeEvent event) {
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        bindSubtitle();
    }

    @Subscribe
    public void onSubtitleDownloadResult(SubtitleDownloadEvent event) {
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        bindSubtitle();
    }

    @Subscribe
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        if (event.getDisplayInfo().getType() != 1) {
            finish();
        }
    }

    @Subscribe
    public void onVideoPlayComplete(VideoPlayCompleteEvent event) {
        if (GallerySettings.getInstance().isExitAfterPlayback()) {
            finish();
        }
    }

    @Subscribe
    public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
        subtitleView.setPlaying(event.isPlaying());
        // The cover is hidden on play, but it is shown again only when preparation fails, not on
        // pause.
        if (event.isPlaying()) {
            hideCover();
        }
    }

    @Subscribe
    public void onMediaPrepared(MediaPreparedEvent event) {
        if (!event.isSuccess()) {
            coverView.setAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        // The progress task is removed and the listener cleared before the views go away; the
        // controller is also paused, so it does not stay in a playing state with no view.
        handler.removeCallbacks(progressTask);
        PlayerController.getInstance().setListener(null);
        PlayerController.getInstance().pause();
        super.onDestroy();
    }
}
