/*
 * Implements DialogItem for a host screen. onShow hides the top and bottom views, and onDismiss
 * brings them back, either as a 200 ms fade or at once when animation is off. Either view may be
 * null, and a view passed as both is handled only once.
 */
package anim;

import android.view.View;

import callback.DialogItem;

/**
 * What a full-screen host tells a dialog it opens: the host's top and bottom bars step aside
 * (fade out) while the dialog shows and come back when it closes.
 */
public class AnchorInfo implements DialogItem {

    private static final long DURATION = 200;

    private final View topView;
    private final View bottomView;
    private final boolean fullScreen;
    private boolean animated = true;

    public AnchorInfo(View topView, View bottomView, boolean fullScreen) {
        this.topView = topView;
        this.bottomView = bottomView;
        this.fullScreen = fullScreen;
    }

    /** For a host without bars to move aside. */
    public AnchorInfo(boolean fullScreen) {
        this(null, null, fullScreen);
    }

    /** Without animation the bars are hidden and shown at once. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onShow() {
        setShown(topView, false);
        // When one view serves as both bars, it is faded once rather than twice.
        if (bottomView != topView) {
            setShown(bottomView, false);
        }
    }

    @Override
    public void onDismiss() {
        setShown(topView, true);
        if (bottomView != topView) {
            setShown(bottomView, true);
        }
    }

    private void setShown(View view, boolean shown) {
        if (view == null) {
            return;
        }
        // Cancels any running fade first. A cancelled animation does not run its end action, so a
        // quick show followed by a dismiss cannot turn the view invisible after it has faded back
        // in.
        view.animate().cancel();
        if (!animated) {
            // Alpha is reset to full, so a view left half-faded by a cancelled animation shows
            // properly.
            view.setAlpha(1f);
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        } else if (shown) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            // Visibility changes only after the fade ends, so the view stays visible while it
            // fades out.
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
        }
    }
}
