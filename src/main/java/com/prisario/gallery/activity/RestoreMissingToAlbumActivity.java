/*
 * Lets the user choose the album into which a list of images is restored. start() hands the list
 * over through DataHolder, and initData takes it back, finishing with a toast if it is missing.
 * initView wires the search bar and the list, then runs this activity on the background executor,
 * where run() loads the albums and posts them to setGroups on the UI thread. The first row opens a
 * name dialog for a new album, and every other row renames the images into that album's path; on
 * success either path sets RESULT_OK and shows a dialog that finishes the screen. Private albums
 * are dimmed and ask for all-files access instead.
 */
package com.prisario.gallery.activity;

import app.gallery.adapter.HeaderAdapter;
import gallery.album.AlbumListHelper;
import executor.BackgroundExecutor;
import app.dialog.MessageDialog;
import app.dialog.SaveFileDialog;
import loader.ImageLoader;
import permission.PermissionUtil;
import app.gallery2.BaseDialog;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import theme.AppTheme;
import theme.ThemeManager;
import util.FileUtil;
import util.KeyboardUtil;
import com.prisario.gallery.util.DataHolder;
import util.ToastUtil;
import app.gallery.ops.AppState;
import app.gallery.ops.FileUtils;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.SearchKeyEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.search.SpannableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable is the album-loading task started from initView; FinishListener's onFinish is a third
 * way to close with a result, without a dialog.
 */
