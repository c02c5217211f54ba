/*
 * Turns PagerAdapter's instantiate and destroy calls into holder creation, binding and reuse. The
 * holder of a destroyed page goes into a pool. instantiateItem takes a holder of the same view
 * type from that pool, or asks the subclass to create one. It then records the position and binds
 * the holder, so the subclass reads the position from the holder inside onBindViewHolder.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter written like a RecyclerView adapter: pages are ItemHolders that are created,
 * bound to a position, and reused once they leave the pager. A holder may carry a header view,
 * shown when shouldShowHeader says so.
 */
public abstract class BaseSectionAdapter extends PagerAdapter {
    /**
     * Holders of pages removed from the pager, waiting to be reused.
     */
    private final List<ItemHolder> recycled = new ArrayList<>();

    /** One page of the pager. */
    public static class ItemHolder {
        public final View itemView;
        protected View headerView;
        private int position;
        /**
         * Set once, when the holder is created; it decides which pool requests this holder can
         * serve.
         */
        private int viewType;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }

    public abstract int getItemCount();

    public abstract ItemHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ItemHolder holder);

    public int getItemViewType(int position) {
        return 0;
    }

    public boolean shouldShowHeader(ItemHolder holder) {
        return false;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        ItemHolder holder = takeRecycled(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            holder.viewType = viewType;
        }
        // Set before binding so onBindViewHolder sees the new position; a reused holder still
        // carries its old one until this line.
        holder.position = position;
        onBindViewHolder(holder);
        if (holder.headerView != null) {
            // Set on every bind, since a reused holder keeps the header visibility of its previous
            // page.
            holder.headerView.setVisibility(shouldShowHeader(holder) ? View.VISIBLE : View.GONE);
        }
        container.addView(holder.itemView);
        return holder;
    }

    private ItemHolder takeRecycled(int viewType) {
        // Searches from the end, so the most recently removed holder of the matching type is
        // reused first.
        for (int i = recycled.size() - 1; i >= 0; i--) {
            if (recycled.get(i).viewType == viewType) {
                return recycled.remove(i);
            }
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemHolder holder = (ItemHolder) object;
        container.removeView(holder.itemView);
        // The holder stays pooled until a page of its view type is instantiated again.
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity: a page is matched only by the very itemView that was added to the
        // container.
        return ((ItemHolder) object).itemView == view;
    }

    /** Every page is rebound after notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page, so each one goes
        // back through the pool and is bound again.
        return POSITION_NONE;
    }
}
