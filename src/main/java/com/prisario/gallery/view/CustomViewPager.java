/*
 * ViewPager whose swiping can be switched off; when disabled it neither intercepts nor handles
 * touches, so its children still receive them.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动ViewPager
 */
public class CustomViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * 设置是否允许左右滑动
	 */
	public void setSwipeEnabled(boolean enabled) {
		this.swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false lets touches pass to children instead of starting a page drag.
		if (!swipeEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!this.swipeEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
