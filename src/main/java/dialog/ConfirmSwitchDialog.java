/*
 * A MessageDialog with a fixed title and a message that depends on the direction: checked true
 * picks the turn-on text and false the turn-off text. The listener is handed straight to
 * MessageDialog.
 */
package dialog;

import android.content.Context;
import android.view.View;

import app.dialog.MessageDialog;
import app.resources.StringIds;

/**
 * Asks before the uninstall protection (device administrator) is turned on or off; checked is the
 * state being switched to. Confirm calls the listener.
 */
public class ConfirmSwitchDialog extends MessageDialog {

    public ConfirmSwitchDialog(Context context, boolean checked, View.OnClickListener listener) {
        super(context, context.getString(StringIds.uninstall_protection_title),
                context.getString(checked ? StringIds.uninstall_protection_on_message : StringIds.uninstall_protection_off_message),
                listener);
    }
}
