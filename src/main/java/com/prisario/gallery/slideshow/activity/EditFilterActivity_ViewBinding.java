/*
 * Fills the activity's bound view fields by id and attaches click listeners to four views: the
 * video area, the arrow, the play button and the setting label. Required lookups throw with the
 * field name in the message when the layout lacks a view. Those four views are kept in fields so
 * unbind can detach their listeners. unbind nulls every field it filled and may run only once per
 * binding.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import media.gallery.videomaker.slideshow.R;

public class EditFilterActivity_ViewBinding implements Unbinder {
  private EditFilterActivity target;

  private View rlVideoView;

  private View imageDirectView;

  private View playView;

  private View settingView;

  /**
   * Each clickable view is fetched once, cast into the activity's field, kept here and then given
   * a listener built with this binding and the activity.
   */
  public EditFilterActivity_ViewBinding(final EditFilterActivity target, View source) {
    this.target = target;

    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    View view = Utils.findRequiredView(source, R.id.rl_video, "field 'mRlVideo' and method 'onClick'");
    target.mRlVideo = Utils.castView(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    rlVideoView = view;
    view.setOnClickListener(new RlVideoClickListener(this,target));
    target.mTransitionRecycer = Utils.findRequiredViewAsType(source, R.id.transition_recycer, "field 'mTransitionRecycer'", RecyclerView.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_direct, "field 'mImageDirect' and method 'onClick'");
    target.mImageDirect = Utils.castView(view, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
    imageDirectView = view;
    view.setOnClickListener(new ImageDirectClickListener(this,target));
    target.mClipRecycler = Utils.findRequiredViewAsType(source, R.id.clip_recycler, "field 'mClipRecycler'", RecyclerView.class);
    target.mSlideuppannel = Utils.findRequiredViewAsType(source, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
    target.mediaPreviewView = Utils.findRequiredViewAsType(source,R.id.filter_media_preview,"field 'mediaPreviewView'", MediaPreviewView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onClick'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", AppCompatImageView.class);
    playView = view;
    view.setOnClickListener(new PlayClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new SettingClickListener(this,target));
  }

  @Override
  public void unbind() {
    EditFilterActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarLayout = null;
    target.mRlVideo = null;
    target.mTransitionRecycer = null;
    target.mTextNum = null;
    target.mImageDirect = null;
    target.mClipRecycler = null;
    target.mSlideuppannel = null;
    target.mediaPreviewView = null;
    target.mRlTop = null;
    target.mDragView = null;
    target.mPlay = null;
    target.mSetting = null;

    // Listeners are removed so the views drop the objects that were built with the activity.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    imageDirectView.setOnClickListener(null);
    imageDirectView = null;
    playView.setOnClickListener(null);
    playView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
