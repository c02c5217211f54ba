/*
 * Keeps weak references in one list guarded by this object's lock. register skips nulls and views
 * already present, isRegistered compares by identity, and unregister drops the view together with
 * any entries whose view has already been collected.
 */
package registry;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide list of live views that registered themselves. Views are held weakly, so a view
 * that is never unregistered can still be collected.
 */
public class ViewRegistry {

    private static final ViewRegistry DEFAULT = new ViewRegistry();

    /**
     * Entries for collected views stay here until the next unregister call clears them.
     */
    private final List<WeakReference<View>> views = new ArrayList<>();

    public static ViewRegistry getDefault() {
        return DEFAULT;
    }

    /**
     * Registering the same view again keeps a single entry.
     */
    public synchronized void register(View view) {
        if (view == null || isRegistered(view)) {
            return;
        }
        views.add(new WeakReference<>(view));
    }

    public synchronized void unregister(View view) {
        for (Iterator<WeakReference<View>> iterator = views.iterator(); iterator.hasNext(); ) {
            View registered = iterator.next().get();
            if (registered == null || registered == view) {
                iterator.remove();
            }
        }
    }

    public synchronized boolean isRegistered(View view) {
        for (WeakReference<View> reference : views) {
            // Compares by identity, not equals, so two equal views are separate entries.
            if (reference.get() == view) {
                return true;
            }
        }
        return false;
    }
}
