/*
 * Holds one RefreshBaseView and, when run, starts that view's header animation toward the hidden
 * state.
 */
package com.prisario.gallery.view.refreshview;

/**
 * Posted by RefreshBaseView.setRefreshing: hides the header, after which the view is idle again
 * and takes drags.
 */
class FinishRefreshRunnable implements Runnable {

    /**
     * Animation length passed to animateTo.
     */
    private static final int HIDE_DURATION = 300;
    // Any target other than MATCH_PARENT hides the header; -3 is the value RefreshLayout uses.
    private static final int HIDE_TARGET = -3;

    private final RefreshBaseView view;

    FinishRefreshRunnable(RefreshBaseView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animateTo(HIDE_DURATION, HIDE_TARGET);
    }
}
