/*
 * Lets the user pick an existing privacy album, or create a new one, as the destination for a list
 * of items handed over by start through DataHolder under "move_list". initView takes that list
 * back, wires the title-bar search and the album list, then runs this activity as a Runnable on a
 * background executor to load the albums and hand them to the UI thread. allGroups keeps the full
 * album list for search filtering and name checks, while the adapter shows a filtered copy. Either
 * choice path moves moveList through EntityStore.moveToPrivacy, and on success posts
 * PrivacyChangeEvent, returns RESULT_OK and finishes.
 */
package com.prisario.gallery.activity;

import app.resources.StringIds;

import app.resources.ViewIds;

import app.dialog.RenameDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import app.gallery.adapter.HeaderAdapter;
import app.gallery.ops.FileUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import theme.ThemeManager;
import theme.AppTheme;
import callback.InputListener;
import org.greenrobot.eventbus.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.SearchKeyEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.search.SpannableEditText;

import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.List;

import event.CancelLockEvent;
import event.EventBus;
import event.LockPrivateEvent;
import app.event.PrivacyChangeEvent;

import loader.ImageLoader;

import store.EntityStore;

import com.prisario.gallery.util.DataHolder;
import util.KeyboardUtil;
import util.ToastUtil;

import executor.BackgroundExecutor;

public class MoveToPrivacyAlbumActivity extends BaseGalleryActivity implements Runnable {

    /**
     * Shows either every album or the current search result; its row 0 is always the "new album"
     * entry.
     */
    private GroupAdapter adapter;
    /**
     * Unfiltered album list; the search watcher filters it and the create dialog checks new names
     * against it, so it must not be replaced by a filtered list.
     */
    private final List allGroups = new ArrayList<>();
    /**
     * Items to move, taken from DataHolder in initView; it is null there only when no list was
     * stored.
     */
    private List moveList = new ArrayList<>();
    private SpannableEditText searchEditText;
    private ViewFlipper viewFlipper;
    /**
     * Returns true so the IME action is consumed after hiding the keyboard, and nothing else
     * handles it.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            KeyboardUtil.hideKeyboard(searchEditText, MoveToPrivacyAlbumActivity.this);
            return true;
        }
    };

    /**
     * Runs on the UI thread once background loading ends; it fills allGroups first so that later
     * searches filter the loaded albums.
     */
    private void updateGroups(List list) {
        allGroups.clear();
        allGroups.addAll(list);
        adapter.updateData(list);
    }

