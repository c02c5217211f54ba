/*
 * Supplies the concrete header for the pull-to-refresh base: an inflated layout with a count
 * label, a top margin that follows the drag offset, and release handling that either animates back
 * or starts a refresh.
 */
package com.prisario.gallery.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.util.NumberFormatter;

import media.gallery.videomaker.slideshow.R;

public class RefreshLayout extends RefreshBaseView {

    private TextView sizeText;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_refresh_header, null);
        // This runs from the base constructor, before this class's field initializers, so the
        // value set here survives only because sizeText has no initializer.
        sizeText = view.findViewById(R.id.header_size);
        return view;
    }

    @Override
    protected void onReleased(LinearLayout.LayoutParams layoutParams) {
        // Still idle means the margin stayed negative, so the header never fully showed.
        if (state == STATE_IDLE) {
            animateTo(500, -3);
        } else {
            animateTo(300, -1);
            notifyRefreshing();
            if (refreshListener != null) {
                refreshListener.onRefresh();
                setState(STATE_REFRESHING);
            }
        }
    }

    @Override
    protected void applyOffset(LinearLayout.LayoutParams lp, int offset) {
        lp.topMargin = offset;
        // Listeners hear only transitions: a margin of 0 or more makes the view ready, and a
        // negative one makes it idle.
        if (offset < 0) {
            if (state != STATE_IDLE) {
                notifyIdle();
            }
        } else if (state != STATE_READY) {
            notifyReady();
        }
    }

    public void updateSizeText(int photoCount, int videoCount) {
        // Plural wording is chosen for counts above 1, so 5 photos and 1 video select
        // photos_video_size, while 0 or 1 take the singular.
        sizeText.setText(photoCount > 1 ?
                (videoCount > 1 ? context.getString(R.string.photos_videos_size, NumberFormatter.format(photoCount), NumberFormatter.format(videoCount)) : context.getString(R.string.photos_video_size, NumberFormatter.format(photoCount), NumberFormatter.format(videoCount)))
                :
                (videoCount > 1 ? context.getString(R.string.photo_videos_size, NumberFormatter.format(photoCount), NumberFormatter.format(videoCount)) : context.getString(R.string.photo_video_size, NumberFormatter.format(photoCount), NumberFormatter.format(videoCount))));
    }

}
