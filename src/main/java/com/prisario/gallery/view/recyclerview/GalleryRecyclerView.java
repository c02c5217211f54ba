package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gallery's list view: an EmptyRecyclerView that the refresh header pulls down over.
 */
public class GalleryRecyclerView extends EmptyRecyclerView {

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
