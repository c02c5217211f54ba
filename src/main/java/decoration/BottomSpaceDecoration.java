/*
 * RecyclerView asks for the offsets of each item, and only the items of the final row get a bottom
 * offset of 64 dp turned into pixels by the screen density, for example 64 × 2.75 = 176 px. In a
 * grid, the final row is found by comparing span-group indexes, so every cell of a partly filled
 * last row gets the gap, not only the last item.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap below the last row of a list or grid, so the last row can scroll clear of a bar
 * laid over the bottom of the screen.
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private static final int GAP_DP = 64;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // An item being removed has no adapter position, and without an adapter there is no last
        // index to compare, so such items keep zero offsets.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int last = adapter.getItemCount() - 1;
        boolean lastRow = position == last;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            lastRow = lookup.getSpanGroupIndex(position, grid.getSpanCount())
                    == lookup.getSpanGroupIndex(last, grid.getSpanCount());
        }
        if (lastRow) {
            outRect.bottom = (int) (GAP_DP * view.getResources().getDisplayMetrics().density);
        }
    }
}
