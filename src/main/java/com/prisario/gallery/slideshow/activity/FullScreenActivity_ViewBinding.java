/*
 * Butter Knife binding for the full-screen player. The constructor looks up each view by id under
 * the given root and stores it in the matching activity field; unbind sets those fields back to
 * null. findRequiredViewAsType throws if a view is missing or has another type, and the message
 * names the field concerned. Each binding can be unbound only once: a second unbind throws.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MySeekbar;
import com.prisario.mediasdk.view.MediaPreviewView;

import media.gallery.videomaker.slideshow.R;

/**
 * Butter Knife binding of FullScreenActivity's @BindView fields; every view is required.
 */
public class FullScreenActivity_ViewBinding implements Unbinder {
    private FullScreenActivity target;

    public FullScreenActivity_ViewBinding(FullScreenActivity activity, View view) {
        this.target = activity;
        activity.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        activity.mediaPreviewView = Utils.findRequiredViewAsType(view, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        activity.mPreviewPlay = Utils.findRequiredViewAsType(view, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        activity.mRlVideo = Utils.findRequiredViewAsType(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        activity.mMySeekbar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mMySeekbar'", MySeekbar.class);
        activity.tvCurrentPosition = Utils.findRequiredViewAsType(view, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
        activity.tvDuration = Utils.findRequiredViewAsType(view, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        // target also serves as the bound flag: null means unbind has already run, so a second
        // call fails at once.
        FullScreenActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its own reference first. Then every view field is nulled, so the
        // activity holds no views after unbind.
        this.target = null;
        activity.mCustomToolbarLayout = null;
        activity.mediaPreviewView = null;
        activity.mPreviewPlay = null;
        activity.mRlVideo = null;
        activity.mMySeekbar = null;
        activity.tvCurrentPosition = null;
        activity.tvDuration = null;
    }
}
