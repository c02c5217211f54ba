package com.prisario.gallery.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's bottom tab bar. Its children are the tabs, in page order: a tap shows that
 * page, and the shown page's tab is selected. A hidden tab (the private tab when privacy is
 * hidden) takes no page.
 */
public class NavigationLayout extends LinearLayout {

    private ViewPager viewPager;
    private int privacyTabIndex = -1;

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Which tab is the private one. */
    public void setPrivacyTabIndex(int index) {
        this.privacyTabIndex = index;
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
        }
    }
}
