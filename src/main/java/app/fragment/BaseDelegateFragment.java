/*
 * Abstract Fragment base that implements FragmentHost by forwarding resume, destroy, activity
 * results, permission results, callbacks and the enable flag to the FragmentDelegate each subclass
 * returns from getDelegate(). Every lifecycle override calls super first, so the framework updates
 * its state before the delegate reacts. Adding and removing the fragment go through fragment
 * transactions.
 */
package app.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import delegate.FragmentCallback;

import host.FragmentHost;

public abstract class BaseDelegateFragment extends Fragment implements FragmentHost {

    @Override
    public void attachManager(Object manager) {
        // The cast is unchecked: any argument other than a FragmentManager throws
        // ClassCastException, while null passes through and addToManager ignores it.
        addToManager((FragmentManager) manager);
    }

    @Override
    public void addCallback(FragmentCallback callback) {
        getDelegate().addCallback(callback);
    }

    @Override
    public void removeSelf() {
        FragmentManager fragmentManager = getFragmentManager();
        // Not attached to a manager, so there is nothing to remove.
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().remove(this).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getDelegate().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getDelegate().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void setEnabled(boolean enable) {
        getDelegate().setEnabled(enable);
    }

    public void addToManager(FragmentManager fragmentInnerManager) {
        if (fragmentInnerManager == null) {
            return;
        }
        // Added headless, with no container view, and tagged with this fragment's toString().
        fragmentInnerManager.beginTransaction().add(this, this.toString()).commit();
    }


}
