package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import player.PlayerController;

/**
 * Full-screen player for the video that PlayerController holds. It follows the controller: pause,
 * resume and a changed entity show here at once.
 */
public class VideoPlayActivity extends BaseActivity implements PlayerController.Listener {
    private static final String EXTRA_AUTO_PLAY = "auto_play";

    private VideoView videoView;
    private String loadedPath;

    /** Opens the player on the controller's current video; autoPlay starts it at once. */
    public static void start(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityVideoPlay;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        videoView = findViewById(ViewIds.video_view);
        videoView.setOnCompletionListener(mp -> PlayerController.getInstance().pause());
        if (getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false)) {
            PlayerController.getInstance().resume();
        }
        PlayerController.getInstance().setListener(this);
        onPlayerStateChanged();
    }

    /** Whether the video is playing. */
    public boolean isInPlayMode() {
        return PlayerController.getInstance().isPlaying();
    }

    /** Whether the video being played has a subtitle file to show. */
    public boolean isSubtitleShowing() {
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        return entity != null && !TextUtils.isEmpty(entity.getSubtitle()) && new File(entity.getSubtitle()).exists();
    }

    @Override
    public void onPlayerStateChanged() {
        if (videoView == null) {
            return;
        }
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        if (entity == null) {
            finish();
            return;
        }
        if (!entity.getPath().equals(loadedPath)) {
            loadedPath = entity.getPath();
            videoView.setVideoURI(Uri.fromFile(new File(loadedPath)));
        }
        if (PlayerController.getInstance().isPlaying()) {
            videoView.start();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        PlayerController.getInstance().setListener(null);
        PlayerController.getInstance().pause();
        super.onDestroy();
    }
}
