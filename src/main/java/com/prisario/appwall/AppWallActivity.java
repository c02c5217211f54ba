/*
 * Screen listing the app wall's gifts by package name. initView builds the list, registers with
 * AppWallManager and fills the list once. Each onDataChanged then rebuilds the gift list and the
 * adapter together, so a row position always matches a list index. onDestroy unregisters so the
 * manager stops calling this screen.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftDataSource;
import app.gift.GiftOpener;
import media.gallery.videomaker.slideshow.R;

/**
 * The app wall: lists the promoted apps that the gift data source holds, by package name, and
 * follows its changes. A tap opens the app's link or store page.
 */
public class AppWallActivity extends BaseActivity implements GiftDataSource.DataChangeListener {

    /**
     * Kept in step with the adapter: row n shows gifts.get(n), and the click handler relies on
     * that.
     */
    private final List<GiftEntity> gifts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppWallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_wall;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((CustomToolbarLayout) findViewById(R.id.app_wall_toolbar)).setup(this, R.string.app_wall_title);
        ListView list = findViewById(R.id.app_wall_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> GiftOpener.openGift(this, gifts.get(position), null));
        AppWallManager.getInstance().registerListener(this);
        // Called directly once so the list shows current data without waiting for a change.
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        gifts.clear();
        // The query function returns its input unchanged, so every gift is taken; the result is
        // cast unchecked to a gift list.
        gifts.addAll((List<GiftEntity>) AppWallManager.getInstance().getDataSource().query(all -> all));
        // Clearing before refilling keeps the rows in the same order as gifts and drops any gift
        // that has gone.
        adapter.clear();
        for (GiftEntity gift : gifts) {
            adapter.add(gift.getPackageName());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the singleton manager from holding or calling this destroyed screen.
        AppWallManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }
}
