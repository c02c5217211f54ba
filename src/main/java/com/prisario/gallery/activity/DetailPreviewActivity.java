/*
 * Opens the shared detail screen for a single image, passing it through DataHolder rather than the
 * intent, and adds status bar setup after the parent's view setup.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import util.StatusBarHelper;
import com.prisario.gallery.util.DataHolder;

public class DetailPreviewActivity extends DetailActivity {
    /**
     * The entity is wrapped in a one-element list and stored under preview_detail before launch;
     * the intent itself carries no extras.
     */
    public static void start(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent(baseActivity, DetailPreviewActivity.class);
        List arrayList = new ArrayList();
        arrayList.add(imageEntity);
        DataHolder.put("preview_detail", arrayList);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        super.initView(view, bundle);
        // Runs after super.initView so the parent's setup comes first.
        StatusBarHelper.setupStatusBar(this);
    }
}
