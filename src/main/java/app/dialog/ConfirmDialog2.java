/*
 * Shows a dialog with two buttons and reports the choice through OnConfirmListener:
 * confirm_positive calls onPositive and confirm_negative calls onNegative. Each handler requests
 * the dismiss first and calls the listener after it. With a null listener, the buttons only close
 * the dialog.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class ConfirmDialog2 extends BaseDialog {
    private final ConfirmDialog2.OnConfirmListener listener;

    public ConfirmDialog2(BaseActivity baseActivity, OnConfirmListener onConfirmListener) {
        super(baseActivity);
        this.listener = onConfirmListener;
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.dialog_policy, null);
        inflate.findViewById(ResourceIds2.confirm_positive).setOnClickListener(view -> {
            dismiss();
            OnConfirmListener onConfirmListener = this.listener;
            if (onConfirmListener != null) {
                onConfirmListener.onPositive();
            }
        });
        inflate.findViewById(ResourceIds2.confirm_negative).setOnClickListener(view -> {
            dismiss();
            OnConfirmListener onConfirmListener = this.listener;
            if (onConfirmListener != null) {
                onConfirmListener.onNegative();
            }
        });
        return inflate;
    }

    /**
     * Receives exactly one of the two calls per button tap.
     */
    public interface OnConfirmListener {
        void onPositive();

        void onNegative();
    }
}
