/*
 * Drives the two-thumb range bar with raw touch events and checks the percentages its listener
 * reports. A drag of the left thumb maps pixels to a share of the bar's track, and the right thumb
 * cannot pass the left one. Each assertion reads the values after a full down, move and up
 * sequence.
 */
package com.prisario.gallery.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleSlideSeekBarTest {
    /**
     * The last values onRangeChanged reported, overwritten on every change.
     */
    private float left;
    private float right;

    /**
     * Builds an event at height 50, the middle of the 100px view, dispatches it through the normal
     * touch path and then recycles it into the event pool.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragsMapToPercentsOfTheBarAndNeverCross() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleSlideSeekBar bar = new DoubleSlideSeekBar(activity, Robolectric.buildAttributeSet().build());
        bar.setRangeListener(new DoubleSlideSeekBar.OnRangeChangeListener() {
            @Override
            public void onRangeStart(DoubleSlideSeekBar seekBar) {
            }

            @Override
            public void onRangeChanged(DoubleSlideSeekBar seekBar, float leftPercent, float rightPercent, boolean fromTouch) {
                left = leftPercent;
                right = rightPercent;
            }

            @Override
            public void onRangeEnd(DoubleSlideSeekBar seekBar) {
            }
        });
        // Default thumb padding is 20px, so a 620px view has a 580px bar from x 20 to 600.
        bar.measure(View.MeasureSpec.makeMeasureSpec(620, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 620, 100);
        // Draws once into a bitmap of the view's size after layout, before any touch arrives.
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(620, 100, android.graphics.Bitmap.Config.ARGB_8888)));

        // Left thumb at x 20: 58px is 10% of the bar.
        touch(bar, MotionEvent.ACTION_DOWN, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 78);
        touch(bar, MotionEvent.ACTION_UP, 78);
        assertEquals(10f, left, 0.01f);
        // The right thumb stays at its starting 100% because only the left thumb moved.
        assertEquals(100f, right, 0.01f);

        // Right thumb at x 600 dragged far left stops at the left thumb.
        touch(bar, MotionEvent.ACTION_DOWN, 600);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        // x 0 lies 20px left of the track's start, below 0%, yet the right value stops at 10, the
        // left thumb's value, so the two end up equal rather than crossed.
        assertEquals(10f, right, 0.01f);
    }
}
