/*
 * Advances a ViewPager one page per interval by posting a runnable on the pager. Each tick
 * reschedules itself until the next page would reach pageCount, and then the show stops and
 * onFinished runs. The state field gates the runnable, so a tick that fires late does nothing once
 * the show is stopped or paused. pageCount is only set by setImages; with zero pages, the first
 * tick ends the show.
 */
package memories;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.gallery.ops.AppState;

/**
 * Turns a pager's pages on a timer (AppState.slideInterval seconds a page) from the current page
 * to the last one, then stops and runs the finish action. It can be paused and resumed.
 */
public class SlideShowController {
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;

    private final ViewPager viewPager;
    private final Runnable onFinished;
    private int pageCount;
    private int state = STOPPED;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives after stop or pause returns without moving the page or
            // scheduling another tick.
            if (state != RUNNING) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // For example, with 5 pages and page 3 showing, next is 4 and is shown. The following
            // tick computes 5, which is not below 5, so the show finishes.
            if (next < pageCount) {
                viewPager.setCurrentItem(next, true);
                schedule();
            } else {
                stop();
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        }
    };

    public SlideShowController(ViewPager viewPager, Runnable onFinished) {
        this.viewPager = viewPager;
        this.onFinished = onFinished;
    }

    public void setImages(List images) {
        pageCount = images == null ? 0 : images.size();
    }

    /** Runs from the current page; a running show starts its timer again. */
    public void start() {
        state = RUNNING;
        schedule();
    }

    public void stop() {
        state = STOPPED;
        viewPager.removeCallbacks(nextPage);
    }

    /** Only a running show pauses. */
    public void pause() {
        if (state == RUNNING) {
            state = PAUSED;
            viewPager.removeCallbacks(nextPage);
        }
    }

    /** Only a paused show resumes. */
    public void resume() {
        if (state == PAUSED) {
            state = RUNNING;
            schedule();
        }
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    private void schedule() {
        viewPager.removeCallbacks(nextPage);
        // The interval is at least one second, so 0 or less gives 1000 ms and 3 gives 3000 ms.
        // Removing the callback first keeps only one tick pending.
        viewPager.postDelayed(nextPage, Math.max(1, AppState.slideInterval) * 1000L);
    }
}
