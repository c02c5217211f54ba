/*
 * The three scroll callbacks take the same arguments as a ViewPager page change listener, so a
 * strip can pass them on unchanged. setTitleBounds gives the positions the marker moves between.
 */
package tab;

import android.graphics.Rect;

import java.util.List;

/**
 * The marker a tab strip draws under its titles; it follows the pager as it scrolls.
 */
public interface PagerIndicator {

    /** The bounds of each title, in the strip's coordinates, after the strip is laid out. */
    void setTitleBounds(List<Rect> bounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
