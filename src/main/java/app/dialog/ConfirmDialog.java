/*
 * Dialog with a single confirm button that closes the dialog and then passes the click on to the
 * listener given at construction. It dims the screen behind it by 0.7.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class ConfirmDialog extends BaseDialog {
    private final View.OnClickListener onConfirmListener;

    public ConfirmDialog(Context context, View.OnClickListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.confirmDialog, null);
        final ConfirmDialog dialog = this;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs after it has closed and gets
                // the confirm button as its view.
                dialog.dismiss();
                dialog.onConfirmListener.onClick(v);
            }
        };
        view.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
        return view;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }
}
