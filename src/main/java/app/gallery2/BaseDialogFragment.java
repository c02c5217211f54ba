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

import com.google.android.gms.ads.internal.util.h_2;
import com.prisario.base.activity.BActivity;
import com.prisario.gallery.base.BaseActivity;

import dialogfragment.StyledDialogFragment;

import dialoglistener.DialogItem;

import theme.ThemeManager;

import themes.AppTheme;

import util.DensityUtil;

/**
 * Registers with the host BaseActivity while its view exists. It notifies the callback on show and
 * on destroy.
 */
public abstract class BaseDialogFragment extends StyledDialogFragment<BActivity> {
    protected DialogItem callback;

    @Override // dialogfragment.StyledDialogFragment
    public int getBackgroundColor() {
        if (((AppTheme) ThemeManager.getInstance().getCurrentTheme()).isDark()) {
            return Dialogs.noColor;
        }
        return Dialogs.darkColor;
    }

    @Override // dialogfragment.StyledDialogFragment
    public boolean shouldApplyStyle() {
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is a BaseActivity, or the cast throws.
        BActivity activity = this.activity;
        if (activity != null) {
            ((BaseActivity) activity).addDialogFragment(this);
        }
        // A fragment restored from saved state dismisses itself at once. Any exception from
        // dismiss is swallowed so view creation still completes.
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
        // Unregisters from the activity before notifying the callback. onDismiss fires on destroy,
        // not when dismiss() is called.
        BActivity activity = this.activity;
        if (activity != null) {
            ((BaseActivity) activity).removeDialogFragment(this);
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
        // onShow fires once the show transaction has been requested, which may be before the
        // dialog is visible.
        DialogItem dialogItem = this.callback;
        if (dialogItem != null) {
            dialogItem.onShow();
        }
    }

    @Override // dialogfragment.StyledDialogFragment
    protected float[] getCornerRadii() {
        // The radius is Dialogs.textSize in dp, converted to pixels for the host activity.
        float radius = DensityUtil.dpToPx(this.activity, Dialogs.textSize);
        // only the top corners are rounded
        return new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
    }

    @Override // dialogfragment.StyledDialogFragment
    protected Drawable createBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    @Override // dialogfragment.StyledDialogFragment
    protected void applyWindowAttributes(WindowManager.LayoutParams layoutParams) {
        // Applied only on API 28 and later, and before the superclass applies its own attributes.
        if (Build.VERSION.SDK_INT >= 28) {
            h_2.a(layoutParams, 1);
        }
        super.applyWindowAttributes(layoutParams);
    }
}
