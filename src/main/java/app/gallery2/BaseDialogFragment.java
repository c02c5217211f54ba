/*
 * Base for the app's dialog fragments, built on the library BaseDialogFragment. It picks the
 * background colour from the theme, rounds only the top corners and lets the window extend into
 * the display cutout on API 28 and later. It also tracks itself as a popup of the hosting
 * BaseActivity from view creation until destruction. The DialogItem callback hears onShow after
 * show() and onDismiss when the fragment is destroyed.
 */
package app.gallery2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import app.dialog.Dialogs;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import callback.DialogItem;

import theme.ThemeManager;

import theme.AppTheme;

import com.lb.library.DensityUtil;

public abstract class BaseDialogFragment extends com.prisario.base.activity.BaseDialogFragment<BActivity> {
    protected DialogItem callback;

    @Override // com.prisario.base.activity.BaseDialogFragment
    public int getBackgroundColor() {
        // Assumes the theme is an AppTheme; a dark theme gives Dialogs.noColor and a light one
        // gives Dialogs.darkColor.
        if (((AppTheme) ThemeManager.getInstance().getTheme()).isDark()) {
            return Dialogs.noColor;
        }
        return Dialogs.darkColor;
    }

    @Override // com.prisario.base.activity.BaseDialogFragment
    public boolean shouldApplyStyle() {
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BActivity activity = this.activity;
        // The host must be a BaseActivity, or this cast throws.
        if (activity != null) {
            ((BaseActivity) activity).addPopup(this);
        }
        // A non-null saved state means the system recreated the fragment, so it dismisses itself
        // instead of reappearing; any failure to dismiss is ignored.
        if (savedInstanceState != null) {
            try {
                dismiss();
            } catch (Exception unused) {
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        BActivity activity = this.activity;
        if (activity != null) {
            ((BaseActivity) activity).removePopup(this);
        }
        DialogItem dialogItem = this.callback;
        if (dialogItem != null) {
            dialogItem.onDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DialogItem dialogItem = this.callback;
        if (dialogItem != null) {
            dialogItem.onShow();
        }
    }

    @Override // com.prisario.base.activity.BaseDialogFragment
    protected float[] getCornerRadii() {
        // The radius is Dialogs.textSize read as dp and converted to pixels for the current
        // activity.
        float radius = DensityUtil.dp2px(this.activity, Dialogs.textSize);
        // only the top corners are rounded
        return new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
    }

    @Override // com.prisario.base.activity.BaseDialogFragment
    protected Drawable createBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    @Override // com.prisario.base.activity.BaseDialogFragment
    protected void applyWindowAttributes(WindowManager.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= 28) {
            // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which exists from API 28; it is set
            // before the base class applies its own attributes.
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        super.applyWindowAttributes(layoutParams);
    }
}
