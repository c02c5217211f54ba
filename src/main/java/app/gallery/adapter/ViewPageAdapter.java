/*
 * Feeds a ViewPager from a fixed list of prebuilt Views. instantiateItem adds the view at that
 * position to the container and returns the view as its key, destroyItem removes it, and
 * isViewFromObject is an identity test. No pager state is saved or restored.
 */
package app.gallery.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private final List views;
    private final List titles;

    public ViewPageAdapter(List views, List titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than through the object argument, so the list must still hold
        // the same view at that position.
        container.removeView((View) views.get(position));
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo, so with 2 titles, position 3 gets the title at index 1.
        return this.titles != null ? (CharSequence) titles.get(position % titles.size()) : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
