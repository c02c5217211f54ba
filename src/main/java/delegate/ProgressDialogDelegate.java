/*
 * Lets the caller replace the look of the progress dialog. DialogProgress styles the window first,
 * then asks for the content, then reports progress, orientation changes and the switch between the
 * running and finished layouts through the remaining methods.
 */
package delegate;

import android.view.View;

import com.prisario.file.dialog.DialogProgress;
import com.prisario.file.entity.OperationParam;

/**
 * Supplies and updates the content of the file-operation progress dialog (DialogProgress).
 */
public interface ProgressDialogDelegate {

    /**
     * Called before the content is set, to style the dialog's window.
     */
    void setupWindow(DialogProgress dialog, OperationParam request);

    /**
     * Builds the dialog content. cancelRunnable stops the operation; doneRunnable closes the
     * dialog after it finished.
     */
    View createView(DialogProgress dialog, OperationParam request, Runnable cancelRunnable, Runnable doneRunnable);

    /**
     * progress of maxProgress items are done; -1 and -1 close the dialog.
     */
    void onProgressChanged(DialogProgress dialog, int progress, int maxProgress);

    void onConfigurationChanged(DialogProgress dialog, boolean isLandscape);

    /**
     * Switches to the in-progress layout; showDoneLayout switches to the finished one.
     */
    void showContentLayout();

    void showDoneLayout();
}
