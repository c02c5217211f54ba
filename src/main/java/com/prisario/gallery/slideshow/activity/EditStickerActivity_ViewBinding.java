/*
 * Binds the sticker editor's views to EditStickerActivity and releases them again. The constructor
 * finds each required view by id in the source view and assigns it to the activity's field. For
 * the four clickable views (media preview, play button, add button and timeline) it also keeps the
 * View here and sets a click listener created with this binding and the activity. unbind() is the
 * other half and may run only once after construction: it clears every activity field the
 * constructor set and detaches the four listeners.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MyPlayPreviewView;
import com.prisario.gallery.view.sticker.StickerView;
import com.prisario.mediasdk.view.MediaPreviewView;

import media.gallery.videomaker.slideshow.R;

public class EditStickerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null in unbind, which is how a second
     * unbind call is detected.
     */
    private EditStickerActivity target;

    /**
     * Kept only so unbind can remove this view's click listener. The other three View fields serve
     * the same purpose for their views.
     */
    private View viewPreviewPlay;

    private View viewStickerTimeLine;

    private View viewAddBtn;

    private View viewMediaPreview;

    public EditStickerActivity_ViewBinding(EditStickerActivity target, View source) {
        this.target = target;


        // When the id is absent from the layout or the view is not of the requested class,
        // ButterKnife's Utils throws an IllegalStateException, and the description string names
        // the field in that message.
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'",
                CustomToolbarLayout.class);
        View view;
        // Clickable views are looked up as plain View first, so the same reference can be cast
        // into the activity field, stored here for unbind and given its listener.
        view = Utils.findRequiredView(source, R.id.sticker_media_preview, "field 'mediaPreviewView' and method 'onClick'");
        target.mediaPreviewView = Utils.castView(view, R.id.sticker_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        viewMediaPreview = view;
        view.setOnClickListener(new StickerMediaClickListener(this, target));
        target.mStickerview = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerview'",
                StickerView.class);
        view = Utils.findRequiredView(source, R.id.preview_play, "field 'ivPreviewPlay' and method 'onClick'");
        target.ivPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'ivPreviewPlay'", AppCompatImageView.class);
        viewPreviewPlay = view;
        view.setOnClickListener(new PreviewPlayClickListener(this, target));
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'",
                RelativeLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'",
                MyPlayPreviewView.class);
        target.mLlPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'mLlPreview'",
                LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", AppCompatImageView.class);
        viewAddBtn = view;
        view.setOnClickListener(new AddClickListener(this, target));
        target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mRlPreview'",
                RelativeLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'",
                RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sticker_time_line, "field 'mStickerTimeLine' and method 'onClick'");
        target.mStickerTimeLine = Utils.castView(view, R.id.sticker_time_line, "field 'mStickerTimeLine'", AppCompatImageView.class);
        viewStickerTimeLine = view;
        view.setOnClickListener(new TimeLineClickListener(this, target));
    }

    @Override
    public void unbind() {
        EditStickerActivity target = this.target;
        if (target == null) {
            // Clearing target below makes any later unbind call end up here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCustomToolbarLayout = null;
        target.mediaPreviewView = null;
        target.mStickerview = null;
        target.ivPreviewPlay = null;
        target.mRlVideo = null;
        target.mPreview = null;
        target.mLlPreview = null;
        target.mAddBtn = null;
        target.mRlPreview = null;
        target.mRlContent = null;
        target.mStickerTimeLine = null;

        // Detaching the listeners built in the constructor stops later clicks on these views from
        // invoking them once the activity's fields are null.
        viewMediaPreview.setOnClickListener(null);
        viewMediaPreview = null;
        viewPreviewPlay.setOnClickListener(null);
        viewPreviewPlay = null;
        viewAddBtn.setOnClickListener(null);
        viewAddBtn = null;
        viewStickerTimeLine.setOnClickListener(null);
        viewStickerTimeLine = null;
    }
}
