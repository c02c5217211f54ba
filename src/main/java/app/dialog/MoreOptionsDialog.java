/*
 * Shows a bottom-aligned list of four option rows and maps each tap to one SelectListener callback
 * before closing. The move and copy rows are hidden below Android N.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import callback.SelectListener;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class MoreOptionsDialog extends BaseDialog implements View.OnClickListener {

    private final SelectListener listener;

    public MoreOptionsDialog(Context context, SelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView(){
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_more_options, null);
        ((TextView) contentView.findViewById(ResourceIds2.option_default)).setOnClickListener(this);
        TextView moveButton = contentView.findViewById(ResourceIds2.option_move);
        moveButton.setOnClickListener(this);
        TextView copyButton = contentView.findViewById(ResourceIds2.option_copy);
        copyButton.setOnClickListener(this);
        // Hidden rows keep their click listener but cannot be tapped while their visibility is
        // GONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            moveButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
        }
        contentView.findViewById(ResourceIds2.option_cancel).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // When no listener was given, a tap does nothing, not even dismiss.
        if (listener!=null) {
            // Row ids map to callbacks as they stand: default to onAttachToOtherApp, move to
            // onSetLockScreen, copy to onSetHomeScreen, and cancel to onSetBoth.
            if (v.getId() == ResourceIds2.option_default) {
                listener.onAttachToOtherApp();
            } else if (v.getId() == ResourceIds2.option_move) {
                listener.onSetLockScreen();
            } else if (v.getId() == ResourceIds2.option_copy) {
                listener.onSetHomeScreen();
            } else if (v.getId() == ResourceIds2.option_cancel) {
                listener.onSetBoth();
            }

            // Any exception thrown by dismiss is caught and ignored.
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected boolean isBottomGravity() {
        return true;
    }
}
