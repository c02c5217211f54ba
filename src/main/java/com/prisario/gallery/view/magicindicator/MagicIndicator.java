/*
 * Holds one CommonNavigator as its only child and passes pager scroll, selection and state
 * callbacks to it, doing nothing while none is set. setViewPager builds a navigator whose adapter
 * takes count and titles from the ViewPager's PagerAdapter, makes a line indicator and coloured
 * title views, and binds this view to the pager. The colour setters store values that the adapter
 * reads when it builds views, then give the navigator its adapter again.
 */
package com.prisario.gallery.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtil;

import indicator.LinePagerIndicator;
import navigator.CommonNavigator;
import pager.ViewPagerHelper;
import tab.IndicatorAdapter;
import tab.PagerIndicator;
import tab.PagerTitleView;
import title.SimplePagerTitleView;

/**
 * The host view of a tab strip: holds one navigator and hands it the pager's scroll and
 * selection changes (see pager.ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    /**
     * Current tab strip, also the only child; null leaves the view empty and the forwarding
     * methods silent.
     */
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // The old navigator's view is removed, so only one strip is ever shown.
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    /**
     * Arguments are passed to the navigator unchanged.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Read each time the adapter builds a title or indicator, not when they are set.
     */
    private int selectedTextColor = 0xff000000;
    private int normalTextColor = 0xff808080;
    private int indicatorColor = 0xff000000;

    /**
     * Shows one tab per page of the pager's adapter, titled with its page titles: a tap on a tab
     * opens its page, and the strip follows the pager. The adapter must be set first.
     */
    public void setViewPager(final ViewPager viewPager) {
        // The adapter is captured now; replacing the pager's adapter later leaves this strip
        // reading the old one.
        final PagerAdapter pagerAdapter = viewPager.getAdapter();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                // Tab count is read from the pager's adapter each time the navigator asks.
                return pagerAdapter.getCount();
            }

            @Override
            public PagerIndicator createIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // 2 dp thick, in indicatorColor as it is when the indicator is built.
                lineIndicator.setLineHeight(DensityUtil.dp2px(context, 2f));
                lineIndicator.setColor(indicatorColor);
                return lineIndicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                CharSequence title = pagerAdapter.getPageTitle(i);
                // A null page title leaves the tab's text unset.
                if (title != null) {
                    titleView.setText(title);
                }
                titleView.applyDefaults();
                titleView.setSelectedColor(selectedTextColor);
                titleView.setNormalColor(normalTextColor);
                // A tap on tab i makes page i the pager's current page.
                titleView.setOnClickListener(view -> viewPager.setCurrentItem(i));
                return titleView;
            }
        });
        // The navigator is installed before binding, so forwarded callbacks already have a target.
        setNavigator(commonNavigator);
        ViewPagerHelper.bind(this, viewPager);
    }

    /** Colours of the selected tab's title and of the others. */
    public void setTextColors(int selectedColor, int normalColor) {
        selectedTextColor = selectedColor;
        normalTextColor = normalColor;
        rebuildTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        rebuildTabs();
    }

    /**
     * With no navigator or adapter yet, the colours are only stored and are used by a later
     * setViewPager.
     */
    private void rebuildTabs() {
        if (navigator != null && navigator.getAdapter() != null) {
            // The navigator gets its current adapter again, with the stored colours now in place.
            navigator.setAdapter(navigator.getAdapter());
        }
    }
}
