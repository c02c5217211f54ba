/*
 * Base class for loading indicators, driven by one linear ValueAnimator that runs from 0 to 1 over
 * the duration and restarts forever. Each frame calls updateAnimation with the value and then the
 * invalidator that LoadingAnimation set. start resets the subclass and applies the current
 * duration before starting. stop cancels, resets and redraws once. Bounds are copied into mBounds
 * for draw to use.
 */
package loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

/**
 * What a LoadingAnimation draws: a repeating 0..1 animation that the subclass maps to a frame in
 * updateAnimation and paints in draw.
 */
public abstract class LoadingSpec {

    /**
     * Length of one animation loop in milliseconds.
     */
    private static final long ANIMATION_DURATION = 1333;
    private static final float DEFAULT_SIZE_DP = 56f;

    protected final Rect mBounds = new Rect();
    protected float width;
    protected float height;
    protected float arrowInset;
    /**
     * Subclasses may change this, and the new value takes effect at the next start.
     */
    protected long duration = ANIMATION_DURATION;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Runnable invalidator;

    private final ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
        updateAnimation((float) animation.getAnimatedValue());
        invalidateSelf();
    };

    protected LoadingSpec(Context context) {
        // Converts 56dp to pixels by the screen density, for example 112 px at density 2.0.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
                context.getResources().getDisplayMetrics());
        width = size;
        height = size;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
    }

    protected abstract void updateAnimation(float percent);

    protected abstract void draw(Canvas canvas);

    protected abstract void reset();

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter colorFilter);

    protected void setAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    /**
     * Run on every frame so the owning drawable redraws.
     */
    void setInvalidator(Runnable invalidator) {
        this.invalidator = invalidator;
    }

    void setBounds(Rect bounds) {
        mBounds.set(bounds);
    }

    void start() {
        reset();
        // Applied again here because a subclass may have changed the duration after the
        // constructor set it.
        animator.setDuration(duration);
        animator.start();
    }

    void stop() {
        // Cancels first, so that no later frame calls updateAnimation after reset. The final
        // invalidate then draws the reset state.
        animator.cancel();
        reset();
        invalidateSelf();
    }

    boolean isRunning() {
        return animator.isRunning();
    }

    int getWidth() {
        // Casting drops the fraction, so 112.7 px becomes 112.
        return (int) width;
    }

    int getHeight() {
        return (int) height;
    }

    private void invalidateSelf() {
        if (invalidator != null) {
            invalidator.run();
        }
    }
}
