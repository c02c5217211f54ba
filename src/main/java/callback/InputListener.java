/*
 * Two-step contract for text-entry dialogs: onBindInput fills the field at build time, and
 * onInputConfirmed later hands over the text with the still-open dialog.
 */
package callback;

import android.app.Dialog;
import android.widget.EditText;

/**
 * Callback of the name-input dialogs (RenameDialog, SaveFileDialog): fills the field when the
 * dialog is built and receives the confirmed text with the dialog, which it closes itself.
 */
public interface InputListener {

    void onBindInput(EditText editText);

    void onInputConfirmed(Dialog dialog, String input);
}
