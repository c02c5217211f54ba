/*
 * Plays the current slideshow full screen from the data held by SlideshowManager, using the
 * MediaConfig passed in the intent for aspect ratio and orientation. setupContent loads the media
 * into the MediaPreviewView first and then sets up the toolbar, seek bar, duration label and
 * listeners. The toolbar and seek bar fade in and out together. A delayed hideControlsTask hides
 * them after 5 seconds, and taps send message 0 or 1 to ControlsHandler on the main looper to show
 * or hide them, while controlsVisible records the state for onClick. Playback progress, seeking
 * and the end of playback all go through updatePlaybackProgress. The lifecycle methods pause,
 * resume and switch the requested orientation.
 */
package com.prisario.gallery.slideshow.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MySeekbar;
import com.prisario.mediasdk.common.util.TimeFormatUtil;
import com.prisario.mediasdk.module.entity.AspectRatio;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import util.ScreenUtils;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class FullScreenActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play)
    AppCompatImageView mPreviewPlay;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.seek_bar)
    MySeekbar mMySeekbar;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_duration)
    TextView tvDuration;

    private MediaConfig mediaConfig;

    /**
     * Starts true because the controls are shown on entry. onClick reads it to decide whether a
     * tap only reveals the controls.
     */
    boolean controlsVisible = true;

    /**
     * Works on the main looper. Its messages and the delayed hide task are all cleared in
     * onDestroy.
     */
    Handler controlsHandler = new ControlsHandler(this);

    Runnable hideControlsTask = new HideControlsTask(this);


    /**
     * Shared by the seek listener and the playback callbacks, so the bar and the time label move
     * together.
     */
    final void updatePlaybackProgress(int currentTime) {
        mMySeekbar.updateProgress(currentTime);
        tvCurrentPosition.setText(TimeFormatUtil.formatTime((float) currentTime));
    }


    /**
     * controlsVisible is set before the fade starts, so a tap during the 1000 ms animation already
     * sees the controls as shown.
     */
    final void showControls() {
        controlsVisible = true;
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCustomToolbarLayout, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.start();
        ObjectAnimator controllerAnimator = ObjectAnimator.ofFloat(mMySeekbar, "alpha", 0f, 1f);
        controllerAnimator.setDuration(1000);
        controllerAnimator.start();
        mCustomToolbarLayout.setVisibility(View.VISIBLE);
        mMySeekbar.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showControls, with alpha going from 1 to 0 and the views ending INVISIBLE, which
     * keeps their space in the layout.
     */
    final void hideControls() {
        controlsVisible = false;
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCustomToolbarLayout, "alpha", 1f, 0f);
        anim.setDuration(1000);
        anim.start();
        ObjectAnimator controllerAnimator = ObjectAnimator.ofFloat(mMySeekbar, "alpha", 1f, 0f);
        controllerAnimator.setDuration(1000);
        controllerAnimator.start();
        mCustomToolbarLayout.setVisibility(View.INVISIBLE);
        mMySeekbar.setVisibility(View.INVISIBLE);
    }

    // Fits the video area into the screen for the configured aspect ratio
    private void adjustPreviewSize() {
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);

        // Without a config or a ratio, the video area fills the whole screen.
        if (mediaConfig == null || mediaConfig.getAspectRatio() == null) {
            mRlVideo.getLayoutParams().width = width;
            mRlVideo.getLayoutParams().height = height;
            return;
        }

        // qminScale is the target width-to-height ratio. Any ratio not listed in the switch uses
        // 1.
        float widthHeightRatio = (float) width / (float) height;
        float qminScale;
        switch (mediaConfig.getAspectRatio()) {
            case _16_9:
                qminScale = 16 / 9f;
                break;
            case _4_3:
                qminScale = 4 / 3f;
                break;
            case _9_16:
                qminScale = 9 / 16f;
                break;
            case _3_4:
                qminScale = 3 / 4f;
                break;
            default:
                qminScale = 1f;
                break;
        }
        // A screen narrower than the target uses the full width: 1080x1920 with 3:4 gives a height
        // of 1080 / 0.75 = 1440. Otherwise the full height is used: 2340x1080 with 4:3 gives a
        // width of 1080 × 1.333 = 1440.
        if (widthHeightRatio <= qminScale) {
            mRlVideo.getLayoutParams().height = (int) (width / qminScale);
            mRlVideo.getLayoutParams().width = width;
        } else {
            if (widthHeightRatio > 1) {
                mRlVideo.getLayoutParams().height = height;
                mRlVideo.getLayoutParams().width = (int) (height * qminScale);
            } else {
                mRlVideo.getLayoutParams().height = height;
                mRlVideo.getLayoutParams().width = (int) (height * qminScale);
            }
        }
    }

    @Override
    protected void setupContent(View view, Bundle bundle) {
        // initData must run first, because initViews reads the duration from the preview view that
        // initData fills.
        initData(getIntent());
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_layout;
    }

    protected void initData(Intent intent) {
        if (intent != null) {
            // May stay null. The later orientation and sizing code then changes nothing.
            mediaConfig = (MediaConfig) intent.getSerializableExtra("media_config");
        }
        // 设置mediaSdk数据
        mediaPreviewView.setData(SlideshowManager.getInstance().getMediaItems(), SlideshowManager.getInstance().getAudioItems(), true, mediaConfig);
        List<MediaClip> mediaClips = SlideshowManager.getInstance().getClips();
        // More than one clip is passed as a list and a single clip via setClip. With no clips,
        // neither call is made.
        if (mediaClips.size() > 1) {
            mediaPreviewView.setClips(mediaClips);
        } else if (mediaClips.size() == 1) {
            mediaPreviewView.setClip(mediaClips.get(0));
        }
    }

    protected void initViews() {
        // Full-screen window flag, which hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCustomToolbarLayout.setup(this, getResources().getString(R.string.app_name), R.drawable.vector_back_white);
        mPreviewPlay.setOnClickListener(this);
        mediaPreviewView.setOnClickListener(this);
        // The seek bar range and the duration label both come from the media loaded in initData,
        // so they match each other.
        mMySeekbar.setDuration((long) mediaPreviewView.getDuration());
        tvDuration.setText(TimeFormatUtil.formatTime((float) mediaPreviewView.getDuration()));
        mMySeekbar.setOnSeekListener(new SeekBarListener(this));
        mediaPreviewView.setPreviewListener(new PreviewStateListener(this));
        // The controls hide on their own 5000 ms after setup unless a tap reschedules the task.
        controlsHandler.postDelayed(hideControlsTask, 5000);

        // 4:3 and 16:9 force landscape and leave the resizing to onConfigurationChanged. Other
        // ratios keep the current orientation and are sized at once. A null config changes
        // neither.
        if (mediaConfig != null && mediaConfig.getAspectRatio() != null) {
            if (mediaConfig.getAspectRatio() == AspectRatio._4_3 || mediaConfig.getAspectRatio() == AspectRatio._16_9) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mediaPreviewView.setLandscape(true);
            } else {
                mediaPreviewView.setLandscape(false);
                adjustPreviewSize();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_preview:

                // While the controls are hidden, the first tap only brings them back and restarts
                // the 5-second hide timer. It does not touch playback.
                if (!controlsVisible) {
                    controlsHandler.removeCallbacks(hideControlsTask);
                    controlsHandler.sendEmptyMessage(0);
                    controlsHandler.postDelayed(hideControlsTask, 5000);
                    return;
                }

                // With the controls shown, a tap pauses a playing video and shows the play button.
                // If the video is already paused, the tap hides the controls instead.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.togglePlay();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                } else {
                    controlsHandler.sendEmptyMessage(1);
                }
                break;

            case R.id.preview_play:
                // Unlike the preview tap this case does not return, so one tap on the play button
                // both reveals the controls and starts playback.
                if (!controlsVisible) {
                    controlsHandler.removeCallbacks(hideControlsTask);
                    controlsHandler.sendEmptyMessage(0);
                    controlsHandler.postDelayed(hideControlsTask, 5000);
                }

                // Only starts playback. A tap while the video is already playing does nothing
                // beyond showing the controls.
                if (!mediaPreviewView.isPlaying()) {
                    mediaPreviewView.togglePlay();
                    mPreviewPlay.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is sized here, after the requested rotation has arrived, so adjustPreviewSize
        // reads the screen size after the rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustPreviewSize();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending hide task and any queued show or hide message, so none of them runs
        // on a destroyed activity.
        if (controlsHandler != null) {
            controlsHandler.removeCallbacks(hideControlsTask);
            controlsHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play button, so the button state
        // matches on return.
        mediaPreviewView.pause();
        mPreviewPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, and hides the play button to match.
        mediaPreviewView.resume();
        mPreviewPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same two ratios as initViews, so both places must change together.
        if (mediaConfig != null && (mediaConfig.getAspectRatio() == AspectRatio._4_3 || mediaConfig.getAspectRatio() == AspectRatio._16_9)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop requests portrait. onStart requests landscape again for 4:3 and 16:9 when the
        // activity restarts.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Message 0 shows the controls, message 1 hides them. */
    private static class ControlsHandler extends Handler {
        private final FullScreenActivity activity;

        ControlsHandler(FullScreenActivity activity) {
            // Bound to the main looper, so showControls and hideControls, which animate views, run
            // on the UI thread wherever the message is sent from.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                activity.showControls();
            } else if (msg.what == 1) {
                activity.hideControls();
            }
        }
    }

    private static class HideControlsTask implements Runnable {
        private final FullScreenActivity activity;

        HideControlsTask(FullScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posted with a 5000 ms delay from initViews and onClick. onClick removes it before
            // posting again, so only one hide is pending at a time.
            activity.hideControls();
        }
    }

    private static class SeekBarListener implements MySeekbar.SeekListener {
        private final FullScreenActivity activity;

        SeekBarListener(FullScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSeek(int time) {
            // The bar and the label jump to the chosen time at once instead of waiting for the
            // next progress callback.
            activity.mediaPreviewView.seekTo(time);
            activity.updatePlaybackProgress(time);
        }
    }

    /** Follows the playback: the time while it plays, the play button at its end. */
    private static class PreviewStateListener implements MediaPreviewView.PreviewListener {
        private final FullScreenActivity activity;

        PreviewStateListener(FullScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreviewReady() {
        }

        @Override
        public void onPreviewStart() {
        }

        @Override
        public void onProgressUpdate(int time) {
            activity.updatePlaybackProgress(time);
        }

        @Override
        public void onPlaybackEnd() {
            activity.mPreviewPlay.setVisibility(View.VISIBLE);
            // Rewinds to 0 and resets the bar and the label, so the next tap on play starts from
            // the beginning.
            activity.mediaPreviewView.seekTo(0);
            activity.updatePlaybackProgress(0);
        }
    }
}
