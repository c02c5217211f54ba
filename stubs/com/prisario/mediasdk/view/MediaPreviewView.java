package com.prisario.mediasdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.mediasdk.common.theme.ThemeEnum;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.entity.AspectRatio;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.SubtitleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the media engine's preview renderer. It renders no effects: it shows the image of
 * the clip at the current time, keeps the play state and the time from the clips' durations, and
 * keeps the aspect ratio of its config.
 */
public class MediaPreviewView extends FrameLayout {

    /** Told of the preview's state; a screen overrides what it needs. */
    public interface PreviewListener {
        default void onPreviewReady() {
        }

        /** The data set last is ready to show; told once after each setData. */
        default void onPreviewPrepared() {
        }

        default void onPreviewStart() {
        }

        default void onProgressUpdate(int time) {
        }

        default void onProgress(int time) {
        }

        default void onPreviewSeek() {
        }

        default void onPlaybackEnd() {
        }

        default void onPreviewComplete() {
        }
    }

    /** Told of playback, for the text screen. */
    public interface PlayListener {
        void onPlayStart();

        void onPlayPause();

        void onPlayStop();

        void onPlayProgress(int progress);

        void onPlayComplete();
    }

    /** Told when playback starts (true) or stops (false). */
    public interface OnStateListener {
        void onStateChanged(boolean playing);
    }

    public interface OnProgressListener {
        void onProgress(long position);
    }

    public interface OnPreviewCompletionListener {
        void onCompletion(int time);
    }

    public interface OnPreviewPauseListener {
        void onPreviewPause();
    }

    /** Told of the playing position and of the clip shown, for the edit screens. */
    public interface OnPreviewListener {
        void onPreviewPositionChanged(int position);

        void onEditIndexChanged(int index);

        void onPreviewReset();
    }

    public interface OnPlayStateListener {
        void onPreviewPause();

        void onPreviewStop();
    }

    private static final long FRAME_MS = 40;
    private OnPreviewListener previewListener;
    private OnPreviewCompletionListener completionListener;
    private PlayListener playListener;
    private OnStateListener stateListener;
    private OnProgressListener progressListener;
    private OnPreviewPauseListener pauseListener;
    private OnPlayStateListener playStateListener;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    private List<MediaEditItem> items = new ArrayList<>();
    private List<SubtitleItem> subtitles = new ArrayList<>();
    private List<MediaClip> clips = new ArrayList<>();
    private MediaConfig config = new MediaConfig();
    private PreviewListener listener;
    private boolean playing;
    private boolean exporting;
    private boolean switchingTheme;
    private boolean landscape;
    private long position;
    private long lastTick;
    private int shownIndex = -1;
    private int musicVolume = 100;
    private float musicPosition;

    public MediaPreviewView(Context context) {
        this(context, null);
    }

