package com.prisario.gallery.base;

import android.app.Activity;

/**
 * The slideshow fragments' base: app.gallery2.BaseFragment, with the host activity also under the
 * name mActivity that these fragments read.
 */
public abstract class BaseFragment extends app.gallery2.BaseFragment {
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.activity;
    }
}
