/*
 * Interface for the host fragment; manager is typed as Object, so the interface names no
 * particular fragment-manager class.
 */
package host;

import delegate.FragmentCallback;
import delegate.FragmentDelegate;

/**
 * A headless fragment that joins a fragment manager and passes its activity-result, permission
 * and lifecycle events through a FragmentDelegate to the callbacks added to it.
 */
public interface FragmentHost {
    void attachManager(Object manager);

    void addCallback(FragmentCallback callback);

    void removeSelf();

    void setEnabled(boolean enable);

    FragmentDelegate getDelegate();
}
