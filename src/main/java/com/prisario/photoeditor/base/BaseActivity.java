/*
 * The gallery base class calls initView. This override passes the root view and saved state
 * unchanged to initViews, whose default here is empty.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the photo editor's screens: a gallery screen whose views are set up in initViews
 * (the editor's name for the initView hook).
 */
public class BaseActivity extends com.prisario.gallery.base.BaseActivity {

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
    }
}
