/*
 * Registers a pager listener that passes each scroll, selection and scroll-state event unchanged
 * to the MagicIndicator.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.view.magicindicator.MagicIndicator;

/**
 * Ties a tab strip to a ViewPager: the strip follows the pager's scrolling and current page.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The listener is added rather than set, so other listeners on the pager keep working.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The listener only hears later changes, so the indicator is told which page is already
        // showing at bind time.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
