/*
 * Screen that builds a grid collage from the photos passed under "PHOTO_DATUM", sizes it as a
 * square at screen width and sends menu and tab clicks to lazily created edit panels or to the
 * CollageController. A top bar slides in and out by animating its top margin between minus its
 * height (hidden) and 0 (shown). Back presses and taps on the root view go through the same chain:
 * touch controller, menu panel, collage controller, then the active panel, and the first one that
 * handles it stops the chain. Results from other screens are routed by request code into the
 * collage layout or the panels. A media observer prunes photos whose files have disappeared when
 * the screen resumes.
 */
package com.prisario.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.observer.MediaChangeObserver;
import com.prisario.photoeditor.myview.collage.factory.CollageLayoutFactory;
import com.prisario.photoeditor.myview.collage.model.CollageTemplate;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.myview.sticker.StickerItem;
import com.prisario.photoeditor.myview.sticker.StickerRotateListener;
import com.prisario.photoeditor.myview.sticker.StickerTouchListener;
import com.prisario.photoeditor.myview.sticker.StickerView;
import com.prisario.photoeditor.panel.base.EditPanel;
import com.prisario.photoeditor.panel.collage.BorderPanel;
import com.prisario.photoeditor.panel.collage.CollageController;
import com.prisario.photoeditor.panel.collage.CropPanel;
import com.prisario.photoeditor.panel.collage.FilterPanel;
import com.prisario.photoeditor.panel.collage.JigsawTouchController;
import com.prisario.photoeditor.panel.collage.LayoutPanel;
import com.prisario.photoeditor.panel.collage.MaskPanel;
import com.prisario.photoeditor.panel.collage.MenuPanel;
import com.prisario.photoeditor.panel.collage.StickerPanel;
import com.prisario.photoeditor.utils.ActivityCleaner;
import com.prisario.photoeditor.utils.ActivityNavigator;
import com.prisario.photoeditor.utils.PhotoLoader;
import com.prisario.photoeditor.utils.PhotoUtils;
import com.lb.library.DensityUtil;
import util.ScreenUtils;
import util.FileUtil;
import util.ToastUtil;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity acts as the update listener for both top-bar animators, as the click listener for
 * every tab and menu button, and as the touch listener of the root view.
 */
public class GridCollageActivity extends BaseActivity implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnTouchListener {

    private FrameLayout topPanel;
    /**
     * Cached params of the top bar; a topMargin of 0 means fully shown and -height means fully
     * hidden, and the show and hide methods animate only from those two states.
     */
    private LinearLayout.LayoutParams topPanelParams;
    ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Stays null until the first image comes back from request code 6.
     */
    private ArrayList<String> photoPaths;
    PhotoLoader photoLoader;
    private MenuPanel menuPanel;
    private BorderPanel borderPanel;
    private FilterPanel filterPanel;
    private StickerPanel stickerPanel;
    private MaskPanel maskPanel;
    private CollageController collageController;
    private StickerView stickerView;
    /**
     * The panel most recently opened from the menu; back presses and root taps offer it the event
     * last.
     */
    private EditPanel activePanel;
    private JigsawTouchController touchController;

    private MediaChangeObserver mediaObserver;
    /**
     * Read from the "OPEN_KEY" extra, -1 when absent; 0 opens the background tab and 1 opens the
     * sticker panel, each for the group in openGroupName.
     */
    private int openKey = -1;
    private String openGroupName;
    private CircularProgressDrawable loadingIndicator;
    /**
     * While true, back shows a discard confirmation instead of returning the photos; initViews and
     * every click that reaches the end of onClick set it to true.
     */
    boolean unsaved;
    FrameLayout collageContainer;
    JigsawModelLayout collageLayout;

    private LayoutPanel layoutPanel;
    private CropPanel cropPanel;

