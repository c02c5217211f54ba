/*
 * Draws a spinning progress arc in the theme accent colour. Its two ends take turns moving while
 * the whole arc rotates. updateAnimation receives a per-cycle progress value, split at 0.5, and
 * sets the angles and rotation; draw then paints one round-capped arc from those fields. The
 * animator listener carries the angles and a repeat counter across cycles, so each cycle continues
 * from where the last one ended. Sizes start from density-based defaults, and Builder values above
 * zero then override them.
 */
package com.prisario.gallery.view.loadingview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import interpolator.MaterialInterpolator;

import loading.LoadingSpec;

import theme.ThemeManager;

import com.lb.library.DensityUtil;

public class LoadingDrawable extends LoadingSpec {

    /**
     * Shared by every draw call; alpha and colour filter set through the overrides below stay on
     * it, while its colour is set again on each draw from the color field.
     */
    private final Paint paint = new Paint();
    /**
     * Reused on each draw to hold the inset arc rectangle, so drawing allocates nothing.
     */
    private final RectF arcBounds = new RectF();

    /**
     * Used in draw as the inset from each side of the bounds, not as the arc's own radius.
     */
    private float radius;
    private float strokeWidth;
    private float arrowSize;
    private float startAngle;
    private float endAngle;
    private float baseStartAngle;
    private float baseEndAngle;
    private float sweepAngle;
    private float rotation;
    /**
     * Counts animation repeats modulo 5; it is reset to 0 when the animation starts.
     */
    private float cycleOffset;
    private int color;

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Called on each repeat, so both ends of the next cycle grow from the angle where the previous
     * arc's end stopped.
     */
    private void syncAngles() {
        baseEndAngle = endAngle;
        baseStartAngle = endAngle;
    }

    /**
     * Only builder values above zero replace the current ones; the builder's borderWidth feeds
     * arrowSize. The paint is set up again because strokeWidth may have changed, and the radius is
     * recomputed for the new size and arrow size.
     */
    private void applyParams(Builder builder) {
        width = builder.width > 0 ? builder.width : width;
        height = builder.height > 0 ? builder.height : height;
        strokeWidth = builder.strokeWidth > 0 ? builder.strokeWidth : strokeWidth;
        arrowSize = builder.borderWidth > 0 ? builder.borderWidth : arrowSize;
        arrowInset = builder.arrowInset > 0 ? builder.arrowInset : arrowInset;
        initPaint();
        computeRadius(width, height);
    }

    /**
     * Defaults are a 2.5dp stroke and a 12.5dp arrow size, in pixels for this density. The colour
     * is read once here, so a later theme change needs setColor.
     */
    private void initDefaults(Context context) {
        strokeWidth = DensityUtil.dp2px(context, 2.5f);
        arrowSize = DensityUtil.dp2px(context, 12.5f);
        color = ThemeManager.getInstance().getTheme().getAccentColor();
        computeRadius(width, height);
    }

    /**
     * Half the smaller side minus arrowSize, floored at half the stroke rounded up. Example: for
     * 40x48 with arrowSize 30, 20 - 30 = -10, so with a 7px stroke the result is ceil(3.5) = 4.
     */
    private void computeRadius(float width, float height) {
        float strokeInset = (float) Math.ceil((double) (strokeWidth / 2f));
        float radius = (Math.min(width, height) / 2f) - arrowSize;
        if (radius < strokeInset) {
            radius = strokeInset;
        }
        this.radius = radius;
    }

    private void clearAngles() {
        baseEndAngle = 0;
        baseStartAngle = 0;
        endAngle = 0;
        startAngle = 0;
    }

    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            syncAngles();
            startAngle = endAngle;
            // Runs 0,1,2,3,4,0 and so on; see updateAnimation for how it keeps rotation continuous
            // across repeats.
            cycleOffset = (cycleOffset + 1) % 5f;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            cycleOffset = 0;
        }
    };

    @Override
    protected void updateAnimation(float percent) {
        // The first half moves only the start angle by up to 288 degrees from its base. The second
        // half moves only the end angle. Each half maps its own slice to an input of 0 to 1, so
        // percent 0.25 gives the interpolator 0.5, and percent 0.75 gives it 0.5 in the second
        // branch.
        if (percent <= 0.5f) {
            float interval = 0.5f;
            float percentInterval = 288;
            startAngle = (baseStartAngle + INTERPOLATOR.getInterpolation(percent / interval) * percentInterval);
        }
        if (percent > 0.5f) {
            float interval = 0.5f;
            float percentInterval = 288;
            endAngle = (baseEndAngle + INTERPOLATOR.getInterpolation((percent - interval) / interval) * percentInterval);
        }
        float offsetInterval = 5;
        // The sweep is only updated when the two ends differ, so it keeps its last nonzero value
        // otherwise.
        if (Math.abs(endAngle - startAngle) > 0) {
            sweepAngle = (endAngle - startAngle);
        }
        // Each cycle adds 216 degrees, and each repeat step adds 1080 / 5 = 216 degrees, so the
        // end of cycle k (216 + 216k) equals the start of cycle k+1. After five cycles the offset
        // wraps to 0 at 1080 degrees, which is three full turns, so the wrap causes no jump.
        rotation = ((216 * percent) + (cycleOffset / offsetInterval * 1080));
    }

    @Override
    protected void draw(Canvas c) {
        // Saves canvas state so the rotation below is undone by restoreToCount and does not affect
        // later drawing.
        int count = c.save();
        arcBounds.set(mBounds);
        // With bounds of 100x100 and radius 20, the arc is drawn in the centred 60x60 rectangle.
        arcBounds.inset(radius, radius);
        c.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        // Nothing is painted while the sweep is zero.
        if (sweepAngle != 0) {
            paint.setColor(color);
            c.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }
        c.restoreToCount(count);
    }

    @Override
    protected void reset() {
        clearAngles();
    }

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Private, so instances come only from Builder.build, which applies size overrides after these
     * defaults.
     */
    private LoadingDrawable(Context context) {
        super(context);
        initDefaults(context);
        initPaint();
        setAnimatorListener(animatorListener);
    }

    private static final Interpolator INTERPOLATOR = new MaterialInterpolator();

    public static class Builder {
        private Context context;
        private int width;
        private int height;
        private int borderWidth;
        private int arrowInset;
        private int strokeWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The constructor sets defaults first; applyParams must run after it so that positive
         * builder values win.
         */
        public LoadingDrawable build() {
            LoadingDrawable loadingDrawable = new LoadingDrawable(context);
            loadingDrawable.applyParams(this);
            return loadingDrawable;
        }

    }

    private static final int[] SWEEP_COLORS = new int[]{Color.RED, Color.GREEN, Color.BLUE};

}
