/*
 * Lets the user place text subtitles over a slideshow preview, give each a color, size, position,
 * angle and time span, and turn them into character overlays for the slideshow. initData pulls
 * edit items, doodle and sticker overlays, audio clips and any existing character overlays from
 * SlideshowManager; for a draft that already has subtitles, the saved TextStickerItemInfo list is
 * rebuilt into hidden TextStickers with matching timeline rects. Stickers in mStickerview and
 * rects in mPreview share one index, and saveAndFinish relies on this when it pairs sticker i with
 * rect i. Color and size changes arrive over the event bus from the two style fragments. The
 * isModified flag decides whether leaving saves, asks first, or just finishes.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;

import com.google.android.material.tabs.TabLayout;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.TextStickerItemInfo;
import com.prisario.gallery.module.event.ColorPickEvent;
import event.EventBus;
import com.prisario.gallery.module.event.TextScaleEvent;
import com.prisario.gallery.slideshow.adapter.StylePagerAdapter;
import com.prisario.gallery.slideshow.fragment.ColorFragment;
import com.prisario.gallery.slideshow.fragment.FontSizeFragment;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.util.AlbumOrderStore;
import com.prisario.gallery.util.DeviceUtil;
import util.ScreenUtils;
import com.prisario.gallery.util.DialogUtil;
import com.prisario.gallery.util.NumberFormatter;
import com.prisario.gallery.util.PathUtils;
import com.prisario.gallery.util.TimeFormatUtil;
import util.ToastUtil;
import com.prisario.gallery.view.CustomPopupWindow;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.CustomViewPager;
import com.prisario.gallery.view.MyPlayPreviewView;
import com.prisario.gallery.view.sticker.DeleteIconEvent;
import com.prisario.gallery.view.sticker.Sticker;
import com.prisario.gallery.view.sticker.StickerIcon;
import com.prisario.gallery.view.sticker.StickerView;
import com.prisario.gallery.view.sticker.TextSticker;
import com.prisario.gallery.view.sticker.ScaleIconEvent;
import com.prisario.mediasdk.common.config.MediaSizeConfig;
import com.prisario.mediasdk.common.utils.MediaFileHelper;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.OverlayItem;
import com.prisario.mediasdk.module.entity.OverlayType;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.mediacodec.MediaCodecUtil;
import com.prisario.mediasdk.view.MediaPreviewView;

import media.gallery.videomaker.slideshow.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the bound views and for the time popup buttons, and as the play
 * listener of mediaPreviewView.
 */
public class EditSubTitleActivity extends BaseActivity implements View.OnClickListener, MediaPreviewView.PlayListener {

    /**
     * Center of the most recently added sticker, kept in a static field so it outlives this
     * instance; saved translations are measured from it, and it stays 0 until addSubtitle runs in
     * the process.
     */
    private static float baseX;

    private static float baseY;

    @BindView(R.id.tab_switch)
    TabLayout mStyleTab;

    @BindView(R.id.pagerViews)
    CustomViewPager mStyleViewPager;

    private CustomPopupWindow timeEditPopup;

    private View timeEditView;
    @BindView(R.id.time_line_subtitle)
    AppCompatImageView mTimeLineSubtitle;
    /**
     * Timeline time that the popup's start and end buttons copy into the fields; it is also
     * refreshed whenever playback pauses.
     */
    private long pausePosition;


    private EditText bottomMinEdit;
    private EditText bottomSecEdit;
    private EditText bottomMsEdit;
    private EditText minEdit;
    private EditText secEdit;
    private EditText msEdit;

    /**
     * Parsed start of the range from the popup's upper fields, set by checkTimeRange and passed to
     * updateRect as the rect's start.
     */
    private long rangeDuration;
    /**
     * Parsed end of the range from the popup's lower fields, also set by checkTimeRange.
     */
    private long rangeEnd;

    private AppCompatImageView startTimeImage;
    private AppCompatImageView endTimeImage;
    @BindView(R.id.root)
    LinearLayout mRoot;

    @BindView(R.id.rl_ok_btn)
    RelativeLayout mRlOk;

    @BindView(R.id.media_preview_view)
    MediaPreviewView mediaPreviewView;

    @BindView(R.id.stickerview)
    StickerView mStickerview;

    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;

    @BindView(R.id.subtitle_media_preview)
    MyPlayPreviewView mPreview;

