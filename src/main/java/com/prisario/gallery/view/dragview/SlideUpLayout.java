package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The preview's content layer: a clear vertical fling down closes the preview, and a fling up opens
 * the item's details. Taps and sideways swipes pass through to the pages.
 */
public class SlideUpLayout extends FrameLayout {

    /** Hears the two vertical gestures. */
    public interface Listener {
        void onClose();

        void onDetail();
    }

    private final int touchSlop;
    private Listener listener;
    private float downX;
    private float downY;
    private boolean vertical;

    public SlideUpLayout(Context context) {
        this(context, null);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                vertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a mostly vertical drag is taken over; the pager keeps sideways swipes.
                vertical = ev.getPointerCount() == 1 && dy > touchSlop * 3 && dy > dx * 2;
                return vertical;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && vertical && listener != null) {
            vertical = false;
            if (event.getY() > downY) {
                listener.onClose();
            } else {
                listener.onDetail();
            }
        }
        return true;
    }
}
