/*
 * Gives every item of the first row a top offset equal to the value passed to the constructor. In
 * a plain list that is only position 0; in a grid it is every item in span group 0, so with
 * single-span cells and 4 columns, positions 0 to 3 all get it.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given height above the first row of a list or grid.
 */
public class TopOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used as raw pixels; no density scaling is applied.
     */
    private final int offset;

    public TopOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean firstRow = position == 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        if (firstRow) {
            outRect.top = offset;
        }
    }
}
