/*
 * Shows the dialog_ok_cancel layout. Cancel only closes the dialog, and OK closes it and then
 * passes the clicked view to the optional listener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class OkCancelDialog extends BaseDialog {
    private final View.OnClickListener confirmListener;

    public OkCancelDialog(Context context, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_ok_cancel, null);
        final TextView okText = contentView.findViewById(ResourceIds2.ok_text);
        TextView cancelText = contentView.findViewById(ResourceIds2.cancel_text);
        // Dismiss comes first, so the listener runs with the dialog already asked to close. With a
        // null listener, OK behaves like cancel.
        okText.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        cancelText.setOnClickListener(v -> dismiss());
        return contentView;
    }
}