    /**
     * Opens the naming dialog for a new privacy album, prefilled with a generated name that is
     * checked against allGroups.
     */
    private void showCreateDialog() {
        RenameDialog renameDialog = new RenameDialog(this, 2,new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                editText.setText(AlbumListHelper.generateNewGroupName(MoveToPrivacyAlbumActivity.this, allGroups));
                // Selecting the whole prefilled name lets the user type over it at once.
                editText.setSelectAllOnFocus(true);
                editText.setHint(ResourceIds3.albumNameHint);
                KeyboardUtil.showKeyboard(editText, MoveToPrivacyAlbumActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                // Trimming first means a name of only spaces counts as empty, and a padded name is
                // compared without its spaces.
                String name = input.trim();
                // On an empty or duplicate name the dialog is not dismissed, so the user can
                // correct the input.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(MoveToPrivacyAlbumActivity.this, StringIds.albumNameHint);
                } else if (AlbumListHelper.bucketNameExistsIn(name, allGroups)) {
                    ToastUtil.show(MoveToPrivacyAlbumActivity.this, StringIds.albumNameExists);
                } else {
                    // The dialog is dismissed before the move runs, so a failed move only shows a
                    // toast and the dialog does not reopen.
                    dialog.dismiss();
                    if (EntityStore.getInstance().moveToPrivacy(moveList, name)) {
                        // The name is recorded only after a successful move, so a failed move
                        // leaves no empty album name behind.
                        EntityStore.getInstance().addAlbumName(name);
                        // Picks the plural string for more than one item, e.g. 3 items give the
                        // plural text formatted with 3, 1 item the singular text with 1.
                        boolean multiple = moveList.size() > 1;
                        ToastUtil.show(MoveToPrivacyAlbumActivity.this, getString(multiple ? StringIds.movedItemsPlural : StringIds.movedItemsSingle, Integer.valueOf(moveList.size())));
                        EventBus.getInstance().post(new PrivacyChangeEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    }
                    ToastUtil.show(MoveToPrivacyAlbumActivity.this, StringIds.moveFailed);
                }
            }
        });
        // An exception thrown while showing the dialog is printed and ignored, so the activity
        // keeps running without the dialog.
        try {
            renameDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is passed through DataHolder rather than the Intent; request code 8 is what the
     * caller receives with the result.
     */
    public static void start(BaseActivity baseActivity, List list) {
        Intent intent = new Intent(baseActivity, MoveToPrivacyAlbumActivity.class);
        DataHolder.put("move_list", list);
        baseActivity.startActivityForResult(intent, 8);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        findViewById(ResourceIds2.back).setOnClickListener(view2 -> {
            finish();
        });
        // Child 0 of this flipper shows the title and child 1 the search field; the search button
        // toggles between them.
        ViewFlipper viewFlipper2 = (ViewFlipper) findViewById(ResourceIds2.titleFlipper);
        this.viewFlipper = viewFlipper2;
        ((TextView) findViewById(ViewIds.title)).setText(StringIds.moveToPrivacyTitle);
        SpannableEditText spannableEditText = (SpannableEditText) findViewById(ResourceIds2.searchEdit);
        this.searchEditText = spannableEditText;
        spannableEditText.setOnEditorActionListener(this.editorActionListener);
        // textWatcher is declared below initView, but field initializers run when the activity is
        // constructed, so it is already set here.
        this.searchEditText.addTextChangedListener(this.textWatcher);
        AppTheme theme = (AppTheme) ThemeManager.getInstance().getTheme();
        this.searchEditText.setHintTextColor(theme.isLightTheme() ? -3355444 : -855638017);
        this.searchEditText.setTextColor(theme.getTextColor());
        this.searchEditText.setHint(ResourceIds3.searchHint);
        ImageView imageView = (ImageView) findViewById(ResourceIds2.searchButton);
        imageView.setOnClickListener(view2 -> {
            // Closing the search clears the text first, which makes the watcher restore the full
            // list before the title comes back.
            if (viewFlipper.getDisplayedChild() == 1) {
                searchEditText.setText("");
                viewFlipper.setDisplayedChild(0);
                KeyboardUtil.hideKeyboard(searchEditText, this);
                imageView.setImageResource(ResourceIds.searchIcon);
                return;
            }
            viewFlipper.setDisplayedChild(1);
            searchEditText.requestFocus();
            KeyboardUtil.showKeyboard(searchEditText, this);
            imageView.setImageResource(ResourceIds.closeIcon);
        });
        GalleryRecyclerView galleryRecyclerView = (GalleryRecyclerView) findViewById(ResourceIds2.recyclerView);
        galleryRecyclerView.setScrollEnabled(false);
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        GroupAdapter groupAdapter = new GroupAdapter(this);
        this.adapter = groupAdapter;
        galleryRecyclerView.setAdapter(groupAdapter);
        // If no list was stored, the activity reports a load failure and finishes before any album
        // loading starts.
        List list = (List) DataHolder.get("move_list", true);
        this.moveList = list;
        if (list == null) {
            ToastUtil.show(this, StringIds.dataLoadFailed);
            finish();
            return;
        }
        // Runs run() off the UI thread; the adapter starts empty apart from the header row until
        // the albums arrive.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityMoveToPrivacyAlbum;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        showLockIfNeeded();
    }

    /**
     * Runs on the background executor: it prepares files and loads the albums, then hands the list
     * back to the UI thread, since the adapter may only change there.
     */
    @Override
    public void run() {
        FileUtils.prepare();
        List loadAlbums = AlbumListHelper.loadAlbums();
        runOnUiThread(() -> {
            updateGroups(loadAlbums);
        });
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // An empty query shows allGroups again; otherwise an album is kept when its name contains
        // any search key, ignoring case.
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() <= 0) {
                adapter.updateData(allGroups);
                return;
            }
            List arrayList = new ArrayList();
            List searchKeys = searchEditText.getSearchKeys();
            for (GroupEntity groupEntity : (List<GroupEntity>) allGroups) {
                for (SearchKeyEntity searchKeyEntity : (List<SearchKeyEntity>) searchKeys) {
                    // For example, the album "Travel" matches the key "AV" because both sides are
                    // lower-cased before the contains check.
                    if (groupEntity.getBucketName().toLowerCase().contains(searchKeyEntity.getKey().toLowerCase())) {
                        arrayList.add(groupEntity);
                        // The break stops at the first matching key, so an album that matches
                        // several keys is added only once.
                        break;
                    }
                }
            }
            adapter.updateData(arrayList);
        }
    };

    /**
     * Lists the albums after a fixed header row: position 0 uses view type 0 (AddHolder), and
     * position n shows groupList entry n-1 with view type 1 (GroupHolder).
     */
    class GroupAdapter extends HeaderAdapter {
        private final BaseGalleryActivity activity;
        /**
         * Private copy of whatever list was last passed to updateData, either all albums or a
         * search result.
         */
        private final List groupList = new ArrayList();

        GroupAdapter(BaseGalleryActivity baseGalleryActivity) {
            this.activity = baseGalleryActivity;
        }

        @Override
        public int getDataCount() {
            return this.groupList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an album's id changes whenever filtering moves it to another
            // row.
            return (long) position;
        }

        // One extra row for the "new album" header at position 0.
        @Override
        public int getItemCount() {
            return this.groupList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindDataItem(HeaderViewHolder headerViewHolder, int position, List list) {
            // Position 0 is skipped because AddHolder sets its own text in its constructor.
            if (position > 0) {
                GroupHolder groupHolder = (GroupHolder) headerViewHolder;
                GroupEntity groupEntity = (GroupEntity) this.groupList.get(position - 1);
                groupHolder.nameView.setText(groupEntity.getBucketName());
                ImageLoader.loadGroup(this.activity, groupEntity, groupHolder.thumbnail);
                groupHolder.countView.setText(this.activity.getString(ResourceIds3.itemCountFormat, Integer.valueOf(groupEntity.getCount())));
            }
        }

        /**
         * Copies the entries instead of keeping the list, so later changes to allGroups do not
         * reach the adapter until the next call.
         */
        public void updateData(List list) {
            this.groupList.clear();
            this.groupList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public HeaderViewHolder createDataHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new AddHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.itemAddAlbum, viewGroup, false));
            }
            return new GroupHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.itemAlbum, viewGroup, false));
        }

        class GroupHolder extends HeaderViewHolder implements View.OnClickListener {
            public TextView countView;
            public TextView nameView;
            ImageView thumbnail;

            GroupHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(ResourceIds2.albumThumbnail);
                this.nameView = (TextView) view.findViewById(ResourceIds2.albumName);
                this.countView = (TextView) view.findViewById(ResourceIds2.albumCount);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Subtracting 1 skips the header row; groupList is the list on screen, so the
                // chosen name matches the clicked row even while a search is active.
                String bucketName = ((GroupEntity) GroupAdapter.this.groupList.get(getAdapterPosition() - 1)).getBucketName();
                // Moves the items into an existing album, so unlike the create path no album name
                // is registered.
                if (EntityStore.getInstance().moveToPrivacy(moveList, bucketName)) {
                    boolean multiple = moveList.size() > 1;
                    ToastUtil.show(MoveToPrivacyAlbumActivity.this, getString(multiple ? StringIds.movedItemsPlural : StringIds.movedItemsSingle, Integer.valueOf(moveList.size())));
                    EventBus.getInstance().post(new PrivacyChangeEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }
                ToastUtil.show(MoveToPrivacyAlbumActivity.this, StringIds.moveFailed);
            }
        }

        class AddHolder extends HeaderViewHolder implements View.OnClickListener {
            AddHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                ((TextView) view.findViewById(ViewIds.addAlbumText)).setText(StringIds.newAlbum);
            }

            @Override
            public void onClick(View view) {
                MoveToPrivacyAlbumActivity.this.showCreateDialog();
            }
        }
    }
}
