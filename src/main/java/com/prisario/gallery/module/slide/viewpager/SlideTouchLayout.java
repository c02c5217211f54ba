/*
 * Overlay layout that, while visible, takes every touch from its children, runs the onTouchStart
 * callback once per gesture and consumes the whole gesture.
 */
package com.prisario.gallery.module.slide.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer the preview's slideshow plays on. A touch on it is reported (the preview pauses the
 * slideshow) and goes no further.
 */
public class SlideTouchLayout extends FrameLayout {

    private Runnable onTouchStart;

    public SlideTouchLayout(Context context) {
        super(context);
    }

    public SlideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStart(Runnable onTouchStart) {
        this.onTouchStart = onTouchStart;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because it intercepts while visible, child views never receive touches; once hidden,
        // touches pass through again.
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchStart != null) {
            onTouchStart.run();
        }
        // Returning true for every action, not only DOWN, keeps the rest of the gesture here, so
        // nothing beneath receives it.
        return true;
    }
}
