/*
 * Wraps a LoadingSpec as an animatable Drawable. Bounds, alpha, colour filter and start/stop calls
 * are passed to the spec. On each animation frame the spec calls back invalidateSelf, so the
 * drawable redraws. The intrinsic size comes from the spec and is 56dp by default.
 */
package loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows a LoadingSpec and runs its animation between start and stop.
 */
public class LoadingAnimation extends Drawable implements Animatable {

    private final LoadingSpec spec;

    public LoadingAnimation(LoadingSpec spec) {
        this.spec = spec;
        // Links the spec's per-frame invalidation to this drawable. Without it the animator would
        // advance but nothing would be redrawn.
        this.spec.setInvalidator(this::invalidateSelf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        spec.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until bounds are set, because the spec paints within the mBounds it was
        // given.
        if (!getBounds().isEmpty()) {
            spec.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        spec.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        spec.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, so views never treat the drawable as covering what lies
        // beneath it.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return spec.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return spec.getHeight();
    }

    @Override
    public void start() {
        spec.start();
    }

    @Override
    public void stop() {
        spec.stop();
    }

    @Override
    public boolean isRunning() {
        return spec.isRunning();
    }
}
