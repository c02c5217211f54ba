/*
 * Abstract base that fixes a loading dialog's look and its closing rules through BaseDialog's
 * hooks; subclasses need only a constructor.
 */
package imagedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;

/**
 * A small centred dialog with a spinning progress bar, shown while work runs. Back and outside
 * touches do not close it; the caller dismisses it when the work is done.
 */
public abstract class BaseLoadingDialog extends BaseDialog {

    protected BaseLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // during inflation.
        return LayoutInflater.from(context).inflate(LayoutIds.dialog_loading, null);
    }

    @Override
    protected boolean isCancelableFlag() {
        // Together with the flag below, this leaves dismiss as the only way to close the dialog.
        return false;
    }

    @Override
    protected boolean isCanceledOnTouchOutsideFlag() {
        return false;
    }
}
