/*
 * Overrides nothing; the constructor only hands the host to FragmentDelegate.
 */
package delegate;

import host.FragmentHost;

/**
 * The delegate of ImplDelegateFragment; it passes events on as the default delegate does.
 */
public class ImplFragmentDelegate extends FragmentDelegate {

    public ImplFragmentDelegate(FragmentHost host) {
        super(host);
    }
}