public class RestoreMissingToAlbumActivity extends BaseGalleryActivity implements Runnable, ImageOperations.FinishListener {
    private ViewFlipper flipper;
    private SpannableEditText searchEditText;
    private RestoreAdapter adapter;
    /**
     * Master list of every album, kept apart from the adapter's items so search can always filter
     * from the full set.
     */
    private final List allGroups = new ArrayList();
    /**
     * Replaced in initData by the list from DataHolder; read by the row clicks and, through
     * getImageList, by AlbumNameCallback.
     */
    private List imageList = new ArrayList();
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Hides the keyboard and returns true so the editor action counts as handled.
            KeyboardUtil.hideKeyboard(searchEditText, RestoreMissingToAlbumActivity.this);
            return true;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on the field's search keys, not on the raw text s. A group is kept when its
            // bucket name contains any key, ignoring case; break stops after the first hit, so a
            // group matching several keys, e.g. "Camera" with keys "cam" and "era", is added once.
            if (s.length() > 0) {
                List filtered = new ArrayList();
                List<SearchKeyEntity> searchKeys = searchEditText.getSearchKeys();
                for (GroupEntity group : (List<GroupEntity>) allGroups) {
                    for (SearchKeyEntity key : searchKeys) {
                        if (group.getBucketName().toLowerCase().contains(key.getKey().toLowerCase())) {
                            filtered.add(group);
                            break;
                        }
                    }
                }
                adapter.setData(filtered);
                return;
            }
            // Empty text, including after the search toggle clears the field, brings back every
            // album.
            adapter.setData(allGroups);
        }
    };

    private void showCreateDialog() {
        SaveFileDialog dialog = new SaveFileDialog(this, new AlbumNameCallback(this));
        // Any exception from show() is caught and printed, so the dialog just does not appear
        // instead of crashing the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row 0 is the create-album header; row n (n >= 1) shows items[n - 1]. getDataCount adds one
     * for the header, so 3 albums give 4 rows, and with no albums the header still shows.
     */
    class RestoreAdapter extends HeaderAdapter {
        final List items = new ArrayList();

        @Override
        protected int getDataCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindDataItem(HeaderAdapter.HeaderViewHolder holder, int position, List payloads) {
            if (position > 0) {
                GroupViewHolder groupHolder = (GroupViewHolder) holder;
                GroupEntity group = (GroupEntity) items.get(position - 1);
                boolean isPrivateAlbum = PrivacyHelper.isPrivateAlbum(RestoreMissingToAlbumActivity.this, group.getAlbumPath(), false);

                // Both branches set alpha because holders are reused: a recycled row from a
                // private album would otherwise stay at 0.3.
                if (isPrivateAlbum) {
                    groupHolder.itemView.setAlpha(0.3f);
                } else {
                    groupHolder.itemView.setAlpha(1.0f);
                }

                groupHolder.pinIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
                groupHolder.pinBadge.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
                // The hidden marker needs all three: hidden files being shown, a non-system album,
                // and a hidden album path.
                boolean showHiddenIcon = AppState.showHiddenFiles && !AlbumListHelper.isSystemAlbum(group) && FileUtil.isHiddenFile(group.getPath());
                groupHolder.hiddenIcon.setVisibility(showHiddenIcon ? View.VISIBLE : View.GONE);
                groupHolder.nameText.setText(group.getBucketName());
                ImageLoader.loadGroup(RestoreMissingToAlbumActivity.this, group, groupHolder.thumbView);
                groupHolder.countText.setText(getString(StringIds.countFormat, group.getCount()));
            }
        }

        @Override
        public HeaderAdapter.HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CreateAlbumHolder(LayoutInflater.from(RestoreMissingToAlbumActivity.this).inflate(LayoutIds.layoutHeaderItem, parent, false));
            }
            return new GroupViewHolder(LayoutInflater.from(RestoreMissingToAlbumActivity.this).inflate(LayoutIds.layoutGroupItem, parent, false));
        }

        public void setData(List s) {
            // Copies into the adapter's own list, so passing allGroups here and later clearing
            // items never empties the master list.
            items.clear();
            items.addAll(s);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they change whenever the filtered list changes.
            return i;
        }

        // First row: opens the dialog for a new album name
        class CreateAlbumHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
            CreateAlbumHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                RestoreMissingToAlbumActivity.this.showCreateDialog();
            }
        }

        class GroupViewHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
            ImageView thumbView;
            public TextView countText;
            ImageView pinIcon;
            ColorImageView pinBadge;
            public TextView nameText;
            ImageView hiddenIcon;

            GroupViewHolder(View itemView) {
                super(itemView);
                this.thumbView = itemView.findViewById(ViewIds.itemThumb);
                this.pinIcon = itemView.findViewById(ViewIds.itemPinIcon);
                this.pinBadge = itemView.findViewById(ViewIds.itemPinBadge);
                this.nameText = itemView.findViewById(ViewIds.itemName);
                this.countText = itemView.findViewById(ViewIds.itemCount);
                this.hiddenIcon = itemView.findViewById(ViewIds.itemHidden);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Subtract one for the header row: adapter position 1 maps to items[0].
                int idx = getAdapterPosition() - 1;
                GroupEntity group = (GroupEntity) RestoreAdapter.this.items.get(idx);

                if (PrivacyHelper.isPrivateAlbum(RestoreMissingToAlbumActivity.this, group.getAlbumPath(), false)) {
                    // On API 30 and above this asks for all-files access with request code 2003,
                    // which onActivityResult handles; below 30 a click on a private album does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= 30) {
                        PermissionUtil.requestAllFilesAccess(RestoreMissingToAlbumActivity.this, 2003);
                    }
                } else {
                    // Uses the album's own path as the target; success handling matches
                    // AlbumNameCallback.
                    ImageOperations.renameImagesInDirectory(RestoreMissingToAlbumActivity.this, imageList, group.getAlbumPath(), success -> {
                        if (success) {
                            RestoreMissingToAlbumActivity.this.setResult(RESULT_OK);
                            BaseDialog dialog = new MessageDialog(RestoreMissingToAlbumActivity.this, getString(StringIds.restoreDoneTitle),
                                    RestoreMissingToAlbumActivity.this.getString(StringIds.restoreDoneMessage), true,
                                    view1 -> RestoreMissingToAlbumActivity.this.finish());
                            // Cannot be dismissed by back or by an outside touch, so the only way
                            // out is the button that finishes the activity.
                            dialog.setCancelableFlag(false);
                            dialog.setCanceledOnTouchOutsideFlag(false);
                            dialog.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * The list goes through DataHolder under "restore_image_list" rather than in the intent, and
     * initData reads it back. Request code 8 lets the caller see RESULT_OK after a successful
     * restore.
     */
    public static void start(BaseActivity activity, List list) {
        Intent intent = new Intent(activity, RestoreMissingToAlbumActivity.class);
        DataHolder.put("restore_image_list", list);
        activity.startActivityForResult(intent, 8);
    }

    private void setGroups(List groups) {
        // allGroups keeps the full list for search, while the adapter gets its own copy to
        // display.
        this.allGroups.clear();
        this.allGroups.addAll(groups);
        this.adapter.setData(groups);
    }

    List getImageList() {
        return imageList;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layoutRestoreMissing;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        findViewById(ViewIds.backButton).setOnClickListener(v -> finish());
        this.flipper = (ViewFlipper) findViewById(ViewIds.flipperView);
        ((TextView) findViewById(ViewIds.restoreTitle)).setText(getString(StringIds.restoreToAlbumTitle));
        this.searchEditText = (SpannableEditText) findViewById(ViewIds.searchInput);
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        this.searchEditText.addTextChangedListener(this.textWatcher);
        AppTheme theme = (AppTheme) ThemeManager.getInstance().getTheme();
        this.searchEditText.setHintTextColor(theme.isDark() ? -3355444 : -855638017);
        this.searchEditText.setTextColor(theme.getTextColor());
        this.searchEditText.setHint(StringIds.searchHint);
        ImageView searchToggle = (ImageView) findViewById(ViewIds.searchToggle);
        searchToggle.setOnClickListener(v -> {
            // Child 1 is the search field. Closing clears the text first, which through
            // textWatcher restores the full list, then flips back, hides the keyboard and swaps
            // the icon back to search.
            if (flipper.getDisplayedChild() == 1) {
                searchEditText.setText("");
                flipper.setDisplayedChild(0);
                KeyboardUtil.hideKeyboard(searchEditText, this);
                searchToggle.setImageResource(DrawableIds.searchIcon);
            } else {
                flipper.setDisplayedChild(1);
                searchEditText.requestFocus();
                KeyboardUtil.showKeyboard(searchEditText, this);
                searchToggle.setImageResource(DrawableIds.closeIcon);
            }
        });

        GalleryRecyclerView recyclerView = (GalleryRecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setScrollEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must exist before the background load starts, because run() posts setGroups,
        // which writes to it.
        recyclerView.setAdapter(this.adapter = new RestoreAdapter());
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        // Both failure paths finish and return true without calling super.initData.
        if (getIntent() == null) {
            finish();
            return true;
        }
        this.imageList = (List) DataHolder.get("restore_image_list", true);
        // A null list, e.g. when DataHolder has nothing under the key, shows a load-failed toast
        // and closes.
        if (this.imageList == null) {
            ToastUtil.show(this, StringIds.loadFailed);
            finish();
            return true;
        }
        return super.initData(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003: returning from the all-files access request
        if (requestCode == 2003 && Build.VERSION.SDK_INT >= 30 && PermissionUtil.hasAllFilesAccess() && this.adapter != null) {
            // Rebinding reruns the privacy check in onBindDataItem, so the dimming of each row is
            // evaluated again.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void run() {
        // Runs on the executor thread, so the album query stays off the UI thread; the result is
        // applied on the UI thread because setGroups touches the adapter.
        List albums = AlbumListHelper.getAlbumsByCategory(this);
        runOnUiThread(() -> {
            FileUtils.release();
            setGroups(albums);
        });
    }

    /**
     * Unlike the click paths, on success this sets RESULT_OK and closes at once, without a
     * confirmation dialog.
     */
    @Override
    public void onFinish(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
