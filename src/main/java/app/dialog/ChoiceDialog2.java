/*
 * Shows a two-button confirm dialog whose title background, title and message are chosen once from
 * the deleteMode flag passed at construction: delete resources when true, confirm resources
 * otherwise. OK closes the dialog and then calls the optional listener, and cancel only closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery2.BaseDialog;

public class ChoiceDialog2 extends BaseDialog {

    private final View.OnClickListener confirmListener;
    /**
     * Read only in createContentView, so showing the other mode takes a new dialog instance.
     */
    private final boolean deleteMode;

    public ChoiceDialog2(Context context, boolean deleteMode, View.OnClickListener confirmListener) {
        super(context);
        this.deleteMode = deleteMode;
        this.confirmListener = confirmListener;
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_choice, null);
        final View title = contentView.findViewById(ResourceIds2.dialog_title_layout);
        final TextView drTitleText = contentView.findViewById(ResourceIds2.dialog_title);
        final TextView drContentText = contentView.findViewById(ResourceIds2.dialog_message);
        // All three views are set together in each branch, so a delete background never appears
        // with confirm text.
        if (deleteMode) {
            title.setBackgroundResource(ResourceIds.dialog_title_delete_bg);
            drTitleText.setText(context.getString(ResourceIds3.delete_title));
            drContentText.setText(context.getString(ResourceIds3.delete_message));
        } else {
            title.setBackgroundResource(ResourceIds.dialog_title_bg);
            drTitleText.setText(context.getString(ResourceIds3.confirm_title));
            drContentText.setText(context.getString(ResourceIds3.confirm_message));
        }
        contentView.findViewById(ResourceIds2.ok_text).setOnClickListener(v -> {
            // Closing first means the listener runs after dismiss was requested. With a null
            // listener, OK behaves like cancel.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        contentView.findViewById(ResourceIds2.cancel_text).setOnClickListener(v -> dismiss());
        return contentView;
    }
}
