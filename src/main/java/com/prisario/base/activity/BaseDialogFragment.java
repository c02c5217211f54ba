/*
 * A dialog fragment that styles its window from overridable hooks. onAttach stores the host when
 * it is a BActivity, onCreate calls onPrepare, and onCreateDialog removes the title. onStart
 * styles the window through configureWindow and createBackground, sets size and gravity, lets
 * applyWindowAttributes adjust them, then writes the attributes back. The defaults give a
 * full-width white panel at the bottom over a half-dimmed screen, and onDismiss also tells an
 * optional listener.
 */
package com.prisario.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import theme.ThemeConfig;
import theme.ThemeManager;
import util.SystemBarUtil;

/**
 * A DialogFragment tied to its host BActivity (the activity field) whose window is styled from
 * overridable hooks: size, background, system-bar colours and window attributes.
 */
public abstract class BaseDialogFragment<T extends BActivity> extends DialogFragment {

    /**
     * Null when attached to a context that is not a BActivity, so subclasses must check it; the
     * cast to T is unchecked, so a wrong subtype fails only where it is used.
     */
    protected T activity;
    private DialogInterface.OnDismissListener dismissListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BActivity) {
            activity = (T) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPrepare runs after the fragment's own creation, before any dialog or view exists.
        onPrepare();
    }

    /** Runs once when the fragment is created, before its view. */
    public void onPrepare() {
    }

    /** Redraws the content; the base has nothing to redraw. */
    public void refresh() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must come before the dialog gets content, which is why it is done
            // here and not in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or no window, nothing is styled.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        Configuration configuration = getResources().getConfiguration();
        configureWindow(dialog, window);
        // after configureWindow, so the styled background (corners) is the one that stays
        window.setBackgroundDrawable(createBackground());
        // Changes to params reach the window only through the setAttributes call below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth(configuration);
        params.height = getDialogHeight(configuration);
        params.gravity = getGravity();
        // Runs after width, height and gravity are set, so a subclass can override any of them
        // here.
        applyWindowAttributes(params);
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Runs after the fragment's own dismiss handling; only one listener is kept, and
            // setting another replaces it.
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    protected int getDialogWidth(Configuration configuration) {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight(Configuration configuration) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        // Together with full width and content height, this gives a panel along the bottom of the
        // screen.
        return Gravity.BOTTOM;
    }

    /** Whether configureWindow applies the system-bar colours. */
    protected boolean shouldApplyStyle() {
        // Off by default, so the bar colour and lightness getters below have no effect unless a
        // subclass turns this on.
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    public int getNavigationBarColor() {
        // Follows the background colour so the dialog appears to run into the navigation bar.
        return getBackgroundColor();
    }

    public boolean isLightStatusBar() {
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        // A missing theme counts as light, which asks for dark status-bar icons.
        return theme == null || !theme.isDark();
    }

    public boolean isLightNavigationBar() {
        return isLightStatusBar();
    }

    /** Corner radii in GradientDrawable order; none by default. */
    protected float[] getCornerRadii() {
        // Eight values, an x and a y radius for each corner from top-left clockwise; for example
        // {r, r, r, r, 0, 0, 0, 0} rounds only the top corners.
        return null;
    }

    protected Drawable createBackground() {
        // A new drawable is built on every onStart, so a changed background colour or radius shows
        // the next time the dialog starts.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getBackgroundColor());
        float[] radii = getCornerRadii();
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    protected void applyWindowAttributes(WindowManager.LayoutParams layoutParams) {
        // Dims the content behind the dialog at half strength, from 0 for none to 1 for fully
        // dark.
        layoutParams.dimAmount = 0.5f;
    }

    /** Colours the system bars when shouldApplyStyle, and hides the navigation when immersive. */
    protected void configureWindow(Dialog dialog, Window window) {
        if (shouldApplyStyle()) {
            SystemBarUtil.applyWindowStyle(window, getStatusBarColor(), getNavigationBarColor(), isLightStatusBar(),
                    isLightNavigationBar(), getBackgroundColor());
        }
        if (isImmersive()) {
            // Replaces every flag on the decor view with these two; with plain IMMERSIVE, a swipe
            // shows the navigation bar and it stays.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
