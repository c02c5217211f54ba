/*
 * Builds a confirmation sheet anchored to the bottom of ActivityAccredit and sets up that
 * activity's system bars. createView inflates the layout and pins the container to the bottom edge
 * with no bottom margin. It also picks a light or dark background from the current AppTheme and
 * forwards the two button clicks to the caller's runnables. createView keeps the container, and
 * onConfigurationChanged later pins it again; before createView runs, that method does nothing.
 * setupWindow reads the same theme to choose how the status and navigation bars look.
 */
package gallery.album;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.entity.OperationParam;

import common.ActivityHelper;
import common.SystemBarUtils;

import delegate.AccreditDelegate;

import app.dialog.Dialogs;

import res.DrawableIds;
import app.resources.LayoutIds;
import res.ViewIds;

import theme.ThemeManager;

import theme.AppTheme;

public class AccreditView implements AccreditDelegate {
    /**
     * Set only by createView, so it stays null until then; onConfigurationChanged checks that
     * null.
     */
    private View container;

    @Override
    public View createView(ActivityAccredit activity, Runnable confirmRunnable, Runnable cancelRunnable) {
        // Inflated with no parent, so the root is not attached here; the caller gets it as the
        // return value.
        View rootView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_accredit, null);
        container = rootView.findViewById(ViewIds.accredit_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // If the container has no params, a default of match-parent width and wrap-content height
        // is used, so the gravity and margin steps below still have an object to work on.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Gravity is a field only on certain LayoutParams subclasses, so it is set only for
        // CoordinatorLayout or FrameLayout params; any other type keeps its own positioning.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        }
        container.setLayoutParams(params);
        // The params are read again after being set, so the bottom margin is reset on whatever
        // object the view now holds; a margin of 0 keeps the sheet flush with the bottom edge.
        if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            marginParams.bottomMargin = 0;
            container.setLayoutParams(marginParams);
        }
        // The cast requires ThemeManager's current theme to be an AppTheme; any other type throws
        // ClassCastException here.
        AppTheme config = (AppTheme) ThemeManager.getInstance().getTheme();
        if (config.isLightTheme()) {
            container.setBackgroundResource(DrawableIds.sheet_bg_light);
        } else {
            container.setBackgroundResource(DrawableIds.accredit_bg_dark);
        }
        View confirmBtn = rootView.findViewById(ViewIds.accredit_confirm);
        View cancelBtn = rootView.findViewById(ViewIds.accredit_cancel);
        // The buttons only forward clicks; closing the sheet is left to the runnables.
        confirmBtn.setOnClickListener(v -> confirmRunnable.run());
        cancelBtn.setOnClickListener(v -> cancelRunnable.run());
        return rootView;
    }

    @Override
    public void setupWindow(ActivityAccredit activity, OperationParam operationParam) {
        // The activity helper and window preparation run before any bar colour is applied.
        ActivityHelper.prepare(activity);
        SystemBarUtils.prepareWindow(activity);
        AppTheme config = (AppTheme) ThemeManager.getInstance().getTheme();
        SystemBarUtils.setStatusBar(activity, false, 0, config.isLightTheme(), 0);
        // Determine navigation bar color
        int navColor = config.isLightTheme() ? Dialogs.noColor : -14408409;

        // navColor is Dialogs.noColor for a light theme and a fixed colour int otherwise; both
        // calls below pass that same colour.
        SystemBarUtils.setNavigationBar(activity, navColor, true);
        SystemBarUtils.setNavigationBar(activity, navColor, config.isLightTheme());
    }

    @Override
    public void onConfigurationChanged(ActivityAccredit activity, boolean isLandscape) {
        // isLandscape is not read: both orientations get the same bottom gravity and zero bottom
        // margin as createView applies.
        if (container != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
            } else if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
            }
            container.setLayoutParams(params);
            if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                marginParams.bottomMargin = 0;
                container.setLayoutParams(marginParams);
            }
        }
    }
}
