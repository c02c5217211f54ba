/*
 * Builds a ViewPager with a three-page adapter and attaches a CircleIndicator created in code. It
 * checks that there is one dot per page and that a dot has the default width of dpToPx(8). It then
 * checks that a listener set on the indicator sees exactly one delivery when the page changes
 * once.
 */
package com.prisario.file.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleIndicatorTest {

    @Test
    public void onePageChangeReachesTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // instantiateItem returns the page view itself as its key, so isViewFromObject compares by
        // identity and destroyItem removes that same view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A null attribute set, as when the view is built in code instead of inflated from XML.
        CircleIndicator indicator = new CircleIndicator(activity, null);
        indicator.setViewPager(pager);
        assertEquals(3, indicator.getChildCount());
        // Built from code, without attributes, the dots still get their default size.
        assertEquals(indicator.dpToPx(8), indicator.getChildAt(0).getLayoutParams().width);

        List<Integer> selected = new ArrayList<>();
        // Set on the indicator, not on the pager, so the indicator must pass page selections on to
        // it.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // Without smooth scrolling the selection happens at once. The list must be exactly [2]; a
        // listener reached twice would record [2, 2].
        pager.setCurrentItem(2, false);
        assertEquals(List.of(2), selected);
    }
}
