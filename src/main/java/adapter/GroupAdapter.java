/*
 * Keeps the private store's security tip in step with the settings. refresh reads the stored
 * security question and, once one is set, clears the shared AppState flag that the page reads when
 * it lays out the tip.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;

/**
 * The security tip of the private store ("set a security question"): once a question is set, the
 * tip stays hidden. The page reads AppState.privacyTipVisible when it lays out the tip.
 */
public class GroupAdapter {

    public GroupAdapter(Context context) {
    }

    /** Hides the tip for good when the security question has been set meanwhile. */
    public void refresh() {
        // This only ever clears the flag. An empty or null question leaves it as it was, so
        // nothing here brings the tip back.
        if (!TextUtils.isEmpty(GallerySettings.getInstance().getQuestionValue())) {
            AppState.privacyTipVisible = false;
        }
    }
}
