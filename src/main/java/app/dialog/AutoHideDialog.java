/*
 * Shows a bottom-anchored dialog that closes itself three seconds after show and, when its action
 * view is tapped, dismisses and then opens either a list dialog or the privacy policy.
 * setCallbacks stores the DialogItem array, and the click handler later picks its item from that
 * array by length. show and the dismiss listener share autoDismissTask on the main handler.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.gallery.ops.AppState;
import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import callback.DialogItem;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;

import com.lb.library.DensityUtil;
import app.util.MainHandler;

public class AutoHideDialog extends BaseDialog {

    /**
     * Guarded by isShowing, so a task that fires after a manual dismiss does nothing; exceptions
     * from dismiss are printed and swallowed.
     */
    private final Runnable autoDismissTask = () -> {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    };

    public AutoHideDialog(Context context) {
        super(context);
    }

    @Override
    public void setCallbacks(DialogItem... items) {
        this.callbacks = items;
        // With one item, callback is items[0]; with two or more it is items[1], so for three items
        // callback is index 1 while the click handler uses index 2.
        if (this.callbacks != null && this.callbacks.length >= 1) {
            this.callback = this.callbacks.length == 1 ? this.callbacks[0] : this.callbacks[1];
        }
        // A full-screen callback puts the decor view into sticky immersive mode with the
        // navigation bar hidden.
        if (callback != null && callback.isFullScreen()) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    protected boolean isBottomGravity() {
        return true;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        Drawable drawable = Dialogs.getThemeIcon();
        if (drawable != null) {
            return drawable;
        } else {
            return super.createBackgroundDrawable();
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.auto_hide_dialog, null);
        view.findViewById(ResourceIds2.auto_hide_action).setOnClickListener(v -> {
            try {
                dismiss();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            DialogItem dialogItem = null;
            // Three or more items give index 2, and one or two give index 0; a null array leaves
            // dialogItem null.
            if (this.callbacks != null) {
                if (this.callbacks.length >= 3) {
                    dialogItem = this.callbacks[2];
                } else if (this.callbacks.length >= 1) {
                    dialogItem = this.callbacks[0];
                }
            }
            // Without privacy agreement the chosen item is not used and the privacy policy opens
            // instead.
            if (AppState.privacyAgreed) {
                Dialogs.showSimpleListDialog((BaseActivity) context, dialogItem);
            } else {
                Dialogs.openPrivacyPolicy((BaseActivity) context);
            }
        });
        // Removes the pending timer, so a delayed task from one showing cannot close a later
        // showing of the same instance.
        setOnDismissListener(dialog -> MainHandler.getInstance().removeCallbacks(autoDismissTask));
        return view;
    }

    @Override
    protected int getOffsetY() {
        // If the value converts to 48 px and the top inset is 24, the offset is 24 when preview is
        // not allowed and 48 when it is.
        int dp = DensityUtil.dp2px(context, Dialogs.alphaValue);
        int bottom = BasePreviewActivity.getTopInset();
        if (BasePreviewActivity.isPreviewAllowed()) {
            return dp;
        }
        return dp - bottom;
    }

    public void show() {
        super.show();
        MainHandler.getInstance().postDelayed(autoDismissTask, 3000);
    }
}
