/*
 * Forwards activity results, permission results and resume from the host to every added callback
 * in insertion order, but only while enabled, which starts out true. onDestroy empties the list,
 * so nothing is forwarded after it unless callbacks are added again.
 */
package delegate;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import host.FragmentHost;

/**
 * Passes a host fragment's events to its callbacks while enabled. Destroying the host drops the
 * callbacks.
 */
public abstract class FragmentDelegate {
    protected final FragmentHost host;
    protected final List<FragmentCallback> callbacks = new ArrayList<>();
    private boolean enabled = true;

    protected FragmentDelegate(FragmentHost host) {
        this.host = host;
    }

    public void addCallback(FragmentCallback callback) {
        // Duplicates by equals are skipped, so one callback is never called twice for one event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (enabled) {
            // A copy is walked so that a callback may add another mid-loop without a
            // ConcurrentModificationException; the new callback is first called on the next event.
            for (FragmentCallback callback : new ArrayList<>(callbacks)) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (enabled) {
            for (FragmentCallback callback : new ArrayList<>(callbacks)) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onResume() {
        if (enabled) {
            for (FragmentCallback callback : new ArrayList<>(callbacks)) {
                callback.onResume();
            }
        }
    }

    public void onDestroy() {
        callbacks.clear();
    }
}
