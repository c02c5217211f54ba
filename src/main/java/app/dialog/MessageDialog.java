/*
 * Builds a confirm/cancel message dialog from a title, a message and an optional listener stored
 * at construction. createContentView inflates the layout, fills in only the texts that are not
 * empty, and wires both buttons. The confirm button dismisses first and then calls the listener
 * with the clicked view, so the listener runs after the dialog has closed. The cancel button only
 * dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class MessageDialog extends BaseDialog {

    private final String messageText;
    private final String titleText;
    private final View.OnClickListener clickListener;
    private final boolean hideCancel;

    public MessageDialog(Context context, String titleText, String messageText, boolean hideCancel,
                         View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.titleText = titleText;
        this.messageText = messageText;
        this.hideCancel = hideCancel;
    }

    /**
     * Keeps the cancel button visible by passing false for hideCancel.
     */
    public MessageDialog(Context context, String titleText, String messageText,
                         View.OnClickListener clickListener) {
        this(context, titleText, messageText, false, clickListener);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialogMessage, null);
        // A null or empty title leaves whatever text the layout defines, rather than clearing it;
        // the same applies to the message below.
        if (!TextUtils.isEmpty(titleText)) {
            ((TextView) view.findViewById(ResourceIds2.messageTitle)).setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            ((TextView) view.findViewById(ResourceIds2.messageContent)).setText(messageText);
        }
        TextView confirmButton = view.findViewById(ResourceIds2.messageConfirm);
        TextView cancelButton = view.findViewById(ResourceIds2.messageCancel);
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
        return view;
    }
}
