/*
 * Builds its rows in code rather than from a layout. The content view is a vertical LinearLayout.
 * Each time the popup shows, updateContent clears that layout, asks the subclass for the current
 * entries, adds one TextView per entry and then drops the popup below the anchor. A tap dismisses
 * the popup first and then calls the listener with the entry and the anchor view.
 */
package popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.base.activity.BActivity;
import com.lb.library.DensityUtil;

import java.util.List;

import menu.ActionItem;
import ui.popup.BasePopupWindow;

/**
 * A popup list of menu entries under an anchor view; a tap dismisses it and hands the entry to
 * the listener. Subclasses say which entries it lists.
 */
public abstract class MenuPopup extends BasePopupWindow {

    /** Receives the entry picked in a menu popup. */
    public interface OnItemClickListener {
        void onMenuItemClick(ActionItem item, View view);
    }

    protected final OnItemClickListener listener;
    /**
     * The vertical layout from createContentView, captured in onViewCreated; updateContent relies
     * on it having been set.
     */
    private LinearLayout listView;

    public MenuPopup(BActivity activity, OnItemClickListener listener) {
        super(activity, false);
        this.listener = listener;
        initView();
    }

    /** The entries to list, read each time the popup shows. */
    protected abstract List getItems();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    protected Drawable getBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    protected int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewCreated(View view) {
        listView = (LinearLayout) view;
    }

    @Override
    protected void updateContent(View anchor) {
        listView.removeAllViews();
        // Every element must be an ActionItem, or the cast below throws. A null list leaves the
        // popup empty but still shows it.
        List items = getItems();
        if (items != null) {
            // The rows get 16 dp of padding at the sides and half that, 8 dp, above and below.
            int padding = DensityUtil.dp2px(activity, 16);
            for (Object object : items) {
                ActionItem item = (ActionItem) object;
                TextView textView = new TextView(activity);
                textView.setText(item.getTextRes());
                if (item.isExpandable()) {
                    // Entries that open a further menu get a trailing › mark after their text.
                    textView.append(" \u203a");
                }
                textView.setTextColor(item.isEnabled() ? Color.BLACK : Color.GRAY);
                // A disabled view does not run its click listener, so grey rows cannot be picked.
                textView.setEnabled(item.isEnabled());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(padding, padding / 2, padding, padding / 2);
                textView.setOnClickListener(v -> {
                    dismiss();
                    // The anchor is passed on, not the tapped row, so the listener receives the
                    // view the menu opened from.
                    listener.onMenuItemClick(item, anchor);
                });
                listView.addView(textView);
            }
        }
        popupWindow.showAsDropDown(anchor);
    }
}
