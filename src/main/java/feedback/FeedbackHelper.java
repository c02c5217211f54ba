/*
 * Stateless singleton wrapping one call: View.performHapticFeedback with the virtual-key constant.
 */
package feedback;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Gives the short vibration a tap on a button gets, where the system's touch feedback is on.
 */
public final class FeedbackHelper {

    private static final FeedbackHelper INSTANCE = new FeedbackHelper();

    private FeedbackHelper() {
    }

    public static FeedbackHelper getInstance() {
        return INSTANCE;
    }

    public void performFeedback(View view) {
        // No flags are passed, so the view's own setting and the system's haptic setting still
        // decide whether it vibrates.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
