/*
 * Shows the dialog_action_confirm layout with OK and cancel views. Both close the dialog, and OK
 * then passes its click to the listener given at construction, which may be null.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class ActionConfirmDialog extends BaseDialog {
    private final View.OnClickListener confirmListener;

    public ActionConfirmDialog(Context context, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_action_confirm, null);
        contentView.findViewById(ResourceIds2.ok_text).setOnClickListener(v -> {
            // Dismiss is called before the listener, so the listener runs with the dialog already
            // asked to close. With a null listener, OK acts like cancel.
            dismiss();
            if(confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        contentView.findViewById(ResourceIds2.cancel_text).setOnClickListener(v -> dismiss());
        return contentView;
    }
}
