/*
 * Lets the user pick a destination album for copying or moving a batch of images, then runs that
 * operation and closes. A caller hands over the image list through DataHolder and a copy flag
 * through the intent. onPreCreate reads both before the layout is built. initView wires the search
 * bar and album list, then starts run() on a background executor. run() loads the albums, drops
 * the one that already holds every image, and posts the result to the UI thread. Tapping an album,
 * or naming a new one, calls ImageOperations, whose onFinish callback returns RESULT_OK to the
 * caller.
 */
package com.prisario.gallery.activity;

import app.dialog.SaveFileDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.MediaDbManager;
import app.gallery.adapter.HeaderAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.FileUtils;
import app.gallery.ops.PrivacyHelper;
import resources.R;

import theme.ThemeManager;
import callback.InputListener;
import theme.AppTheme;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchKeyEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.search.SpannableEditText;

import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import loader.ImageLoader;

import permission.PermissionUtil;

import app.util.CollectionUtils;
import util.FileUtil;
import util.KeyboardUtil;
import com.prisario.gallery.util.DataHolder;
import util.ToastUtil;

import executor.BackgroundExecutor;

/**
 * Serves as its own background task through run(), and as the completion listener for
 * ImageOperations copy and move calls.
 */
public class MoveToAlbumActivity extends BaseGalleryActivity implements Runnable, ImageOperations.FinishListener {