    @BindView(R.id.preview_play)
    AppCompatImageView ivPreviewPlay;

    @BindView(R.id.preview)
    RelativeLayout mRlPreview;

    @BindView(R.id.add_btn)
    ImageView mAddBtn;

    @BindView(R.id.custom_toolbarLayout)
    CustomToolbarLayout mCustomToolbarLayout;

    @BindView(R.id.ll_fontSetting)
    RelativeLayout mRlSubtitleStyle;

    @BindView(R.id.rl_fontSetting)
    RelativeLayout mRlFontSetting;

    /**
     * Preview duration read before the config total is applied to the views; checkTimeRange
     * rejects any end later than this.
     */
    private long previewMaxTime;

    /**
     * Color picker position of the last applied color, given to each new sticker together with
     * textColor.
     */
    private int textColorIndex;


    FontSizeFragment fontSizeFragment;
    ColorFragment colorFragment;
    private List<MediaEditItem> fontList;

    private List<MediaClip> audioInfos;
    private TextSticker selectedSticker;
    /**
     * Character overlays already in the slideshow; having any marks a draft with saved subtitles,
     * and saveAndFinish removes them before adding fresh ones.
     */
    private List<OverlayItem> existingEffects;
    private MediaConfig mediaConfig;


    @Override
    protected void onInitView(View view, Bundle bundle) {
        // initData has to run first, because initViews reads mediaConfig, fontList and
        // subtitleInfos.
        initData(getIntent());
        initViews();
    }

