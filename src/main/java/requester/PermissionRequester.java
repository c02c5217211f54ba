/*
 * Built with with(), filled through permissions() and interceptor(), then started by request().
 * request splits the permissions into already granted and missing, and answers at once when none
 * are missing. Otherwise, after the optional interceptor, it adds a headless RequestFragment that
 * holds both lists and the callback. The fragment asks the system in onCreate, merges the answer
 * with the already granted list in onRequestPermissionsResult, removes itself and reports.
 */
package requester;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions and reports which were granted and which refused. The
 * answer comes through a small fragment, so the asking screen needs no result code of its own.
 */
public final class PermissionRequester {

    /** Told the outcome: every asked permission is in exactly one of the two lists. */
    public interface ResultCallback {
        void onResult(List<String> granted, List<String> denied);
    }

    private static final String TAG = "permission_requester";

    private final FragmentActivity activity;
    /**
     * Every permissions() call appends to this list; duplicates are kept and checked once each.
     */
    private final List<String> permissions = new ArrayList<>();
    private PermissionInterceptor interceptor;

    private PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permissions(List<String> list) {
        permissions.addAll(list);
        return this;
    }

    public PermissionRequester interceptor(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Answers at once when nothing is missing; otherwise asks for the missing permissions. */
    public void request(ResultCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Here denied is empty, since missing is.
            callback.onResult(granted, missing);
            return;
        }
        Runnable ask = () -> {
            RequestFragment fragment = new RequestFragment();
            fragment.granted = granted;
            fragment.missing = missing;
            fragment.callback = callback;
            // commitNow adds the fragment synchronously, so its onCreate runs before this returns
            // when the activity is already created. The AllowingStateLoss form does not throw
            // after the activity's state has been saved.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        };
        if (interceptor != null) {
            interceptor.beforeRequest(activity, missing, ask);
        } else {
            ask.run();
        }
    }

    /** Headless fragment that owns one system prompt and removes itself after the answer. */
    public static class RequestFragment extends Fragment {
        /**
         * The request code that the fragment checks its answer against.
         */
        private static final int CODE = 0x51;
        /**
         * request sets these directly before adding the fragment. They are plain fields, not saved
         * arguments, so a recreated fragment has them null.
         */
        List<String> granted;
        List<String> missing;
        ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Recreated without its request: nothing to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // Answers for other request codes, or for a fragment without its callback, are
            // ignored.
            if (requestCode != CODE || callback == null) {
                return;
            }
            List<String> allGranted = new ArrayList<>(granted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                // A name without a matching result entry counts as denied.
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    allGranted.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            // The removal is committed here, not run at once, before the callback is told.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(allGranted, denied);
        }
    }
}
