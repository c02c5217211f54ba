/*
 * Linear layout manager whose smoothScrollToPosition builds a ListSmoothScroller from this manager
 * and the RecyclerView's context, targets the requested position and starts it. All other
 * behaviour is inherited.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinnerLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinnerLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLinnerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new ListSmoothScroller(this, recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
