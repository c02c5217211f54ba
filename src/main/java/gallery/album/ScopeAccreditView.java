/*
 * Builds the bottom sheet for ActivityScopeAccredit and styles that activity's window. createView
 * inflates the layout, caches the container and title and pins the container to the bottom with no
 * bottom margin. It also connects the cancel and confirm buttons to the caller's runnables.
 * setupWindow applies the theme background and title colour to those cached views, so it must run
 * after createView or it dereferences null. onConfigurationChanged repeats the bottom pinning and
 * is skipped until createView has run.
 */
package gallery.album;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.file.entity.OperationParam;

import common.ActivityHelper;
import common.SystemBarUtils;

import delegate.ScopeAccreditDelegate;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import theme.ThemeManager;

import theme.AppTheme;

public class ScopeAccreditView implements ScopeAccreditDelegate {
    /**
     * Both cached views are set by createView and used by setupWindow and onConfigurationChanged.
     */
    private View container;
    private TextView titleText;

    @Override
    public View createView(ActivityScopeAccredit activity, Runnable confirmRunnable, Runnable cancelRunnable) {
        View rootView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_scope_accredit, null);
        container = rootView.findViewById(ViewIds.scope_container);
        titleText = rootView.findViewById(ViewIds.scope_title);
        // If the container has no params, a match-parent by wrap-content default is used. Gravity
        // is set only when the params are CoordinatorLayout or FrameLayout ones, the types that
        // carry a gravity field.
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
        // The params are read again after being set, and the bottom margin is reset to 0 so the
        // sheet sits flush with the bottom edge.
        if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            marginParams.bottomMargin = 0;
            container.setLayoutParams(marginParams);
        }
        View cancelBtn = rootView.findViewById(ViewIds.scope_cancel);
        View confirmBtn = rootView.findViewById(ViewIds.scope_confirm);
        cancelBtn.setOnClickListener(v -> cancelRunnable.run());
        confirmBtn.setOnClickListener(v -> confirmRunnable.run());
        return rootView;
    }

    @Override
    public void onConfigurationChanged(ActivityScopeAccredit activity, boolean isLandscape) {
        // isLandscape is not read; both orientations get the same bottom gravity and zero margin.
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

    @Override
    public void setupWindow(ActivityScopeAccredit activity, OperationParam request) {
        ActivityHelper.prepare(activity);
        SystemBarUtils.prepareWindow(activity);
        // The status bar is set before the theme is read. The sheet background is applied here,
        // not when the view is inflated.
        SystemBarUtils.setStatusBar(activity, false, 0, false, 0);
        AppTheme config = (AppTheme) ThemeManager.getInstance().getTheme();
        container.setBackgroundResource(config.isLightTheme() ? DrawableIds.sheet_bg_light : DrawableIds.sheet_bg_dark);
        // The title colour is a fixed ARGB int for each theme, chosen by the same isLightTheme
        // flag as the background.
        titleText.setTextColor(config.isLightTheme() ? Integer.MIN_VALUE : -1711276033);
    }
}