    /**
     * Lets code outside this class run the framework back behaviour directly, without the consume
     * checks and dialog in the onBackPressed override.
     */
    static void callSuperOnBackPressed(GridCollageActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Gathers the photos whose files no longer exist and removes them all at once after the loop,
     * so the list is not changed while it is being read. If every photo is gone the screen
     * finishes; for example, 4 photos with 1 missing leaves 3, and 4 of 4 missing closes the
     * screen. An empty list changes nothing.
     */
    private void removeDeletedPhotos() {
        List<CollagePhoto> photos = collageLayout.getPhotos();
        ArrayList<CollagePhoto> deletedPhotos = new ArrayList<>();
        for (CollagePhoto photo : photos) {
            if (!FileUtil.exists(photo.getPath())) {
                deletedPhotos.add(photo);
            }
        }
        if (deletedPhotos.size() > 0) {
            if (deletedPhotos.size() == photos.size()) {
                finish();
            } else {
                collageLayout.removePhotos(deletedPhotos);
            }
        }
    }

    /**
     * Refuses to save unless PhotoUtils.getAvailableSpace() reports more than 50000000. Before the
     * background task starts, it shows the loading indicator, blocks touch, leaves edit mode and
     * clears the sticker selection.
     */
    final void saveCollage() {
        if (PhotoUtils.getAvailableSpace() <= 50000000L) {
            ToastUtil.show(this, R.string.storage_not_enough);
            return;
        }
        setKeepScreenOn(true);
        collageLayout.setEditMode(false);
        stickerView.setSelectedSticker(null);
        // nonFrame records whether the container had a foreground frame, and that foreground is
        // removed before SaveCollageTask receives the flag.
        boolean nonFrame = true;
        if (collageContainer.getForeground() != null) {
            nonFrame = false;
        }
        if (!nonFrame) {
            collageContainer.setForeground(null);
        }
        BackgroundExecutor.getExecutor().execute(new SaveCollageTask(this, nonFrame));
    }

    /**
     * Returns one Photo per collage cell, built from the cell's original path rather than any
     * cropped or edited path, under "PHOTO_DATUM" with RESULT_OK.
     */
    final void setResultPhotos() {
        ArrayList<Photo> result = new ArrayList<>();
        for (CollagePhoto photo : collageLayout.getPhotos()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getOriginalPath(), opts);
            result.add(new Photo(photo.getOriginalPath()));
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("PHOTO_DATUM", result);
        setResult(RESULT_OK, intent);
    }

    /**
     * Resizes the container to the given size, then either rebuilds the collage (reload true) or
     * only positions the existing cells again for the new size.
     */
    public void setCollageSize(int width, int height, boolean reload) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) collageContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        collageContainer.setLayoutParams(params);
        if (reload) {
            collageLayout.reloadCollage(width, height);
        } else {
            collageLayout.layoutCells(width, height);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Reads the launch extras: the photos under "PHOTO_DATUM" and the optional open key and
        // group name.
        Intent intent = getIntent();
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra("PHOTO_DATUM");
        openKey = intent.getIntExtra("OPEN_KEY", -1);
        openGroupName = intent.getStringExtra("OPEN_GROUP_NAME");
        loadingIndicator = PhotoUtils.createLoadingIndicator(this);
        findViewById(R.id.progress_view).setBackground(loadingIndicator);
        rootView.setOnTouchListener(this);

        topPanel = findViewById(R.id.top_bar);
        topPanelParams = (LinearLayout.LayoutParams) topPanel.getLayoutParams();
        // Both animators start with placeholder values; showTopBar and hideTopBar set the real
        // start and end margins just before each start.
        showAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        collageLayout = findViewById(R.id.jigsaw_layout);
        collageContainer = findViewById(R.id.collage_container);
        // The photos and template are set before sizing, so the reload in setCollageSize works on
        // them; the collage is square at screen width, so a 1080-pixel-wide screen gives 1080 by
        // 1080.
        setPhotos(photos);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        setCollageSize(screenWidth, screenWidth, true);

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        stickerView = findViewById(R.id.sticker_view);
        // Sticker controls: a delete handle and a rotate handle, each with 10dp of padding and its
        // own touch listener.
        int padding = DensityUtil.dp2px(this, 10.0F);
        StickerItem deleteItem = new StickerItem(VectorDrawableCompat.create(getResources(), R.drawable.sticker_delete, null), 0);
        deleteItem.setPadding(padding);
        deleteItem.setTouchListener(new StickerTouchListener());
        StickerItem rotateItem = new StickerItem(VectorDrawableCompat.create(getResources(), R.drawable.sticker_rotate, null), 3);
        rotateItem.setPadding(padding);
        rotateItem.setTouchListener(new StickerRotateListener());
        stickerView.setStickers(Arrays.asList(deleteItem, rotateItem));
        stickerView.setDrawBorder(false);
        stickerView.setCanDelete(true);

        LinearLayout tabLayout = findViewById(R.id.collage_tab_template);
        tabLayout.setOnClickListener(this);
        PhotoUtils.setupTab(tabLayout, R.drawable.ic_collage_template, R.string.collage_template);
        tabLayout = findViewById(R.id.collage_tab_frame);
        tabLayout.setOnClickListener(this);
        PhotoUtils.setupTab(tabLayout, R.drawable.ic_collage_frame, R.string.collage_frame);
        tabLayout = findViewById(R.id.collage_tab_ratio);
        tabLayout.setOnClickListener(this);
        PhotoUtils.setupTab(tabLayout, R.drawable.ic_collage_ratio, R.string.collage_ratio);
        tabLayout = findViewById(R.id.collage_tab_background);
        tabLayout.setOnClickListener(this);
        PhotoUtils.setupTab(tabLayout, R.drawable.ic_collage_background, R.string.collage_background);
        LinearLayout subLayout = findViewById(R.id.menu_crop);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_crop, R.string.menu_crop);
        subLayout = findViewById(R.id.menu_layout);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_layout, R.string.menu_layout);
        subLayout = findViewById(R.id.menu_sticker);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_sticker, R.string.menu_sticker);
        subLayout = findViewById(R.id.menu_filter);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_filter, R.string.menu_filter);
        subLayout = findViewById(R.id.menu_mask);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_mask, R.string.menu_mask);
        subLayout = findViewById(R.id.menu_border);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_border, R.string.menu_border);
        subLayout = findViewById(R.id.menu_add_photo);
        subLayout.setOnClickListener(this);
        PhotoUtils.setupTab(subLayout, R.drawable.ic_menu_add_photo, R.string.menu_add_photo);
        findViewById(R.id.menu_shuffle).setOnClickListener(this);

        // menuPanel is built first because CollageController and StickerPanel both take it.
        menuPanel = new MenuPanel(this);
        collageController = new CollageController(this, menuPanel, collageLayout);
        touchController = new JigsawTouchController(this, collageLayout, new JigsawSelectListener(this));

        // Tab 3 is the same tab that the background button opens in onClick.
        if (openKey == 0) {
            collageController.showTab(3);
            collageController.selectGroup(openGroupName);
        }
        if (openKey == 1) {
            if (stickerPanel == null) {
                stickerPanel = new StickerPanel(this, menuPanel, stickerView);
                stickerPanel.setShown(true);
            } else {
                stickerPanel.setShown(false);
            }
            stickerPanel.setGroup(openGroupName);
            activePanel = stickerPanel;
        }

        unsaved = true;
        // Watches external image content, including descendant URIs, so onResume can notice
        // deleted files.
        mediaObserver = new MediaChangeObserver();
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    public void setJigsawView(JigsawModelView jigsawView) {
        touchController.attach(jigsawView);
    }

    /**
     * The layout types depend only on the photo count, and template index 0 is used; each Photo is
     * wrapped in a CollagePhoto in its original order.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        int count = photos.size();
        int[] types = CollageLayoutFactory.getLayoutTypes(count);
        CollageTemplate template = CollageLayoutFactory.createTemplate(this, types, 0);

        ArrayList<CollagePhoto> selectedPhotos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            selectedPhotos.add(new CollagePhoto(this, photos.get(i)));
        }

        collageLayout.setPhotos(selectedPhotos);
        collageLayout.setCollageTemplate(template);
    }

    /**
     * When on is true, starts the loading indicator and sets FLAG_NOT_TOUCHABLE so the window
     * ignores touches; when false, stops the indicator and clears the flag.
     */
    public void setKeepScreenOn(boolean on) {
        if (on) {
            loadingIndicator.start();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loadingIndicator.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected int getLayoutId() {
        // Each call also queues a ResourcePreloadTask on the background executor before returning
        // the layout.
        BackgroundExecutor.getExecutor().execute(new ResourcePreloadTask(this));
        return R.layout.activity_grid_collage;
    }

    /**
     * Animates the bar in only when it is fully hidden; for example, with a bar height of 120 the
     * margin goes from -120 to 0. When the touch controller is active, the only other requirement
     * is that the params exist, and a TopBarAnimListener is added. Otherwise, the collage
     * controller must allow showing and any active panel must be visible.
     */
    public void showTopBar() {
        if (touchController.isActive()) {
            if (topPanelParams == null) {
                return;
            } else if (topPanelParams.topMargin != -topPanel.getHeight()) {
                return;
            }
            showAnimator.setIntValues(-topPanel.getHeight(), 0);
            showAnimator.addListener(new TopBarAnimListener(this));
        } else {
            if (!collageController.canShow()) {
                return;
            } else if (activePanel != null && !activePanel.isVisible()) {
                return;
            } else if (topPanelParams == null) {
                return;
            } else if (topPanelParams.topMargin != -topPanel.getHeight()) {
                return;
            }
            showAnimator.setIntValues(-topPanel.getHeight(), 0);
        }
        showAnimator.start();
    }

    /**
     * Animates the bar out only when it is fully shown, moving its margin from 0 to -height.
     */
    public void hideTopBar() {
        if (topPanelParams == null) {
            return;
        } else if (topPanelParams.topMargin != 0) {
            return;
        }
        hideAnimator.setIntValues(0, -topPanel.getHeight());
        hideAnimator.start();
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public PhotoLoader getPhotoLoader() {
        return photoLoader;
    }

    /**
     * Request codes: 2 adds a photo (the code used by the add-photo picker in onClick), 3 replaces
     * the selected photo, 4 and 5 set the selected photo's path from a crop or mosaic result, 6
     * takes a picked image, 7 refreshes collage groups and 8 refreshes sticker groups. A result
     * code of 17 for any request closes this screen with the same code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && RESULT_OK == resultCode) {
            Photo srcPhoto = data.getParcelableExtra("PHOTO_DATUM");
            List<CollagePhoto> photos = collageLayout.getPhotos();
            // After the new photo is appended, a template is chosen for the new count, so adding a
            // third photo switches to a three-cell layout.
            photos.add(new CollagePhoto(this, srcPhoto));
            int[] types = CollageLayoutFactory.getLayoutTypes(photos.size());
            CollageTemplate template = CollageLayoutFactory.createTemplate(this, types, 0);
            collageLayout.setCollageTemplate(template);

            int width = collageLayout.getWidth();
            int height = collageLayout.getHeight();
            // Before the first layout the view reports 0, so the size falls back to a square at
            // screen width.
            if (width == 0 || height == 0) {
                width = ScreenUtils.getScreenWidth(this);
                height = width;
            }
            setCollageSize(width, height, true);
        } else if (requestCode == 3 && RESULT_OK == resultCode) {
            Photo srcPhoto = data.getParcelableExtra("PHOTO_DATUM");
            CollagePhoto photo = new CollagePhoto(this, srcPhoto);
            collageLayout.replaceSelectedPhoto(photo);
        } else if (requestCode == 4 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("CROP_PATH");
            collageLayout.setSelectedPhotoPath(path);
        } else if (requestCode == 5 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("MOSAIC_PATH");
            collageLayout.setSelectedPhotoPath(path);
        } else if (requestCode == 6 && RESULT_OK == resultCode) {
            if (data != null) {
                Uri pickedImage = data.getData();
                if (pickedImage != null) {
                    // The file path is taken from the DATA column, and the URI's own path is used
                    // when there is no cursor, no row or no such column. The cursor is closed in
                    // finally even if reading fails.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
                    String pickedImagePath = null;
                    if (cursor == null) {
                        pickedImagePath = pickedImage.getPath();
                    } else {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePath[0]);
                                if (columnIndex >= 0) {
                                    pickedImagePath = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                        if (pickedImagePath == null) {
                            pickedImagePath = pickedImage.getPath();
                        }
                    }
                    if (photoPaths == null) {
                        photoPaths = new ArrayList<>();
                    }
                    photoPaths.add(pickedImagePath);
                    collageController.setSelectedPath(pickedImagePath);
                }
            }
        } else if (requestCode == 7 && RESULT_OK == resultCode) {
            if (collageController != null) {
                // The group list is refreshed only when the other screen reports that local data
                // changed, and then the group named in "USE_GROUP" is selected if present.
                boolean localDataChanged = data.getBooleanExtra("LOCAL_DATA_CHANGE", false);
                if (localDataChanged) {
                    collageController.refreshGroups();
                }
                String groupName = data.getStringExtra("USE_GROUP");
                if (groupName != null) {
                    collageController.selectGroup(groupName);
                }
            }
        } else if (requestCode == 8 && RESULT_OK == resultCode) {
            // A sticker result is handled only if the sticker panel has already been created.
            if (stickerPanel != null) {
                boolean localDataChanged = data.getBooleanExtra("LOCAL_DATA_CHANGE", false);
                if (localDataChanged) {
                    stickerPanel.refresh();
                }
                String groupName = data.getStringExtra("USE_GROUP");
                if (groupName != null) {
                    stickerPanel.setGroup(groupName);
                }
            }
        } else if (resultCode == 17) {
            setResult(17);
            finish();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators feed this method; reassigning the layout params is what makes the new
        // margin take effect.
        topPanelParams.topMargin = ((Integer) animation.getAnimatedValue());
        topPanel.setLayoutParams(topPanelParams);
    }

    @Override
    public void onBackPressed() {
        // Each handler in turn may consume the press. Only when none does, unsaved decides between
        // the discard dialog and returning the photos through the framework back.
        if (touchController.dismiss(true)) {
            return;
        } else if (menuPanel != null && menuPanel.handleBack()) {
            return;
        } else if (collageController.handleBack()) {
            return;
        } else if (activePanel != null && activePanel.consumeBack()) {
            return;
        } else if (unsaved) {
            PhotoUtils.showConfirmDialog(this, new DiscardListener(this), new CancelListener(this));
        } else {
            setResultPhotos();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // currentPanel starts as the active panel, so clicks that are not panel buttons, such as
        // save and the collage tabs, leave activePanel unchanged but still set unsaved.
        EditPanel currentPanel = activePanel;
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
            return;
        } else if (id == R.id.save) {
            saveCollage();
        } else if (id == R.id.collage_tab_template) {
            collageController.showTab(0);
        } else if (id == R.id.collage_tab_frame) {
            collageController.showTab(1);
        } else if (id == R.id.collage_tab_ratio) {
            collageController.showTab(2);
        } else if (id == R.id.collage_tab_background) {
            collageController.showTab(3);
        }
        else if (id == R.id.menu_crop) {
            // The first click on a panel button creates the panel and calls setShown(true); later
            // clicks reuse it and call setShown(false). The same pattern applies to the layout,
            // filter, border, sticker and mask panels.
            if (cropPanel == null) {
                cropPanel = new CropPanel(this, collageLayout);
                cropPanel.setShown(true);
            } else {
                cropPanel.setShown(false);
            }
            currentPanel = cropPanel;
        }
        else if (id == R.id.menu_layout) {
            if (layoutPanel == null) {
                layoutPanel = new LayoutPanel(this, collageLayout);
                layoutPanel.setShown(true);
            } else {
                layoutPanel.setShown(false);
            }
            currentPanel = layoutPanel;
        } else if (id == R.id.menu_filter) {
            if (filterPanel == null) {
                filterPanel = new FilterPanel(this);
                filterPanel.setShown(true);
            } else {
                filterPanel.setShown(false);
            }
            currentPanel = filterPanel;
        } else if (id == R.id.menu_border) {
            if (borderPanel == null) {
                borderPanel = new BorderPanel(this, collageLayout);
                borderPanel.setShown(true);
            } else {
                borderPanel.setShown(false);
            }
            currentPanel = borderPanel;
        } else if (id == R.id.menu_sticker) {
            if (stickerPanel == null) {
                stickerPanel = new StickerPanel(this, menuPanel, stickerView);
                stickerPanel.setShown(true);
            } else {
                stickerPanel.setShown(false);
            }
            currentPanel = stickerPanel;
        } else if (id == R.id.menu_mask) {
            if (maskPanel == null) {
                maskPanel = new MaskPanel(this, stickerView);
                maskPanel.setShown(true);
            } else {
                maskPanel.setShown(false);
            }
            currentPanel = maskPanel;
        } else if (id == R.id.menu_add_photo) {
            // The collage is limited to 9 photos; below that the picker opens with request code 2,
            // which onActivityResult handles as an added photo.
            if (collageLayout.getPhotoCount() < 9) {
                ActivityNavigator.startPicker(this, 2);
            } else {
                ToastUtil.show(this, getString(R.string.max_photo_count, 9));
            }
        } else if (id == R.id.menu_shuffle) {
            // A template index of -1 is passed instead of the 0 used elsewhere. The cells are laid
            // out again at the current size, and the method returns early, so activePanel is kept.
            int[] types = CollageLayoutFactory.getLayoutTypes(collageLayout.getPhotoCount());
            CollageTemplate current = CollageLayoutFactory.createTemplate(this, types, -1);
            collageLayout.setCollageTemplate(current);
            collageLayout.layoutCells(collageLayout.getWidth(), collageLayout.getHeight());
            unsaved = true;
            collageController.reset();
            return;
        } else {
            return;
        }
        unsaved = true;
        activePanel = currentPanel;
    }

    @Override
    protected void onDestroy() {
        // The media observer is unregistered and the controller and loader are released, with null
        // checks for the fields that might not be set.
        DownloadHelper.release();
        PhotoUtils.releaseResources();
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
        }
        super.onDestroy();
        if (collageController != null) {
            collageController.release();
        }
        ActivityCleaner.clean(this);
        if (photoLoader != null) {
            photoLoader.cancel();
        }
    }

    /**
     * The observer is paused while the screen is in the background and resumed on return; if it
     * reports a change, photos whose files were deleted are removed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaObserver != null) {
            mediaObserver.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaObserver != null) {
            mediaObserver.resume();
            if (mediaObserver.isChanged()) {
                mediaObserver.resume();
                removeDeletedPhotos();
            }
        }
    }

    /**
     * Only ACTION_DOWN is examined, using the same consume chain as back but with no dialog;
     * returning true consumes the gesture when something was dismissed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchController.dismiss(true)) {
                return true;
            } else if (menuPanel != null && menuPanel.handleBack()) {
                return true;
            } else if (collageController.handleBack()) {
                return true;
            } else if (activePanel != null && activePanel.consumeBack()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes false to dismiss, whereas the back and touch paths pass true.
     */
    public void resetSelection() {
        touchController.dismiss(false);
    }

    /**
     * Calls the framework back directly, skipping the checks in the override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
