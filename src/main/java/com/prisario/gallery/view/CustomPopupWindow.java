/*
 * A PopupWindow made only through its builder, which sets content, size, focus, animations and the
 * dimming alpha. showAtLocation dims the owning activity's window to that alpha before showing.
 * The listener installed in the constructor restores full opacity on dismiss and then calls the
 * caller's listener. A caller's setOnDismissListener only stores that listener, so the restoring
 * one stays in place.
 */
package com.prisario.gallery.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built step by step; while it shows, the activity behind is dimmed to the background
 * alpha, and it is restored on dismiss.
 */
public class CustomPopupWindow extends PopupWindow {
    /**
     * The activity whose window is dimmed and later restored.
     */
    private final Activity activity;
    /**
     * 1 means no dimming; 0.5, for example, shows the activity at half opacity while the popup is
     * up.
     */
    private float backgroundAlpha = 1f;
    private OnDismissListener dismissListener;

    private CustomPopupWindow(Activity activity) {
        this.activity = activity;
        // Installed once here; the override below keeps callers from replacing it.
        super.setOnDismissListener(() -> {
            // Opacity comes back before the caller's listener runs, so that listener sees the
            // normal window.
            setWindowAlpha(1f);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims first, so the window is already darkened when the popup appears.
        setWindowAlpha(backgroundAlpha);
        super.showAtLocation(parent, gravity, x, y);
    }

    /** Told after the background is restored. */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    private void setWindowAlpha(float alpha) {
        // The alpha goes on the window's layout attributes, which must be set back on the window
        // for the change to apply.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class CustomPopupWindowBuilder {
        private final CustomPopupWindow popup;

        public CustomPopupWindowBuilder(Activity activity) {
            popup = new CustomPopupWindow(activity);
        }

        public CustomPopupWindowBuilder setView(View view) {
            popup.setContentView(view);
            return this;
        }

        public CustomPopupWindowBuilder setContentView(View view) {
            return setView(view);
        }

        public CustomPopupWindowBuilder setSoftInputMode(int mode) {
            popup.setSoftInputMode(mode);
            return this;
        }

        public CustomPopupWindowBuilder setOnDismissListener(OnDismissListener listener) {
            // This goes through the override, so it only stores the listener.
            popup.setOnDismissListener(listener);
            return this;
        }

        /** Places the popup's content inside it (a LinearLayout or FrameLayout content). */
        public CustomPopupWindowBuilder setGravity(int gravity) {
            // Reads the content view, so call this after setView. With no content or another
            // layout type, nothing changes.
            View content = popup.getContentView();
            if (content instanceof android.widget.LinearLayout) {
                ((android.widget.LinearLayout) content).setGravity(gravity);
            } else if (content instanceof android.widget.FrameLayout) {
                ((android.widget.FrameLayout) content).setForegroundGravity(gravity);
            }
            return this;
        }

        public CustomPopupWindowBuilder setFocusable(boolean focusable) {
            popup.setFocusable(focusable);
            return this;
        }

        public CustomPopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popup.setOutsideTouchable(touchable);
            return this;
        }

        public CustomPopupWindowBuilder setBackgroundAlpha(float alpha) {
            // Only stored here; it is applied when showAtLocation runs.
            popup.backgroundAlpha = alpha;
            return this;
        }

        public CustomPopupWindowBuilder setSize(int width, int height) {
            popup.setWidth(width);
            popup.setHeight(height);
            return this;
        }

        public CustomPopupWindowBuilder setAnimationStyle(int style) {
            popup.setAnimationStyle(style);
            return this;
        }

        public CustomPopupWindowBuilder setClippingEnabled(boolean enabled) {
            popup.setClippingEnabled(enabled);
            return this;
        }

        public CustomPopupWindow build() {
            // Returns the same popup on every call, so build and create are interchangeable.
            return popup;
        }

        public CustomPopupWindow create() {
            return build();
        }
    }
}
