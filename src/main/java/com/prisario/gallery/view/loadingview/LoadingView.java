/*
 * Shows the spinner as an ImageView's drawable and ties its animation to the view's lifecycle. It
 * starts when the view is attached or becomes visible, and stops when detached or hidden. The spec
 * is wrapped in a LoadingAnimation, which is both the image drawable and the thing started and
 * stopped.
 */
package com.prisario.gallery.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import loading.LoadingAnimation;
import loading.LoadingSpec;

public class LoadingView extends AppCompatImageView {

    /**
     * setColor always changes this built drawable, even after setLoadingSpec has installed a
     * different spec.
     */
    private LoadingDrawable loadingDrawable;
    private LoadingAnimation loadingSpec;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingDrawable = new LoadingDrawable.Builder(context).build();
        setLoadingSpec(loadingDrawable);
    }

    /**
     * The null check covers calls before any spec has been set.
     */
    private void startAnimation() {
        if (loadingSpec != null) {
            loadingSpec.start();
        }
    }

    private void stopAnimation() {
        if (loadingSpec != null) {
            loadingSpec.stop();
        }
    }

    public void setColor(int res) {
        loadingDrawable.setColor(res);
    }

    /**
     * Each call wraps the spec in a new LoadingAnimation and replaces the current drawable. The
     * old animation is stopped, and the new one runs at once while the view is attached and shown.
     */
    public void setLoadingSpec(LoadingSpec loadingSpec) {
        stopAnimation();
        this.loadingSpec = new LoadingAnimation(loadingSpec);
        setImageDrawable(this.loadingSpec);
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so the view's own visibility is also required to be
        // VISIBLE before animating; any other case stops the animation.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

}
