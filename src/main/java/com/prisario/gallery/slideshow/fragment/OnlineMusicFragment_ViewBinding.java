/*
 * Fills OnlineMusicFragment's refresh container, category strip and pager fields from the given
 * layout, matching each by id and type. On unbind it nulls all three fields. The target field
 * records whether binding is live, so a repeated unbind throws instead of clearing twice.
 */
package com.prisario.gallery.slideshow.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.gallery.videomaker.slideshow.R;

public class OnlineMusicFragment_ViewBinding implements Unbinder {
    private OnlineMusicFragment target;

    public OnlineMusicFragment_ViewBinding(OnlineMusicFragment onlineMusicFragment, View view) {
        this.target = onlineMusicFragment;
        // The view with id root must be a SwipeRefreshLayout, so the refresh container is the
        // layout's outermost bound view.
        onlineMusicFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.root, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        onlineMusicFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.music_type_recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The pager's id is later read by getCurrentFragment to build page tags, so this view must
        // keep a stable id.
        onlineMusicFragment.viewPager = Utils.findRequiredViewAsType(view, R.id.online_music_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OnlineMusicFragment onlineMusicFragment = this.target;
        if (onlineMusicFragment != null) {
            // Target is cleared first; the view fields are then nulled so the fragment keeps no
            // references to the destroyed layout.
            this.target = null;
            onlineMusicFragment.mSwipeRefreshLayout = null;
            onlineMusicFragment.recyclerView = null;
            onlineMusicFragment.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
