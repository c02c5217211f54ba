/*
 * Concrete BaseDelegateFragment backed by one DefaultFragmentDelegate, built per instance and
 * bound to this fragment.
 */
package app.fragment;

import delegate.DefaultFragmentDelegate;
import delegate.FragmentDelegate;

public final class DefaultDelegateFragment extends BaseDelegateFragment {

    private final FragmentDelegate helper = new DefaultFragmentDelegate(this);

    @Override
    public FragmentDelegate getDelegate() {
        return helper;
    }
}
