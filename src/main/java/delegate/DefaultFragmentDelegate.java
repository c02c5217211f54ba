/*
 * Adds nothing to FragmentDelegate; it only passes the host to the base constructor.
 */
package delegate;

import host.FragmentHost;

/**
 * The delegate of DefaultDelegateFragment: passes the fragment's events to its callbacks.
 */
public class DefaultFragmentDelegate extends FragmentDelegate {

    public DefaultFragmentDelegate(FragmentHost host) {
        super(host);
    }
}
