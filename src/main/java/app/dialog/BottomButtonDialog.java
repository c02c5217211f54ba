/*
 * Shows a centred dialog holding one confirm button with a rounded, theme-coloured background.
 * Tapping the button closes the dialog and then calls the optional listener with the clicked view.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import util.DrawableUtil;
import util.ScreenUtils;

import theme.ThemeManager;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class BottomButtonDialog extends BaseDialog {
    private final View.OnClickListener confirmListener;

    public BottomButtonDialog(Context context, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_bottom_button, null);
        final TextView button = contentView.findViewById(ResourceIds2.confirm_button);
        // The background takes the current theme's primary colour and a 100dp corner radius,
        // converted to pixels for this context.
        button.setBackground(DrawableUtil.createRoundedDrawable(ThemeManager.getInstance().getTheme().getPrimaryColor(), 0xb3ffffff, DensityUtil.dp2px(context, 100f)));
        button.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        return contentView;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        // The width is the screen width less 44dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 - 264 = 816px.
        return ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 44 * 2);
    }

    /**
     * Both cancel flags return false, and within this class the dialog is closed only from the
     * button handler.
     */
    @Override
    protected boolean isCanceledOnTouchOutsideFlag() {
        return false;
    }

    @Override
    protected boolean isCancelableFlag() {
        return false;
    }
}
