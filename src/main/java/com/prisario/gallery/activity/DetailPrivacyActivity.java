/*
 * Opens the shared detail screen for a single private image, handed over through DataHolder under
 * preview_detail. It reacts to two lock events: a cancel-lock event closes the page, and a
 * lock-private event calls showLockIfNeeded.
 */
package com.prisario.gallery.activity;

import android.content.Intent;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import event.CancelLockEvent;
import event.LockPrivateEvent;

import com.prisario.gallery.util.DataHolder;

public class DetailPrivacyActivity extends DetailActivity {
    public static void start(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent(baseActivity, DetailPrivacyActivity.class);
        // A one-element list holds the entity; the intent carries no extras.
        List arrayList = new ArrayList();
        arrayList.add(imageEntity);
        DataHolder.put("preview_detail", arrayList);
        baseActivity.startActivity(intent);
    }

    @Override
    protected boolean needsLifecycleHook() {
        // Returns true, the same answer ExcludeAlbumActivity gives alongside its own subscriber
        // method.
        return true;
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent cancelLockEvent) {
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent lockPrivateEvent) {
        showLockIfNeeded();
    }
}
