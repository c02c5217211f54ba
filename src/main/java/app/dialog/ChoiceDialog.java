/*
 * Wires two buttons of a dialog to an ItemSelectListener and turns the tap into a number:
 * select_no reports 2 and select_all reports 1. createContentView attaches this object to both
 * buttons, and onClick reports the choice to the listener, if one was given, before closing.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery2.BaseDialog;
import picker.ItemSelectListener;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class ChoiceDialog extends BaseDialog implements View.OnClickListener {
    private final ItemSelectListener listener;

    public ChoiceDialog(Context context, ItemSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_single_select, null);
        inflate.findViewById(ResourceIds2.select_no).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.select_all).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        ItemSelectListener listener = this.listener;
        if (listener != null) {
            if (view.getId() == ResourceIds2.select_no) {
                listener.onItemSelected(2);
            } else if (view.getId() == ResourceIds2.select_all) {
                listener.onItemSelected(1);
            }
        }
        // Runs whatever the view id and even with a null listener, so a tap on either button
        // always closes the dialog.
        dismiss();
    }
}
