/*
 * Turns off the pager's own swipe handling with one flag. While the flag is false, both touch
 * hooks return false without asking the superclass, so the pager neither takes touches from its
 * pages nor scrolls. setCurrentItem still changes pages.
 */
package com.prisario.gallery.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (for example while items are being selected);
 * pages can still be changed in code.
 */
public class MyViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass is asked only when the flag is on, so its drag tracking stays idle while
        // swiping is off.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
