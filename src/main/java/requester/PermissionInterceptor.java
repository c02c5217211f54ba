/*
 * A hook called with the permissions that are still missing. If it never runs proceed, no prompt
 * appears and the result callback is never called.
 */
package requester;

import android.app.Activity;

import java.util.List;

/**
 * Gets a say before the system permission prompt: it may explain the request first, then runs
 * proceed to ask, or never runs it to drop the request.
 */
public interface PermissionInterceptor {

    void beforeRequest(Activity activity, List<String> permissions, Runnable proceed);
}
