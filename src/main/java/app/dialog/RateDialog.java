/*
 * Shows a dialog with two buttons. dialog_allow closes it and asks the hosting activity for
 * BaseActivity's storage permissions with request code 2000; dialog_close only closes it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.prisario.gallery.base.BaseActivity;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class RateDialog extends BaseDialog {
    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.ly_dialog_rate, null);
        inflate.findViewById(ResourceIds2.dialog_allow).setOnClickListener(view -> {
            dismiss();
            // The cast requires the dialog's Context to be an Activity. The answer reaches that
            // activity's permission result callback with code 2000.
            ActivityCompat.requestPermissions((Activity) this.context, BaseActivity.getStoragePermissions(), 2000);
        });
        inflate.findViewById(ResourceIds2.dialog_close).setOnClickListener(view -> dismiss());
        return inflate;
    }
}
