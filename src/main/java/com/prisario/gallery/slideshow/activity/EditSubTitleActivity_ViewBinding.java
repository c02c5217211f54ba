/*
 * Binds the subtitle editor's layout to EditSubTitleActivity and releases it again. The
 * constructor finds each required view by id in the source view and assigns it to the activity's
 * field. For the seven clickable views it also keeps the View here and sets a click listener
 * created with this binding and the activity. The style tabs, style pager and the other containers
 * are only assigned and get no listener. unbind() undoes this exactly once: it clears the target,
 * nulls the fifteen activity fields and detaches the seven listeners.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.CustomViewPager;
import com.prisario.gallery.view.MyPlayPreviewView;
import com.prisario.gallery.view.sticker.StickerView;
import com.prisario.mediasdk.view.MediaPreviewView;

import media.gallery.videomaker.slideshow.R;

public class EditSubTitleActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. A null here means the bindings were already
     * released.
     */
    private EditSubTitleActivity target;

    private View viewAddBtn;

    private View viewRlOk;

    private View viewMediaPreview;

    private View viewRlFontSetting;

    private View viewPreviewPlay;

    /**
     * Even the root LinearLayout gets a click listener, and its view is kept here like the other
     * six for unbind.
     */
    private View viewRoot;

    private View viewTimeLineSubtitle;

    public EditSubTitleActivity_ViewBinding(EditSubTitleActivity target, View source) {
        this.target = target;


        // A missing id, or a view of the wrong class, makes ButterKnife's Utils throw an
        // IllegalStateException whose message includes the description string.
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'",
                CustomToolbarLayout.class);
        View view;
        // Found as a plain View so one reference can be cast for the field, stored for unbind and
        // given its listener. Here the add button is cast to ImageView.
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", ImageView.class);
        viewAddBtn = view;
        view.setOnClickListener(new SubtitleAddClickListener(this, target));
        target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mRlPreview'",
                RelativeLayout.class);
        // The tab layout and the view pager are bound without listeners.
        target.mStyleTab = Utils.findRequiredViewAsType(source, R.id.style_tab, "field 'mStyleTab'",
                TabLayout.class);
        target.mStyleViewPager = Utils.findRequiredViewAsType(source, R.id.style_view_pager, "field 'mStyleViewPager'",
                CustomViewPager.class);
        target.mRlSubtitleStyle = Utils.findRequiredViewAsType(source, R.id.rl_subtitle_style, "field 'mRlSubtitleStyle'",
                RelativeLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'",
                MyPlayPreviewView.class);
        view = Utils.findRequiredView(source, R.id.rl_ok_btn, "field 'mRlOk' and method 'onClick'");
        target.mRlOk = Utils.castView(view, R.id.rl_ok_btn, "field 'mRlOk'", RelativeLayout.class);
        viewRlOk = view;
        view.setOnClickListener(new OkClickListener(this, target));
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'",
                RelativeLayout.class);
        target.mStickerview = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerview'",
                StickerView.class);
        view = Utils.findRequiredView(source, R.id.subtitle_media_preview, "field 'mediaPreviewView' and method 'onClick'");
        target.mediaPreviewView = Utils.castView(view, R.id.subtitle_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        viewMediaPreview = view;
        view.setOnClickListener(new SubtitleMediaClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_fontSetting, "field 'mRlFontSetting' and method 'onClick'");
        target.mRlFontSetting = Utils.castView(view, R.id.rl_fontSetting, "field 'mRlFontSetting'", RelativeLayout.class);
        viewRlFontSetting = view;
        view.setOnClickListener(new FontSettingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.preview_play, "field 'ivPreviewPlay' and method 'onClick'");
        target.ivPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'ivPreviewPlay'", AppCompatImageView.class);
        viewPreviewPlay = view;
        view.setOnClickListener(new SubtitlePlayClickListener(this, target));
        // The root is bound like the buttons, so it needs a stored view and a listener that unbind
        // must detach.
        view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
        target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", LinearLayout.class);
        viewRoot = view;
        view.setOnClickListener(new RootClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.time_line_subtitle, "field 'mTimeLineSubtitle' and method 'onClick'");
        target.mTimeLineSubtitle = Utils.castView(view, R.id.time_line_subtitle, "field 'mTimeLineSubtitle'", AppCompatImageView.class);
        viewTimeLineSubtitle = view;
        view.setOnClickListener(new SubtitleTimeLineClickListener(this, target));
    }

    @Override
    public void unbind() {
        EditSubTitleActivity target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so the binding counts as released even if a
        // later step throws.
        this.target = null;

        target.mCustomToolbarLayout = null;
        target.mAddBtn = null;
        target.mRlPreview = null;
        target.mStyleTab = null;
        target.mStyleViewPager = null;
        target.mRlSubtitleStyle = null;
        target.mPreview = null;
        target.mRlOk = null;
        target.mRlVideo = null;
        target.mStickerview = null;
        target.mediaPreviewView = null;
        target.mRlFontSetting = null;
        target.ivPreviewPlay = null;
        target.mRoot = null;
        target.mTimeLineSubtitle = null;

        // Each stored view loses its listener and its reference, so the binding holds no views
        // once unbind returns.
        viewAddBtn.setOnClickListener(null);
        viewAddBtn = null;
        viewRlOk.setOnClickListener(null);
        viewRlOk = null;
        viewMediaPreview.setOnClickListener(null);
        viewMediaPreview = null;
        viewRlFontSetting.setOnClickListener(null);
        viewRlFontSetting = null;
        viewPreviewPlay.setOnClickListener(null);
        viewPreviewPlay = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewTimeLineSubtitle.setOnClickListener(null);
        viewTimeLineSubtitle = null;
    }
}
