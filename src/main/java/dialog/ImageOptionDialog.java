/*
 * BaseDialog builds the content through createContentView: the rename layout, a title picked by
 * setName, the input field handed to the listener, and confirm and cancel buttons. Confirm passes
 * this dialog and the raw text, empty or not, to onInputConfirmed and closes nothing itself;
 * cancel only dismisses.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;

import callback.InputListener;

import util.KeyboardUtil;

/**
 * The one-field dialog that sets the label of one or more images. The flag picks its title: "set
 * name" for the set-name menu entry, "set label" otherwise. Confirm hands the text to the
 * listener, which closes the dialog itself.
 */
public class ImageOptionDialog extends BaseDialog {
    private final boolean setName;
    private final InputListener listener;
    private EditText inputText;

    public ImageOptionDialog(Context context, boolean setName, InputListener listener) {
        super(context);
        this.setName = setName;
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_rename, null);
        TextView titleText = contentView.findViewById(ResourceIds2.dialog_title);
        titleText.setText(setName ? StringIds.image_option_title_name : StringIds.image_option_title_label);
        inputText = contentView.findViewById(ResourceIds2.dialog_input);
        // Runs before the buttons are wired, so the listener can prefill or configure the field
        // before the user types.
        listener.onBindInput(inputText);
        contentView.findViewById(ResourceIds2.confirm_button).setOnClickListener(v -> listener.onInputConfirmed(this, inputText.getText().toString()));
        contentView.findViewById(ResourceIds2.cancel_button).setOnClickListener(v -> dismiss());
        // Hides the keyboard on every dismissal, whether from cancel, from the listener after
        // confirm, or from back, so it is not left open over the screen.
        setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(inputText, context));
        return contentView;
    }

    @Override
    protected boolean isAdjustResize() {
        return true;
    }
}
