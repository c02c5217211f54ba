/*
 * Lets the caller supply the look of the access dialog. Unlike ProgressDialogDelegate, the content
 * is built before the window is styled, and the user's choice comes back only through the two
 * runnables.
 */
package delegate;

import android.view.View;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.file.entity.OperationParam;

/**
 * Supplies the content of the dialog that asks the user to grant access to files
 * (ActivityScopeAccredit).
 */
public interface ScopeAccreditDelegate {

    /**
     * Builds the dialog content. confirmRunnable grants, cancelRunnable refuses.
     */
    View createView(ActivityScopeAccredit activity, Runnable confirmRunnable, Runnable cancelRunnable);

    /**
     * Called after the content is set, to style the dialog's window.
     */
    void setupWindow(ActivityScopeAccredit activity, OperationParam request);

    void onConfigurationChanged(ActivityScopeAccredit activity, boolean isLandscape);
}
