/*
 * Lets the user place drawable stickers over a slideshow preview, give each one a time span on a
 * timeline strip, and save every sticker as its own timed picture overlay. initData gathers the
 * media, the existing sticker overlays, the text and doodle overlays and the config from
 * SlideshowDataManager and the intent, and initViews sizes the square video box. When the preview
 * reports it is prepared, setupPreview wires the timeline listeners, saved stickers are rebuilt
 * from preferences, and the sticker view is configured. Picking a sticker in the dialog arrives as
 * an AddStickerEvent. Throughout, position i in stickerItems is treated as the same sticker as
 * timeline rect i in mPreview. saveStickers renders the stickers one at a time into files and
 * writes them back to the data manager and preferences.
 */
package com.prisario.gallery.slideshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.DrawableStickerItemInfo;
import com.prisario.gallery.module.event.AddStickerEvent;
import event.EventBus;
import com.prisario.gallery.slideshow.manager.SlideshowDataManager;
import com.prisario.gallery.slideshow.fragment.AddStickerFragment;
import com.prisario.gallery.slideshow.fragment.HistoryStickerFragment;
import com.prisario.gallery.slideshow.fragment.StickerDialogFragment;
import com.prisario.gallery.util.DialogUtil;
import com.prisario.gallery.util.DisplayUtil;
import com.prisario.gallery.util.PathUtils;
import com.prisario.gallery.util.PreferenceUtil;
import com.prisario.gallery.util.NumberFormatter;
import com.prisario.gallery.util.TimeFormatUtil;
import util.ToastUtil;
import com.prisario.gallery.view.CustomPopupWindow;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MyPlayPreviewView;
import com.prisario.gallery.view.sticker.DeleteIconEvent;
import com.prisario.gallery.view.sticker.DrawableSticker;
import com.prisario.gallery.view.sticker.ScaleIconEvent;
import com.prisario.gallery.view.sticker.StickerAddListener;
import com.prisario.gallery.view.sticker.StickerIcon;
import com.prisario.gallery.view.sticker.StickerItem;
import com.prisario.gallery.view.sticker.StickerView;
import com.prisario.mediasdk.common.config.MediaSizeConfig;
import com.prisario.mediasdk.common.utils.MediaFileHelper;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaData;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.mediacodec.MediaCodecUtil;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.lb.library.DensityUtil;
import app.util.AppLog;
import util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class EditStickerActivity extends BaseActivity implements View.OnClickListener, MediaPreviewView.PreviewListener {

    /**
     * Centre of the most recently added sticker, written to preferences and read back; saved
     * translate values are measured from this point. Being static, it is shared by every instance
     * while the process lives.
     */
    private static float baseX, baseY;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.sticker_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.mPreview)
    MyPlayPreviewView mPreview;
    @BindView(R.id.ll_preview)
    LinearLayout mLlPreview;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.rl_preview)
    RelativeLayout mRlPreview;
    @BindView(R.id.preview_play)
    AppCompatImageView ivPreviewPlay;
    @BindView(R.id.sticker_view)
    StickerView mStickerview;
    @BindView(R.id.add_btn)
    AppCompatImageView mAddBtn;
    @BindView(R.id.sticker_time_line)
    AppCompatImageView mStickerTimeLine;


    /**
     * Rebuilt on each showTimePopup call; the OK handler dismisses it only after the entered range
     * passes checkTimeRange.
     */
    private CustomPopupWindow timePopup;


    /**
     * Filled from mStickerview.getStickers() by addSticker, restoreStickers and onDelete; indices
     * here are used directly as timeline rect indices.
     */
    List<StickerItem> stickerItems;
    private AddStickerFragment addStickerFragment;
    private HistoryStickerFragment historyStickerFragment;
    /**
     * Stays true when the data manager holds no sticker overlays, and then any sticker infos
     * stored in preferences are ignored.
     */
    private boolean emptyDraft = true;
    /**
     * Recently used sticker resource ids, most recent first, persisted under
     * "local_sticker_id_save" and shown in the history tab.
     */
    private List<Integer> stickerIds;

    private StickerDialogFragment stickerDialog;
    private MediaConfig mediaConfig;

    /**
     * Text and doodle overlays, handed to the preview so they stay visible while stickers are
     * edited; the sticker overlays themselves are left out.
     */
    private List<MediaItem> previewMedia = new ArrayList<>();
    private List<MediaClip> mediaClips;
    /**
     * Sticker pictures already held by the data manager; on save they are removed from the overlay
     * list and replaced with freshly rendered ones.
     */
    private List<MediaItem> savedMedia;
    /**
     * Set when a sticker has just been added, so the next updateStickerSelection selects the last
     * sticker instead of the timeline's own selection, then clears the flag.
     */
    private boolean needSelectLast;
    boolean timeLineVisible;
    List<DrawableStickerItemInfo> stickerInfos;

    private List<MediaData> editItems;

    private int bottomPanelHeight;


    private View timeCutView;

    private EditText startMinEdit;
    private EditText startSecEdit;
    private EditText startMsEdit;
    private EditText endMinEdit;
    private EditText endSecEdit;
    private EditText endMsEdit;
    private AppCompatImageView startTimeImage;
    private AppCompatImageView endTimeImage;
    /**
     * Start and end of the range in the time popup in milliseconds, written by checkTimeRange and
     * read by the OK handler.
     */
    private long startTime;
    private long endTime;
    private long totalDuration;
    /**
     * Playback position in milliseconds, taken from the timeline by the "use current time" buttons
     * or from the preview on a seek.
     */
    private long currentTime;


    /**
     * Index of the timeline rect last touched, or -1 for none; used by the time popup to read and
     * update that rect.
     */
    int selectedIndex = -1;

    /**
     * Set by any add, time change or delete; decides whether back and save prompt or write, or
     * simply close.
     */
    boolean modified = false;

    Handler handler = new Handler();
    /**
     * While true, onPreviewPrepared skips all view setup.
     */
    boolean stopped = false;

    /**
     * The history tab (index 0) receives the recent ids; tabs 1 to 3 receive ids resolved from
     * string arrays of mipmap names, and getIdentifier yields 0 for a name it cannot find. Any
     * other index leaves the array empty, so the tab gets an empty list.
     */
    private void setupStickerFragment(Fragment fragment, int index) {
        if (index == 0) {
            historyStickerFragment = (HistoryStickerFragment) fragment;
            historyStickerFragment.setStickers(stickerIds);

        } else {
            String[] stickerArray = new String[]{};
            List<Integer> list = new ArrayList<>();
            addStickerFragment = (AddStickerFragment) fragment;

            switch (index) {
                case 1:
                    stickerArray = this.getResources().getStringArray(R.array.sticker_1);
                    break;
                case 2:
                    stickerArray = this.getResources().getStringArray(R.array.sticker_2);
                    break;
                case 3:
                    stickerArray = this.getResources().getStringArray(R.array.sticker_3);
                    break;
            }
            if (stickerArray != null) {
                for (int i = 0; i < stickerArray.length; i++) {
                    list.add(getResources().getIdentifier(stickerArray[i], "mipmap", getPackageName()));
                }
                addStickerFragment.setStickers(list);
            }
        }


    }

    /**
     * The created-listener is attached after show(); the dialog's transaction is committed
     * asynchronously, so its tab fragments are created later and still reach setupStickerFragment.
     */
    private void showStickerDialog() {

        stickerDialog = new StickerDialogFragment();
        stickerDialog.setPanelHeight(bottomPanelHeight);
        stickerDialog.show(getSupportFragmentManager(), "sticker");
        stickerDialog.setOnFragmentCreatedListener(new StickerDialogFragment.OnFragmentCreatedListener() {
            @Override
            public void onFragmentCreated(Fragment fragment, int index) {
                setupStickerFragment(fragment, index);
            }
        });


    }

    /**
     * Adds the sticker to the view, then records its centre as the new base for saved offsets. For
     * example, a centre of (540, 960) becomes the base, and a later position of (600, 900) is
     * saved as translate (60, -60). addRectAt gives the new sticker a matching timeline rect, so
     * the sticker count and the rect count stay equal.
     */
    private void addSticker(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        DrawableSticker sticker = new DrawableSticker(drawable, true);
        sticker.setDrawableId(resId);

        mStickerview.addSticker(sticker, 1);
        stickerItems = mStickerview.getStickers();
        // The new sticker's centre becomes the origin of the saved offsets
        PointF pointF = mStickerview.getCenterPoint(sticker);
        PreferenceUtil.getInstance().put("base_x", pointF.x);
        PreferenceUtil.getInstance().put("base_y", pointF.y);

        baseX = PreferenceUtil.getInstance().getFloat("base_x", 0);
        baseY = PreferenceUtil.getInstance().getFloat("base_y", 0);

        mPreview.addRectAt(3000);

        modified = true;

    }

    /**
     * Sets up the delete and scale corner icons, turns off constraining and free transform, and
     * attaches the operation listener. This runs after any restored stickers have been inserted.
     */
    final void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_ctl_delete), 0);
        deleteIcon.setIconRadius(15);
        deleteIcon.setIconEvent(new DeleteIconEvent());


        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.vector_control), 3);
        scaleIcon.setIconRadius(15);
        scaleIcon.setIconEvent(new ScaleIconEvent());

        mStickerview.setIcons(Arrays.asList(deleteIcon, scaleIcon));

        mStickerview.setBackgroundColor(Color.TRANSPARENT);

        mStickerview.setConstrained(false);
        mStickerview.setFreeTransformEnabled(false);

        mStickerview.setOnStickerOperationListener(new StickerAddListener() {
            @Override
            public void onStickerAdded(StickerView stickerView, StickerItem sticker) {
                selectAddedSticker(sticker);
            }

            @Override
            public void onStickerClicked(StickerView stickerView, StickerItem sticker) {
            }

            @Override
            public void onStickerDeleted(StickerView stickerView, StickerItem sticker) {
                // Removes the rect at the deleted sticker's position so the two lists stay
                // aligned; this needs the sticker to still be present in stickerItems, since
                // indexOf gives -1 otherwise.
                mPreview.removeRect(stickerItems.indexOf(sticker));
            }

            @Override
            public void onStickerDragFinished(StickerView stickerView, StickerItem sticker) {
            }

            @Override
            public void onStickerFlipped(StickerView stickerView, StickerItem sticker) {
            }

            @Override
            public void onStickerTouchedDown(StickerView stickerView, StickerItem sticker) {
            }

            @Override
            public void onStickerZoomFinished(StickerView stickerView, StickerItem sticker) {
            }
        });
        mStickerview.setLocked(false);
    }

    /**
     * Copies the timeline's visible and hidden index sets onto the stickers, and makes the
     * selected sticker current only if it is visible. For example, with visible [0, 2], hidden [1]
     * and selection 2, stickers 0 and 2 are shown with 2 current, and sticker 1 is hidden.
     * Stickers in neither set keep their state.
     */
    final void updateStickerSelection() {
        List<Integer> visibleList = mPreview.getVisibleIndices();
        List<Integer> invisibleList = mPreview.getHiddenIndices();
        int selectedIndex = mPreview.getSelectedIndex();
        if (needSelectLast) {
            // With three stickers, a pending needSelectLast turns the selection into index 2.
            selectedIndex = stickerItems.size() - 1;
            needSelectLast = false;
        }

        if (!visibleList.isEmpty()) {
            for (int i = 0; i < stickerItems.size(); i++) {
                if (visibleList.contains(i)) {

                    if (visibleList.contains(selectedIndex)) {

                        mStickerview.setCurrentSticker(stickerItems.get(selectedIndex));

                    }
                    stickerItems.get(i).setHidden(false);
                    mStickerview.refresh();
                }

            }

        }

        if (!invisibleList.isEmpty()) {
            for (int i = 0; i < stickerItems.size(); i++) {
                if (invisibleList.contains(i)) {
                    stickerItems.get(i).setHidden(true);
                    mStickerview.refresh();
                }
            }
        }

    }


    /**
     * Called from onPreviewPrepared, because the durations it reads and the timeline it feeds are
     * valid only once the preview is ready.
     */
    final void setupPreview() {

        mediaPreviewView.setOnCompletionListener(new MediaPreviewView.OnPreviewCompletionListener() {
            @Override
            public void onCompletion(int n) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPreviewPlay.setVisibility(View.VISIBLE);
                    }
                });
                // Rewinds after completion so the next play starts from the beginning.
                mediaPreviewView.seekTo(0);
            }
        });

        mediaPreviewView.setOnPauseListener(new MediaPreviewView.OnPreviewPauseListener() {
            @Override
            public void onPreviewPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPreviewPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        mPreview.setRectAddedListener(new MyPlayPreviewView.RectAddedListener() {
            @Override
            public void onRectAdded(int index, long startTime, long endTime) {
                selectedIndex = index;
                updateStickerSelection();
            }

        });

        mPreview.setRectStateListener(new MyPlayPreviewView.OnRectStateListener() {
            @Override
            public void onLongClicked(int index) {

                selectedIndex = index;
                timeLineVisible = true;
                mStickerTimeLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeChanged(int index, long startTime, long endTime) {

                selectedIndex = index;
                // A callback carrying -1 updates the field but changes nothing else.
                if (selectedIndex == -1) {
                    return;
                }

                updateStickerSelection();
                modified = true;
            }

            @Override
            public void onDelete(int index) {

                selectedIndex = index;
                if (selectedIndex == -1) {
                    return;
                }
                // The list is re-read after a delete so that later index lookups see the shortened
                // sticker list.
                stickerItems = mStickerview.getStickers();
                updateStickerSelection();
                modified = true;


            }
        });

        mPreview.setProgressListener(new MyPlayPreviewView.OnProgressListener() {
            @Override
            public void onProgress(float position) {
                // Dragging the timeline seeks the video and refreshes which stickers show at the
                // new position.
                mediaPreviewView.seekTo((int) position);
                updateStickerSelection();
            }
        });

        // totalDuration comes from the preview itself, while both views are given the config's
        // duration; range checks and restore limits use the preview's value.
        totalDuration = mediaPreviewView.getTotalDuration();
        mediaPreviewView.setDuration(mediaConfig.getDuration());
        mPreview.setDuration(mediaConfig.getDuration());
        TimelineThumbnails.show(mPreview, editItems);

    }


    /**
     * The popup layout is inflated once and reused, but its fields are rebound on every show. The
     * timeline button stays unclickable until the popup is dismissed, so a second popup cannot be
     * opened over it.
     */
    private void showTimePopup() {
        if (timeCutView == null) {
            timeCutView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }

        bindTimeViews(timeCutView);

        timePopup = new CustomPopupWindow.CustomPopupWindowBuilder(this).setView(timeCutView).setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(MediaCodecUtil.isSupported()).setBackgroundAlpha(0.5f).setAnimationStyle(R.style.my_popwindow)
                .setSoftInputMode(16).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStickerTimeLine.setClickable(true);
                    }
                }).build();

        timePopup.showAtLocation(mRlContent, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(this));

        mStickerTimeLine.setClickable(false);
    }

    /**
     * Binds the six time fields and the three buttons, then fills the fields with the selected
     * rect's current start and end.
     */
    private void bindTimeViews(View view) {
        startMinEdit = view.findViewById(R.id.min_edit);
        startSecEdit = view.findViewById(R.id.sec_edit);
        startMsEdit = view.findViewById(R.id.edit_ms);
        endMinEdit = view.findViewById(R.id.bottom_min_edit);
        endSecEdit = view.findViewById(R.id.bottom_sec_edit);
        endMsEdit = view.findViewById(R.id.bottom_edit_ms);
        RelativeLayout rlOkView = view.findViewById(R.id.rl_ok);
        startTimeImage = view.findViewById(R.id.start_image_to_pasue_time);
        endTimeImage = view.findViewById(R.id.end_image_to_pasue_time);

        rlOkView.setOnClickListener(this);
        startTimeImage.setOnClickListener(this);
        endTimeImage.setOnClickListener(this);

        showTime(mPreview.getRectOffsetTime(selectedIndex));
        showEndTime(mPreview.getRectEndTime(selectedIndex));

    }

    /**
     * Formats the time as "mm:ss.S" and splits it into minute, second and fraction fields; a text
     * of 01:05.0 gives 01, 05 and 0. Negative times are shown as zero, and the method stops early
     * if a split returns null.
     */
    private void showTime(long currentTime) {

        String selectTime = TimeFormatUtil.formatTime(currentTime < 0 ? 0 : currentTime, "mm:ss.S");
        String[] timeList = NumberFormatter.split(selectTime, ":");
        if (timeList == null) {

            return;
        }
        startMinEdit.setText(timeList[0]);
        String[] list = NumberFormatter.split(timeList[1], "\\.");
        if (list == null) {
            return;
        }
        startSecEdit.setText(list[0]);
        startMsEdit.setText(list[1]);

    }

    /**
     * Same as showTime but for the end fields; there is no clamp at zero here.
     */
    private void showEndTime(long currentTime) {
        String selectTime = TimeFormatUtil.formatTime(currentTime, "mm:ss.S");
        String[] timeList = NumberFormatter.split(selectTime, ":");
        if (timeList == null) {

            return;
        }
        endMinEdit.setText(timeList[0]);
        String[] list = NumberFormatter.split(timeList[1], "\\.");
        if (list == null) {
            return;
        }
        endSecEdit.setText(list[0]);
        endMsEdit.setText(list[1]);

    }

    /**
     * Rebuilds both times from the six fields and subtracts the parse of "00:00.0", so startTime
     * and endTime are plain millisecond offsets whatever base the parser uses. Every mode first
     * needs end <= totalDuration; for example, with a total of 10000, an end of 00:12.0 only shows
     * the out-of-bound toast. With isStart or isEnd set, the other edge's text must differ from
     * currentTime. With neither set, start must be before end, so 00:02.0 to 00:05.0 passes as
     * 2000 and 5000. Every success sets modified.
     */
    private boolean checkTimeRange(boolean isStart, boolean isEnd) {

        StringBuilder startBuilder = new StringBuilder();
        startBuilder.append(startMinEdit.getText().toString()).append(":")
                .append(startSecEdit.getText().toString()).append(".").append(startMsEdit.getText().toString());

        String startTimeEdit = startBuilder.toString();


        StringBuilder endBuilder = new StringBuilder();
        endBuilder.append(endMinEdit.getText().toString()).append(":")
                .append(endSecEdit.getText().toString()).append(".").append(endMsEdit.getText().toString());

        String endTimeEdit = endBuilder.toString();

        startTime = TimeFormatUtil.parseTime(startTimeEdit, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");

        endTime = TimeFormatUtil.parseTime(endTimeEdit, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");
        if (endTime <= totalDuration) {
            if (isStart) {
                if (!TextUtils.equals(endTimeEdit, TimeFormatUtil.formatTime(currentTime, "mm:ss.S"))) {
                    modified = true;
                    return true;
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.start_same_as_end));
                }
            } else if (isEnd) {
                if (!TextUtils.equals(startTimeEdit, TimeFormatUtil.formatTime(currentTime, "mm:ss.S"))) {
                    modified = true;
                    return true;
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.start_same_as_end));
                }

            } else if (!(isStart || isEnd)) {
                if (startTime < endTime) {
                    modified = true;
                    return true;
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.start_more_than_end));
                }

            } else {
                return false;
            }

        } else {
            ToastUtil.show(this, getResources().getString(R.string.time_out_of_bound_end));
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sticker_layout;
    }


    @Override
    protected boolean hasEdgeToEdge() {
        return false;
    }

    /**
     * initData runs first, so the preview has its data before initViews attaches the preview
     * listener.
     */
    @Override
    protected void afterViews(View savedView, Bundle savedInstanceState) {
        initData(getIntent());
        initViews();
    }

    /**
     * mediaConfig stays null if there is no intent. Stored sticker infos are loaded only when the
     * data manager already holds sticker overlays.
     */
    protected void initData(Intent intent) {

        editItems = SlideshowDataManager.getInstance().getMediaDataList();
        savedMedia = SlideshowDataManager.getInstance().getStickerItems();
        previewMedia.addAll(SlideshowDataManager.getInstance().getTextItems());
        previewMedia.addAll(SlideshowDataManager.getInstance().getDoodleItems());
        mediaClips = SlideshowDataManager.getInstance().getMediaClips();

        if (intent != null) {

            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setData(editItems, previewMedia, false, mediaConfig);
        mediaPreviewView.setMediaClips(mediaClips);
        if (!savedMedia.isEmpty()) {
            emptyDraft = false;
        }

        stickerInfos = emptyDraft ? new ArrayList<>() : PreferenceUtil.getInstance().getList("save_local_drawable_doodle", DrawableStickerItemInfo.class);

        stickerIds = PreferenceUtil.getInstance().getList("local_sticker_id_save", Integer.class);
        if (stickerIds == null) {
            stickerIds = new ArrayList<>();
        }

    }

    /**
     * The video box is square: 70% of screen width in landscape and 90% in portrait. For a 1080 px
     * portrait width that is 972 px. The sticker panel gets what remains after the toolbar, the
     * box and 105 dp; for example, 2340 − 168 − 972 − 315 = 885 px at 3x density.
     */
    protected void initViews() {

        mCustomToolbarLayout.setup(this, getResources().getString(R.string.add_sticker), R.drawable.vector_back_white);
        try {
            // Any exception from registering is swallowed, so setup goes on even if registration
            // fails.
            EventBus.getInstance().register(this);
        } catch (Exception ignored) {

        }

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        if (DisplayUtil.isLandscape(this)) {

            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.7);
            mRlVideo.getLayoutParams().height = (int) (screenWidth * 0.7);
        } else {
            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.9);
            mRlVideo.getLayoutParams().height = (int) (screenWidth * 0.9);
        }

        bottomPanelHeight = screenHeight - mCustomToolbarLayout.getToolbar().getLayoutParams().height - mRlVideo.getLayoutParams().height - DensityUtil.dp2px(this, 105f);


        ivPreviewPlay.setVisibility(View.VISIBLE);

        mediaPreviewView.setPreviewListener(this);

    }

    /**
     * Unsaved changes open the save-or-discard dialog; otherwise the activity closes with
     * RESULT_OK and nothing is written.
     */
    @Override
    public void onBackPressed() {
        if (modified) {
            showSaveDraftDialog();

        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }


    /**
     * Handles both the bound layout views and the popup's buttons, which bindTimeViews points at
     * this listener.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker_time_line:
                showTimePopup();
                break;
            case R.id.add_btn:
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mStickerview.setEditEnabled(true);
                showStickerDialog();
                break;
            case R.id.rl_ok:
                // An invalid range leaves the popup open with a toast; only a valid one dismisses
                // it and moves the rect.
                if (checkTimeRange(false, false)) {
                    timePopup.dismiss();
                    mPreview.updateRect(selectedIndex, startTime, endTime);
                }
                break;
            case R.id.start_image_to_pasue_time:
                // currentTime must be set before the check, because checkTimeRange compares the
                // opposite edge against it. Only the fields change here; the rect moves when OK is
                // pressed.
                currentTime = mPreview.getCurrentTime();
                if (checkTimeRange(true, false)) {
                    showTime(currentTime);
                }
                break;
            case R.id.end_image_to_pasue_time:
                currentTime = mPreview.getCurrentTime();
                if (checkTimeRange(false, true)) {
                    showEndTime(currentTime);
                }
                break;
            case R.id.sticker_media_preview:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mStickerview.setEditEnabled(true);
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.preview_play:

                // Sticker editing is disabled while playing and enabled again once playback stops.
                mediaPreviewView.togglePlay();
                if (mediaPreviewView.isPlaying()) {
                    ivPreviewPlay.setVisibility(View.INVISIBLE);
                    mStickerview.setEditEnabled(false);

                } else {
                    mStickerview.setEditEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        mediaPreviewView.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A modified session is saved, and saveStickers finishes the activity itself. Otherwise
        // the activity closes with RESULT_OK, and false is returned without going to the
        // superclass.
        if (item.getItemId() == R.id.agree_save) {
            if (modified) {
                saveStickers();
            } else {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the screen pauses playback and shows the play button so the user can resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            ivPreviewPlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Old sticker overlays are removed from the data manager before new ones are added, so a save
     * replaces them rather than adding duplicates. The activity ends with RESULT_CANCELED, while
     * the no-change and discard paths return RESULT_OK.
     */
    final void saveStickers() {
        stickerInfos.clear();

        SlideshowDataManager.getInstance().getAllOverlayItems().removeAll(savedMedia);


        savedMedia.clear();

        // Each sticker is rendered alone into its own picture
        for (int i = 0; i < stickerItems.size(); i++) {
            String filePath = PathUtils.createStickerPath();

            File file = MediaFileHelper.createFile(filePath);

            selectSticker(i);

            mStickerview.exportToFile(file, MediaSizeConfig.WIDTH, MediaSizeConfig.HEIGHT);


            MediaItem mediaItem = new MediaItem(MediaType.PICTURE);

            mediaItem.setPath(file.getAbsolutePath());

            mediaItem.setTimeRange(new TimeRange((int) mPreview.getRectOffsetTime(i), (int) mPreview.getRectEndTime(i)));

            SlideshowDataManager.getInstance().addSticker(mediaItem);

            addStickerInfo((DrawableSticker) stickerItems.get(i), mPreview.getRectOffsetTime(i), mPreview.getRectEndTime(i), filePath);

        }
        // The infos collected in the loop are persisted only after every sticker has been
        // exported.
        saveStickerDoodle();

        setResult(RESULT_CANCELED);
        finish();


    }

    private void saveStickerDoodle() {
        PreferenceUtil.getInstance().put("save_local_drawable_doodle", stickerInfos);
    }

    /**
     * Records everything restoreStickers needs to rebuild the sticker: drawable id, rotation,
     * scale, offset from the base point, centre, time range and file path.
     */
    private void addStickerInfo(DrawableSticker sticker, long startTime, long endTime, String path) {
        DrawableStickerItemInfo drawableStickerItemInfo = new DrawableStickerItemInfo(startTime, endTime);
        drawableStickerItemInfo.setPath(path);
        drawableStickerItemInfo.setDrawableId(sticker.getDrawableId());
        drawableStickerItemInfo.setDegree(sticker.getDegree());
        drawableStickerItemInfo.setScale(sticker.getScale());
        drawableStickerItemInfo.setTranslateX(getStickerOffsetX(sticker));
        drawableStickerItemInfo.setTranslateY(getStickerOffsetY(sticker));
        drawableStickerItemInfo.setCenterX(mStickerview.getCenterPoint(sticker).x);
        drawableStickerItemInfo.setCenterY(mStickerview.getCenterPoint(sticker).y);

        stickerInfos.add(drawableStickerItemInfo);

    }

    private float getStickerOffsetX(DrawableSticker drawableSticker) {

        return mStickerview.getCenterPoint(drawableSticker).x - baseX;
    }

    private float getStickerOffsetY(DrawableSticker sticker) {

        return mStickerview.getCenterPoint(sticker).y - baseY;
    }

    /**
     * Leaves exactly the sticker at index visible; an index outside the list hides all of them.
     */
    public void selectSticker(int index) {

        for (int i = 0; i < stickerItems.size(); i++) {
            StickerItem sticker = stickerItems.get(i);
            if (i == index) {

                sticker.setHidden(false);
            } else {

                sticker.setHidden(true);
            }
        }
    }

    /**
     * Marks the session modified, asks the next selection update to pick the last sticker, and
     * selects the new sticker's timeline rect.
     */
    private void selectAddedSticker(StickerItem sticker) {
        modified = true;
        needSelectLast = true;
        mPreview.setSelectedRect(stickerItems.indexOf(sticker), true);
        List<MediaItem> savedMedia = this.savedMedia;
        if (savedMedia != null && savedMedia.isEmpty()) {
        }
    }

    /**
     * The preview's progress is posted to the UI thread, where it moves the timeline cursor and
     * refreshes sticker visibility.
     */
    @Override
    public void onProgress(int n) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPreview.seekTo(n);
                updateStickerSelection();
            }
        });

    }

    @Override
    public void onPreviewReady() {

    }

    /**
     * Shows the play button on the UI thread and rewinds, as the completion listener does.
     */
    @Override
    public void onPreviewComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPreviewPlay.setVisibility(View.VISIBLE);
            }
        });
        mediaPreviewView.seekTo(0);
    }

    /**
     * Records the new position for the time popup and shows the timeline button again if a rect
     * was long-pressed earlier.
     */
    @Override
    public void onPreviewSeek() {
        currentTime = mediaPreviewView.getCurrentPosition();
        if (timeLineVisible) {
            mStickerTimeLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: setupPreview prepares the timeline and duration that restoreStickers uses
     * to add rects, and the sticker view listener is attached only after the restored stickers are
     * in place.
     */
    @Override
    public void onPreviewPrepared() {
        if (stopped) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupPreview();
                if (!emptyDraft) {
                    restoreStickers(stickerInfos);
                }
                setupStickerView();
            }
        });
    }

    /**
     * Adds the chosen sticker and moves its id to the front of the recent list; for example, [5,
     * 9, 7] becomes [9, 5, 7] when 9 is chosen. Integer.valueOf makes remove match by value rather
     * than by position. The dialog is dismissed afterwards.
     */
    @Subscribe
    public void setAddStickerEvent(AddStickerEvent event) {

        int resId = event.getStickerId();
        addSticker(resId);

        if (stickerIds.contains(resId)) {
            stickerIds.remove(Integer.valueOf(resId));
        }
        stickerIds.add(0, resId);
        PreferenceUtil.getInstance().put("local_sticker_id_save", stickerIds);

        stickerDialog.dismiss();
    }

    /**
     * Infos that start at or after the preview's total duration are skipped, and an end past it is
     * clamped. With a total of 10000, (12000, 15000) is dropped and (8000, 12000) becomes (8000,
     * 10000). A skipped info gets neither a sticker nor a rect, so the two lists stay aligned.
     */
    private void restoreStickers(List<DrawableStickerItemInfo> stickerInfos) {
        for (DrawableStickerItemInfo drawableStickerItemInfo : stickerInfos) {
            long startTime = drawableStickerItemInfo.getStartTime();
            long endTime = drawableStickerItemInfo.getEndTime();
            if (startTime >= mediaPreviewView.getTotalDuration()) {
                continue;
            }

            if (startTime < mediaPreviewView.getTotalDuration() && endTime > mediaPreviewView.getTotalDuration()) {
                drawableStickerItemInfo.setEndTime(mediaPreviewView.getTotalDuration());
            }

            float scale = drawableStickerItemInfo.getScale();
            float degree = drawableStickerItemInfo.getDegree();
            float transX = drawableStickerItemInfo.getTranslateX();
            float transY = drawableStickerItemInfo.getTranslateY();

            drawableStickerItemInfo.getPath();
            int drawableId = drawableStickerItemInfo.getDrawableId();
            Drawable drawable = getResources().getDrawable(drawableId);
            DrawableSticker drawableSticker = new DrawableSticker(drawable, true);
            drawableSticker.setDrawableId(drawableId);
            // Restored stickers start hidden, and updateStickerSelection reveals them once the
            // timeline marks their index visible.
            drawableSticker.setHidden(true);

            mStickerview.insertSticker(drawableSticker);
            mStickerview.moveSticker(drawableSticker, transX, transY);
            // Scaling by the stored scale divided by the current one leaves the sticker at the
            // stored scale; for example, 1.5 over 0.5 applies a factor of 3.
            mStickerview.scaleSticker(drawableSticker, scale / drawableSticker.getScale(), scale / drawableSticker.getScale());
            mStickerview.rotateSticker(drawableSticker, degree);

            mPreview.addRect(drawableStickerItemInfo.getStartTime() < 0 ? 0 : drawableStickerItemInfo.getStartTime(), drawableStickerItemInfo.getEndTime());
            AppLog.log("drawableStickerItemInfo-setDatas", "drawableSticker.angel=" + drawableSticker.getMatrix().toString() + ", scale==" + scale + ", degree==" + degree +
                    ", transx=" + transX + ", transy==" + transY + ", startTime=" + drawableStickerItemInfo.getStartTime() + ", endtime--" + drawableStickerItemInfo.getEndTime() + ", currentScale===" + drawableSticker.getScale());
        }
        // Re-read once all stickers are inserted, so stickerItems covers the restored set.
        stickerItems = mStickerview.getStickers();

    }

    /**
     * Save writes everything through saveStickers; discard closes with RESULT_OK and writes
     * nothing. The window is non-focusable while it is shown, so system UI can be hidden on its
     * decor view before focus is given back.
     */
    private void showSaveDraftDialog() {


        View view = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        TextView save = view.findViewById(R.id.ok);
        TextView discard = view.findViewById(R.id.cancel);
        TextView messageText = view.findViewById(com.google.android.material.R.id.message);

        messageText.setText(R.string.subActivity_dialog_message);

        save.setText(R.string.save);
        discard.setText(R.string.discard);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        save.setOnClickListener(v -> {
            dialog.dismiss();
            saveStickers();
        });


        discard.setOnClickListener(v -> {
            setResult(RESULT_OK);
            dialog.dismiss();
            finish();

        });
        DialogUtil.setNotFocusable(dialog);
        dialog.show();
        DialogUtil.hideSystemUi(dialog.getWindow().getDecorView());
        DialogUtil.clearNotFocusable(dialog);

    }
}
