/*
 * Concrete form of BaseLoadingDialog with no additions; callers show and dismiss it themselves.
 */
package imagedialog;

import android.content.Context;

/**
 * The app's plain loading dialog.
 */
public class ProgressDialog extends BaseLoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
