/*
 * Trims a video to a chosen range. onCreate builds the layout in code, reads the video's duration
 * and makes it the maximum of two seek bars for start and end in milliseconds. A shared listener
 * keeps the bars ordered and shows the range as times. save checks the range, picks the output
 * name and runs cut on a background thread. cut copies the compressed samples between the two
 * times with MediaExtractor and MediaMuxer, without re-encoding. Back on the UI thread, success
 * calls FileUtils.refreshMedia on the new path and finishes.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.nio.ByteBuffer;

import app.gallery.ops.FileUtils;
import executor.BackgroundExecutor;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Cuts a part out of a video: the user picks the start and the end, and the part is saved as a
 * new video beside the original. Finishes with RESULT_OK and the new file's path as the data.
 */
public class VideoCutActivity extends Activity {
    public static final String EXTRA_VIDEO = "video";

    public static void start(Activity activity, ImageEntity video, int requestCode) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        activity.startActivityForResult(intent, requestCode);
    }

    private ImageEntity video;
    private VideoView videoView;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        if (video == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rangeText = new TextView(this);
        root.addView(rangeText);
        startBar = new SeekBar(this);
        endBar = new SeekBar(this);
        root.addView(startBar);
        root.addView(endBar);
        Button saveButton = new Button(this);
        saveButton.setText(R.string.video_cut_save);
        saveButton.setOnClickListener(v -> save(saveButton));
        root.addView(saveButton);
        setContentView(root);

        // The duration is in milliseconds, so bar progress is a time in milliseconds; an
        // unreadable video gives 0, leaving both bars at 0.
        int duration = (int) readDuration(video.getPath());
        startBar.setMax(duration);
        endBar.setMax(duration);
        // The end starts at the full length, so the initial range is the whole video.
        endBar.setProgress(duration);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start never passes the end.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                if (fromUser) {
                    // Only user drags seek the preview; a change made by the other bar's clamping
                    // arrives with fromUser false.
                    videoView.seekTo(progress);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        showRange();
        videoView.setVideoURI(Uri.fromFile(new File(video.getPath())));
        videoView.start();
    }

    private void showRange() {
        // Progress is divided by 1000 because formatElapsedTime takes seconds; e.g. 75500 ms shows
        // as 01:15.
        rangeText.setText(DateUtils.formatElapsedTime(startBar.getProgress() / 1000) + " - "
                + DateUtils.formatElapsedTime(endBar.getProgress() / 1000));
    }

    private void save(Button saveButton) {
        long startMs = startBar.getProgress();
        long endMs = endBar.getProgress();
        // An empty range, e.g. both bars at the same point, is refused before anything is written.
        if (endMs <= startMs) {
            ToastUtil.show(this, R.string.actionFailed);
            return;
        }
        saveButton.setEnabled(false);
        videoView.pause();
        File source = new File(video.getPath());
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // The output sits beside the source, with _cut added to the name and .mp4 as the
        // extension: movie.avi becomes movie_cut.mp4. A name with no dot, or whose only dot is the
        // first character, keeps the whole name. The result goes through
        // FileUtils.buildUniquePath.
        String target = FileUtils.buildUniquePath(new File(source.getParentFile(),
                (dot > 0 ? name.substring(0, dot) : name) + "_cut.mp4").getPath());
        BackgroundExecutor.getExecutor().execute(() -> {
            // Milliseconds are multiplied by 1000 because cut works in microseconds, the unit of
            // MediaExtractor sample times.
            boolean done = cut(source.getPath(), target, startMs * 1000, endMs * 1000);
            runOnUiThread(() -> {
                if (done) {
                    FileUtils.refreshMedia(target);
                    ToastUtil.show(this, getString(R.string.video_cut_saved, target));
                    // The result carries the new file as a file URI in the intent data.
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(target))));
                    finish();
                } else {
                    saveButton.setEnabled(true);
                    ToastUtil.show(this, R.string.actionFailed);
                }
            });
        });
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION is a decimal string of milliseconds; a missing value, an
            // unparsable one or a failed setDataSource gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is called in every case, and an exception from it is ignored so the
                // duration already computed is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies the audio and video samples from startUs to endUs of source into a new MP4 at target,
     * from the key frame at or before startUs; a failed cut leaves no file.
     */
    static boolean cut(String source, String target, long startUs, long endUs) {
        boolean done = false;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // trackMap turns a source track index into the muxer's track index, or -1 for tracks
            // that are neither audio nor video.
            int[] trackMap = new int[extractor.getTrackCount()];
            // The sample buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE among
            // the copied tracks, so each track's declared largest sample fits.
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackMap.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(source);
            // The rotation is read from the metadata and set before muxer.start, because
            // MediaMuxer takes an orientation hint only before it starts.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            muxer.start();
            // SEEK_TO_PREVIOUS_SYNC starts at the key frame at or before startUs, since video can
            // only be decoded from a key frame; the output may therefore begin slightly before the
            // chosen start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                long timeUs = extractor.getSampleTime();
                // endUs is inclusive: a sample stamped exactly at endUs is still written.
                if (timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // The extractor's sync flag becomes the codec key-frame flag that the muxer
                    // expects.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    // Times are shifted so the first copied sample is at 0. E.g. with a key frame
                    // at 4.8 s before a start of 5 s, a sample at 6 s is written at 1.2 s.
                    info.set(0, size, timeUs - firstUs, flags);
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            // A cut that wrote no sample, e.g. a start past the last sample, counts as failed.
            done = firstUs >= 0;
        } catch (Exception e) {
            done = false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        if (!done) {
            // Deleting on failure also covers a muxer that created the file but never finished it.
            new File(target).delete();
        }
        return done;
    }
}
