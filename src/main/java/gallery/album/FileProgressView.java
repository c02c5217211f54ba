/*
 * Supplies the view and window behaviour for the file-operation progress dialog. createView
 * inflates the layout, sizes the card to a share of the screen width, sets the title from the
 * operation type and caches the progress widgets. onProgressChanged then updates the bar, the
 * count and the percent text. It finishes the dialog when progress reaches the max or when both
 * values are -1. showContentLayout and showDoneLayout switch between the running and finished
 * panels, and onConfigurationChanged applies the width rule again. The widget updates do nothing
 * until createView has filled the cached fields.
 */
package gallery.album;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.file.dialog.DialogProgress;
import com.prisario.file.entity.OperationParam;

import java.text.NumberFormat;

import util.ScreenUtils;
import common.SystemBarUtils;

import app.gallery.ops.PrivacyHelper;

import delegate.ProgressDialogDelegate;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import theme.ThemeManager;

import theme.AppTheme;

public class FileProgressView implements ProgressDialogDelegate {
    private View container;
    /**
     * The constructor caps the fraction digits at 0, so a ratio such as 0.456 is shown as a whole
     * percent, "46%" in an English locale.
     */
    private final NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private TextView percentText;
    private TextView countText;
    private View contentLayout;
    private View doneLayout;
    private ProgressBar progressBar;

    public FileProgressView() {
        percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    public void onProgressChanged(DialogProgress dialog, int progress, int maxProgress) {
        // -1 for both values means finish at once. A maxProgress of 0 skips the update, which
        // avoids dividing by zero below.
        if (progress == -1 && maxProgress == -1) {
            dialog.finish();
        } else if (maxProgress != 0) {
            if (progressBar != null) {
                // Finish is requested before the widgets update, but this call still sets them;
                // for example, 10 of 10 finishes and shows "10/10" and 100%.
                if (progress >= maxProgress) {
                    dialog.finish();
                }
                progressBar.setProgress(progress);
                progressBar.setMax(maxProgress);
                countText.setText(String.format("%1d/%2d", progress, maxProgress));
                if (percentFormat != null) {
                    // Multiplying by 1.0 forces floating-point division: 3 of 8 gives 0.375, which
                    // rounds half-even to 38%.
                    percentText.setText(percentFormat.format(progress / (maxProgress * 1.0)));
                } else {
                    percentText.setText("");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(DialogProgress dialog, boolean isLandscape) {
        if (container != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // The isLandscape argument is not used; orientation is read again from ScreenUtils.
            // Landscape gets 70% of the screen width and portrait 95%; for example, 1080 px in
            // portrait gives 1026 px.
            if (ScreenUtils.isLandscape(dialog)) {
                params.width = (int) (ScreenUtils.getScreenWidth(dialog) * 0.7f);
            } else {
                params.width = (int) (ScreenUtils.getScreenWidth(dialog) * 0.95f);
            }
            container.setLayoutParams(params);
        }
    }

    @Override
    public void showDoneLayout() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupWindow(DialogProgress dialog, OperationParam request) {
        SystemBarUtils.prepareWindow(dialog);
        SystemBarUtils.setStatusBar(dialog, false, 0, false, 0);
        // Full-screen requests hide the navigation bar in sticky immersive mode, so after a swipe
        // shows the bars briefly they hide again by themselves.
        if (request.isFullScreen()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void showContentLayout() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(DialogProgress dialog, OperationParam request, Runnable cancelRunnable, Runnable doneRunnable) {
        View rootView = LayoutInflater.from(dialog).inflate(LayoutIds.dialog_progress, null);
        container = rootView.findViewById(ViewIds.progress_container);
        AppTheme config = (AppTheme) ThemeManager.getInstance().getTheme();
        // The background drawable comes from the theme object, not from a fixed resource.
        container.setBackground(config.getDialogBackground());
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (ScreenUtils.isLandscape(dialog)) {
            params.width = (int) (ScreenUtils.getScreenWidth(dialog) * 0.7f);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(dialog) * 0.95f);
        }
        container.setLayoutParams(params);
        TextView titleText = rootView.findViewById(ViewIds.progress_title);
        int operationType = request.getType();
        // Delete and recycle share one title; any type not listed here keeps the title text
        // defined in the layout.
        if (operationType == OperationParam.TYPE_DELETE || operationType == OperationParam.TYPE_RECYCLE) {
            titleText.setText(StringIds.deleting);
        } else if (operationType == OperationParam.TYPE_COPY) {
            titleText.setText(StringIds.copying);
        } else if (operationType == OperationParam.TYPE_MOVE) {
            titleText.setText(StringIds.moving);
        } else if (operationType == OperationParam.TYPE_HIDE) {
            titleText.setText(StringIds.hiding);
        } else if (operationType == OperationParam.TYPE_UNHIDE) {
            titleText.setText(StringIds.unhiding);
        } else if (operationType == OperationParam.TYPE_RESTORE) {
            titleText.setText(StringIds.restoring);
        }
        contentLayout = rootView.findViewById(ViewIds.progress_content);
        doneLayout = rootView.findViewById(ViewIds.progress_done);
        progressBar = rootView.findViewById(ViewIds.progress_bar);
        percentText = rootView.findViewById(ViewIds.progress_percent);
        countText = rootView.findViewById(ViewIds.progress_count);
        // The close control runs the same cancel runnable as the cancel button, so the two behave
        // the same.
        rootView.findViewById(ViewIds.progress_cancel)
                .setOnClickListener(v -> cancelRunnable.run());
        rootView.findViewById(ViewIds.progress_ok)
                .setOnClickListener(v -> doneRunnable.run());
        rootView.findViewById(ViewIds.progress_close)
                .setOnClickListener(v -> cancelRunnable.run());
        // The bar's progress drawable is replaced after inflation with the one PrivacyHelper
        // supplies for this dialog.
        Drawable progressDrawable = PrivacyHelper.getProgressDrawable(dialog);
        progressBar.setProgressDrawable(progressDrawable);
        return rootView;
    }
}
