/*
 * Feeds a ViewPager from a fixed list of AsyncPage objects. instantiateItem attaches the page to
 * the container and returns the page itself as the key, and destroyItem detaches it.
 * isViewFromObject compares a view with the page's createView result, so createView must give the
 * same view on each call.
 */
package app.gallery.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.gallery.AsyncPage;

import java.util.List;

public class ItemPageAdapter extends PagerAdapter {

    private final List pages;
    private final List titles;

    public ItemPageAdapter(List pages, List titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((AsyncPage) object).detach();
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo: with 3 titles, position 4 gets the title at index 1.
        return this.titles != null ? (CharSequence) this.titles.get(position % titles.size()) : "";
    }

    @Override
    public Object instantiateItem(View container, int position) {
        AsyncPage page = (AsyncPage) pages.get(position);
        page.attach((ViewGroup) container);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((AsyncPage) object).createView();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
