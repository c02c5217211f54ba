/*
 * Runs the gallery's search screen, from a home page of suggestions and history to the results of
 * the entered keys. At start, run() loads timeline groups, address albums, label albums and saved
 * history on the background executor, and showSearchResult fills the horizontal home sections.
 * Typing goes through SearchTextWatcher to setLoadingState, whose DelayedTask calls onExecute to
 * query images, albums and tags for the entered keys; showSearchResults then puts them into one
 * GroupAdapter2 grid. That adapter has image, album and folder selection states, and each listener
 * switches the toolbar through viewFlipper and drives the trash, share, option and action buttons.
 * The @Subscribe handlers and some activity results rerun the queries through
 * refreshSearchResults.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchKeyEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.search.SpannableEditText;
import com.lb.library.AndroidUtil;

import app.dialog.MessageDialog;
import app.database.MediaDbManager;
import app.gallery.adapter.GroupAdapter2;
import adapter.ItemAdapter;
import adapter.SuggestionAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import res.R;

import theme.ThemeConfig;
import theme.ThemeManager;
import theme.AppTheme;

import gallery.album.AlbumListHelper;
import gallery.album.DelayedTask;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import event.AlbumChangeEvent;
import event.EventBus;
import events.ColumnsChangeEvent;
import event.RefreshEvent;
import event.SearchInsertEvent;
import event.PageSource;
import event.SortEventFactory;

import org.greenrobot.eventbus.Subscribe;

import app.util.CollectionUtils;
import com.lb.library.DensityUtil;
import util.KeyboardUtil;
import util.ToastUtil;

import popup.MainMenuPopup;
import menu.ActionItem;
import menu.MoreMenu;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasePreviewActivity implements View.OnClickListener, Runnable,
        SuggestionAdapter.Listener, DelayedTask.DelayedCallback, popup.MenuPopup.OnItemClickListener {

    private ViewFlipper viewFlipper;
    private ColorImageView selectAllButton;
    private TextView selectedCountText;
    private ImageView actionButton;
    private TextView shareButton, optionButton;
    SpannableEditText searchEditText;
    ImageView clearButton;
    private View historyLabel, resultLayout, emptyView, loadingView;
    private Group groupImageResults, groupAlbumResults, groupTagResults, groupHistory;
    private GalleryRecyclerView imageRecycler, albumRecycler, tagRecycler, suggestionRecycler, resultRecycler;
    private FlexboxLayout historyLayout;
    private SlidingSelectLayout slidingSelectLayout;
    private ItemAdapter imageAdapter, albumAdapter, tagAdapter;
    private SuggestionAdapter suggestionAdapter;
    private GroupAdapter2 resultAdapter;
    /**
     * Created on the first setLoadingState call; onExecute relies on it being non-null when it
     * calls consumePending.
     */
    private DelayedTask loadingHelper;
    /**
     * Starts true and is recomputed by showSearchResult from the image and album home sections
     * only, so tag results alone leave it false. resetSearchView and onBackPressed use it to
     * choose between the history label and the empty view, or finishing the activity.
     */
    private boolean hasResults = true;
    /**
     * Set from areAllChecked() on each image-selection count change; it decides whether the image
     * menu offers favorite or favorite_cancel and is negated into the flag passed to
     * setImagesFavorite.
     */
    private boolean isListMode;

    /**
     * Handles the keyboard's search and done actions by saving the query text to history and
     * hiding the keyboard.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            String text = searchEditText.getQueryText();
            saveSearchKey(text);
            KeyboardUtil.hideKeyboard(searchEditText, this);
        }
        // Returns true for every action id, so no editor action reaches the default handling,
        // including ones that were not acted on.
        return true;
    };
    private final TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * Attached to the adapter's folder selection in initAdapters, despite its name.
     */
    private final SelectionManager.SelectionListener imageSelectionListener = new SelectionManager.SelectionListener() {
        @Override
        public void onCountChanged(int count) {
            // Count callbacks outside selection mode are ignored, so the toolbar text is not
            // touched while the selection toolbar is hidden.
            if (!resultAdapter.getFolderSelection().isSelecting()) {
                return;
            }
            selectedCountText.setText(getString(R.string.selected_count_format, count));
            // Select-all shows as selected only when every folder is selected, for example 5 of 5,
            // and not at 4 of 5.
            boolean allSelected = count == resultAdapter.getFolderCount();
            selectAllButton.setSelected(allSelected);
            // The action button works on one item at a time: at a count of 2 or more it is dimmed
            // to alpha 0.3 and made unclickable, and at 0 or 1 it is restored.
            if (count > 1) {
                actionButton.setAlpha(0.3f);
                actionButton.setClickable(false);
            } else {
                actionButton.setAlpha(1f);
                actionButton.setClickable(true);
            }
        }

        @Override
        public void onSelectingChanged(boolean selecting) {
            // Album and folder selection show the option button and hide share, the reverse of
            // image selection.
            applySearchMode(selecting);
            shareButton.setVisibility(View.GONE);
            optionButton.setVisibility(View.VISIBLE);
            actionButton.setAlpha(1f);
            actionButton.setClickable(true);
        }
    };

    /**
     * Same toolbar logic as the folder listener, but it checks the album selection and compares
     * against the album count.
     */
    private final SelectionManager.SelectionListener albumSelectionListener = new SelectionManager.SelectionListener() {
        @Override
        public void onCountChanged(int count) {
            if (!resultAdapter.getAlbumSelection().isSelecting()) {
                return;
            }
            selectedCountText.setText(getString(R.string.selected_count_format, count));
            boolean allSelected = count == resultAdapter.getAlbumCount();
            selectAllButton.setSelected(allSelected);
            if (count > 1) {
                actionButton.setAlpha(0.3f);
                actionButton.setClickable(false);
            } else {
                actionButton.setAlpha(1f);
                actionButton.setClickable(true);
            }
        }

        @Override
        public void onSelectingChanged(boolean selecting) {
            applySearchMode(selecting);
            shareButton.setVisibility(View.GONE);
            optionButton.setVisibility(View.VISIBLE);
            actionButton.setAlpha(1f);
            actionButton.setClickable(true);
        }
    };

    /**
     * Attached to the adapter's image selection state; unlike the album and folder listeners, it
     * leaves the action button as it is and shows share instead of option.
     */
    private final ImageSelection.SelectionListener gridSelectionListener = new ImageSelection.SelectionListener() {
        @Override
        public void onSelectionDone() {
            // Redraws the check marks once a selection gesture has finished.
            resultAdapter.notifyCheckChanged();
        }

        @Override
        public void onCountChanged(int count) {
            if (!resultAdapter.getSelectionManagerState().isSelecting()) {
                return;
            }
            selectedCountText.setText(getString(R.string.selected_count_format, count));
            boolean allSelected = count == resultAdapter.getImageCount();
            selectAllButton.setSelected(allSelected);
            // The stored flag is read later by getSecondarySelectedList and onMenuItemClick when
            // the favorite action is built and run.
            isListMode = resultAdapter.getSelectionManagerState().areAllChecked();
        }

        @Override
        public void onSelectingChanged(boolean selecting) {
            applySearchMode(selecting);
            optionButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Binds every view and click listener, then calls initAdapters, which starts the home-page
     * load. The text watcher is registered before the adapters exist, which is why resetSearchView
     * checks resultAdapter for null.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        findViewById(R.id.back_button).setOnClickListener(this);
        viewFlipper = findViewById(R.id.viewFlipper);

        selectAllButton = findViewById(R.id.select_all_button);
        selectAllButton.setLinkedView(findViewById(R.id.select_all_background));
        selectAllButton.setOnClickListener(this);
        selectedCountText = findViewById(R.id.selected_count);
        findViewById(R.id.trash_button).setOnClickListener(this);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        optionButton = findViewById(R.id.option_button);
        optionButton.setOnClickListener(this);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);

        searchEditText = findViewById(R.id.edit_text);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.addTextChangedListener(searchTextWatcher);
        clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        historyLabel = findViewById(R.id.history_label);
        resultLayout = findViewById(R.id.result_layout);
        groupImageResults = findViewById(R.id.group_image_results);
        groupAlbumResults = findViewById(R.id.group_album_results);
        groupTagResults = rootView.findViewById(R.id.group_tag_results);
        groupHistory = findViewById(R.id.group_history);
        findViewById(R.id.clear_history_button).setOnClickListener(this);

        imageRecycler = findViewById(R.id.image_recycle_view);
        imageRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 2f)));
        albumRecycler = findViewById(R.id.album_recycle_view);
        albumRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 2f)));
        tagRecycler = rootView.findViewById(R.id.tag_recycle_view);
        tagRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 2f)));
        historyLayout = findViewById(R.id.history_layout);

        suggestionRecycler = findViewById(R.id.suggestion_recycle_view);

        slidingSelectLayout = findViewById(R.id.sliding_select_layout);
        resultRecycler = findViewById(R.id.result_recycle_view);
        resultRecycler.setScrollEnabled(false);
        resultRecycler.addItemDecoration(new SpaceItemDecoration(2));
        emptyView = rootView.findViewById(R.id.empty_view);
        PrivacyHelper.bindEmptyGroup(emptyView, new GroupEntity(9, getString(R.string.search_empty)));
        loadingView = rootView.findViewById(R.id.loading_view);

        ((ProgressBar) rootView.findViewById(R.id.loading_progress)).setIndeterminateTintList(ColorStateList.valueOf(ThemeManager.getInstance().getTheme().getAccentColor()));
        initAdapters();

        // 记住关键词
        if (savedInstanceState != null) {
            // Search keys saved by onSaveInstanceState under the same bundle key are restored
            // here.
            ArrayList<SearchKeyEntity> searchKeyList = savedInstanceState.getParcelableArrayList("search_key_list");
            if (searchKeyList != null && !searchKeyList.isEmpty()) {
                // Posted to the edit text's message queue, so the keys are set after initView
                // returns and the rest of the setup has run.
                searchEditText.post(() -> searchEditText.setSearchKeys(searchKeyList));
            }
        }
    }

    /**
     * The parameter is the selection state: child 1 of the flipper is shown while selecting and
     * child 0 otherwise, and suggestions are hidden while selecting. The count and select-all
     * state are reset both ways, and the keyboard is hidden only when selection starts.
     */
    private void applySearchMode(boolean searchMode) {
        if (suggestionAdapter != null) {
            // 更新建议列表
            suggestionAdapter.setSuggestionsVisible(!searchMode);
        }
        if (searchMode) {
            viewFlipper.setDisplayedChild(1);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
        resetSelectionCount();
        if (searchMode) {
            KeyboardUtil.hideKeyboard(searchEditText, this);
        }
    }

    /**
     * Called by SearchTextWatcher when the text becomes empty. It leaves every selection mode,
     * empties the result grid and returns to the history view, or to the empty view when the home
     * page had no results.
     */
    void resetSearchView() {
        if (resultAdapter == null) {
            return;
        }
        clearSelection();
        resultAdapter.clearAll();
        clearButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        historyLabel.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends a SearchInsertEvent with the found images that the result grid does not hold yet,
     * matched with List.contains. For example, a grid holding [a, b] and new results [a, b, c]
     * send [c]. The event is posted even when the list is empty.
     */
    private void postNewImageEvent(List<ImageEntity> newImages) {
        List<ImageEntity> insertImages = new ArrayList<>();
        // Called from onExecute before showSearchResults replaces the data, so this is still the
        // previous result list.
        List<?> items = resultAdapter.getImageList();
        for (ImageEntity newImage : newImages) {
            if (!items.contains(newImage)) {
                insertImages.add(newImage);
            }
        }
        EventBus.getDefault().post(new SearchInsertEvent(insertImages));
    }

    /**
     * Starts the home-page load first, then builds the three horizontal home adapters and the grid
     * adapter that holds search results.
     */
    private void initAdapters() {
        BackgroundExecutor.getExecutor().execute(this);

        imageAdapter = new ItemAdapter(this);
        imageAdapter.setHasStableIds(false);
        imageRecycler.setHasFixedSize(false);
        imageRecycler.setAdapter(imageAdapter);
        albumAdapter = new ItemAdapter(this);
        albumAdapter.setHasStableIds(false);
        albumRecycler.setHasFixedSize(false);
        albumRecycler.setAdapter(albumAdapter);
        tagAdapter = new ItemAdapter(this);
        tagAdapter.setHasStableIds(false);
        tagRecycler.setHasFixedSize(false);
        tagRecycler.setAdapter(tagAdapter);

        suggestionAdapter = new SuggestionAdapter(this, this);
        suggestionRecycler.setAdapter(suggestionAdapter);
        resultAdapter = new GroupAdapter2(this, new GroupEntity(9, null));
        resultAdapter.bindRecyclerView(slidingSelectLayout, resultRecycler);
        resultRecycler.setAdapter(resultAdapter);

        // Each of the adapter's three selection states gets its own listener: image state to
        // gridSelectionListener, album to albumSelectionListener, folder to
        // imageSelectionListener.
        resultAdapter.getSelectionManagerState().setListener(gridSelectionListener);
        resultAdapter.getAlbumSelection().setListener(albumSelectionListener);
        resultAdapter.getFolderSelection().setListener(imageSelectionListener);
        setupLayoutManagers();
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds. The bounds are exclusive,
     * so a touch exactly on an edge counts as outside.
     */
    private boolean isTouchInsideView(float rawX, float rawY, View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int left = locations[0];
        int top = locations[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return rawX > left && rawX < right && rawY > top && rawY < bottom;
    }

    /**
     * A false argument resets the screen to a loading state: results shown, loading indicator on,
     * grid emptied and hidden. A true argument, from refreshSearchResults, keeps the current
     * results on screen. Both cases post the delayed query that ends in onExecute.
     */
    void setLoadingState(boolean loading) {
        if (loadingHelper == null) {
            loadingHelper = new DelayedTask(this);
        }
        if (!loading) {
            historyLabel.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            suggestionRecycler.setVisibility(View.GONE);
            resultAdapter.clearAll();
            resultRecycler.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Each call posts the delayed run; how repeated calls while typing are merged is left to
        // DelayedTask.
        loadingHelper.postDelayedRun();
    }

    /**
     * Runs on the UI thread with the lists from onExecute, showing either the grid with
     * suggestions or the empty view.
     */
    private void showSearchResults(List<ImageEntity> imageList, List<GroupEntity> albumList, List<GroupEntity> tagList,
                                   List<SearchKeyEntity> suggestionList) {
        // Results arriving after resetSearchView has hidden the result layout (for example, the
        // text was cleared while the query ran) are dropped.
        if (resultLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        suggestionAdapter.setSuggestions(suggestionList);
        resultAdapter.setData(imageList, albumList, tagList);
        loadingView.setVisibility(View.GONE);
        // Only when all three lists are empty is the empty view shown; one tag hit alone is enough
        // to show the grid.
        if (imageList.isEmpty() && albumList.isEmpty() && tagList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            suggestionRecycler.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.INVISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        suggestionRecycler.setVisibility(View.VISIBLE);
        resultRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the home sections and, when keys are entered, queries again without clearing the
     * visible results first.
     */
    private void refreshSearchResults() {
        BackgroundExecutor.getExecutor().execute(this);
        if (!searchEditText.getSearchKeys().isEmpty()) {
            setLoadingState(true);
        }
    }

    /**
     * Rebuilds the history area from scratch with one single-line, end-ellipsized chip per saved
     * key, in list order.
     */
    private void showHistory(List<String> historyList) {
        historyLayout.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            String key = historyList.get(i);
            View view = getLayoutInflater().inflate(R.layout.layout_search_key_item, null);
            TextView textView = view.findViewById(R.id.key_tv);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.START);
            textView.setText(key);
            // Each chip keeps its own key, so a click adds that key and moves it to the front of
            // the history.
            view.setOnClickListener(new SearchKeyClickListener(historyList.get(i)));
            historyLayout.addView(view);
        }
    }

    private void resetSelectionCount() {
        selectedCountText.setText(getString(R.string.selected_count_format, 0));
        selectAllButton.setSelected(false);
    }

    /**
     * Sets horizontal managers for the home and suggestion lists, and a grid for results whose
     * span count is the product of the two ThreadConfig values. Re-run on column and configuration
     * changes.
     */
    private void setupLayoutManagers() {
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        albumRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        GridLayoutManager layoutManager;
        // Using the product lets both divisions below come out exact. With getThreadCount 4 and
        // getSampleMode 2, the grid has 8 spans.
        resultRecycler.setLayoutManager(layoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode()));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers take the full row, 8 of 8 spans in that example.
                if (resultAdapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount();
                } else if (resultAdapter.isAlbumItem(position) || resultAdapter.isFolderItem(position)) {
                    // Album and folder items take spanCount / getSampleMode spans: 4 of 8, so 2
                    // per row.
                    return layoutManager.getSpanCount() / ThreadConfig.getInstance().getSampleMode();
                }
                // Image items take spanCount / getThreadCount spans: 2 of 8, so 4 per row.
                return layoutManager.getSpanCount() / ThreadConfig.getInstance().getThreadCount();
            }
        });
        resultAdapter.notifyCheckChanged();
    }

    /**
     * Queries images, albums (sorted) and label albums for the entered keys and builds suggestions
     * from the found images.
     */
    @Override
    public void onExecute() {
        // Callback of loadingHelper. loadingHelper is created in setLoadingState before it is
        // posted, so consumePending() below has a non-null target.
        List<SearchKeyEntity> searchKeys = searchEditText.getSearchKeys();
        List<ImageEntity> imageList = MediaDbManager.getInstance().searchImages(searchKeys);
        List<GroupEntity> albumList = MediaDbManager.getInstance().searchAlbums(searchKeys);
        AlbumListHelper.sortAlbumList(albumList);
        List<GroupEntity> tagList = MediaDbManager.getInstance().searchLabelAlbums(searchKeys);
        List<SearchKeyEntity> suggestionList = AlbumListHelper.buildSearchKeys(imageList);
        // drop suggestions whose key is already entered
        CollectionUtils.removeIf(suggestionList, item -> {
            // For example, with the key "beach" entered, a "beach" suggestion is removed and a
            // "sunset" one is kept; matching uses String.equals on getKey.
            SearchKeyEntity suggestion = (SearchKeyEntity) item;
            for (SearchKeyEntity searchKey : searchKeys) {
                if (searchKey.getKey().equals(suggestion.getKey())) {
                    return true;
                }
            }
            return false;
        });
        // New images are announced to the preview only while it is open.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            postNewImageEvent(imageList);
        }
        // The lists are handed to the UI thread, and consumePending is called only after they are
        // shown.
        runOnUiThread(() -> {
            showSearchResults(imageList, albumList, tagList, suggestionList);
            loadingHelper.consumePending();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    /**
     * Builds the image-selection menu. Rename and set_as need exactly one selected image, and
     * set_as also needs no unsupported image. Hide is left out when allImagesHidden is true, and
     * remove replaces add when hasImagesWithoutName is true.
     */
    @Override
    public List<ActionItem> getSecondarySelectedList() {
        List<ImageEntity> selectedImages = resultAdapter.getSelectionManagerState().getSelected();
        List<ActionItem> options = new ArrayList<>();
        options.add(ActionItem.create(R.string.move_to_album));
        options.add(ActionItem.create(R.string.copy_to_album));
        if (selectedImages.size() == 1) {
            options.add(ActionItem.create(R.string.rename));
        }
        options.add(ActionItem.create(R.string.slide_show));
        // The favorite label follows isListMode from the last count change.
        options.add(ActionItem.create(isListMode ? R.string.favorite_cancel : R.string.favorite));
        if (!AlbumListHelper.allImagesHidden((selectedImages))) {
            options.add(ActionItem.create(R.string.hide));
        }
        if (selectedImages.size() == 1 && !AlbumListHelper.hasUnsupportedImage(selectedImages)) {
            options.add(ActionItem.create(R.string.set_as));
        }
        if (AlbumListHelper.hasImagesWithoutName(selectedImages)) {
            options.add(ActionItem.create(R.string.remove));
        } else {
            options.add(ActionItem.create(R.string.add));
        }
        options.add(ActionItem.create(R.string.detail));
        return options;
    }

    /**
     * Builds the album or folder menu from the first selected item only; rename is disabled for
     * fixed buckets and detail is always offered.
     */
    @Override
    public List<ActionItem> getTertiarySelectedList() {
        // Throws if the selection is empty; the action button shows a toast instead of a menu in
        // that case.
        GroupEntity selectedItems = (GroupEntity) resultAdapter.getSelectedItems().get(0);
        List<ActionItem> options = new ArrayList<>();
        ActionItem renameOption = ActionItem.create(R.string.rename);
        if (AlbumListHelper.isFixedBucket(selectedItems)) {
            renameOption.setEnabled(false);
        }
        options.add(renameOption);
        options.add(ActionItem.create(R.string.detail));
        return options;
    }

    /**
     * Dispatches on the item's title id. Album and folder selection is checked before image
     * selection for both detail and rename, so the same ids serve both menus.
     */
    @Override
    public void onMenuItemClick(ActionItem item, View anchor) {
        // The selected images are copied into a new list before actions that may leave selection
        // mode.
        List<ImageEntity> selectedList = new ArrayList<>(resultAdapter.getSelectionManagerState().getSelected());
        if (item.getTitleId() == R.string.move_to_album) {
            MoveToAlbumActivity.start(this, selectedList, false);
        } else if (item.getTitleId() == R.string.copy_to_album) {
            MoveToAlbumActivity.start(this, selectedList, true);
        } else if (item.getTitleId() == R.string.slide_show) {
            checkAndProcessGroups(selectedList, () -> resultAdapter.exitImageSelection());
        } else if (item.getTitleId() == R.string.favorite || item.getTitleId() == R.string.favorite_cancel) {
            if (ImageOperations.setImagesFavorite(this, selectedList, !isListMode)) {
                resultAdapter.exitImageSelection();
            }
        } else if (item.getTitleId() == R.string.hide) {
            ImageOperations.chooseCollageAction(this, selectedList);
        } else if (item.getTitleId() == R.string.set_as) {
            ImageOperations.setAsWallpaper(this, selectedList.get(0));
        } else if (item.getTitleId() == R.string.remove || item.getTitleId() == R.string.add) {
            boolean isRemove = item.getTitleId() == R.string.remove;
            showListDialog(selectedList, isRemove, success -> resultAdapter.exitImageSelection());
        } else if (item.getTitleId() == R.string.detail) {
            // While an album or folder is selected, detail opens the first selected group instead
            // of the images.
            if (resultAdapter.getAlbumSelection().isSelecting() || resultAdapter.getFolderSelection().isSelecting()) {
                DetailAlbumActivity.start(this, (GroupEntity) resultAdapter.getSelectedItems().get(0), true);
            } else {
                DetailActivity.start(this, selectedList);
            }
        } else if ((resultAdapter.getAlbumSelection().isSelecting() || resultAdapter.getFolderSelection().isSelecting()) && item.getTitleId() == R.string.rename) {
            showRenameGroupDialog((GroupEntity) resultAdapter.getSelectedItems().get(0), name -> clearSelection());
        } else if (resultAdapter.getSelectionManagerState().isSelecting() && item.getTitleId() == R.string.rename) {
            showRenameImageDialog(selectedList.get(0), success -> resultAdapter.exitImageSelection());
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    /**
     * On a press outside the focused edit field, the keyboard is hidden and focus cleared; every
     * event is still passed on to super, so the touch reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView instanceof EditText) {
                if (!isTouchInsideView(ev.getRawX(), ev.getRawY(), focusedView)) {
                    KeyboardUtil.hideKeyboard(searchEditText, this);
                    focusedView.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Scrolls the result grid to the given image; it does nothing before the adapters exist or
     * when indexOfImage returns a negative value.
     */
    @Override
    public void onImageChanged(ImageEntity image) {
        if (resultAdapter == null || resultRecycler == null) {
            return;
        }
        int position = resultAdapter.indexOfImage(image);
        if (position >= 0) {
            resultRecycler.scrollToPosition(position);
        }
    }

    /**
     * Fills the home sections on the UI thread, showing each group only when its list is
     * non-empty.
     */
    protected void showSearchResult(SearchResult result) {
        // Tag results are not counted here.
        hasResults = !result.imageResults.isEmpty() || !result.albumResults.isEmpty();
        if (result.imageResults.isEmpty()) {
            groupImageResults.setVisibility(View.GONE);
        } else {
            groupImageResults.setVisibility(View.VISIBLE);
            imageAdapter.setItems(result.imageResults);
        }
        if (result.albumResults.isEmpty()) {
            groupAlbumResults.setVisibility(View.GONE);
        } else {
            groupAlbumResults.setVisibility(View.VISIBLE);
            albumAdapter.setItems(result.albumResults);
        }
        if (result.tagResults.isEmpty()) {
            groupTagResults.setVisibility(View.GONE);
        } else {
            groupTagResults.setVisibility(View.VISIBLE);
            tagAdapter.setItems(result.tagResults);
        }
        if (result.historyKeys.isEmpty()) {
            groupHistory.setVisibility(View.GONE);
        } else {
            groupHistory.setVisibility(View.VISIBLE);
            showHistory(result.historyKeys);
        }
        // History label shows when there are results and no keys. The empty view shows when there
        // are none and AppState.showEmptyHint is set. Otherwise both keep their current
        // visibility.
        if (hasResults && searchEditText.getSearchKeys().isEmpty()) {
            historyLabel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (!hasResults && AppState.showEmptyHint) {
            historyLabel.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty keys are ignored. An existing key moves to the front instead of being added
     * twice, for example [cat, dog] plus "dog" gives [dog, cat]. The list is persisted and the
     * chips rebuilt.
     */
    public void saveSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> savedList = AlbumListHelper.getInstance().getSavedList();
        // The history group is made visible only for a key that was not saved before.
        if (!savedList.contains(key)) {
            groupHistory.setVisibility(View.VISIBLE);
        } else {
            savedList.remove(key);
        }
        savedList.add(0, key);
        AlbumListHelper.getInstance().saveStringList(savedList);
        showHistory(savedList);
    }

    /**
     * The edit text is recolored only once initView has bound it.
     */
    @Override
    public void applyTheme(ThemeConfig themeStyle) {
        super.applyTheme(themeStyle);
        AppTheme theme = (AppTheme) themeStyle;
        if (searchEditText != null) {
            searchEditText.setTextColor(theme.getTextColor());
        }
    }

    /**
     * Request codes 2 and 3 go back a step and rerun the queries whatever the result code. Codes
     * 6, 7 and 8 go back only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 3 || requestCode == 2) {
            onBackPressed();
            refreshSearchResults();
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
            onBackPressed();
        }
    }

    /**
     * Unwinds one level per press: preview, image selection, album selection, folder selection,
     * then search results back to history. Only when none applies is the activity finished.
     */
    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.onBackPressed()) {
            return;
        }
        if (resultAdapter.getSelectionManagerState().isSelecting()) {
            resultAdapter.exitImageSelection();
            return;
        }
        if (resultAdapter.getAlbumSelection().isSelecting()) {
            resultAdapter.exitAlbumSelection();
            return;
        }
        if (resultAdapter.getFolderSelection().isSelecting()) {
            resultAdapter.exitFolderSelection();
            return;
        }
        // Results return to history only when the home page had results; otherwise, or when
        // history is already showing, the activity is finished.
        if (hasResults && historyLabel.getVisibility() != View.VISIBLE) {
            searchEditText.setText("");
            resultAdapter.clearAll();
            historyLabel.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_button) {
            onBackPressed();
        } else if (viewId == R.id.clear_button) {
            // Clearing the text makes SearchTextWatcher call resetSearchView.
            searchEditText.setText("");
        } else if (viewId == R.id.clear_history_button) {
            new MessageDialog(this, getString(R.string.clear_history), getString(R.string.clear_history_message),
                    dialog -> {
                        // Clearing history persists an empty list and rebuilds the chip area from
                        // it.
                        List<String> emptyHistory = new ArrayList<>();
                        AlbumListHelper.getInstance().saveStringList(emptyHistory);
                        showHistory(emptyHistory);
                        groupHistory.setVisibility(View.GONE);
                    }).show();
        } else if (viewId == R.id.select_all_button) {
            // The button's current selected state decides the toggle: a selected button deselects
            // all.
            resultAdapter.setAllSelected(!view.isSelected());
        } else if (viewId == R.id.trash_button) {
            if (resultAdapter.getAlbumSelection().isSelecting() || resultAdapter.getFolderSelection().isSelecting()) {
                List<GroupEntity> selectedFolders = resultAdapter.getSelectedItems();
                if (selectedFolders.isEmpty()) {
                    ToastUtil.show(this, R.string.no_album_selected);
                    return;
                }
                // Album and folder trashing first loads every image in the selected groups on the
                // background executor, then trashes them on the UI thread. Selection is cleared
                // only on success.
                BackgroundExecutor.getExecutor().execute(() -> {
                    List<ImageEntity> images = MediaDbManager.getInstance().getImagesByAlbumList(selectedFolders);
                    runOnUiThread(() -> ImageOperations.trashImages(this, images, success -> {
                        if (success) {
                            clearSelection();
                        }
                    }));
                });
            } else {
                List<ImageEntity> selectedImages = new ArrayList<>(resultAdapter.getSelectionManagerState().getSelected());
                if (selectedImages.isEmpty()) {
                    ToastUtil.show(this, R.string.no_image_selected);
                } else {
                    ImageOperations.trashImages(this, selectedImages, success -> {
                        if (success) {
                            resultAdapter.exitImageSelection();
                        }
                    });
                }
            }
        } else if (viewId == R.id.share_button) {
            List<ImageEntity> selectedImages = new ArrayList<>(resultAdapter.getSelectionManagerState().getSelected());
            if (!selectedImages.isEmpty()) {
                // Share gets the whole image list plus the selection state, not the copied list
                // checked above.
                ShareActivity.start(this, resultAdapter.getImageList(), resultAdapter.getSelectionManagerState());
            } else {
                ToastUtil.show(this, R.string.no_image_selected);
            }
        } else if (viewId == R.id.option_button) {
            List<GroupEntity> selectedFolders = resultAdapter.getSelectedItems();
            if (selectedFolders.isEmpty()) {
                ToastUtil.show(this, R.string.no_album_selected);
            } else {
                BackgroundExecutor.getExecutor().execute(() -> {
                    List<ImageEntity> images = MediaDbManager.getInstance().getImagesByAlbumList(selectedFolders);
                    runOnUiThread(() -> deleteImagesAndUpdate(selectedFolders, images, this::clearSelection));
                });
            }
        } else if (viewId == R.id.action_button) {
            // MoreMenu is used while an album or folder is selected, MainMenuPopup while images
            // are selected; an empty selection shows a toast.
            if (resultAdapter.getAlbumSelection().isSelecting() || resultAdapter.getFolderSelection().isSelecting()) {
                if (resultAdapter.getSelectedItems().isEmpty()) {
                    ToastUtil.show(this, R.string.no_album_selected);
                } else {
                    MoreMenu selectionMenu = new MoreMenu(this, this);
                    selectionMenu.show(view);
                }
            } else if (!resultAdapter.getSelectionManagerState().getSelected().isEmpty()) {
                MainMenuPopup imageMenu = new MainMenuPopup(this, this);
                imageMenu.show(view);
            } else {
                ToastUtil.show(this, R.string.no_image_selected);
            }
        }
    }

    /**
     * Span sizes depend on the column settings, so the grid manager is rebuilt.
     */
    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        setupLayoutManagers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLayoutManagers();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        refreshSearchResults();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast requires getSearchKeys to return an ArrayList; initView reads the list back
        // under the same key.
        ArrayList<SearchKeyEntity> searchKeys = (ArrayList<SearchKeyEntity>) searchEditText.getSearchKeys();
        outState.putParcelableArrayList("search_key_list", searchKeys);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the keyboard, drops focus and saves the current keyword to history.
     */
    @Subscribe
    public void onSaveSearchText(PageSource event) {
        if (searchEditText == null) {
            return;
        }
        KeyboardUtil.hideKeyboard(searchEditText, this);
        String text = searchEditText.getKeyword();
        searchEditText.clearFocus();
        saveSearchKey(text);
    }

    /**
     * Leaves whichever of the three selection modes are active, checking each one on its own.
     */
    protected void clearSelection() {
        if (resultAdapter.getSelectionManagerState().isSelecting()) {
            resultAdapter.exitImageSelection();
        }
        if (resultAdapter.getAlbumSelection().isSelecting()) {
            resultAdapter.exitAlbumSelection();
        }
        if (resultAdapter.getFolderSelection().isSelecting()) {
            resultAdapter.exitFolderSelection();
        }
    }

    /**
     * Home-page loader run on the background executor from initAdapters and refreshSearchResults;
     * it hands the collected lists to showSearchResult on the UI thread.
     */
    @Override
    public void run() {
        SearchResult result = new SearchResult();
        result.imageResults = MediaDbManager.getInstance().getTimelineGroups(this);
        result.albumResults = MediaDbManager.getInstance().getAddressAlbums();
        result.tagResults = MediaDbManager.getInstance().getLabelAlbums();
        result.historyKeys = AlbumListHelper.getInstance().getSavedList();
        runOnUiThread(() -> showSearchResult(result));
    }

    @Override
    public void onSearchKeySelected(SearchKeyEntity searchKey) {
        KeyboardUtil.hideKeyboard(searchEditText, this);
        // A key that is already entered is ignored, apart from hiding the keyboard.
        if (searchEditText.getSearchKeys().contains(searchKey)) {
            return;
        }
        // The typed keyword is saved to history before the chosen suggestion is added as a key.
        saveSearchKey(searchEditText.getKeyword());
        searchEditText.addSearchKey(searchKey);
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        refreshSearchResults();
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        refreshSearchResults();
    }

    /**
     * Carries the home-page lists from run() on the background thread to showSearchResult on the
     * UI thread.
     */
    static class SearchResult {
        List<GroupEntity> imageResults;
        List<GroupEntity> albumResults;
        List<GroupEntity> tagResults;
        List<String> historyKeys;
    }

    /**
     * Click handler for one history chip, created by showHistory.
     */
    class SearchKeyClickListener implements View.OnClickListener {
        String keyword;

        SearchKeyClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
            // The key gets id 0, and saving it again moves it to the front of the history.
            searchEditText.addSearchKey(new SearchKeyEntity(0, keyword));
            saveSearchKey(keyword);
        }
    }
}
