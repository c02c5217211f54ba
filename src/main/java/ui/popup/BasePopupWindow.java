/*
 * Base for popups built on PopupWindow, with the content inflated into a FrameLayout held by the
 * instance. Subclasses supply the layout, background, animation and the anchor-dependent content
 * update. A static list records popups in the order they were shown: show adds to it and onDismiss
 * removes from it. The static back-key and touch helpers dismiss the most recently shown popup
 * that belongs to a given activity. Content is inflated by initView, either from the constructor
 * when created is true or later by a subclass, and show configures the window only on its first
 * call.
 */
package ui.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.util.AppLog;
import app.util.CollectionUtils;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Shared by all instances in show order; the back-key and touch helpers walk it from the end.
     */
    private static final List sShowingPopups = new ArrayList();

    /**
     * Ensures the window's size, focus, background, animation and dismiss listener are set only on
     * the first show.
     */
    protected boolean viewAdded = false;
    protected BActivity activity;
    protected PopupWindow popupWindow;
    protected FrameLayout contentFrame;

    /**
     * Matches popups whose activity is the same instance as the filter's, and a null filter
     * activity matches every popup. A match is dismissed as a side effect.
     */
    protected static class ActivityPopupFilter implements CollectionUtils.Condition {
        private final Activity activity;

        public ActivityPopupFilter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean test(Object object) {
            // Returns true only after dismissing a match, so using it as a removal condition also
            // dismisses.
            return dismissPopup((BasePopupWindow) object);
        }

        public boolean dismissPopup(BasePopupWindow popup) {
            if (popup == null) {
                return false;
            }
            Activity act = activity;
            if (act == null || popup.activity == act) {
                try {
                    // The dismiss listener is cleared first so onDismiss does not remove the entry
                    // while the caller is iterating; the caller removes it through its iterator.
                    // onDismissed is then called directly so subclasses still get their hook. Even
                    // if dismissing throws, the method returns true and the entry is removed.
                    popup.popupWindow.setOnDismissListener(null);
                    popup.popupWindow.dismiss();
                    popup.onDismissed();
                } catch (Exception e) {
                    AppLog.error("BasePopupWindow", e);
                }
                return true;
            }
            return false;
        }
    }

    protected abstract Drawable getBackground();

    protected abstract int getAnimationStyle();

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View view);

    protected abstract void updateContent(View view);

    /**
     * With created false, nothing is inflated here and contentFrame stays empty until initView
     * runs.
     */
    public BasePopupWindow(BActivity activity, boolean created) {
        this.activity = activity;
        popupWindow = new PopupWindow(this.activity);
        contentFrame = new FrameLayout(this.activity);
        if (created) {
            initView();
        }
    }

    protected void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // contentFrame is passed so the layout params resolve against it without attaching; the
        // view is then added explicitly.
        View view = createContentView(inflater, contentFrame);
        contentFrame.addView(view);
        onViewCreated(view);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isFocusable() {
        return true;
    }

    protected boolean isOutsideTouchable() {
        return true;
    }

    public static synchronized void addToShowing(BasePopupWindow popup) {
        // Showing the same popup again does not add a second entry, and it keeps the position of
        // its first show.
        if (!sShowingPopups.contains(popup)) {
            sShowingPopups.add(popup);
        }
    }

    protected void pushToStack() {
        addToShowing(this);
    }

    /**
     * After the first show this triggers onDismiss, which removes the popup from the shared list.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * No PopupWindow show method is called here; the anchor is passed to updateContent, and the
     * popup is registered afterwards on every call.
     */
    public void show(View anchor) {
        if (!viewAdded) {
            viewAdded = true;
            popupWindow.setContentView(contentFrame);
            popupWindow.setWidth(getWidth());
            popupWindow.setHeight(getHeight());
            popupWindow.setFocusable(isFocusable());
            popupWindow.setOutsideTouchable(isOutsideTouchable());
            popupWindow.setBackgroundDrawable(getBackground());
            popupWindow.setAnimationStyle(getAnimationStyle());
            popupWindow.setOnDismissListener(this);
        }
        updateContent(anchor);
        pushToStack();
    }

    protected void onDismissed() {
    }

    @Override
    public final void onDismiss() {
        // Removes by identity, so only this instance's entry leaves the list.
        CollectionUtils.removeIf(sShowingPopups, element -> element == this);
        onDismissed();
    }

    /**
     * Acts only on the back key. It walks from the most recent popup, dismisses the first one
     * belonging to the activity and returns true to signal the key was handled. It dismisses at
     * most one popup per press and returns false otherwise.
     */
    public static boolean dismissOnBackKey(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !sShowingPopups.isEmpty()) {
            ActivityPopupFilter filter = new ActivityPopupFilter(activity);
            for (ListIterator iterator = sShowingPopups.listIterator(sShowingPopups.size()); iterator.hasPrevious(); ) {
                BasePopupWindow popup = (BasePopupWindow) iterator.previous();
                if (filter.dismissPopup(popup)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule for touch: only ACTION_DOWN dismisses, and only the most recent popup of the
     * activity; any other event or an empty list returns false.
     */
    public static boolean dismissOnTouch(Activity activity, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !sShowingPopups.isEmpty()) {
            ActivityPopupFilter filter = new ActivityPopupFilter(activity);
            for (ListIterator iterator = sShowingPopups.listIterator(sShowingPopups.size()); iterator.hasPrevious(); ) {
                BasePopupWindow popup = (BasePopupWindow) iterator.previous();
                if (filter.dismissPopup(popup)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }
}
