/*
 * Base for the app's dialogs. Subclasses supply createContentView and may override the protected
 * hooks for gravity, width, max height, dim, animation and input mode, which onCreate reads to set
 * up the window before it installs the content. show and dismiss notify the first DialogItem
 * passed to setCallbacks, and they register or unregister the dialog with its host when the
 * context is a BaseActivity. A configuration listener on the layout resizes the window after
 * configuration changes.
 */
package app.gallery2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.Dialogs;
import app.resources.ResourceIds2;
import app.resources.ResourceIds4;

import baseresources.BaseStyles;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import callback.DialogItem;

import theme.ThemeManager;

import util.ScreenUtils;

public abstract class BaseDialog extends androidx.appcompat.app.AppCompatDialog {
    protected View contentView;
    protected DialogItem[] callbacks;
    protected DialogItem callback;
    protected Context context;
    /**
     * Both cancel flags are read only in onCreate, so they must be set before the dialog is
     * created to take effect.
     */
    protected boolean cancelableFlag = true;
    protected boolean canceledOnTouchOutsideFlag = true;

    public void setCancelableFlag(boolean cancelableFlag) {
        this.cancelableFlag = cancelableFlag;
    }

    public void setCanceledOnTouchOutsideFlag(boolean canceledOnTouchOutsideFlag) {
        this.canceledOnTouchOutsideFlag = canceledOnTouchOutsideFlag;
    }

    /**
     * Keeps the whole array but uses only its first element as the active callback; a null or
     * empty array leaves any earlier callback in place.
     */
    public void setCallbacks(DialogItem... dialogItemArr) {
        this.callbacks = dialogItemArr;
        if (dialogItemArr != null && dialogItemArr.length >= 1) {
            this.callback = dialogItemArr[0];
        }
        DialogItem dialogItem = this.callback;
        // When the callback asks for full screen, the decor view switches to sticky immersive mode
        // at once; this step is skipped when there is no window yet.
        if (dialogItem != null && dialogItem.isFullScreen()) {
            Window window = getWindow();
            if (window != null) {
                // hide the navigation bar in immersive mode
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    protected BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected boolean isCancelableFlag() {
        return this.cancelableFlag;
    }

    protected boolean isCanceledOnTouchOutsideFlag() {
        return this.canceledOnTouchOutsideFlag;
    }

    protected boolean isAdjustResize() {
        return false;
    }

    protected boolean isFullWidth() {
        // -1 is MATCH_PARENT for window layout params, so a dialog counts as full-width when
        // getDialogWidth asks for the whole width.
        return getDialogWidth() == -1;
    }

    protected boolean hasBottomInset() {
        return false;
    }

    protected boolean isBottomGravity() {
        return false;
    }

    /**
     * Bottom gravity wins regardless of the inset, and 80 is Gravity.BOTTOM. Otherwise the inset
     * chooses between Dialogs.itemHeight and Dialogs.itemWidth, so the default hooks give
     * Dialogs.itemWidth.
     */
    protected int getGravity() {
        if (hasBottomInset()) {
            if (isBottomGravity()) {
                return 80;
            }
            return Dialogs.itemHeight;
        }
        if (isBottomGravity()) {
            return 80;
        }
        return Dialogs.itemWidth;
    }

    protected float getDimAmount() {
        return 0.2f;
    }

    protected int getOffsetX() {
        return 0;
    }

    protected int getOffsetY() {
        // Only bottom-anchored dialogs get a vertical offset.
        return getGravity() == 80 ? Dialogs.getZeroValue() : 0;
    }

    public void setWindowSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
        }
    }

    protected int getWindowAnimations() {
        return isBottomGravity() ? ResourceIds4.bottomDialogAnimation : BaseStyles.dialogAnimation;
    }

    protected int getDialogWidth() {
        return Dialogs.getWrapContentHeight(this.context);
    }

    protected int getMaxHeight() {
        return Dialogs.getWrapContent(this.context);
    }

    /**
     * Returns a height for the window. With a positive max height, content taller than the max is
     * clamped to it, and shorter content returns -2 (WRAP_CONTENT); with no max, the raw measured
     * height is used. For example, a max of 800 with content measuring 1000 gives 800, and content
     * measuring 500 gives -2.
     */
    protected int measureContentHeight() {
        View view = this.contentView;
        if (view != null) {
            view.measure(-2, -2);
            int measuredHeight = this.contentView.getMeasuredHeight();
            if (getMaxHeight() > 0) {
                int maxHeight = getMaxHeight();
                if (measuredHeight > maxHeight) {
                    return maxHeight;
                }
                return -2;
            }
            return measuredHeight;
        }
        return -2;
    }

    protected Drawable createBackgroundDrawable() {
        // Full-width dialogs get an opaque white fill (-1 is 0xFFFFFFFF); all others use the
        // current theme's dialog background.
        return isFullWidth() ? new ColorDrawable(-1) : ThemeManager.getInstance().getTheme().getDialogBackground();
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = getGravity();
            // Offsets are written only when non-zero; otherwise the window's existing x and y stay
            // as they are.
            if (getOffsetX() != 0) {
                attributes.x = getOffsetX();
            }
            if (getOffsetY() != 0) {
                attributes.y = getOffsetY();
            }
            attributes.dimAmount = getDimAmount();
            attributes.windowAnimations = getWindowAnimations();
            attributes.width = getDialogWidth();
            // The height starts at the max height and is narrowed below once the content has been
            // measured.
            attributes.height = getMaxHeight();
            if (isAdjustResize()) {
                attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            }
            window.setAttributes(attributes);
            // The window stays non-focusable until show() clears this flag after super.show(), so
            // it gains focus only once it is on screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Clearing it leaves the window's input-method behaviour to follow its focusability.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        setCancelable(isCancelableFlag());
        setCanceledOnTouchOutside(isCanceledOnTouchOutsideFlag());
        // createContentView must return a non-null view; it is stored before the listener and the
        // measuring step below read contentView.
        View createContentView = createContentView();
        this.contentView = createContentView;
        View layoutView = createContentView.findViewById(ResourceIds2.dialogLayout);
        if (layoutView instanceof ConfigurationLinearLayout) {
            ((ConfigurationLinearLayout) layoutView).setOnConfigurationChangeListener(configuration -> setWindowSize(getDialogWidth() != -1 ? Math.min(ScreenUtils.getScreenWidth(this.context), ScreenUtils.getScreenHeight(this.context)) : -1, measureContentHeight()));
        }
        // The measured content height is applied only when a max height is set and the layout view
        // exists; otherwise the window keeps the height set above.
        if (getMaxHeight() > 0 && layoutView != null && window != null) {
            WindowManager.LayoutParams attributes2 = window.getAttributes();
            attributes2.height = measureContentHeight();
            window.setAttributes(attributes2);
        }
        setContentView(this.contentView);
    }

    protected abstract View createContentView();

    @Override // android.app.Dialog
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        DialogItem dialogItem = this.callback;
        if (dialogItem != null) {
            dialogItem.onShow();
        }
        // This pairs with removeDialog in dismiss.
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).addDialog(this);
        }
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // Exceptions from the platform dismiss are printed and swallowed, so the callback and the
        // deregistration below still run.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogItem dialogItem = this.callback;
        if (dialogItem != null) {
            dialogItem.onDismiss();
        }
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).removeDialog(this);
        }
    }
}