    public MediaPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<? extends MediaEditItem> items, List<? extends SubtitleItem> subtitles, boolean showFirst, MediaConfig config) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.subtitles = subtitles == null ? new ArrayList<>() : new ArrayList<>(subtitles);
        if (config != null) {
            this.config = config;
        }
        this.config.setDuration(getDuration());
        handler.post(() -> {
            if (listener != null) {
                listener.onPreviewPrepared();
            }
        });
        position = 0;
        shownIndex = -1;
        if (showFirst) {
            showFrame();
        }
        requestLayout();
        if (listener != null) {
            listener.onPreviewReady();
        }
    }

    /** The clips and the background music, for an edit screen's preview. */
    public void setData(List<MediaEditItem> items, MediaClip music, boolean showFirst, MediaConfig config) {
        setData(items, (List<SubtitleItem>) null, showFirst, config);
        if (music != null) {
            setMusic(music);
        }
    }

    public void setMediaClips(List<MediaClip> clips) {
        setClips(clips);
    }

    public void setOnPreviewListener(OnPreviewListener listener) {
        previewListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        playStateListener = listener;
    }

    public void setMediaList(List<MediaEditItem> items, boolean rewind) {
        this.items = items == null ? new ArrayList<>() : items;
        config.setDuration(getDuration());
        shownIndex = -1;
        if (rewind || position > getDuration()) {
            position = 0;
        }
        showFrame();
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setOnStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnCompletionListener(OnPreviewCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPauseListener(OnPreviewPauseListener listener) {
        pauseListener = listener;
    }

    /** The length of the show, as getDuration. */
    public long getTotalDuration() {
        return getDuration();
    }

    /** The stand-in's length always follows its clips; this only keeps the config's in step. */
    public void setDuration(long duration) {
        config.setDuration(getDuration());
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The overlays shown over the clips (the stand-in shows only the clips). */
    public List<SubtitleItem> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<SubtitleItem> subtitles) {
        this.subtitles = subtitles == null ? new ArrayList<>() : subtitles;
    }

    public void setClips(List<MediaClip> clips) {
        this.clips = new ArrayList<>(clips);
    }

    public void setClip(MediaClip clip) {
        setClips(Collections.singletonList(clip));
    }

    /** The background music: one clip replacing any others. */
    public void setMusic(MediaClip clip) {
        setClip(clip);
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setMusicPosition(float position) {
        musicPosition = position;
    }

    public MediaConfig getMediaConfig() {
        return config;
    }

    /** Changes the output ratio; the view resizes to it. */
    public void setAspectRatio(AspectRatio ratio) {
        config.setAspectRatio(ratio);
        requestLayout();
    }

    /** The theme goes into the config, which the export takes as well. */
    public void setTheme(ThemeEnum theme) {
        config.setTheme(theme);
    }

    public void setPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    /** The length of the show: the clips' durations added up, in ms. */
    public long getDuration() {
        long total = 0;
        for (MediaEditItem item : items) {
            total += item.getDuration();
        }
        return total;
    }

    /** The length of the clips alone; the stand-in adds no intro or ending, so it is getDuration. */
    public long getMediaDuration() {
        return getDuration();
    }

    /** The index of the clip shown at the current time. */
    public int getEditIndex() {
        long end = 0;
        for (int i = 0; i < items.size(); i++) {
            end += items.get(i).getDuration();
            if (position < end) {
                return i;
            }
        }
        return Math.max(0, items.size() - 1);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || items.isEmpty()) {
            return;
        }
        if (position >= getDuration()) {
            position = 0;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, FRAME_MS);
        if (listener != null) {
            listener.onPreviewStart();
        }
        if (playListener != null) {
            playListener.onPlayStart();
        }
        if (stateListener != null) {
            stateListener.onStateChanged(true);
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(ticker);
        if (playStateListener != null) {
            playStateListener.onPreviewPause();
        }
        if (pauseListener != null) {
            pauseListener.onPreviewPause();
        }
        if (playListener != null) {
            playListener.onPlayPause();
        }
        if (stateListener != null) {
            stateListener.onStateChanged(false);
        }
    }

    public void togglePlay() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    public void resume() {
        play();
    }

    public void resumePlay() {
        play();
    }

    public void seekTo(long time) {
        position = Math.max(0, Math.min(time, getDuration()));
        showFrame();
        if (listener != null) {
            listener.onPreviewSeek();
        }
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        showFrame();
    }

    public void setExporting(boolean exporting) {
        this.exporting = exporting;
    }

    public boolean isSwitchingTheme() {
        return switchingTheme;
    }

    public void setSwitchingTheme(boolean switchingTheme) {
        this.switchingTheme = switchingTheme;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void release() {
        pause();
        imageView.setImageDrawable(null);
    }

    private void tick() {
        if (!playing) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        position += now - lastTick;
        lastTick = now;
        if (position >= getDuration()) {
            position = getDuration();
            playing = false;
            showFrame();
            if (listener != null) {
                listener.onProgressUpdate((int) position);
                listener.onPlaybackEnd();
                listener.onPreviewComplete();
            }
            if (completionListener != null) {
                completionListener.onCompletion((int) position);
            }
            if (playListener != null) {
                playListener.onPlayStop();
                playListener.onPlayComplete();
            }
            if (stateListener != null) {
                stateListener.onStateChanged(false);
            }
            if (playStateListener != null) {
                playStateListener.onPreviewStop();
            }
            if (previewListener != null) {
                previewListener.onPreviewReset();
            }
            return;
        }
        showFrame();
        if (listener != null) {
            listener.onProgressUpdate((int) position);
            listener.onProgress((int) position);
        }
        if (playListener != null) {
            playListener.onPlayProgress((int) position);
        }
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
        if (previewListener != null) {
            previewListener.onPreviewPositionChanged((int) position);
        }
        handler.postDelayed(ticker, FRAME_MS);
    }

    private void showFrame() {
        if (items.isEmpty()) {
            shownIndex = -1;
            imageView.setImageDrawable(null);
            return;
        }
        int index = getEditIndex();
        if (index == shownIndex) {
            return;
        }
        shownIndex = index;
        imageView.setImageBitmap(decode(items.get(index).getPath()));
        if (previewListener != null) {
            previewListener.onEditIndexChanged(index);
        }
    }

    /** Decodes the clip's image at most about 1024 px on its longer side. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Fits the largest rectangle of the config's ratio into the space given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AspectRatio ratio = config.getAspectRatio();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio != null && ratio != AspectRatio.NONE && width > 0 && height > 0) {
            float r = ratio.getRatio();
            if (width / (float) height > r) {
                width = Math.round(height * r);
            } else {
                height = Math.round(width / r);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
