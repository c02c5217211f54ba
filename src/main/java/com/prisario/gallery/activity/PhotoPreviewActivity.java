/*
 * Full-screen viewer that pages through a media list handed over in DataHolder, with an optional
 * picking mode, an automatic or explicit slideshow and per-item actions. The static starters store
 * the list and selector in DataHolder and put the start item, group and flags in the Intent;
 * onCreateContent runs initViews before loadData, which reads them back and wires the pager. The
 * field position tracks the current item: onPageSelected sets it, insert events shift it, and
 * slideshow start and exit remap it. Two delayed runnables, one on the action bar and one on a
 * main-thread Handler, are re-armed by touches and focus gain and cancelled on focus loss,
 * slideshow start and destroy. Event handlers edit images in place and then refresh the adapter.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.pager.PreviewAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.DialogHelper;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.helper.PictureSelector;
import com.prisario.gallery.helper.SlideShowState;
import app.event.DataChangeEvent;
import com.prisario.gallery.module.event.DataInsertEvent;
import event.LockPrivateEvent;
import com.prisario.gallery.module.event.PasswordSetEvent;
import com.prisario.gallery.module.event.RotateEvent;
import com.prisario.gallery.module.event.SearchInsertEvent;
import com.prisario.gallery.module.manager.GalleryManager;
import com.prisario.gallery.module.springanimation.SpringAnimationHelper;
import com.prisario.gallery.popup.MorePopup;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.DataHolder;
import com.prisario.gallery.util.ImageActions;
import com.prisario.gallery.util.MediaFileUtil;
import com.prisario.gallery.util.TimeFormatUtil;
import com.prisario.gallery.view.PreviewPager;
import com.prisario.gallery.view.SlideView;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import util.FileUtil;
import util.KeyboardUtil;
import util.ToastUtil;
import com.lb.library.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, androidx.appcompat.widget.aq.b {
    private PreviewAdapter adapter;
    ArrayList<ImageEntity> images;
    ViewGroup actionBar;
    private PreviewPager viewPager;
    private ViewGroup bottomBar;
    private ViewGroup infoLayout;
    private TextView dateView;
    private TextView timeView;
    private TextView addressView;
    private ImageView selectImage;
    private ImageView favoriteImage;
    private ImageView detailsImage;
    private PictureSelector selector;
    private MorePopup morePopup;
    /**
     * Set from the "updata_video" extra, which startPreviewAt adds only when the group's album id
     * is 3; it lets onDataInsert accept inserts whatever their bucket.
     */
    private boolean updateVideo;
    /**
     * True only between playSlideShow and exitSlideShow; isSlide instead records that the screen
     * was opened by startSlideShow.
     */
    private boolean slideShowing;
    private boolean isSlide;
    /**
     * Set in loadData when the first item is private; it stops bucket-matched inserts in
     * onDataInsert and makes onLockPrivate close the screen.
     */
    private boolean isEncrypted;
    /**
     * Milliseconds; keepScreenOn replaces the starting 15 with the system screen-off timeout when
     * auto slideshow or slide mode is on, and scheduleSlideShow uses it as the upper bound of its
     * delay.
     */
    private int screenOffTimeout = 15;
    /**
     * Bound to the main looper, so slideShowRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on actionBar by scheduleHideBars with a 5 second delay.
     */
    private Runnable hideRunnable = new AddClickListener(this);
    /**
     * Posted on handler by scheduleSlideShow.
     */
    private Runnable slideShowRunnable = new TimeLineClickListener(this);
    private GroupEntity group;

    private SlideView slideView;

    /**
     * Only the list and selector go through DataHolder; the Intent carries just the start item,
     * which loadData locates again with indexOf. A negative position becomes 0, and a position
     * past the end adds no start item, so loadData falls back to its default start.
     */
    public static void startPreview(Context context, List<ImageEntity> imageList, PictureSelector selector, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        DataHolder.put("preview_data", imageList);
        DataHolder.put("picture_selector", selector);
        if (position < 0) {
            position = 0;
        }
        if (imageList.size() > position) {
            intent.putExtra("preview_position", imageList.get(position));
        }
        context.startActivity(intent);
    }

    /**
     * Passes no start item and a null selector, so loadData starts at index 0, or at the last item
     * in ascending order, and then calls playSlideShow because of the is_slide flag.
     */
    public static void startSlideShow(Context context, List<ImageEntity> imageList, GroupEntity group) {
        if (context instanceof MainActivity) {
            SlideShowState.setSlideFromMain(true);
        }
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", group);
        intent.putExtra("is_slide", true);
        DataHolder.put("preview_data", new ArrayList<>(imageList));
        DataHolder.put("picture_selector", null);
        context.startActivity(intent);
    }

    public static void startPreviewAt(BaseActivity activity, List<ImageEntity> images, int position,
                                      GroupEntity group) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", group);
        if (position < 0) {
            position = 0;
        }
        if (images.size() > position) {
            intent.putExtra("preview_position", images.get(position));
        }
        // Album id 3 sets the flag that makes onDataInsert accept inserts regardless of bucket.
        if (group != null && group.getAlbumId() == 3) {
            intent.putExtra("updata_video", true);
        }
        DataHolder.put("preview_data", new ArrayList<>(images));
        DataHolder.put("picture_selector", null);
        activity.startActivity(intent);
    }

    /**
     * Compares the group's bucket with the bucket of the first new item only. With no group every
     * insert counts as the same bucket; an empty list never does.
     */
    private boolean isSameBucket(List<ImageEntity> newDates) {
        if (group == null) {
            return true;
        }
        boolean isSame = true;
        if (newDates.size() > 0) {
            ImageEntity item = newDates.get(0);
            if (MediaFileUtil.getBucketId(group.getPath()) != item.getBucketId()) {
                isSame = false;
            }
        } else {
            isSame = false;
        }
        return isSame;
    }

    /**
     * Index into images of the current item; starts at 0 when loadData assigns nothing.
     */
    int position;

    {
        images = new ArrayList<>();
    }

    private void initViews() {
        slideView = (SlideView) findViewById(R.id.preview_slideView);
        viewPager = (PreviewPager) findViewById(R.id.preview_view_pager);
        viewPager.d(DensityUtil.dp2px(this, 10.0f));
        viewPager.a(new PreviewTapListener(this));

        actionBar = (ViewGroup) findViewById(R.id.actionbar_layout);
        bottomBar = (ViewGroup) findViewById(R.id.bottombar_layout);

        infoLayout = (ViewGroup) findViewById(R.id.preview_info);
        selectImage = (ImageView) findViewById(R.id.select_image);
        favoriteImage = (ImageView) findViewById(R.id.preview_favorite);
        detailsImage = (ImageView) findViewById(R.id.preview_details);
        dateView = (TextView) findViewById(R.id.preview_date);
        timeView = (TextView) findViewById(R.id.preview_time);
        // Visibility is only switched on here, so with the setting off the views keep the layout's
        // initial state.
        if (AppSettings.showDateTime) {
            dateView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }
        addressView = (TextView) findViewById(R.id.preview_addr);
        if (AppSettings.showAddress) {
            addressView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.preview_back).setOnClickListener(new BackClickListener(this));
        favoriteImage.setOnClickListener(new FavoriteClickListener(this));
        detailsImage.setOnClickListener(new DetailsClickListener(this));
    }

    private void enterFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags = attrs.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * Removing before posting makes each call restart the 5 second countdown instead of queuing
     * another run.
     */
    private void scheduleHideBars() {
        actionBar.removeCallbacks(hideRunnable);
        actionBar.postDelayed(hideRunnable, 5000);
    }

    /**
     * Does nothing in picking mode or with auto slideshow off. The delay is the slide interval in
     * milliseconds capped at screenOffTimeout: an interval of 3 with a 60000 ms timeout waits 3000
     * ms, while a 30000 ms timeout caps an interval of 40 at 30000 ms.
     */
    private void scheduleSlideShow() {
        if (AppSettings.autoSlideShow && selector == null) {
            handler.removeCallbacks(slideShowRunnable);
            long delay = AppSettings.slideInterval * 1000;
            // never wait longer than the screen-off timeout
            if (AppSettings.slideInterval * 1000 > screenOffTimeout) {
                delay = screenOffTimeout;
            }
            handler.postDelayed(slideShowRunnable, delay);
        }
    }

    /**
     * If the setting cannot be read, screenOffTimeout keeps its previous value.
     */
    private void keepScreenOn() {
        if (AppSettings.autoSlideShow || isSlide) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the screen with a toast when DataHolder yields no list, before any other field is
     * read.
     */
    private void loadData() {
        images = (ArrayList<ImageEntity>) DataHolder.get("preview_data", false);
        if (images == null || images.isEmpty()) {
            ToastUtil.show(PhotoPreviewActivity.this, R.string.data_error);
            AndroidUtil.end(this);
            return;
        }
        selector = (PictureSelector) DataHolder.get("picture_selector", false);
        group = getIntent().getParcelableExtra("group_entity");
        isSlide = getIntent().getBooleanExtra("is_slide", false);
        updateVideo = getIntent().getBooleanExtra("updata_video", false);
        ImageEntity pathItem = getIntent().getParcelableExtra("preview_position");
        // Without a start item, ascending order starts on the last item; with one, the start index
        // comes from indexOf and so from ImageEntity equality.
        if (AppSettings.ascendingOrder && pathItem == null) {
            position = images.size() - 1;
        } else if (pathItem != null) {
            position = images.indexOf(pathItem);
        }
        keepScreenOn();
        adapter = new PreviewAdapter(this, images);
        viewPager.a(adapter);
        viewPager.b(position);
        viewPager.b(this);
        // The whole list is treated as private when its first item is: the decrypt button replaces
        // encrypt and favorite is hidden.
        if (images != null && images.size() > 0 && images.get(0).isPrivate()) {
            findViewById(R.id.preview_encrypt).setVisibility(View.GONE);
            findViewById(R.id.preview_decode).setVisibility(View.VISIBLE);
            favoriteImage.setVisibility(View.GONE);
            isEncrypted = true;
        }
        // Slide mode starts the slideshow at once; picking mode shows the action bar with the
        // select toggle instead of favorite and details; otherwise hideBars shows the normal bars
        // and arms their timer.
        if (isSlide) {
            playSlideShow();
        } else if (selector != null) {
            actionBar.setVisibility(View.VISIBLE);
            favoriteImage.setVisibility(View.GONE);
            detailsImage.setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);
        } else {
            hideBars();
        }
        updateInfo();
    }

    /**
     * initViews must run first because loadData writes to the views it looks up.
     */
    @Override
    protected void onCreateContent(View view, Bundle savedInstanceState) {
        statusBarHelper.setTranslucent(this, true);
        statusBarHelper.fitTopMargin(view.findViewById(R.id.action_bar_margin_top));

        initViews();
        loadData();
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        ActivityUtil.setup(this);
        return super.onPreCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload runs for request codes 3 or 2 only with RESULT_OK, for request code 1 with any
        // result, and for request code 4 only when the result code is also 4.
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK
                || requestCode == 1
                || requestCode == 4 && resultCode == 4) {
            GalleryManager.getInstance().reload();
        }
    }

    /**
     * The slideshow gets its own copy of the list, so reversing it leaves images and the pager
     * untouched.
     */
    final void playSlideShow() {
        enterFullscreen();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        List<ImageEntity> imageList = new ArrayList<>(images);
        int index = position;
        // In ascending order the slideshow runs the list backwards and the start index is remapped
        // by item: with 5 items and position 1, the same item sits at index 3 of the reversed
        // copy.
        if (AppSettings.ascendingOrder) {
            ImageEntity imageEntity = images.get(position);
            Collections.reverse(imageList);
            index = imageList.indexOf(imageEntity);
        }
        slideShowing = true;
        slideView.setData(imageList, index);
        slideView.start();
        actionBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        viewPager.setBackgroundColor(getResources().getColor(R.color.black));
        // Both timers are stopped so neither fires while the slideshow is running.
        actionBar.removeCallbacks(hideRunnable);
        handler.removeCallbacks(slideShowRunnable);
    }

    /**
     * Hands the slideshow's current item back to the pager, so the viewer resumes where the
     * slideshow stopped.
     */
    public void exitSlideShow() {
        exitFullscreen();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        slideShowing = false;
        // Mapping by item rather than index undoes any reversal done by playSlideShow: slide index
        // 3 of a reversed 5-item list maps back to position 1.
        position = images.indexOf(slideView.getCurrent());
        viewPager.a(position, false);
        slideView.stop();
        // Restores the bars and re-arms the auto-slideshow timer that playSlideShow cancelled.
        hideBars();
        scheduleSlideShow();
    }

    @Override
    public void onBackPressed() {
        if (slideShowing) {
            exitSlideShow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // empty
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter, position and the info overlay in step with each newly selected page.
        adapter.setCurrentPosition(position);
        this.position = position;
        updateInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) { // empty
    }

    /**
     * Visible bars are hidden via showBars only while the window has focus; hidden bars are
     * brought back via hideBars.
     */
    public void toggleBars() {
        if (actionBar.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                showBars();
            }
        } else {
            hideBars();
        }
    }

    final void updateInfo() {
        // Guards against an empty list, which event handlers can leave behind before the screen
        // ends.
        if (images.size() == 0) {
            return;
        }
        ImageEntity item = images.get(viewPager.c());
        favoriteImage.setSelected(item.isFavorite());
        // A taken date of 0 is treated as unknown and clears both date and time.
        if (item.getDateTaken() != 0) {
            dateView.setText(TimeFormatUtil.formatDate(item.getDateTaken()));
            timeView.setText(TimeFormatUtil.formatTime(item.getDateTaken()));
        } else {
            dateView.setText("");
            timeView.setText("");
        }
        if (!TextUtils.isEmpty(item.getAddress())) {
            addressView.setText(item.getAddress());
        } else {
            addressView.setText("");
        }
        if (selector != null) {
            selectImage.setSelected(selector.isSelected(item));
        }
        // Cut is offered only for non-image, non-private items; edit only for images that
        // MediaFileUtil does not mark as not editable.
        bottomBar.findViewById(R.id.preview_cut).setVisibility(item.isImage() || item.isPrivate() ? View.GONE : View.VISIBLE);
        bottomBar.findViewById(R.id.preview_edit).setVisibility(!item.isImage()
                || MediaFileUtil.isNotEditable(item.getPath()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Despite its name this hides the action and bottom bars and shows the info overlay on black
     * in fullscreen; it does nothing in picking mode.
     */
    final void showBars() {
        if (selector == null) {
            actionBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            viewPager.setBackgroundColor(getResources().getColor(R.color.black));
            enterFullscreen();
        }
    }

    /**
     * Despite its name this shows the action and bottom bars, hides the info overlay, leaves
     * fullscreen and starts the 5 second timer; it does nothing in picking mode.
     */
    private void hideBars() {
        if (selector == null) {
            actionBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            viewPager.setBackgroundColor(getResources().getColor(R.color.preview_item_bg));
            scheduleHideBars();
            exitFullscreen();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Timers are re-armed only on focus gain outside a slideshow, so dialogs and other screens
        // cannot trigger them.
        if (hasFocus) {
            if (!slideShowing) {
                scheduleSlideShow();
                scheduleHideBars();
            }
        } else {
            actionBar.removeCallbacks(hideRunnable);
            handler.removeCallbacks(slideShowRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending callbacks so neither runnable fires after the activity is gone.
        actionBar.removeCallbacks(hideRunnable);
        handler.removeCallbacks(slideShowRunnable);
        super.onDestroy();
    }

    @com.a.a.k
    public void onPasswordAndAnswerSet(PasswordSetEvent event) {
        List<ImageEntity> list = new ArrayList<>(1);
        // Encrypts the item at position once a password has been set.
        list.add(images.get(position));
        ImageActions.encrypt(this, list, null);
    }

    /**
     * The field is prefilled with the current base name, fully selected, with the keyboard shown;
     * the confirm listener gets both the field and the item.
     */
    private void showRenameDialog() {
        final ImageEntity itemObj = images.get(position);
        CommonDialog.DialogBuilder builder = DialogHelper.createBuilder(this);
        View rootView = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        builder.contentView = rootView;
        builder.title = getString(R.string.main_rename);
        builder.positiveText = getString(R.string.confirm);
        builder.negativeText = getString(R.string.cancel);
        final EditText editText = (EditText) rootView.findViewById(R.id.dialog_edittext);
        editText.addTextChangedListener(new RenameTextWatcher(this, editText));
        editText.setFilters(new InputFilter[]{new RenameInputFilter(this)});
        editText.setHint(itemObj.isImage() ? R.string.new_picture_name : R.string.new_video_name);
        editText.setText(FileUtil.getBaseName(itemObj.getPath()));
        editText.selectAll();
        KeyboardUtil.showKeyboard((View) editText, (Context) this);
        builder.positiveListener = new RenameConfirmListener(this, editText, itemObj);
        CommonDialog.show(this, builder);
    }

    @com.a.a.k
    public void onLockPrivate(LockPrivateEvent event) {
        // Only screens showing private items close when private content is locked.
        if (isEncrypted) {
            finish();
        }
    }

    @com.a.a.k
    public void onDataInsert(DataInsertEvent event) {
        // True when the first inserted item's bucket id equals the group's own bucket id.
        boolean insertOtherDirectory = group != null
                && !event.getImages().isEmpty()
                && ((ImageEntity) event.getImages().get(0)).getBucketId() == group.getBucketId();
        // Reads as (same bucket and not encrypted) or updateVideo or insertOtherDirectory.
        if (isSameBucket(event.getImages()) && !isEncrypted || updateVideo || insertOtherDirectory) {
            // Ascending order appends. Otherwise the items are prepended and position shifts by
            // the insert count so the same item stays shown: position 4 with 3 inserts becomes 7.
            if (AppSettings.ascendingOrder) {
                images.addAll(event.getImages());
            } else {
                images.addAll(0, event.getImages());
                position += event.getImages().size();
            }
            adapter.c();
            viewPager.b(position);
        }
    }

    @com.a.a.k
    public void onSearchInsert(SearchInsertEvent event) {
        // Unlike onDataInsert, any non-empty search result is inserted, with no bucket or privacy
        // check; ordering and position shift follow the same rules.
        if (!event.getImages().isEmpty()) {
            if (AppSettings.ascendingOrder) {
                images.addAll(event.getImages());
            } else {
                images.addAll(0, event.getImages());
                position += event.getImages().size();
            }
            adapter.c();
            viewPager.b(position);
        }
    }

    public void onStartClick(View view) {
        // Drops rapid repeat clicks before any list access.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // An empty list ends the screen; an index past the end only shows a toast.
        if (images.isEmpty()) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        int currPosition = viewPager.c();
        if (currPosition >= images.size()) {
            ToastUtil.show(this, R.string.data_error);
            return;
        }
        switch (view.getId()) {
            case R.id.preview_more:
                // The more popup opens only while the action bar is visible and is created once,
                // then reused.
                if (actionBar.getVisibility() == View.VISIBLE) {
                    if (morePopup == null) {
                        morePopup = new MorePopup(this, view);
                    }
                    morePopup.show(this, images.get(currPosition));
                }
                break;
            case R.id.preview_favorite:
                SpringAnimationHelper.getInstance().animate(view);
                ImageEntity imageEntity = images.get(currPosition);
                List<ImageEntity> listEntity1 = new ArrayList<>(1);
                listEntity1.add(imageEntity);
                // Both lines read the favorite flag before setFavorite runs, so the icon and the
                // stored value flip to the same new state.
                favoriteImage.setSelected(!imageEntity.isFavorite());
                ImageActions.setFavorite(this, listEntity1, !imageEntity.isFavorite());
                break;
            case R.id.preview_details:
                DetailActivity.start(this, images.get(currPosition));
                break;
            case R.id.preview_share:
                ShareActivity.start(this, images, null, images.get(currPosition));
                break;
            case R.id.preview_encrypt:
                List<ImageEntity> listEntity2 = new ArrayList<>(1);
                listEntity2.add(images.get(currPosition));
                ImageActions.encrypt(this, listEntity2, null);
                break;
            case R.id.preview_decode:
                List<ImageEntity> listEntity3 = new ArrayList<>(1);
                listEntity3.add(images.get(currPosition));
                ImageActions.decrypt(this, listEntity3, null);
                break;
            case R.id.preview_delete:
                List<ImageEntity> listEntity4 = new ArrayList<>(1);
                listEntity4.add(images.get(currPosition));
                ImageActions.delete(this, listEntity4, null);
                break;
            case R.id.preview_back:
                onBackPressed();
                break;
            case R.id.preview_edit:
                ImageActions.edit(this, images.get(currPosition));
                break;
            case R.id.preview_cut:
                ImageActions.cut(this, images.get(currPosition));
                break;
            case R.id.preview_slideView:
                exitSlideShow();
                break;
            case R.id.select_image:
                // The toggle flips the icon state even with no selector.
                boolean select = !selectImage.isSelected();
                if (selector != null) {
                    selector.setSelected(images.get(currPosition), select);
                }
                selectImage.setSelected(select);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean a(MenuItem item) {
        // Always returns true, so every menu item counts as handled. Left rotation is passed as
        // 270 degrees and right as 90.
        switch (item.getItemId()) {
            case R.id.menu_slide_show:
                playSlideShow();
                break;
            case R.id.menu_rotate_180:
                ImageActions.rotate(images.get(position), 180);
                break;
            case R.id.menu_rotate_left:
                ImageActions.rotate(images.get(position), 270);
                break;
            case R.id.menu_rotate_right:
                ImageActions.rotate(images.get(position), 90);
                break;
            case R.id.menu_collage: {
                ArrayList<ImageEntity> entities = new ArrayList<>();
                entities.add(images.get(viewPager.c()));
                ImageActions.collage(this, entities);
            }
            break;
            case R.id.menu_rename:
                showRenameDialog();
                break;
            case R.id.menu_add_to: {
                List<ImageEntity> entities = new ArrayList<>(1);
                entities.add(images.get(viewPager.c()));
                MoveActivity.startPreview(this, entities);
            }
            break;
            case R.id.menu_set_as:
                ImageActions.setAs(this, images.get(viewPager.c()));
                break;
            default:
                break;
        }
        return true;
    }

    @com.a.a.k
    public void onDataChange(DataChangeEvent event) {
        int type = event.type;
        // Type 3 only redraws the current item at position.
        if (type == 3) {
            adapter.refreshItem(position);
        }

        // These types remove the current item: 8, 10, 7 and 6 always, 4 only with a group, and 1
        // only with a group whose album id is 2.
        if (type == 8
                || type == 10
                || type == 7
                || type == 6
                || type == 4 && group != null
                || type == 1 && group != null && group.getAlbumId() == 2) {
            // Type 4 skips the removal for groups with album id 2, 6 or 3 but still refreshes the
            // adapter and info.
            if (type != 4
                    || group.getAlbumId() != 2 && group.getAlbumId() != 6
                    && group.getAlbumId() != 3) {
                images.remove(viewPager.c());
            }
            // Removing the last item ends the screen instead of showing an empty pager.
            if (images.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            adapter.c();
            updateInfo();
        }

        ImageEntity unhiddenItem = event.getEntity();
        // put the returned item back at the current position
        if (type == 5 && group == null && unhiddenItem != null) {
            if (position < 0) {
                position = 0;
            }
            if (position > images.size()) {
                position = images.size();
            }
            images.add(position, unhiddenItem);
            position++;
            adapter.c();
            viewPager.b(position);
        }
    }

    @com.a.a.k
    public void onRotateImage(RotateEvent event) {
        // Rotates the item at position by the degree the event carries.
        ImageActions.rotate(images.get(position), event.degree);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scheduleHideBars();
        scheduleSlideShow();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

}
