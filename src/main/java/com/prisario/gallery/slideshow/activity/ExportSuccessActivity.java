/*
 * Screen shown after an export, built around the exported video's path passed in the intent.
 * setupContent reads the path and closes the screen when it is absent. It then shows a thumbnail
 * and the path text, wires the play and home buttons, and fills a four-column share grid from
 * resource arrays. A grid tap at positions 0 to 6 shares straight to a fixed app package through
 * ShareUtil, and any later position opens the system chooser via shareVideo. Back and Home both
 * ask for confirmation through ConfirmDialog. Only the Home path sets shouldReleaseSlideshow,
 * which onDestroy reads to release the SlideshowManager session.
 */
package com.prisario.gallery.slideshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseActivity;
import app.dialog.ConfirmDialog;
import com.prisario.gallery.util.ShareUtil;
import com.prisario.gallery.entity.EditItem;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.slideshow.adapter.ShareAdapter;
import com.prisario.gallery.slideshow.manager.SlideshowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.prisario.gallery.activity.MainActivity;
import player.PlayerController;
import util.WindowUtil;

import media.gallery.videomaker.slideshow.R;

public class ExportSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path of the exported video, read from the intent. When it is null the screen finishes
     * without building the share grid.
     */
    String mergePath;

    private RecyclerView recyclerView;
    private ShareAdapter shareAdapter;
    /**
     * Filled by initShareItems and handed to the adapter, so a list index is the same position
     * that getSharePackageName maps.
     */
    private List<EditItem> shareItems = new ArrayList<>();
    /**
     * Set only by HomeClickListener, before it finishes the activity, so onDestroy sees it.
     */
    boolean shouldReleaseSlideshow;

    private void shareToApp(int position, String title) {
        // Positions below 7 have a target package. For example, position 2 shares to the package
        // from case 2, while position 8 goes to the generic chooser.
        if (position < 7) {
            ShareUtil.share(this, "video/*", getSharePackageName(position), mergePath);
        } else {
            shareVideo();
        }

    }

    /**
     * Maps grid positions 0 to 6 to app package names, and any other position yields an empty
     * string. The share_name and share_icon arrays must list those apps in this same order,
     * because the grid position is the array index.
     */
    private String getSharePackageName(int position) {
        String packageName = "";
        switch (position) {
            case 0:
                packageName = "com.google.android.youtube";
                break;
            case 1:
                packageName = "com.whatsapp";
                break;
            case 2:
                packageName = "com.facebook.katana";
                break;
            case 3:
                packageName = "com.twitter.android";
                break;
            case 4:
                packageName = "com.instagram.android";
                break;
            case 5:
                packageName = "com.facebook.orca";
                break;
            case 6:
                packageName = "com.google.android.gm";
                break;
        }
        return packageName;
    }

    private void initRecyclerView() {
        // Four share items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        shareAdapter = new ShareAdapter(this, shareItems);
        recyclerView.setAdapter(shareAdapter);
        // The listener passes the tapped adapter position on to shareToApp, which picks the share
        // target from it.
        shareAdapter.setOnItemClickListener(new ShareItemClickListener(this));
    }

    private void initShareItems() {
        String[] names = this.getResources().getStringArray(R.array.share_name);
        String[] icons = this.getResources().getStringArray(R.array.share_icon);
        // Walks share_name, so share_icon needs at least as many entries or icons[i] throws
        // ArrayIndexOutOfBoundsException. Each icon string is resolved as a drawable name in this
        // package, and getIdentifier returns 0 for a name that does not exist.
        for (int i = 0; i < names.length; i++) {
            int icon = getResources().getIdentifier(icons[i], "drawable", this.getPackageName());
            shareItems.add(new EditItem(names[i], icon));
        }
    }

    private void shareVideo() {
        File shareFile = new File(mergePath);
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            u = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile);
        } else {
            u = Uri.fromFile(shareFile);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, u);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
        // The chooser title is read back from the EXTRA_TITLE just stored, the localized share
        // string.
        startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_TITLE)));
    }


    @Override
    protected void setupContent(View rootView, Bundle savedInstanceState) {
        WindowUtil.applyInsets(rootView.findViewById(R.id.action_bar_margin_top));
        initData(getIntent());
        // initData has already called finish() in this case. Returning skips building the share
        // list for a screen that is closing.
        if (mergePath == null) {
            return;
        }
        initViews();
    }

    protected void initData(Intent intent) {
        if (intent != null) {
            // The extra key is spelled "murge_path" and must match what the sender puts in the
            // intent.
            mergePath = intent.getStringExtra("murge_path");
        } else {
            finish();
            return;
        }
        if (mergePath == null) {
            finish();
            return;
        }

        // Views are wired only after a path is known, because the thumbnail, the path label and
        // the player all use it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        // Glide loads a frame of the video at the given path, sized to 200 by 200 pixels.
        Glide.with(this).load(mergePath).override(200, 200).into((ImageView) findViewById(R.id.video_preview));
        ((TextView) findViewById(R.id.video_path)).setText(mergePath);
        // All three play views route to onClick, which treats them the same way.
        findViewById(R.id.video_preview).setOnClickListener(this);
        findViewById(R.id.video_play).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
        recyclerView = findViewById(R.id.share_recyclerview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_success;
    }

    @Override
    protected boolean shouldApplyDefaultStyle() {
        return false;
    }

    protected void initViews() {
        initShareItems();
        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only confirming the dialog finishes it, through
        // BackConfirmListener.
        new ConfirmDialog(this, new BackConfirmListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_preview:
            case R.id.video_play:
            case R.id.btn_play:
                // The exported file is wrapped as an ImageEntity and passed to the shared
                // PlayerController before VideoPlayActivity is opened.
                ImageEntity paths = new ImageEntity();
                paths.setPath(mergePath);
                PlayerController.getInstance().play(paths);
                VideoPlayActivity.start(this, true);
                break;

            case R.id.btn_go_home:
                new ConfirmDialog(this, new HomeClickListener(this)).show();

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The release happens here rather than in the Home listener, so it runs only once the
        // activity is actually destroyed.
        if (shouldReleaseSlideshow) {
            SlideshowManager.getInstance().release();
        }
    }

    private static class ShareItemClickListener implements ShareAdapter.OnItemClickListener {
        private final ExportSuccessActivity activity;

        ShareItemClickListener(ExportSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, EditItem item) {
            activity.shareToApp(position, item.getTitle());
        }
    }

    private static class BackNavigationListener implements View.OnClickListener {
        private final ExportSuccessActivity activity;

        BackNavigationListener(ExportSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The toolbar's back arrow goes through the same confirm dialog as the system back
            // key.
            activity.onBackPressed();
        }
    }

    /**
     * Leaving after the confirm goes back to the editor, whose slideshow stays; the session ends
     * with Home or when the picker closes.
     */
    private static class BackConfirmListener implements View.OnClickListener {
        private final ExportSuccessActivity activity;

        BackConfirmListener(ExportSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Ends the slideshow session and goes back to the gallery's main screen. */
    private static class HomeClickListener implements View.OnClickListener {
        private final ExportSuccessActivity activity;

        HomeClickListener(ExportSuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Set before finish(), so onDestroy, which runs afterwards, releases the slideshow.
            activity.shouldReleaseSlideshow = true;
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to the front
            // and closes the activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
