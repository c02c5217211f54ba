/*
 * Concrete BaseDelegateFragment backed by one ImplFragmentDelegate, built per instance and bound
 * to this fragment.
 */
package app.fragment;

import delegate.FragmentDelegate;

public final class ImplDelegateFragment extends BaseDelegateFragment {

    private final FragmentDelegate helper = new delegate.ImplFragmentDelegate(this);

    @Override
    public FragmentDelegate getDelegate() {
        return helper;
    }
}