    protected void initData(Intent intent) {
        fontList = SlideshowManager.getInstance().getEditItems();
        existingEffects = SlideshowManager.getInstance().getCharacterItems();
        // Only doodle and sticker overlays go to the preview; character overlays stay in
        // existingEffects, and saved subtitles come back as editable stickers instead.
        mediaList.addAll(SlideshowManager.getInstance().getDoodleItems());
        mediaList.addAll(SlideshowManager.getInstance().getStickerItems());
        audioInfos = SlideshowManager.getInstance().getAudioClips();
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setData(fontList, mediaList, false, mediaConfig);
        mediaPreviewView.setMediaClips(audioInfos);
        // Existing character overlays mean subtitles were saved before, so their stored infos are
        // restored.
        if (!existingEffects.isEmpty()) {
            isNewDraft = false;
        }
        // A draft with saved subtitles reloads the infos stored under save_local_text_doodle, the
        // key saveLocalTextDoodle writes; otherwise the list starts empty.
        subtitleInfos = !isNewDraft ? AlbumOrderStore.getInstance().getList("save_local_text_doodle", TextStickerItemInfo.class)
                : new ArrayList();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_subtitle_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    protected void initViews() {
        mCustomToolbarLayout.setup(
                this, getResources().getString(R.string.text), R.drawable.vector_back_white);
        try {
            // Any exception from registration is swallowed, so setup continues either way.
            EventBus.getInstance().register(this);
        } catch (Exception e) {
        }
        // Fragment order must match the tab titles passed below: color first, font size second.
        colorFragment = new ColorFragment();
        pageFragments.add(colorFragment);
        fontSizeFragment = new FontSizeFragment();
        pageFragments.add(fontSizeFragment);
        StylePagerAdapter pagerAdapter = new StylePagerAdapter(getSupportFragmentManager(),
                pageFragments,
                new String[]{getResources().getString(R.string.color), getResources().getString(R.string.fontsize)});
        // Swiping is off, so pages change only through the tabs.
        mStyleViewPager.setSwipeEnabled(false);
        mStyleViewPager.setAdapter(pagerAdapter);
        mStyleTab.setupWithViewPager(mStyleViewPager);
        DeviceUtil.setTabPadding(mStyleTab, 30, 30, 0);
        int widthPixels = ScreenUtils.getScreenWidth(this);
        // The preview box is a square sized from screen width; for example, a 1080 px wide phone
        // gets 1080 × 0.9 = 972 px on each side, while a tablet uses 0.7.
        float previewWidthPercent = ScreenUtils.isTablet(this) ? 0.7f : 0.9f;
        mRlVideo.getLayoutParams().width = (int) (widthPixels * previewWidthPercent);
        mRlVideo.getLayoutParams().height = (int) (widthPixels * previewWidthPercent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlSubtitleStyle.getLayoutParams();
        // Places the style panel directly below the preview area.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_preview);
        // The font setting button starts invisible.
        mRlFontSetting.setVisibility(View.INVISIBLE);
        ivPreviewPlay.setVisibility(View.VISIBLE);
        mediaPreviewView.setPlayListener(this);
        // Nothing else sets up the timeline, the sticker view and a saved draft.
        initPreviewListeners();
        TimelineThumbnails.show(mPreview, fontList);
        initStickerView();
        if (!isNewDraft) {
            restoreSubtitleStickers(subtitleInfos);
        }
    }

    final void initPreviewListeners() {
        mediaPreviewView.setOnStateListener(new PreviewStateListener(this));
        mediaPreviewView.setOnProgressListener(new PreviewProgressListener(this));
        mPreview.setRectAddedListener(new RectAddedListener(this));
        mPreview.setRectStateListener(new RectSelectedListener(this));
        mPreview.setRectStateListener(new RectRemoveListener(this));
        // Read before setDuration below, so previewMaxTime holds the preview's own length rather
        // than the config total.
        previewMaxTime = mediaPreviewView.getDuration();
        mediaPreviewView.setDuration(mediaConfig.getTotalDuration());
        mPreview.setDuration(mediaConfig.getTotalDuration());
    }

    void selectSubtitle(Sticker sticker) {
        // Removes the timeline rect that shares this sticker's index in stickerViews, and hides
        // the time button when no character overlays existed.
        isModified = true;
        int index = stickerViews.indexOf(sticker);
        mPreview.removeRect(index);
        if (existingEffects == null || existingEffects.isEmpty()) {
            mTimeLineSubtitle.setVisibility(View.INVISIBLE);
        }
    }

    // Shows only the sticker at the given index and hides all others.
    public void selectStickerIndex(int index) {
        for (int i = 0; i < stickerViews.size(); i++) {
            Sticker target = stickerViews.get(i);
            if (i == index) {
                target.setHidden(false);
            } else {
                target.setHidden(true);
            }
        }
    }

    /**
     * Gives every sticker a delete icon and a scale control icon, both with radius 15, on a
     * transparent, unlocked and unconstrained sticker view; gestures go to
     * StickerOperationListener, which holds this activity.
     */
    final void initStickerView() {
        StickerIcon deleteIcon = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_ctl_delete),
                0);
        deleteIcon.setIconRadius(15.0F);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon controlIcon = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.vector_control),
                3);
        controlIcon.setIconRadius(15.0F);
        controlIcon.setIconEvent(new ScaleIconEvent());
        mStickerview.setIcons(Arrays.asList(deleteIcon, controlIcon));
        mStickerview.setBackgroundColor(Color.TRANSPARENT);
        mStickerview.setLocked(false);
        mStickerview.setConstrained(false);

        mStickerview.setOnStickerOperationListener(new StickerOperationListener(this));
    }

    private void saveLocalTextDoodle() {
        // Writes the whole info list under the key initData reads back for drafts with saved
        // subtitles.
        AlbumOrderStore.getInstance().putList("save_local_text_doodle", subtitleInfos);
    }

    @Override
    @OnClick({R.id.root, R.id.add_btn, R.id.rl_fontSetting, R.id.rl_ok_btn, R.id.preview_play,
            R.id.subtitle_media_preview, R.id.time_line_subtitle})
    public void onClick(View view) {
        // While the style panel is open, any click other than its OK button only closes it, so
        // tapping rl_fontSetting again works as a toggle.
        if (view.getId() != R.id.rl_ok_btn && (mRlSubtitleStyle.getVisibility() == View.VISIBLE)) {
            mRlSubtitleStyle.setVisibility(View.INVISIBLE);
            return;
        }
        switch (view.getId()) {
            case R.id.root:
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                    mAddBtn.setVisibility(View.VISIBLE);
                }
                return;

            case R.id.add_btn:
                // No subtitle can start at the very end of the timeline, because the rect would
                // have no room.
                if (mPreview.getCurrentTime() == mediaPreviewView.getDuration()) {
                    ToastUtil.show(this, getResources().getString(R.string.preview_last_one_second_tip));
                    return;
                }
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                // A null sticker together with true tells the dialog to create a new subtitle
                // rather than edit one.
                showEditSubtitleDialog(null, "", true);
                // New subtitles start from a reset picker and a size of 1.0.
                colorFragment.resetColorPicker();
                fontSizeFragment.setTextSize(1.0f);
                break;
            case R.id.rl_fontSetting:
                mRlPreview.setVisibility(View.VISIBLE);
                mRlSubtitleStyle.setVisibility(View.VISIBLE);
                // With no selected sticker, the panel opens but keeps its current values.
                if (selectedIndex == -1)
                    return;
                TextSticker sticker = (TextSticker) stickerViews.get(selectedIndex);
                // Loads the selected sticker's color, picker position and scale into the fragments
                // so the panel shows its current style.
                colorFragment.updateColor(sticker.getTextColor(), sticker.getColorCurX());
                fontSizeFragment.setTextSize(sticker.getCurrentScale());
                return;
            case R.id.rl_ok_btn:
                mRlPreview.setVisibility(View.VISIBLE);
                mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                mAddBtn.setVisibility(View.VISIBLE);
                return;

            case R.id.preview_play:
                mediaPreviewView.play();
                // Playback may fail to start; in that case control breaks out and editing is
                // enabled again.
                if (mediaPreviewView.isPlaying()) {
                    ivPreviewPlay.setVisibility(View.INVISIBLE);
                    mStickerview.setEditable(false);
                    return;
                }
                break;
            case R.id.subtitle_media_preview:
                // Tapping the preview only pauses an active playback and unlocks sticker editing.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mStickerview.setEditable(true);
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                }
                return;
            case R.id.time_line_subtitle:
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                    return;
                }
                showTimeEditPopup();
                return;
            case R.id.start_image_to_pasue_time:
                // Copies the current timeline time into the start fields, but only if it differs
                // from the end currently typed.
                pausePosition = mPreview.getCurrentTime();
                if (checkTimeRange(true, false)) {
                    showStartTime(pausePosition);
                }
                return;
            case R.id.rl_ok:
                // Confirms the typed range: on success the popup closes and the selected rect
                // takes the new start and end.
                if (checkTimeRange(false, false)) {
                    timeEditPopup.dismiss();
                    mPreview.updateRect(selectedIndex, rangeDuration, rangeEnd);
                }
                return;
            case R.id.end_image_to_pasue_time:
                pausePosition = mPreview.getCurrentTime();
                // Same as the start button, but fills the end fields and checks that the typed
                // start differs.
                if (checkTimeRange(false, true)) {
                    showEndTime(pausePosition);
                }
                return;
            default:
                return;
        }
        // Reached only through break, that is, after add_btn or when play did not start; sticker
        // editing is turned back on.
        mStickerview.setEditable(true);
    }

    /**
     * Created with the activity on the main thread, so DelayedInitRunnable runs on the UI thread
     * 200 ms after a sticker is added.
     */
    Handler handler = new Handler();

    /**
     * When true, pausing playback shows the timeline time button again.
     */
    boolean hasPendingPreview;

    boolean isNewDraft = true;

    /**
     * Index of the chosen subtitle in both stickerViews and the timeline rects; -1 means none is
     * selected.
     */
    int selectedIndex = -1;

    /**
     * The same dialog serves adding and editing: sticker is null and isFirstadd is true for a new
     * subtitle, and curSubtitles pre-fills the text.
     */
    void showEditSubtitleDialog(TextSticker sticker, String curSubtitles, boolean isFirstadd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditSubTitleActivity.this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_add_subtitle, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.txt_cancel);
        TextView ok = (TextView) inflate.findViewById(R.id.txt_ok);
        EditText contentEdit = (EditText) inflate.findViewById(R.id.edit_subtitle);
        contentEdit.setText(curSubtitles);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // FocusTimerTask runs 500 ms later on a java.util.Timer thread, after the dialog below has
        // been shown.
        TimerTask task = new FocusTimerTask(this, contentEdit);
        Timer timer = new Timer();
        timer.schedule(task, 500);
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        // DismissListener runs however the dialog closes, whether by OK, Cancel or outside touch.
        alertDialog.setOnDismissListener(new DismissListener(this));
        // The window is unfocusable only while it is shown and its decor view adjusted; focus is
        // then restored so the text field can take input, and this order has to stay.
        DialogUtil.setNotFocusable(alertDialog);
        alertDialog.show();
        DialogUtil.hideSystemUi(alertDialog.getWindow().getDecorView());
        DialogUtil.clearNotFocusable(alertDialog);
        // ConfirmEditListener receives the text field, the sticker and the flag, and decides
        // between adding and updating.
        ok.setOnClickListener(new ConfirmEditListener(this, contentEdit, sticker, isFirstadd, alertDialog));

        cancel.setOnClickListener(new CancelEditListener(this, alertDialog));

    }

    private float getStickerOffsetY(TextSticker sticker) {
        // Vertical offset of the sticker center from baseY, stored as translateY so
        // restoreSubtitleStickers can move a fresh sticker back into place.
        return mStickerview.getStickerCenter(sticker).y - baseY;
    }

    List<TextStickerItemInfo> subtitleInfos;

    /**
     * Snapshots a sticker's text, color, picker position, angle, scale, offsets from the base
     * point and absolute center, together with its time span, into the list that gets persisted.
     */
    private void addSubtitleInfo(TextSticker sticker, long offset, long endtime) {
        String text = sticker.getText();
        int textColor = sticker.getTextColor();
        TextStickerItemInfo info = new TextStickerItemInfo(text, textColor, offset, endtime);
        info.setColorCurX(sticker.getColorCurX());
        info.setDegree(sticker.getCurrentAngle());
        info.setScale(sticker.getCurrentScale());
        info.setTranslateX(getStickerOffsetX(sticker));
        info.setTranslateY(getStickerOffsetY(sticker));
        info.setCenterX(mStickerview.getStickerCenter(sticker).x);
        info.setCenterY(mStickerview.getStickerCenter(sticker).y);
        subtitleInfos.add(info);
    }

    private float getStickerOffsetX(TextSticker sticker) {
        // Horizontal offset of the sticker center from baseX; for example, a center at x=500 with
        // baseX=400 gives a translateX of 100.
        return mStickerview.getStickerCenter(sticker).x - baseX;
    }

    private void showTimeEditPopup() {
        // The popup layout is inflated once and reused, but its views are re-bound and refilled
        // each time.
        if (timeEditView == null) {
            timeEditView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        bindTimeEditViews(timeEditView);
        // Width -1 and height -2 are the match-parent and wrap-content layout constants; the popup
        // takes focus only when MediaCodecUtil.isSupported() returns true.
        timeEditPopup = new CustomPopupWindow.CustomPopupWindowBuilder(this).setView(
                timeEditView).setSize(-1, -2).setFocusable(MediaCodecUtil.isSupported()).setBackgroundAlpha(
                0.5f).setAnimationStyle(R.style.my_popwindow).setGravity(Gravity.CENTER_VERTICAL).setOnDismissListener(
                new PopupDismissListener(this)).build();

        // Lifted by the navigation bar height so it sits above the system bar.
        timeEditPopup.showAtLocation(mRoot, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(this));
    }


    private void bindTimeEditViews(View view) {
        minEdit = view
                .findViewById(R.id.min_edit);
        secEdit = view
                .findViewById(R.id.sec_edit);
        msEdit = view
                .findViewById(R.id.edit_ms);
        bottomMinEdit = view
                .findViewById(R.id.bottom_min_edit);
        bottomSecEdit = view
                .findViewById(R.id.bottom_sec_edit);
        bottomMsEdit = view
                .findViewById(R.id.bottom_edit_ms);
        RelativeLayout lbRightBtn = view.findViewById(R.id.rl_ok);
        startTimeImage = view
                .findViewById(R.id.start_image_to_pasue_time);
        endTimeImage = view
                .findViewById(R.id.end_image_to_pasue_time);
        // All three buttons route to this activity's onClick, under the rl_ok and pause-time
        // cases.
        lbRightBtn.setOnClickListener(this);
        startTimeImage.setOnClickListener(this);
        endTimeImage.setOnClickListener(this);
        // Fills both rows with the selected rect's current start and end, so selectedIndex must
        // point to an existing rect.
        showStartTime(mPreview.getRectOffsetTime(selectedIndex));
        showEndTime(mPreview.getRectEndTime(selectedIndex));
    }

    /**
     * Reads both rows of fields into rangeDuration and rangeEnd, then checks them in one of three
     * modes: (true,false) before copying the pause time into the start, (false,true) before
     * copying it into the end, and (false,false) to confirm the typed range. Every true result
     * also sets isModified.
     */
    private boolean checkTimeRange(boolean isCheckStart, boolean isCheckEnd) {
        StringBuilder startbuilder = new StringBuilder();
        String startTime = startbuilder.append(minEdit.getText().toString()).append(":").append(
                secEdit.getText().toString()).append(".").append(
                msEdit.getText().toString()).toString();
        StringBuilder endbuilder = new StringBuilder();
        String endTime = endbuilder.append(bottomMinEdit.getText().toString()).append(":").append(
                bottomSecEdit.getText().toString()).append(".").append(
                bottomMsEdit.getText().toString()).toString();
        // Subtracting the parse of zero turns each absolute parse result into an offset from
        // 00:00.0.
        rangeDuration = TimeFormatUtil.parseTime(startTime, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");
        rangeEnd = TimeFormatUtil.parseTime(endTime, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");

        // Any end past previewMaxTime fails in every mode, even when only the start is being
        // changed.
        if (rangeEnd > previewMaxTime) {
            ToastUtil.show(this, getResources().getString(R.string.time_out_of_bound_end));
        } else {
            if (isCheckStart) {
                // The typed end is compared as text with the pause time in the same mm:ss.S
                // format, so a new start equal to the current end is refused.
                if (!TextUtils.equals(endTime,TimeFormatUtil.formatTime(pausePosition,"mm:ss.S"))) {
                    isModified = true;
                    return true;
                }
                ToastUtil.show(this, getResources().getString(R.string.start_same_as_end));
            } else if (isCheckEnd) {
                if (!TextUtils.equals(startTime,TimeFormatUtil.formatTime(pausePosition,"mm:ss.S"))) {
                    isModified = true;
                    return true;
                }
                ToastUtil.show(this, getResources().getString(R.string.start_same_as_end));
            } else if (!isCheckStart && !isCheckEnd){
                // Final confirm: the start has to be strictly earlier; for example, start 00:20.0
                // with end 00:12.0 shows the start_more_than_end toast.
                if (rangeDuration < rangeEnd) {
                    isModified = true;
                    return true;
                }
                ToastUtil.show(this, getResources().getString(R.string.start_more_than_end));
            }
        }

        return false;
    }

    private void showStartTime(long duration) {
        // Negative times are clamped to zero before formatting; showEndTime does no such clamping.
        if (duration < 0) {
            duration = 0L;
        }
        String[] parts;
        String time = TimeFormatUtil.formatTime(duration, "mm:ss.S");
        // Splits "mm:ss.S" at ':' into minutes and the rest, then at the literal dot (escaped,
        // since split takes a regex) into seconds and the fraction; a null result leaves the
        // fields unchanged.
        String[] sss = NumberFormatter.split(time, ":");
        if (sss != null) {
            minEdit.setText(sss[0]);
            parts = NumberFormatter.split(sss[1], "\\.");
            if (parts != null) {
                secEdit.setText(parts[0]);
                msEdit.setText(parts[1]);
            }
        }
    }

    private void showEndTime(long duration) {
        String[] parts;
        String time = TimeFormatUtil.formatTime(duration, "mm:ss.S");
        String[] sss = NumberFormatter.split(time, ":");
        if (sss != null) {
            bottomMinEdit.setText(sss[0]);
            parts = NumberFormatter.split(sss[1], "\\.");
            if (parts != null) {
                bottomSecEdit.setText(parts[0]);
                bottomMsEdit.setText(parts[1]);
            }
        }
    }

    void addSubtitle(String curSubtitles) {
        TextSticker sticker = new TextSticker(EditSubTitleActivity.this);
        sticker.setText(curSubtitles);
        // New stickers use the last applied color and picker position, which start as white and 0.
        sticker.setTextColor(textColor);
        sticker.setColorCurX(textColorIndex);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        sticker.toString();
        mStickerview.addSticker(sticker);
        // The list is refreshed so that its indexes keep matching the timeline rects.
        stickerViews = mStickerview.getStickers();
        PointF centerPoint = mStickerview.getStickerCenter(sticker);
        // The new sticker's starting center becomes the base point for the offsets saved in
        // addSubtitleInfo, both in the store and in the static fields.
        AlbumOrderStore.getInstance().putFloat("base_x", centerPoint.x);
        AlbumOrderStore.getInstance().putFloat("base_y", centerPoint.y);
        baseX = AlbumOrderStore.getInstance().getFloat("base_x", 0);
        baseY = AlbumOrderStore.getInstance().getFloat("base_y", 0);
        mTimeLineSubtitle.setVisibility(View.VISIBLE);
        isModified = true;
        // The remaining setup for the sticker runs 200 ms later through the main-thread handler.
        handler.postDelayed(new DelayedInitRunnable(this, sticker), 200L);
    }

    // Subtitles starting after the end of the video are skipped; ones running past it are clipped.
    private void restoreSubtitleStickers(List<TextStickerItemInfo> infos) {
        for (TextStickerItemInfo info : infos) {
            long startTime = info.getStartTime();
            long endTime = info.getEndTime();
            // A subtitle that starts at or after the current duration is skipped; one that runs
            // past it is cut to end there. For example, with a 10000 duration, 8000–12000 becomes
            // 8000–10000, and 10000–12000 is dropped.
            if (startTime >= mediaPreviewView.getDuration()) {
                continue;
            }
            if (startTime < mediaPreviewView.getDuration() && endTime > mediaPreviewView.getDuration()) {
                info.setEndTime(mediaPreviewView.getDuration());
            }
            float scale = info.getScale();
            float degree = info.getDegree();
            float translateX = info.getTranslateX();
            float translateY = info.getTranslateY();
            TextSticker sticker = new TextSticker(this);
            sticker.setColorCurX(info.getColorCurX());
            sticker.setText(info.getText());
            sticker.setTextColor(info.getTextColor());
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // Restored stickers start hidden; selectStickerIndex shows them one at a time.
            sticker.setHidden(true);
            sticker.resizeText();
            mStickerview.addSticker(sticker);
            // Applies the saved offset from the base point, then the scale and rotation.
            mStickerview.moveSticker(sticker, translateX, translateY);
            // Scaling is relative, so dividing the saved scale by the current one yields the saved
            // absolute scale; for example, 1.5 saved over a current 1.0 gives a factor of 1.5.
            mStickerview.scaleSticker(sticker, scale / sticker.getCurrentScale(), scale / sticker.getCurrentScale());
            mStickerview.rotateSticker(sticker, degree);
            // Negative start times are clamped to 0 for the rect; rects are added in the same
            // order as the stickers.
            long rectStart = 0L;
            if (info.getStartTime() >= 0L) {
                rectStart = info.getStartTime();
            }
            mPreview.addRect(rectStart, info.getEndTime());
        }
        // Rebuilt once after the loop, so sticker i and rect i correspond.
        stickerViews = mStickerview.getStickers();
    }

    /**
     * Re-measures the sticker after the text changes, so its bounds fit the new text.
     */
    void updateSubtitleText(TextSticker newStickerItem, String curSubtitles) {
        isModified = true;
        newStickerItem.setText(curSubtitles);
        newStickerItem.resizeText();
        mStickerview.updateSticker(newStickerItem, true);
    }


    @Subscribe
    public void pickColorEvent(ColorPickEvent colorEvent) {
        isModified = true;
        int type = colorEvent.getColor();
        // The picker position is cast to int; -1 leaves the sticker's stored position unchanged.
        int picColorIndex = (int) colorEvent.getColorCurX();
        TextSticker currentSticker = (TextSticker) mStickerview.getCurrentSticker();
        selectedSticker =  currentSticker;
        if (selectedSticker != null) {
            if (picColorIndex != -1) {
                selectedSticker.setColorCurX(picColorIndex);
            }
            // A color of 0 changes nothing.
            if (type != 0) {
                // The color is also kept for stickers added later, together with its picker
                // position.
                textColor = type;
                textColorIndex = picColorIndex;
                selectedSticker.setTextColor(type);
                mStickerview.updateSticker(selectedSticker, true);
            }
        }
    }

    @Subscribe
    public void scaleTextEvent(TextScaleEvent textScaleEvent) {
        isModified = true;
        float scale = textScaleEvent.getScale();
        TextSticker sticker = (TextSticker) mStickerview.getCurrentSticker();
        selectedSticker =  sticker;
        if (selectedSticker != null) {
            // The slider gives an absolute scale, turned into a relative factor; for example,
            // slider 2.0 over a current 1.25 gives 1.6, leaving the sticker at 2.0.
            mStickerview.scaleSticker(selectedSticker, scale / sticker.getCurrentScale(), scale / selectedSticker.getCurrentScale());
            mStickerview.updateSticker(selectedSticker, true);
        }
    }

    @Override
    public void onPlayPause() {
        // Remembers where playback paused so the time popup can copy it.
        pausePosition = mediaPreviewView.getCurrentPosition();
        if (hasPendingPreview) {
            mTimeLineSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayComplete() {
        runOnUiThread(new PlayCompleteRunnable(this));
        // Rewinds to the start after the completion UI update is queued.
        mediaPreviewView.seekTo(0);
    }

    @Override
    public void onPlayStop() {
        // Stop callbacks are ignored while isSaving is true, so the UI is not touched then.
        if (isSaving) {
            return;
        }
        runOnUiThread(new PauseUiRunnable(this));
    }

    @Override
    public void onPlayProgress(int progress) {
        // Progress callbacks are passed to the UI thread through runOnUiThread.
        runOnUiThread(new ProgressUiRunnable(this, progress));
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and releases the preview player together with the
        // activity.
        EventBus.getInstance().unregister(this);
        mediaPreviewView.release();
    }

    boolean isSaving = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.agree_save) {
            // With changes, the subtitles are saved and the activity finishes; without changes, it
            // finishes with RESULT_OK and returns false.
            if (isModified) {
                saveAndFinish();
            } else {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    boolean isModified = false;

    @Override
    public void onBackPressed() {
        // The style panel is closed first, whatever happens next.
        if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
            mRlSubtitleStyle.setVisibility(View.INVISIBLE);
        }
        // Unsaved changes open the save-or-discard dialog instead of leaving.
        if (isModified) {
            showSaveDraftDialog();
            return;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Save/discard prompt using the same focus and system-bar order as showEditSubtitleDialog;
     * SaveDraftListener and DiscardDraftListener handle the two buttons.
     */
    private void showSaveDraftDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView message = (TextView) view.findViewById(com.google.android.material.R.id.message);
        ok.setText(R.string.save);
        cancel.setText(R.string.discard);
        message.setText(R.string.subActivity_dialog_message);
        builder.setView(view);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new SaveDraftListener(this, alertDialog));
        cancel.setOnClickListener(new DiscardDraftListener(this, alertDialog));
        DialogUtil.setNotFocusable(alertDialog);
        alertDialog.show();
        DialogUtil.hideSystemUi(alertDialog.getWindow().getDecorView());
        DialogUtil.clearNotFocusable(alertDialog);
    }

    /**
     * Doodle and sticker overlays shown in the preview alongside the subtitles being edited.
     */
    private List<OverlayItem> mediaList = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play button again.
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            ivPreviewPlay.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<Fragment> pageFragments = new ArrayList<>();

    private int textColor = Color.WHITE;

    /**
     * Assigned from mStickerview.getStickers() after adds and restores; its indexes line up with
     * the timeline rects and selectedIndex.
     */
    List<Sticker> stickerViews;

    // Each subtitle is rendered alone into its own image file and registered as a character overlay.
    final void saveAndFinish() {
        // Both lists are rebuilt from scratch, so every sticker is exported again, including
        // unchanged ones.
        subtitleInfos.clear();
        // Old character overlays are removed from the manager before new ones are added, so
        // subtitles are not duplicated.
        SlideshowManager.getInstance().getOverlayItems().removeAll(existingEffects);
        existingEffects.clear();
        for (int i = 0; i < stickerViews.size(); i++) {
            File doodleFileSave = MediaFileHelper.createFile(PathUtils.getDoodleDirectory());
            // Shows only sticker i, so the export below contains just that subtitle.
            selectStickerIndex(i);
            // Renders the sticker view at the slideshow's media size into a new file in the doodle
            // directory.
            mStickerview.exportToFile(doodleFileSave, MediaSizeConfig.WIDTH, MediaSizeConfig.HEIGHT);
            OverlayItem mediaIntroductionClip = new OverlayItem(OverlayType.CHARACTER);
            mediaIntroductionClip.setPath(doodleFileSave.getAbsolutePath());
            // The overlay is timed by rect i, with its start and end cast to int for TimeRange.
            mediaIntroductionClip.setTimeRange(new TimeRange((int) mPreview.getRectOffsetTime(i), (int) mPreview.getRectEndTime(i)));
            SlideshowManager.getInstance().addOverlayItem(mediaIntroductionClip);
            addSubtitleInfo((TextSticker) stickerViews.get(i), mPreview.getRectOffsetTime(i), mPreview.getRectEndTime(i));
        }
        saveLocalTextDoodle();
        // Exits with RESULT_CANCELED after saving, while the paths that exit without changes use
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

}
