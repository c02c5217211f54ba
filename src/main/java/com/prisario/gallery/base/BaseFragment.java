/*
 * Shared base for the slideshow fragments: after attaching it copies the host activity into
 * mActivity, and after the parent creates the view it binds the fragment's annotated fields to
 * that view.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * The slideshow fragments' base: app.gallery2.BaseFragment, with the host activity also under the
 * name mActivity that these fragments read. The view's @BindView fields are bound by Butter Knife
 * before initView.
 */
public abstract class BaseFragment extends app.gallery2.BaseFragment {
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.activity;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = super.createView(inflater);
        // Binding runs on the view the parent returned, so the bound fields resolve only against
        // that layout.
        ButterKnife.bind(this, view);
        return view;
    }
}
