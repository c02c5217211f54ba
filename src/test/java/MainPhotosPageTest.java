/*
 * Checks drag-select on the photos grid by sending synthetic touch events to the sliding-select
 * layout that wraps it. The test collects the grid's CheckableImageView children in adapter order,
 * then slides once before selection mode to show that nothing is picked. Next it long-presses the
 * first cell to enter selection mode with one item, slides across the second and third cells, and
 * expects three selected. touch converts each cell's centre into the layout's own coordinates, so
 * the layout sees the event where the cell is drawn.
 */
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drag-select on the photos tab: a sideways slide selects nothing until a long press has started
 * selection mode, and then adds every cell it crosses to the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPhotosPageTest {

    @Test
    public void slideSelectsTheCellsItCrossesInSelectionMode() throws Exception {
        MainActivity main = StartApp.launch();
        View page = StartApp.photosPage(main);
        View layout = page.findViewById(R.id.sliding_select_layout);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckableImageView) {
                cells.add(grid.getChildAt(i));
            }
        }
        // RecyclerView child order follows layout, not adapter items, so sorting by adapter
        // position makes indexes 0, 1 and 2 the first three photos.
        cells.sort(Comparator.comparingInt(grid::getChildAdapterPosition));

        // A slide before any long press; the count read later says one, so this slide must have
        // selected nothing.
        slide(layout, cells.get(1), cells.get(2));
        touch(layout, MotionEvent.ACTION_DOWN, cells.get(0), 0);
        // Advances the main looper past the long-press timeout so the pending long-press callback
        // fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(layout, MotionEvent.ACTION_UP, cells.get(0), 0);
        StartApp.settle(Duration.ofMillis(200));
        TextView count = page.findViewById(R.id.selected_count_text);
        assertEquals(main.getString(R.string.selected_count_format, 1), count.getText().toString());

        slide(layout, cells.get(1), cells.get(2));
        StartApp.settle(Duration.ofMillis(200));
        assertEquals(main.getString(R.string.selected_count_format, 3), count.getText().toString());
    }

    /** A finger put down on from and slid sideways onto to; the first move is the one that starts a slide. */
    private static void slide(View layout, View from, View to) {
        touch(layout, MotionEvent.ACTION_DOWN, from, 0);
        touch(layout, MotionEvent.ACTION_MOVE, to, 0);
        // The second move lands one pixel further right within the same cell, so the finger keeps
        // moving once the slide has begun.
        touch(layout, MotionEvent.ACTION_MOVE, to, 1);
        touch(layout, MotionEvent.ACTION_UP, to, 1);
    }

    /** Sends an event at the centre of cell (nudged by dx) in the layout's coordinates. */
    private static void touch(View layout, int action, View cell, int dx) {
        int[] at = new int[2];
        int[] origin = new int[2];
        cell.getLocationInWindow(at);
        layout.getLocationInWindow(origin);
        // Subtracts the two window positions to get the cell's offset inside the layout; e.g. a
        // cell at (200, 300) in a layout at (0, 100), 120 wide and 120 high, gives x = 260 + dx
        // and y = 260.
        float x = at[0] - origin[0] + cell.getWidth() / 2f + dx;
        float y = at[1] - origin[1] + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        layout.dispatchTouchEvent(event);
        // Hands the event back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
