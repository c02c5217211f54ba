/*
 * Adapter base that can show one header view at position 0 (view type 0) ahead of data rows (type
 * 1), shifting data positions by one while headerView is non-null. Subclasses provide the data
 * count, the data holders and the binding. Binding skips the header and gives onBindDataItem the
 * holder's layout position minus the header slot. On grids, type 0 and type 2 rows span the full
 * width; on staggered grids, the row at layout position 0 is set full-span.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class HeaderAdapter extends RecyclerView.Adapter {
    private View headerView;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row when a header view is set.
        return headerView == null ? getDataCount() : getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        } else {
            return position == 0 ? 0 : 1;
        }
    }

    /**
     * Converts a holder's layout position into a data index by removing the header slot. Example:
     * with a header, layout position 3 is data index 2.
     */
    public int getItemPosition(HeaderViewHolder holder) {
        return headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
    }

    protected abstract int getDataCount();

    public void bindItem(final HeaderViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            return;
        }

        // The data index comes from the holder's layout position, not from the position argument;
        // this path passes null payloads.
        onBindDataItem(holder, getItemPosition(holder), null);
    }

    public abstract void onBindDataItem(HeaderViewHolder holder, int position, List<Object> payloads);

    public abstract HeaderViewHolder createDataHolder(ViewGroup parent, int viewType);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This class itself returns only types 0 and 1, so the type-2 full-width case
                    // applies only when a subclass overrides getItemViewType.
                    return getItemViewType(position) == 0 || getItemViewType(position) == 2 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to HeaderViewHolder, so createDataHolder must return that type.
        bindItem((HeaderViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((HeaderViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((HeaderViewHolder) holder, position, payloads);
    }

    public void bindItemWithPayload(HeaderViewHolder holder, int position, List payloads) {
        if (getItemViewType(position) == 0) {
            return;
        }
        onBindDataItem(holder, getItemPosition(holder), payloads);
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return headerView != null && viewType == 0 ? new HeaderViewHolder(headerView) : createDataHolder(parent, viewType);
    }

    public void onHolderAttached(HeaderViewHolder holder) {
        // Called from onViewAttachedToWindow; runs the base attach step, then adjusts
        // staggered-grid layout params.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Layout position 0 is made full-span even when no header view is set.
            boolean isFullSpan = holder.getLayoutPosition() == 0;
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(isFullSpan);
        }
    }
}
