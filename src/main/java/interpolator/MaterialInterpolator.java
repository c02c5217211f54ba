/*
 * Maps animation progress through a fast-out-slow-in curve by handing each input to a single
 * FastOutSlowInInterpolator that the object keeps for its whole life.
 */
package interpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Material "standard" easing: a quick start and a long slow finish.
 */
public class MaterialInterpolator implements Interpolator {

    private final Interpolator curve = new FastOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
