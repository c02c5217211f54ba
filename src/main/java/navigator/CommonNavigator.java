/*
 * Builds a tab strip's views from an IndicatorAdapter and keeps them in step with a pager.
 * setAdapter builds everything once: the marker underneath, then a horizontal row of title views
 * on top. The host forwards pager events through the onPage methods. A selection updates
 * currentIndex and restyles the titles, while scrolling only moves the marker. After every layout
 * the marker gets each title's bounds and is snapped to the current tab.
 */
package navigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tab.IndicatorAdapter;
import tab.PagerIndicator;
import tab.PagerTitleView;

/**
 * A tab strip built from an IndicatorAdapter: a row of title views over the adapter's marker.
 * In adjust mode the titles share the width equally; otherwise each takes its own width.
 */
public class CommonNavigator extends FrameLayout {

    private IndicatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private PagerIndicator indicator;
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * This is read only while setAdapter builds the row, so it must be set before setAdapter to
     * take effect.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds the strip at once from the adapter. */
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Clears any earlier strip, so calling setAdapter again rebuilds everything from the new
        // adapter.
        removeAllViews();
        indicator = adapter.createIndicator(getContext());
        // The marker is added first so it draws beneath the titles. A marker that is not a View
        // still gets bounds and events but is not added to the strip.
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView titleView = adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Title views are cast to View, so the adapter must return Views. In adjust mode, zero
            // width with weight 1 splits the row equally.
            titleContainer.addView((View) titleView, params);
        }
        // Keeps the selection inside the new tabs: index 5 with 3 titles becomes 2, and no titles
        // gives 0.
        currentIndex = Math.min(currentIndex, Math.max(count - 1, 0));
        updateTitles();
    }

    public IndicatorAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null && titleContainer != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View child = titleContainer.getChildAt(i);
                bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            }
            // One Rect per title in tab order, taken in the title row's coordinates.
            indicator.setTitleBounds(bounds);
            // Puts the marker at rest under the current tab with zero offset, since the title
            // sizes may have just changed.
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        updateTitles();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void updateTitles() {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView titleView = (PagerTitleView) titleContainer.getChildAt(i);
            // Every title is told its own index and the tab count, whether it is selected or not.
            if (i == currentIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }
}
