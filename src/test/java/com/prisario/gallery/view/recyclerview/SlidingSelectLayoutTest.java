package com.prisario.gallery.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gallery.album.ImageSelection;

/** A sideways slide over a grid reports its range only while the selection is in select mode. */
@RunWith(RobolectricTestRunner.class)
public class SlidingSelectLayoutTest {

    @Test
    public void slideAcrossCellsReportsRangeInSelectMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 12;
            }
        });
        SlidingSelectLayout layout = new SlidingSelectLayout(activity);
        layout.addView(grid);
        List<String> calls = new ArrayList<>();
        layout.setSlidingListener(new SlidingSelectLayout.SlidingListener() {
            public void onSlideStart(int position) {
                calls.add("start " + position);
            }

            public void onSlide(int position) {
            }

            public void onRangeSelected(int from, int to) {
                calls.add(from + "-" + to);
            }

            public void onSlideEnd() {
                calls.add("end");
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 1000);

        slide(layout);
        assertEquals(0, calls.size());

        ImageSelection selection = new ImageSelection();
        selection.setSlidingLayout(layout);
        selection.setSelecting(true);
        slide(layout);
        assertEquals("[start 8, 8-8, 8-9, 8-10, end]", calls.toString());
    }

    private static void slide(View view) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{50, 250}, {80, 252}, {150, 255}, {250, 255}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 250, 255, 0));
    }
}
