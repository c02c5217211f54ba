/*
 * Runs a two-tab photo picker: an image list page and a gallery page share a view pager with a tab
 * strip. The activity turns off the base class's automatic permission request and asks for storage
 * access itself with request code 2000. Once access is there, from the start, through partial
 * media access or after returning from settings, it reloads the MediaStoreObserver. A RESULT_OK
 * result from a child picker opened with request code 5 is passed up unchanged to this activity's
 * caller. onDestroy detaches every page.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import database.MediaStoreObserver;
import app.dialog.Dialogs;
import app.gallery.AsyncPage;
import app.gallery.ImageListPage;
import app.gallery.RefreshableGalleryView;
import app.gallery.adapter.ItemPageAdapter;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import themes.GalleryTheme;

import theme.ThemeConfig;
import theme.ThemeManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.magicindicator.MagicIndicator;
import com.lb.library.AndroidUtil;

import permission.PermissionUtil;
import permission.PermissionRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import event.EventBus;
import events.PermissionAccessEvent;

public class PickPhotoActivity extends BaseActivity {

    private MagicIndicator tabStrip;
    private MyViewPager viewPager;
    /**
     * Every entry is cast to AsyncPage in onDestroy, so only pages of that type may be added here.
     */
    private List fragments;

    @Override
    protected void initView(View currentView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(ResourceIds2.res_L2);
        toolbarLayout.setup(this, ResourceIds3.resourceIdVb);

        tabStrip = findViewById(ResourceIds2.res_Ha);
        viewPager = findViewById(ResourceIds2.res_Ja);

        setupPagerAndPermission();

        // Applied only after tabStrip is assigned, because onThemeChanged colours it.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }
    private void setupPagerAndPermission() {
        ImageListPage imageList = new ImageListPage(this);
        RefreshableGalleryView galleryView = new RefreshableGalleryView(this);
        fragments = new ArrayList(2);
        fragments.add(imageList);
        fragments.add(galleryView);
        List titles = new ArrayList(2);
        titles.add(getString(ResourceIds3.resourceIdLowerPa));
        titles.add(getString(ResourceIds3.resourceIdLowerK));

        ItemPageAdapter adapter = new ItemPageAdapter(fragments, titles);
        // A limit of 2 covers both pages, so neither page is dropped when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A request is needed only if the standard storage permissions are missing and all-files
        // access is also absent; below API 30 that access is not checked. For example, API 33 with
        // all-files access skips the request and reloads.
        if (!PermissionUtil.hasPermissions(this, getStoragePermissions()) && (Build.VERSION.SDK_INT < 30 || !Environment.isExternalStorageManager())) {
            PermissionUtil.request(new PermissionRequest.Builder(this, 2000, getStoragePermissions())
                    .setDialogParams(Dialogs.createDoubleTitleBuilder(this)).build());
            // The reload is left to the permission callbacks below.
            return;
        }
        MediaStoreObserver.getInstance().reload();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.E;
    }

    @Override
    protected boolean isAutoRequestPermission() {
        // Returning false keeps the base class from requesting on its own, so the request above
        // with its dialog parameters is the only one made.
        return false;
    }

    @Override
    public void onPermissionDenied(int flag, List perms) {
        // On API 34 and up, partial access (visual media the user picked, or media location)
        // counts as enough: an access event is posted and the media are reloaded instead of the
        // usual denial handling.
        if (Build.VERSION.SDK_INT >= 34 && (PermissionUtil.hasPermissions(this, visualUserSelectedPermissions) || PermissionUtil.hasPermissions(this, mediaLocationPermissions))) {
            EventBus.getDefault().post(new PermissionAccessEvent());
            MediaStoreObserver.getInstance().reload();
            return;
        }
        // The full storage set may be held even though the denial callback fired, so the media are
        // reloaded then too.
        if (PermissionUtil.hasPermissions(this, getStoragePermissions())) {
            MediaStoreObserver.getInstance().reload();
            return;
        }
        super.onPermissionDenied(flag, perms);
    }

    @Override
    public void onThemeChanged(ThemeConfig themeDrawableItem) {
        super.onThemeChanged(themeDrawableItem);
        // The cast requires ThemeManager to supply a GalleryTheme, or a ClassCastException is
        // thrown.
        GalleryTheme theme = (GalleryTheme) themeDrawableItem;
        tabStrip.setTextColors(theme.getAccentColor(), theme.getSecondaryTextColor());
        tabStrip.setIndicatorColor(theme.getAccentColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 comes from PickImageActivity.start; its result data is passed on
        // unchanged before this screen ends.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        } else if (requestCode == 2000) {
            // Runs the same access test as setupPagerAndPermission, reversed; the return skips the
            // super call.
            if (PermissionUtil.hasPermissions(this, getStoragePermissions()) || (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager())) {
                MediaStoreObserver.getInstance().reload();
                return;
            } else {
                // Access is still missing, so the picker closes; control then falls through to
                // super.
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Each page is detached before super.onDestroy runs.
        Iterator it = fragments.iterator();
        while (it.hasNext()) {
            ((AsyncPage) it.next()).detach();
        }
        super.onDestroy();
    }
}
