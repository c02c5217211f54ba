/*
 * Draws three concentric rings and a 45 degree filled wedge at the current angle. start creates an
 * infinite ValueAnimator whose every frame stores its value in angle and invalidates, so onDraw
 * repaints the wedge there. stop cancels and drops the animator, and detaching from the window
 * calls stop too. startScan and stopScan only call start and stop.
 */
package com.prisario.gallery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar dish drawn as rings and a sweeping beam that turns while a scan runs.
 */
public class RadarView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null while no sweep runs; stop sets it back to null, so the next start builds a fresh
     * animator.
     */
    private ValueAnimator animator;
    /**
     * Current sweep position in degrees, from 0 to 360, written by the animator and read by
     * onDraw.
     */
    private float angle;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        beamPaint.setStyle(Paint.Style.FILL);
        beamPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
    }

    /** Starts the sweep; a running sweep goes on. */
    public void start() {
        // A second start while running keeps the current animator instead of adding a second one
        // that would also drive angle.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // One full turn every 2000 ms at constant speed, repeating until cancelled.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Stops the sweep; safe to call more than once. */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void startScan() {
        start();
    }

    public void stopScan() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animation when the view leaves the window, so it stops invalidating a
        // view no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outer ring inside the view: a 200 x 100 view
        // gives centre (100, 50) and radius 48.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small or not laid out yet has no radius and draws nothing.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // Rings at one, two and three thirds of the radius.
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        // The wedge spans from angle - 45 to angle, so its leading edge is at the animated angle;
        // canvas angles run clockwise from the right.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle - 45f, 45f, true, beamPaint);
    }
}
