/*
 * Confirmation dialog whose message reports a count of items named itemName, with a check toggle
 * under it. Toggling switches the message between a plain and a checked wording. Confirm closes
 * the dialog and reports the toggle's state to the listener, and cancel only closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import com.prisario.gallery.module.theme.view.ColorImageView;

public class SelectionCountDialog extends BaseDialog {
    private final int count;
    private final String itemName;
    private final ToggleListener listener;

    public interface ToggleListener {
        void onToggled(boolean selected);
    }

    public SelectionCountDialog(Context context, int count, String itemName, ToggleListener listener) {
        super(context);
        this.count = count;
        this.itemName = itemName;
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.selectionCountDialog, null);
        TextView contentTextView = (TextView) view.findViewById(ResourceIds2.messageText);
        ((TextView) view.findViewById(ResourceIds2.checkText)).setText(context.getString(ResourceIds3.checkLabel));
        // The plural string is used only when count > 1, so 0 and 1 both use the single form;
        // count and itemName are the format arguments. For example, count 3 gives messagePlural.
        contentTextView.setText(context.getString(count > 1 ? ResourceIds3.messagePlural : ResourceIds3.messageSingle, count, itemName));
        ColorImageView toggleView = (ColorImageView) view.findViewById(ResourceIds2.checkBox);
        // The toggle starts unchecked. Its View selected flag is the state that confirm reads, and
        // setCheckState only keeps the drawing in step with it.
        toggleView.setCheckState(false);
        final SelectionCountDialog dialog = this;
        toggleView.setOnClickListener(v -> {
            // Flips the selected flag, then redraws it and rewrites the message with the same
            // plural rule as the initial text.
            boolean newSelected = !toggleView.isSelected();
            toggleView.setSelected(newSelected);
            toggleView.setCheckState(newSelected);
            if (newSelected) {
                contentTextView.setText(context.getString(count > 1 ? ResourceIds3.checkedMessagePlural : ResourceIds3.checkedMessageSingle, count, itemName));
            } else {
                contentTextView.setText(context.getString(count > 1 ? ResourceIds3.messagePlural : ResourceIds3.messageSingle, count, itemName));
            }
        });
        view.findViewById(ResourceIds2.confirmButton).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog closes whether or not a listener was given.
            if (dialog.listener != null) {
                dialog.listener.onToggled(toggleView.isSelected());
            }
        });
        view.findViewById(ResourceIds2.cancelButton).setOnClickListener(v -> dialog.dismiss());
        return view;
    }
}