    /**
     * Unfiltered album list loaded by run(). Search results are always rebuilt from it, never from
     * what the adapter currently shows.
     */
    private final List allGroups = new ArrayList();
    private AlbumAdapter adapter;
    /**
     * Replaced in onPreCreate by the list the caller stored with start(). It is shared by every
     * copy or move call made from this screen.
     */
    private List imageList = new ArrayList();
    private boolean isCopy;
    /**
     * Set in updateGroups from AlbumListHelper.allImagesHidden on the chosen images. It is passed
     * to PrivacyHelper.isPrivateAlbum both when rows are bound and when they are clicked.
     */
    private boolean hasPrivateImages;
    private SpannableEditText searchEditText;
    private ViewFlipper searchFlipper;
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning true consumes the editor action, so pressing the keyboard's action key
            // only hides the keyboard.
            KeyboardUtil.hideKeyboard(searchEditText, MoveToAlbumActivity.this);
            return true;
        }
    };
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A group is kept if its bucket name contains any search key, with both sides
            // lower-cased. The inner break stops at the first match, so a group is never added
            // twice. For example, with keys "cam" and "shot", the bucket "Camera" is added on
            // "cam" alone. If the text is non-empty but getSearchKeys returns no keys, the
            // filtered list is empty.
            if (charSequence.length() > 0) {
                ArrayList arrayList = new ArrayList();
                List searchKeys = searchEditText.getSearchKeys();
                Iterator it = allGroups.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    GroupEntity groupEntity = (GroupEntity) it.next();
                    Iterator it2 = searchKeys.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (groupEntity.getBucketName().toLowerCase().contains(((SearchKeyEntity) it2.next()).getKey().toLowerCase())) {
                                arrayList.add(groupEntity);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                adapter.setGroups(arrayList);
                return;
            }
            // Empty text, including the reset done when the search bar is closed, restores the
            // full album list.
            adapter.setGroups(allGroups);
        }
    };

    /**
     * The image list goes through DataHolder under "move_or_copy_image_list" rather than as an
     * intent extra, and onPreCreate reads it back under the same key. The caller sees the result
     * under request code 8.
     */
    public static void start(BaseActivity baseActivity, List list, boolean isCopy) {
        Intent intent = new Intent(baseActivity, MoveToAlbumActivity.class);
        intent.putExtra("is_copy", isCopy);
        DataHolder.put("move_or_copy_image_list", list);
        baseActivity.startActivityForResult(intent, 8);
    }

    /**
     * Returns the bucket id shared by all chosen images, or 0 when the list is null, empty or
     * mixed. For example, buckets [5, 5] give 5, [5, 5, 7] give 0 at the third item, and a single
     * image returns its own bucket without the loop.
     */
    private int getCommonImageType() {
        List list = this.imageList;
        if (list != null && list.size() == 1) {
            return ((ImageEntity) this.imageList.get(0)).getBucketId();
        }
        List list2 = this.imageList;
        if (list2 == null || list2.isEmpty()) {
            return 0;
        }
        int bucketId = ((ImageEntity) this.imageList.get(0)).getBucketId();
        Iterator it = this.imageList.iterator();
        while (it.hasNext()) {
            if (bucketId != ((ImageEntity) it.next()).getBucketId()) {
                return 0;
            }
        }
        return bucketId;
    }

    /**
     * Offers a new album as the destination. The GroupEntity built here carries only the chosen
     * path and a bucket name taken from that path's file name. The dialog is dismissed before the
     * copy or move starts.
     */
    private void showCreateAlbumDialog() {
        SaveFileDialog saveFileDialog = new SaveFileDialog(this, new InputListener() {
            @Override
            public void onInputConfirmed(Dialog dialog, String albumPath) {
                dialog.dismiss();
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setAlbumPath(albumPath);
                groupEntity.setBucketName(FileUtils.getFileName(albumPath));
                if (isCopy) {
                    ImageOperations.copyToAlbum(MoveToAlbumActivity.this, imageList, groupEntity, MoveToAlbumActivity.this);
                } else {
                    ImageOperations.moveToAlbum(MoveToAlbumActivity.this, imageList, groupEntity, MoveToAlbumActivity.this);
                }
            }

            @Override
            public void onBindInput(EditText editText) {
                // Pre-fills a default album name and selects it all on focus, so typing replaces
                // the suggestion rather than appending to it.
                editText.setText(FileUtils.getDefaultAlbumName(MoveToAlbumActivity.this));
                editText.setSelectAllOnFocus(true);
                KeyboardUtil.showKeyboard(editText, MoveToAlbumActivity.this);
            }
        });
        // Any exception thrown while showing the dialog is caught and printed, so the screen stays
        // open without a dialog.
        try {
            saveFileDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread via run(). allGroups is refreshed so later searches filter the new
     * data. hasPrivateImages is set before setGroups, so the rows bound afterwards already see the
     * current privacy state.
     */
    private void updateGroups(List list) {
        this.allGroups.clear();
        this.allGroups.addAll(list);
        this.hasPrivateImages = AlbumListHelper.allImagesHidden(this.imageList);
        this.adapter.setGroups(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_activity_move_to_album;
    }

    @Override
    protected boolean onPreCreate(Bundle bundle) {
        // Returning true here marks the activity as finished. The method does this when the intent
        // is null or no image list was stored. Otherwise the base class's result is returned.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return true;
        }
        boolean finished = false;
        this.isCopy = intent.getBooleanExtra("is_copy", false);
        this.imageList = (List) DataHolder.get("move_or_copy_image_list", true);
        if (this.imageList == null) {
            ToastUtil.show(this, R.string.operation_failed);
            finish();
            finished = true;
        }
        return finished || super.onPreCreate(bundle);
    }

    @Override
    public void onFinish(boolean result) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RecyclerView.Adapter adapter2;
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2003 is the all-files-access request made by AlbumHolder.onClick. If that access is
        // now granted on API 30 or higher, every row is rebound so isPrivateAlbum is checked again
        // and rows lose their dimming.
        if (requestCode == 2003 && Build.VERSION.SDK_INT >= 30 && PermissionUtil.hasAllFilesAccess() && (adapter2 = this.adapter) != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Row 0 is always the "new album" header (view type 0). Every other row shows groups at
     * position - 1.
     */
    class AlbumAdapter extends HeaderAdapter {
        /**
         * Holds its own copy of the shown list, so clearing or refilling allGroups never changes
         * the rows directly.
         */
        final List groups = new ArrayList();

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        // One extra row for the "new album" header
        @Override
        protected int getDataCount() {
            return this.groups.size() + 1;
        }

        @Override
        public HeaderAdapter.HeaderViewHolder createDataHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new NewAlbumHolder(LayoutInflater.from(MoveToAlbumActivity.this).inflate(R.layout.gallery_item_new_album, viewGroup, false));
            }
            return new AlbumHolder(LayoutInflater.from(MoveToAlbumActivity.this).inflate(R.layout.gallery_item_album, viewGroup, false));
        }

        @Override
        public void onBindDataItem(HeaderAdapter.HeaderViewHolder headerViewHolder, int position, List payloads) {
            // The header row at position 0 has no data to bind.
            if (position > 0) {
                AlbumHolder albumHolder = (AlbumHolder) headerViewHolder;
                GroupEntity groupEntity = (GroupEntity) this.groups.get(position - 1);
                if (PrivacyHelper.isPrivateAlbum(MoveToAlbumActivity.this, groupEntity.getAlbumPath(), MoveToAlbumActivity.this.hasPrivateImages)) {
                    // Private albums are drawn at 30% opacity. Both alpha values are set
                    // explicitly because recycled views keep their old alpha.
                    albumHolder.itemView.setAlpha(0.3f);
                } else {
                    albumHolder.itemView.setAlpha(1.0f);
                }
                albumHolder.pinIcon.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
                albumHolder.pinColorView.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
                // The video badge shows only when the global flag is on, the album is not a system
                // album, and the album's path is a video path.
                boolean showMediaIcon = AppState.showVideoIcon && !AlbumListHelper.isSystemAlbum(groupEntity) && FileUtil.isVideoPath(groupEntity.getPath());
                albumHolder.mediaIcon.setVisibility(showMediaIcon ? View.VISIBLE : View.GONE);
                albumHolder.bucketNameView.setText(groupEntity.getBucketName());
                ImageLoader.loadGroup(MoveToAlbumActivity.this, groupEntity, albumHolder.thumbView);
                albumHolder.countView.setText(MoveToAlbumActivity.this.getString(R.string.gallery_album_image_count, Integer.valueOf(groupEntity.getCount())));
            }
        }

        public void setGroups(List list) {
            this.groups.clear();
            this.groups.addAll(list);
            // Redraws every row after each search keystroke and after the initial load.
            notifyDataSetChanged();
        }

        class AlbumHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
            public TextView bucketNameView;
            ImageView pinIcon;
            ColorImageView pinColorView;
            public TextView countView;
            ImageView mediaIcon;
            ImageView thumbView;

            AlbumHolder(View view) {
                super(view);
                this.thumbView = (ImageView) view.findViewById(R.id.item_image_cover);
                this.pinIcon = (ImageView) view.findViewById(R.id.item_image_pin);
                this.pinColorView = (ColorImageView) view.findViewById(R.id.item_image_pin_bg);
                this.bucketNameView = (TextView) view.findViewById(R.id.bucket_name);
                this.countView = (TextView) view.findViewById(R.id.bucket_count_text);
                this.mediaIcon = (ImageView) view.findViewById(R.id.item_image_file_type);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Subtracts 1 to skip the header row when mapping the adapter position to groups.
                GroupEntity groupEntity = (GroupEntity) AlbumAdapter.this.groups.get(getAdapterPosition() - 1);
                if (PrivacyHelper.isPrivateAlbum(MoveToAlbumActivity.this, groupEntity.getAlbumPath(), MoveToAlbumActivity.this.hasPrivateImages)) {
                    // On API levels below 30, tapping a private album does nothing. On 30 and
                    // higher it asks for all-files access and waits for onActivityResult.
                    if (Build.VERSION.SDK_INT >= 30) {
                        PermissionUtil.requestAllFilesAccess(MoveToAlbumActivity.this, 2003);
                    }
                } else if (isCopy) {
                    ImageOperations.copyToAlbum(MoveToAlbumActivity.this, imageList, groupEntity, MoveToAlbumActivity.this);
                } else {
                    ImageOperations.moveToAlbum(MoveToAlbumActivity.this, imageList, groupEntity, MoveToAlbumActivity.this);
                }
            }
        }

        class NewAlbumHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
            NewAlbumHolder(View view) {
                super(view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Lets the user name a new destination album instead of choosing an existing one.
                MoveToAlbumActivity.this.showCreateAlbumDialog();
            }
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        findViewById(R.id.gallery_home_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToAlbumActivity.this.finish();
            }
        });
        this.searchFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        ((TextView) findViewById(R.id.nav_tv_title)).setText(getString(this.isCopy ? R.string.select_copy_album : R.string.select_move_album));
        this.searchEditText = (SpannableEditText) findViewById(R.id.search_input_edit);
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        this.searchEditText.addTextChangedListener(this.searchWatcher);
        AppTheme themeStyle = (AppTheme) ThemeManager.getInstance().getTheme();
        // The hint color switches between light gray on dark themes and a fixed ARGB value
        // otherwise. The text color comes from the theme.
        this.searchEditText.setHintTextColor(themeStyle.isDark() ? Color.LTGRAY : -855638017);
        this.searchEditText.setTextColor(themeStyle.getTextColor());
        this.searchEditText.setHint(R.string.gallery_search);
        final ImageView imageView = (ImageView) findViewById(R.id.nav_btn_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Child 1 of the flipper is the search input. Closing it clears the text, which
                // makes the watcher restore the full list, and swaps the icon back to search.
                if (searchFlipper.getDisplayedChild() == 1) {
                    searchEditText.setText("");
                    searchFlipper.setDisplayedChild(0);
                    KeyboardUtil.hideKeyboard(searchEditText, MoveToAlbumActivity.this);
                    imageView.setImageResource(R.drawable.gallery_album_search);
                    return;
                }
                searchFlipper.setDisplayedChild(1);
                searchEditText.requestFocus();
                KeyboardUtil.showKeyboard(searchEditText, MoveToAlbumActivity.this);
                imageView.setImageResource(R.drawable.gallery_nav_icon_search_cancel);
            }
        });
        GalleryRecyclerView galleryRecyclerView = (GalleryRecyclerView) findViewById(R.id.album_rv);
        // Scrolling is turned off on this list through setScrollEnabled(false).
        galleryRecyclerView.setScrollEnabled(false);
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must exist before the background task starts, because run() posts
        // updateGroups, which calls the adapter.
        this.adapter = new AlbumAdapter();
        galleryRecyclerView.setAdapter(this.adapter);
        // Album loading runs off the UI thread, with this activity as the Runnable.
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * Runs on a background thread. The album that already holds every image is removed from the
     * choices. A common bucket equal to MediaDbManager.secondaryBucketId is mapped to
     * primaryBucketId first. For example, if all images are in the secondary bucket, the album
     * with the primary bucket id is removed. Mixed or empty selections give 0, and then nothing is
     * removed.
     */
    @Override
    public void run() {
        final List albumsByCategory = AlbumListHelper.getAlbumsByCategory(this);
        int commonImageType = getCommonImageType();
        if (commonImageType != 0) {
            if (commonImageType == MediaDbManager.secondaryBucketId) {
                commonImageType = MediaDbManager.primaryBucketId;
            }
            // Leave out the album that already holds all the images
            final int excludedBucketId = commonImageType;
            CollectionUtils.removeIf(albumsByCategory, item -> excludedBucketId == ((GroupEntity) item).getBucketId());
        }
        // All work on views and adapter state is posted back to the UI thread. FileUtils.release()
        // runs before updateGroups.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileUtils.release();
                updateGroups(albumsByCategory);
            }
        });
    }
}
