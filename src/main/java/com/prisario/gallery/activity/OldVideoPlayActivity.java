/*
 * Plays a single video whose ImageEntity arrives as a parcelable Intent extra, showing its file
 * name as the title. onPreCreate checks the Intent and entity and can apply a requested screen
 * orientation; initView then builds a VideoPlayer on the entity's path. The player's controller
 * reports when it is shown or hidden, and the activity mirrors that on its controller layout,
 * which starts hidden. Pause and resume are forwarded to the player.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.media.MyController;
import com.prisario.gallery.module.video.VideoPlayer;

import app.gallery.ops.FileUtils;

public class OldVideoPlayActivity extends BaseActivity implements View.OnClickListener, MyController.VisibilityListener {

    /**
     * Intent extra key under which callers pass the ImageEntity to play.
     */
    public static String EXTRA_IMAGE_ENTITY = "imageEntity";
    private VideoPlayer player;
    private ImageEntity imageEntity;
    private LinearLayout controllerLayout;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        View videoView = findViewById(ResourceIds2.videoView);
        TextView titleTextView = findViewById(ResourceIds2.videoTitle);
        titleTextView.setText(FileUtils.getFileName(imageEntity.getPath()));
        findViewById(ResourceIds2.controlArea).setOnClickListener(this);
        findViewById(ResourceIds2.back).setOnClickListener(this);
        player = new VideoPlayer(videoView, this, Uri.parse(imageEntity.getPath())) {
            @Override
            public void onExit() {
                OldVideoPlayActivity.this.finish();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return super.onError(mp, what, extra);
            }
        };
        this.player.getController().setListener(this);
        controllerLayout =  findViewById(ResourceIds2.controllerLayout);
        // Starts hidden; onShow and onHide then follow the controller's visibility.
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityOldVideoPlay;
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        // With no Intent or no entity the activity finishes and returns true rather than calling
        // super.onPreCreate.
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return true;
        }
        imageEntity = intent.getParcelableExtra(EXTRA_IMAGE_ENTITY);

        if (imageEntity == null) {
            finish();
            return true;
        }

        // The orientation is applied only when the extra is present and differs from the current
        // request; a missing int falls back to -1.
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            int orientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (orientation != this.getRequestedOrientation()) {
                this.setRequestedOrientation(orientation);
            }
        }
        return super.onPreCreate(savedInstanceState);
    }

    @Override
    protected boolean isThemeBarsEnabled() {
        return false;
    }

    @Override
    public void onHide() {
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds2.back) {
            finish();
        }
    }

    @Override
    public void onPause() {
        this.player.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        this.player.resume();
        super.onResume();
    }

    @Override
    public void onShow() {
        controllerLayout.setVisibility(View.VISIBLE);
    }
}
