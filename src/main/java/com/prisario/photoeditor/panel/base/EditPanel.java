/*
 * Base for the editor's option panels, which all share the one panel_container view group. A
 * subclass supplies createView, and setShown builds that view lazily, adds it to the container and
 * hides every other child through showOnly, so only one panel is visible at a time. consumeBack
 * only hides the view, so the next setShown shows that same view again. The static helpers build
 * the scrolling option rows that the panels and other controllers fill with text buttons.
 */
package com.prisario.photoeditor.panel.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.R;

/**
 * A panel of the collage editor: its options show in the panel area under the collage, one panel
 * at a time. Back hides the panel that shows.
 */
public abstract class EditPanel {
    protected final Activity activity;
    protected final ViewGroup container;
    private View view;

    protected EditPanel(Activity activity) {
        this.activity = activity;
        // The container is looked up once, here, so the activity's content view must already be
        // set when a panel is constructed.
        this.container = activity.findViewById(R.id.panel_container);
    }

    protected abstract View createView();

    /** Shows the panel; created is true when it was just made, and its view is built then. */
    public void setShown(boolean created) {
        // Passing true always builds and adds a fresh view, even when one exists, so a caller
        // passing true must first remove the old view, as StickerPanel.refresh does.
        if (created || view == null) {
            view = createView();
            container.addView(view);
        }
        // Runs on every call, so a view that was hidden by consumeBack or by another panel's
        // showOnly becomes visible again.
        showOnly(container, view);
    }

    public boolean isVisible() {
        // The view is null until the first setShown, and a view hidden by another panel also
        // counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Hides the panel if it shows; returns whether it did. */
    public boolean consumeBack() {
        if (isVisible()) {
            view.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    protected View getView() {
        return view;
    }

    /** Makes view the one visible child of container. */
    public static void showOnly(ViewGroup container, View view) {
        // Walks every child, including rows added by other controllers, so those rows are hidden
        // too.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    /** A scrolling row for option buttons; the row itself is the scroll view's only child. */
    public static HorizontalScrollView createRow(Activity activity) {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        return scroll;
    }

    /** Adds a text option to the row of scroll. */
    public static TextView addOption(HorizontalScrollView scroll, CharSequence text, View.OnClickListener listener) {
        TextView option = new TextView(scroll.getContext());
        option.setText(text);
        // 12 dp converted to pixels; at a density of 2.0 this gives 24 px of padding on each side.
        int padding = (int) (scroll.getResources().getDisplayMetrics().density * 12);
        option.setPadding(padding, padding, padding, padding);
        option.setTextColor(scroll.getResources().getColor(R.color.collage_option_text));
        option.setOnClickListener(listener);
        ((LinearLayout) scroll.getChildAt(0)).addView(option);
        return option;
    }
}
