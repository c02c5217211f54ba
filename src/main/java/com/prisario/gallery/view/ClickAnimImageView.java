/*
 * Gives an image view a press effect: startClickAnim scales it to 92% over 80 ms and back to full
 * size over another 80 ms.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that briefly shrinks and springs back when tapped, as feedback for the tap.
 */
public class ClickAnimImageView extends AppCompatImageView {
    private static final long HALF_DURATION = 80;

    public ClickAnimImageView(Context context) {
        super(context);
    }

    public ClickAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startClickAnim() {
        // Stops any running scale first, so quick repeated taps restart from the current size.
        animate().cancel();
        animate().scaleX(0.92f).scaleY(0.92f).setDuration(HALF_DURATION)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(HALF_DURATION).start())
                .start();
    }
}
