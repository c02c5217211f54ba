/*
 * Callbacks of the music-cut task. Progress is ignored. On success, the cut file becomes the
 * selected audio clip and is handed back to the caller. On failure, only a toast is shown and the
 * screen stays open so the user can try again.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.mediasdk.module.entity.AudioClip;
import com.prisario.mediasdk.module.mediacodec.TaskExecutor;

import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * The music cut is written: it becomes the show's music and goes back to the editor as
 * "cut_music" (with RESULT_CANCELED, the code the editor reads).
 */
class CutAudioListener implements TaskExecutor.TaskListener {
    private final AddMusicActivity activity;
    private final String outPath;

    CutAudioListener(AddMusicActivity activity, String outPath) {
        this.activity = activity;
        this.outPath = outPath;
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onSuccess() {
        // hideLoading comes first on both outcomes, so the loading indicator does not outlast the
        // task.
        activity.hideLoading();
        // The clip takes the cut file's path, the start and end times selected in the player, and
        // the full duration of the source music.
        AudioClip clip = new AudioClip(activity.musicEntity.getName(), outPath, activity.musicPlayer.getStartTime(),
                activity.musicPlayer.getEndTime(), activity.musicEntity.getDuration());
        // The manager is updated before the screen finishes, so the selection holds even if the
        // caller does not read the result extra.
        SlideshowManager.getInstance().setSelectedAudio(clip, activity.musicEntity);
        activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("cut_music", clip));
        activity.finish();
    }

    @Override
    public void onFailed() {
        activity.hideLoading();
        ToastUtil.show(activity, R.string.music_cut_failed);
    }
}
