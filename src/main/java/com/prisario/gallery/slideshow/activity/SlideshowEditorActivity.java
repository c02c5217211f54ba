/*
 * Runs a slideshow editing screen that builds a live preview from the media list, subtitles and
 * music volume held by SlideshowDataManager, and lets the user play, seek, switch theme and aspect
 * ratio, or open sub-editors whose results come back through onActivityResult. Preview progress
 * reaches the seek bar as ActivityHandler messages. Theme and ratio changes are queued on
 * BackgroundExecutor, and each task posts the actual preview update back to the UI thread. Export
 * builds a MediaClipper from the same manager data and shows a full-screen popup with a looping
 * animation. The shared exporting flag keeps the preview paused and sends Back to the stop dialog
 * until the export finishes or is cancelled.
 */
package com.prisario.gallery.slideshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.event.DownloadStateEvent;
import com.prisario.gallery.module.media.MediaHelper;
import com.prisario.gallery.slideshow.adapter.ThemeAdapter;
import com.prisario.gallery.slideshow.manager.SlideshowDataManager;
import com.prisario.gallery.util.AlbumOrderStore;
import app.gallery.ops.PrivacyHelper;
import util.ScreenUtils;
import com.prisario.gallery.util.DialogUtil;
import com.prisario.gallery.util.PathUtils;
import executor.BackgroundExecutor;
import util.ToastUtil;
import com.prisario.gallery.view.CustomPopupWindow;
import com.prisario.gallery.view.DynamicWave;
import com.prisario.gallery.view.MySeekbar;
import com.prisario.mediasdk.common.theme.ThemeEnum;
import com.prisario.mediasdk.common.util.FileUtil;
import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.entity.AspectRatio;
import com.prisario.mediasdk.module.entity.FileMediaItem;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.SubtitleItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.mediacodec.CodecUtil;
import com.prisario.mediasdk.module.mediacodec.MediaClipper;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.lb.library.DensityUtil;
import com.lb.library.anim.AnimationUtil;
import app.storage.StorageUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import util.WindowUtil;

import media.gallery.videomaker.slideshow.R;

/**
 * The activity is its own click, stub-inflate and preview listener, so every button goes through
 * the one onClick, and every click then also passes through onClickRatio.
 */
public class SlideshowEditorActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener, MediaPreviewView.PreviewListener {
    /**
     * Stays null until the theme stub is inflated, which is why onDownloadStateChange and
     * ApplyThemeTask check it first.
     */
    ThemeAdapter themeAdapter;
    MediaPreviewView previewView;
    CustomPopupWindow popupWindow;
    MySeekbar seekBar;
    LinearLayout playEditLayout;
    boolean playing;
    /**
     * Set true by startExport once the popup is up, and cleared by StopExportClickListener or
     * ExportListener.finishExport. While it is true, onProgressUpdate pauses the preview, Back
     * opens the stop dialog, onResume skips resuming play and the merge animation keeps
     * restarting.
     */
    boolean exporting;
    DynamicWave waveView;
    TextView progressText;

    private View contentView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private List<MediaEditItem> mediaList;

    private TextView previewScreenButton;

    private View themeView;
    private View ratioView;
    /**
     * The ratio button currently highlighted; switchRatioTab un-highlights it before highlighting
     * the next one.
     */
    private LinearLayout selectedRatioButton;
    private ViewStub themeViewStub;
    private ViewStub ratioViewStub;
    /**
     * The five ratio buttons stay null until the ratio stub is inflated, so applyRatio can pass a
     * null target before then, and switchRatioTab skips it.
     */
    private LinearLayout ratio34Button;
    private LinearLayout ratio43Button;
    private LinearLayout ratio916Button;
    private LinearLayout ratio169Button;
    private LinearLayout ratio11Button;
    RecyclerView themeRecyclerView;

    private final String tag = "SlideshowActivity";
    /**
     * Current ratio choice. onClickRatio writes it, ApplyRatioTask reads it, and onInflate
     * overwrites it with the stored "edit_ratio_select" value.
     */
    AspectRatio ratio = AspectRatio._9_16;
    /**
     * A new clipper is created for each export; StopExportClickListener cancels whichever one is
     * current.
     */
    com.prisario.mediasdk.module.mediacodec.MediaClipper clipper;
    private SlideshowEditorActivity.ActivityHandler handler;
    /**
     * False on the first onResume, so the preview does not start playing when the screen first
     * opens. A theme result resets it, so returning from the theme picker does not resume play
     * either.
     */
    private boolean hasResumed;
    /**
     * Holds half the screen width and half its height, in pixels; initAnimViews uses the width
     * half to set how far the side images travel sideways.
     */
    private int[] screenCenter = new int[2];
    private ImageView imageOneLeft;
    private ImageView imageOneRight;
    private ImageView imageTwoLeft;
    private ImageView imageTwoRight;
    private ImageView imageThreeCenter;
    private List<SubtitleItem> subtitleList;

    /**
     * Keeps only a weak reference, so pending messages do not keep a finished activity alive. It
     * is created in initPreview with the no-argument Handler constructor, so messages run on the
     * looper of the thread that built it.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<SlideshowEditorActivity> activityRef;

        public ActivityHandler(SlideshowEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SlideshowEditorActivity activity = activityRef.get();
            // Only what == 1 is handled, and obj must be the boxed Integer that onProgressUpdate
            // sends; a cleared reference drops the message.
            if (activity != null && msg.what == 1) {
                activity.setSeekProgress((int) msg.obj);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_slideshow_editor;
    }

    @Override
    protected boolean isTransparentBackground() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean needsEventSubscription() {
        return true;
    }

    @Override
    protected void initView(View decor, Bundle savedInstanceState) {
        WindowUtil.applyInsets(decor.findViewById(R.id.action_bar_margin_top));
        // initViews must run first, because initPreview uses previewView and seekBar, which are
        // looked up there.
        initViews();
        initPreview();
    }

    /**
     * 初始化动画控件
     *
     * @param view
     */
    private void initAnimViews(View view) {
        // These views belong to the popup layout, not the activity. waveView and progressText
        // therefore exist only after showExportPopup, and ExportListener.onProgress writes to
        // them.
        waveView = view.findViewById(R.id.wave_view);
        progressText = view.findViewById(R.id.txt_progress);
        imageOneLeft = view.findViewById(R.id.img_one_left);
        imageOneRight = view.findViewById(R.id.img_one_right);
        imageTwoLeft = view.findViewById(R.id.img_two_left);
        imageTwoRight = view.findViewById(R.id.img_two_right);
        imageThreeCenter = view.findViewById(R.id.img_three_center);
        //屏幕宽度、高度一半
        screenCenter[0] = ScreenUtils.getScreenWidth(this) / 2;
        screenCenter[1] = ScreenUtils.getScreenHeight(this) / 2;
        // Example: with a 1080 px wide screen and dp2px(78) = 234, screenCenter[0] is 540.
        // imageOneLeft then moves 306 px right and imageOneRight 306 px left, both moving down by
        // dp2px(172). The pairs start at 0, 1000 and 2000 delay, so the images appear in three
        // waves, and the centre image only moves down.
        animateView(this.imageOneLeft, screenCenter[0] - DensityUtil.dp2px(this, 78), DensityUtil.dp2px(this, 172), 0);
        animateView(this.imageOneRight, -screenCenter[0] + DensityUtil.dp2px(this, 78), DensityUtil.dp2px(this, 172), 0);
        animateView(this.imageTwoLeft, screenCenter[0] - DensityUtil.dp2px(this, 94), DensityUtil.dp2px(this, 223), 1000);
        animateView(this.imageTwoRight, -screenCenter[0] + DensityUtil.dp2px(this, 94), DensityUtil.dp2px(this, 223), 1000);
        animateView(this.imageThreeCenter, 0, DensityUtil.dp2px(this, 274), 2000);
    }

    /**
     * Moves the view from its layout position to (targetX, targetY), linear across and
     * accelerating down, while it fades in to 0.98 and back out. Every part lasts 800. The set
     * waits startTime first, and its listener restarts it while an export runs.
     */
    private void animateView(View view, int targetX, int targetY, long startTime) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, targetX);
        translationX.setDuration(800);
        translationX.setInterpolator(new LinearInterpolator());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, targetY);
        translationY.setDuration(800);
        translationY.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.98f);
        alpha.setDuration(800);
        alpha.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaReduction = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.98f, 0.0f);
        alphaReduction.setDuration(800);
        alphaReduction.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        // with() ties translationY and the fading alpha to translationX, so all three start
        // together and finish together.
        set.play(translationX).with(translationY).with(alphaReduction);
        set.setStartDelay(startTime);
        set.addListener(new MergeAnimatorListener(this, set, startTime));
        set.start();
    }

    /**
     * Loads the preview from the manager. The ratio comes from the stored "edit_ratio_select" int,
     * defaulting to 0, through AspectRatio.fromValue, with edit mode on. The seek bar length is
     * read back from the preview after setData, so it matches what the preview computed.
     */
    private void initPreview() {
        mediaList = SlideshowDataManager.getInstance().getMediaList();
        MediaConfig mediaConfig = new MediaConfig.Builder().setRatio(AspectRatio.fromValue(AlbumOrderStore.getInstance().getInt("edit_ratio_select", 0))).setEditMode(true).build();
        subtitleList = SlideshowDataManager.getInstance().getSubtitleList();
        previewView.setData(mediaList, subtitleList, true, mediaConfig);
        previewView.setMusicVolume(SlideshowDataManager.getInstance().getMusicVolume());
        seekBar.setDuration(previewView.getDuration());
        seekBar.setOnSeekListener(new EditorSeekListener(this));
        // The handler must exist before the preview listener is registered, since onProgressUpdate
        // and onPlaybackEnd post to it.
        handler = new ActivityHandler(this);
        previewView.setPreviewListener(this);
    }

    private void initViews() {
        //toolbar
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        LinearLayout.LayoutParams layoutParams;
        int count = bottomLayout.getChildCount();
        // Each bottom child is widened to an equal share only when all of them fit at 70 dp each.
        // Example: 9 children at dp2px(70) = 210 give 1890, which is not below 1080, so the widths
        // stay as laid out. On a 2000 px screen each child gets 2000 / 9 = 222 px, using integer
        // division.
        if (DensityUtil.dp2px(this, 70) * count < ScreenUtils.getScreenWidth(this)) {
            for (int i = 0; i < count; i++) {
                LinearLayout linearLayout = (LinearLayout) bottomLayout.getChildAt(i);
                layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(this) / count;
            }
        }

        // The stubs are not inflated here. The first click on btn_theme or btn_ratio makes a stub
        // visible, and onInflate finishes the setup.
        themeViewStub = (ViewStub) findViewById(R.id.theme_view_stub);
        themeViewStub.setOnInflateListener(this);
        ratioViewStub = (ViewStub) findViewById(R.id.ratio_view_stub);
        ratioViewStub.setOnInflateListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_theme).setOnClickListener(this);
        findViewById(R.id.btn_ratio).setOnClickListener(this);
        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        // One slide-in and one slide-out animation are shared by both panels for showing and
        // hiding.
        slideInAnimation = AnimationUtil.createAnimation(6, 200);
        slideOutAnimation = AnimationUtil.createAnimation(7, 200);
        previewView = (MediaPreviewView) findViewById(R.id.media_preview);
        contentView = findViewById(R.id.ll_content);

        playEditLayout = findViewById(R.id.ll_playedit);
        // Tapping the preview pauses it if it is playing; see onClick.
        findViewById(R.id.media_preview).setOnClickListener(this);
        seekBar = (MySeekbar) findViewById(R.id.my_seekbar);

        previewScreenButton = (TextView) findViewById(R.id.preview_screen);
        previewScreenButton.setOnClickListener(this);
    }

    /**
     * Asks whether to stop the running export. OK goes to StopExportClickListener and cancel only
     * closes the dialog. Back during an export and the popup's back arrow both open it.
     */
    final void showSaveDraftDialog() {
        View saveDialog = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
        TextView okBtn = (TextView) saveDialog.findViewById(R.id.ok);
        TextView cancleBtn = (TextView) saveDialog.findViewById(R.id.cancel);
        TextView msgText = saveDialog.findViewById(com.google.android.material.R.id.message);
        msgText.setText(getResources().getString(R.string.export_stop));
        builder.setView(saveDialog);
        AlertDialog dialog = builder.create();

        okBtn.setOnClickListener(new StopExportClickListener(this, dialog));
        cancleBtn.setOnClickListener(new ContinueExportClickListener(this, dialog));
        // The dialog is shown between setNotFocusable and clearNotFocusable, and hideSystemUi is
        // applied to its decor view, which exists only after show().
        DialogUtil.setNotFocusable(dialog);
        dialog.show();
        DialogUtil.hideSystemUi(dialog.getWindow().getDecorView());
        DialogUtil.clearNotFocusable(dialog);
    }

    /**
     * Checks run in order: fast-click guard, free space, missing source files. Only when all pass
     * is the preview paused, the temp dir prepared and the clipper built. The listener is attached
     * before start, so no callback is missed.
     */
    private void startExport() {
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        long freeMemory = StorageUtil.getFreeSpace();
        // estimated output size at 3 Mbit/s for the whole duration
        if (new BigDecimal(3000000).multiply(new BigDecimal(previewView.getDuration())).divide(new BigDecimal(8000)).longValue() > freeMemory) {
            AlertDialog.Builder b = new AlertDialog.Builder(this, com.google.android.material.R.style.Theme_AppCompat_Dialog_Alert);
            AlertDialog a = b.create();
            a.setMessage(getString(R.string.memory_no_enough));
            a.setButton(DialogInterface.BUTTON_NEGATIVE, "ok", new MemoryDialogClickListener(this));
            a.show();
            return;
        }
        for (MediaEditItem item : mediaList) {
            // Only FileMediaItem entries are checked on disk; one missing file aborts the export
            // with a toast before anything starts.
            if (item instanceof FileMediaItem && !FileUtil.exists(item.getPath())) {
                ToastUtil.show(this, getString(R.string.draft_murge_faile));
                return;
            }
        }
        previewView.pause();
        playEditLayout.setVisibility(View.VISIBLE);
        long millis = System.currentTimeMillis();
        FileUtil.prepareDir(PathUtils.TEMP_PATH);
        // The clipper takes the preview's current MediaConfig, so the export uses the same ratio
        // and settings as the preview. It reads its lists fresh from the manager rather than from
        // the mediaList field.
        clipper = new MediaClipper(previewView.getMediaConfig());
        clipper.setData(SlideshowDataManager.getInstance().getMediaList(), SlideshowDataManager.getInstance().getSubtitleList(),
                SlideshowDataManager.getInstance().getMusicVolume());
        showExportPopup();
        // Setting the flag right after the popup still works: the first animation end comes at
        // least 800 later, and the restart is checked only then.
        exporting = true;
        String videoPath =  PathUtils.newVideoPath();
        // The path created here goes to the listener, so onComplete opens this path rather than
        // the one reported by the callback.
        clipper.setListener(new ExportListener(this, videoPath));
        clipper.start(videoPath.toString());
    }

    private void showExportPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.murge_video_aimation_layout, null);
        // The merge animations start as soon as the views are found, before the popup is shown.
        initAnimViews(contentView);
        AppCompatImageView back = (AppCompatImageView) contentView.findViewById(R.id.murge_back);
        back.setOnClickListener(new ExportBackClickListener(this));
        popupWindow = new CustomPopupWindow.CustomPopupWindowBuilder(this).setView(contentView).setFocusable(CodecUtil.isEnabled()).setOutsideTouchable(false)
                .setBackgroundAlpha(0.5F).setSize(-1, -1).setAnimationStyle(R.style.my_popwindow).setClippingEnabled(false).build();
        popupWindow.showAtLocation(this.contentView, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Either argument may be null. Only a non-null current becomes selectedRatioButton, so a null
     * current un-highlights last but leaves the field pointing at it.
     */
    public void switchRatioTab(LinearLayout last, LinearLayout current) {
        if (last != null) {
            setTabSelected(last, false);
        }
        if (current != null) {
            setTabSelected(current, true);
            selectedRatioButton = current;
        }
    }

    /**
     * Assumes child 0 is an ImageView and child 1 a TextView. The multiply colour of the
     * LightingColorFilter and the text colour are blue when selected and white when not.
     */
    public void setTabSelected(LinearLayout p_e, boolean p_selected) {
        ((ImageView) p_e.getChildAt(0)).setColorFilter(new LightingColorFilter(p_selected ? 0xFF007AFF : 0xFFFFFFFF, 1));
        ((TextView) p_e.getChildAt(1)).setTextColor(p_selected ? 0xFF007AFF : 0xFFFFFFFF);
    }

    public void applyTheme(SlideshowEntity slideshowEntity, boolean allAnim) {
        // While a theme switch is in flight, further calls are ignored. ApplyThemeTask clears the
        // flag on the UI thread when it finishes.
        if (previewView.isSwitchingTheme()) {
            return;
        }
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        showLoading("");
        previewView.setSwitchingTheme(true);
        // The task itself only posts back to the UI thread, where the theme is applied, the
        // loading view hidden and the flag cleared.
        BackgroundExecutor.getExecutor().execute(new ApplyThemeTask(this, slideshowEntity, allAnim));
    }

    public void applyRatio(AspectRatio ratio) {
        LinearLayout targetButton = null;
        // NONE highlights the 9:16 button, the same as _9_16. Any value not listed leaves the
        // highlight unchanged.
        if (ratio == AspectRatio.NONE) {
            targetButton = ratio916Button;
        } else if (ratio == AspectRatio._1_1)  {
            targetButton = ratio11Button;
        } else if (ratio == AspectRatio._3_4) {
            targetButton = ratio34Button;
        } else if (ratio == AspectRatio._4_3) {
            targetButton = ratio43Button;
        } else if (ratio == AspectRatio._9_16) {
            targetButton = ratio916Button;
        } else if (ratio == AspectRatio._16_9) {
            targetButton = ratio169Button;
        } else {
            return;
        }
        switchRatioTab(selectedRatioButton, targetButton);
    }

    public void setSeekProgress(int progress) {
        seekBar.updateProgress(progress);
    }

    @Override
    public void onPreviewReady() {
    }

    @Override
    public void onPreviewStart() {

    }

    @Override
    public void onProgressUpdate(int time) {
        if (exporting) {
            previewView.pause();
            return;
        }
        // Sent as what = 1 with the time boxed as obj, which is the only message ActivityHandler
        // acts on.
        handler.sendMessage(handler.obtainMessage(1, time));
    }

    @Override
    public void onPlaybackEnd() {
        // The control reset goes through the handler, but the preview is rewound at once in this
        // callback.
        handler.post(new PlaybackEndRunnable(this));
        previewView.seekTo(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the launches in onClick: 1 subtitles, 3 filter, 6 music, 7 sticker,
        // 8 add images. Only cases 1, 5 and 7 with RESULT_CANCELED break out to the subtitle
        // reload at the end; every other path returns.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    final SlideshowEntity theme = (SlideshowEntity) data.getSerializableExtra("select_theme");

                    // A DEFAULT theme is not applied. Any other theme is applied after 500 with
                    // loading shown, and ThemeSelectedRunnable hides that loading before
                    // applyTheme shows its own.
                    if (theme.getThemeEnum() != ThemeEnum.DEFAULT) {
                        showLoading("");
                        handler.postDelayed(new ThemeSelectedRunnable(this, theme), 500);
                    }
                    // onActivityResult runs before onResume, so clearing this stops the next
                    // onResume from resuming play.
                    hasResumed = false;
                }
                return;
            case 8: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    List<MediaEditItem> list = SlideshowDataManager.getInstance().getMediaList();
                    mediaList = list;
                    previewView.setMediaList(list, true);
                    // Here the seek bar length comes from getMediaDuration, while initPreview uses
                    // getDuration.
                    seekBar.setDuration(previewView.getMediaDuration());
                    // The music range is refreshed for the new list length before the volume is
                    // applied again.
                    SlideshowDataManager.getInstance().updateMusicRange();
                    previewView.setMusicVolume(SlideshowDataManager.getInstance().getMusicVolume());
                }
            }
            return;
            case 1:
            case 5: {
                // Only a cancelled result breaks out to reload subtitles; any other result returns
                // with nothing reloaded.
                if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                }
            }
            return;
            case 4:
            case 3: {
                // Filter (3) and case 4 reload the list whatever the result code, passing false
                // where case 8 passes true.
                List<MediaEditItem> list = SlideshowDataManager.getInstance().getMediaList();
                mediaList = list;
                previewView.setMediaList(list, false);
            }
            return;
            case 6:
                // Without a cancelled result that carries data, only the stored volume is applied
                // again and the music is left alone.
                if (resultCode != Activity.RESULT_CANCELED || data == null) {
                    previewView.setMusicVolume(SlideshowDataManager.getInstance().getMusicVolume());
                    return;
                }
                previewView.setMusicPosition(0.0F);
                MediaClip musicClip = (MediaClip) data.getExtras().getSerializable("cut_music");
                // The chosen clip is stretched to span 0 through the whole preview duration. It is
                // stored in the manager before the preview gets it, so an export that reads the
                // manager uses it too.
                musicClip.setTimeRange(new TimeRange(0, previewView.getDuration()));
                SlideshowDataManager.getInstance().setMusic(musicClip);
                previewView.setMusic(musicClip);
                previewView.setMusicVolume(100);
                return;
            case 7:
                if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                }
                return;
            default:
                return;
        }
        // Reached only through the breaks in cases 1, 5 and 7, and reloads subtitles from the
        // manager.
        subtitleList = SlideshowDataManager.getInstance().getSubtitleList();
        previewView.setSubtitles(subtitleList);
    }

    /**
     * Called after every onClick. Ids other than the five ratio buttons clear needSetRatio, so
     * nothing else happens.
     */
    public void onClickRatio(View p_view) {
        boolean needSetRatio = true;
        switch (p_view.getId()) {
            case R.id.btn_ratio_11:
                ratio = AspectRatio._1_1;
                break;
            case R.id.btn_ratio_34:
                ratio = AspectRatio._3_4;
                break;
            case R.id.btn_ratio_43:
                ratio = AspectRatio._4_3;
                break;
            case R.id.btn_ratio_916:
                ratio = AspectRatio._9_16;
                break;
            case R.id.btn_ratio_169:
                ratio = AspectRatio._16_9;
                break;
            default:
                needSetRatio = false;
                break;
        }
        if (needSetRatio) {
            if (PrivacyHelper.isFastClick()) {
                return;
            }
            // The order is: highlight the button, store the ratio for initPreview and onInflate,
            // then queue ApplyRatioTask. That task posts back to the UI thread, hides loading and
            // plays from 0, which is why the controls are hidden here.
            applyRatio(ratio);
            AlbumOrderStore.getInstance().putInt("edit_ratio_select", ratio.getValue());
            showLoading("");
            BackgroundExecutor.getExecutor().execute(new ApplyRatioTask(this));
            playEditLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View p_v) {
        // After the switch, control always falls through to onClickRatio. The exception is
        // btn_play while the preview is already playing, which returns early.
        switch (p_v.getId()) {
            case R.id.btn_save:
                startExport();
                break;
            case R.id.media_preview:
                if (previewView.isPlaying()) {
                    previewView.pause();
                    playEditLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_play:
                if (previewView.isPlaying()) {
                    return;
                }
                previewView.play();
                playEditLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_theme: {
                // The first click inflates the stub, and onInflate then runs the slide-in. Later
                // clicks show the kept view again and scroll to the selected theme.
                if (themeView == null) {
                    themeViewStub.setVisibility(View.VISIBLE);
                    break;
                }
                themeView.setVisibility(View.VISIBLE);
                themeView.startAnimation(slideInAnimation);
                themeRecyclerView.scrollToPosition(themeAdapter.getSelectedPosition());
            }
            break;
            case R.id.btn_ratio: {
                if (ratioView == null) {
                    ratioViewStub.setVisibility(View.VISIBLE);
                    break;
                }
                ratioView.setVisibility(View.VISIBLE);
                ratioView.startAnimation(slideInAnimation);
            }
            break;
            case R.id.btn_theme_back:
                // The back buttons exist only inside inflated panels, so the matching view is
                // non-null whenever these ids arrive.
                themeView.setVisibility(View.GONE);
                themeView.startAnimation(slideOutAnimation);
                break;
            case R.id.btn_ratio_back:
                ratioView.setVisibility(View.GONE);
                ratioView.startAnimation(slideOutAnimation);
                break;
            case R.id.btn_add:
                // Request code 8 is handled in onActivityResult by reloading the list, the
                // duration and the music range.
                SelectImageActivity.openForResult(this, 8);
                break;
            case R.id.btn_text:
                Intent subTitleIntent = new Intent(this, EditSubTitleActivity.class);
                subTitleIntent.putExtra("mediaConfig", previewView.getMediaConfig());
                startActivityForResult(subTitleIntent, 1);
                break;
            case R.id.btn_sticker:
                Intent stickerIntent = new Intent(this, EditStickerActivity.class);
                stickerIntent.putExtra("mediaConfig", previewView.getMediaConfig());
                startActivityForResult(stickerIntent, 7);
                break;
            case R.id.btn_filter:
                Intent intent = new Intent(this, EditFilterActivity.class);
                intent.putExtra("mediaConfig", previewView.getMediaConfig());
                // The filter editor also gets the preview's current edit index.
                intent.putExtra("edit_index", previewView.getEditIndex());
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_music:
                Intent musicIntent = new Intent(this, AddMusicActivity.class);
                musicIntent.putExtra("mediaConfig", previewView.getMediaConfig());
                startActivityForResult(musicIntent, 6);
                break;
            case R.id.preview_screen:
                Intent screenIntent = new Intent(this, FullScreenActivity.class);
                screenIntent.putExtra("media_config", previewView.getMediaConfig());
                // Full screen starts without a request code, so nothing comes back to
                // onActivityResult.
                startActivity(screenIntent);
                break;
        }
        onClickRatio(p_v);
    }

    @Override
    public void onBackPressed() {
        // Priority is: stop-export dialog, then the open theme panel, then the open ratio panel,
        // and only then the default Back.
        if (exporting) {
            showSaveDraftDialog();
            return;
        }
        if (themeView != null && themeView.isShown()) {
            themeView.setVisibility(View.GONE);
            themeView.startAnimation(slideOutAnimation);
            return;
        }
        if (ratioView != null && ratioView.isShown()) {
            ratioView.setVisibility(View.GONE);
            ratioView.startAnimation(slideOutAnimation);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // A stub inflates only once, so this setup runs at most once per panel.
        if (stub.getId() == R.id.theme_view_stub) {
            themeView = inflated;
            themeView.startAnimation(slideInAnimation);
            themeView.findViewById(R.id.btn_theme_back).setOnClickListener(this);
            themeRecyclerView = this.themeView.findViewById(R.id.theme_recyclerview);
            themeRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            themeRecyclerView.setLayoutManager(layoutManager);
            themeAdapter = new ThemeAdapter(this);
            themeRecyclerView.setAdapter(themeAdapter);
            new MediaHelper();
            // The panel's selection starts at the DEFAULT theme whenever it is first built.
            themeAdapter.setSelectedTheme(MediaHelper.findTheme(ThemeEnum.DEFAULT.getId()));
            themeRecyclerView.scrollToPosition(themeAdapter.getSelectedPosition());
        } else if (stub.getId() == R.id.ratio_view_stub) {
            ratioView = inflated;
            LinearLayout layout = (LinearLayout) inflated.findViewById(R.id.layout_ratio);
            LinearLayout linearLayout;
            LinearLayout.LayoutParams layoutParams;
            int count = layout.getChildCount();
            // Uses the same 70 dp fit rule as the bottom bar in initViews.
            if (DensityUtil.dp2px(this, 70) * count < ScreenUtils.getScreenWidth(this)) {
                for (int i = 0; i < count; i++) {
                    linearLayout = (LinearLayout) layout.getChildAt(i);
                    layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth(this) / count;
                }
            }

            ratioView.startAnimation(slideInAnimation);
            ratioView.findViewById(R.id.btn_ratio_back).setOnClickListener(this);
            // The lookup goes through the activity, which finds the buttons because the inflated
            // panel is already in the view tree.
            ratio11Button = (LinearLayout) findViewById(R.id.btn_ratio_11);
            ratio11Button.setOnClickListener(this);
            ratio169Button = (LinearLayout) findViewById(R.id.btn_ratio_169);
            ratio169Button.setOnClickListener(this);
            ratio916Button = (LinearLayout) findViewById(R.id.btn_ratio_916);
            ratio916Button.setOnClickListener(this);
            ratio43Button = (LinearLayout) findViewById(R.id.btn_ratio_43);
            ratio43Button.setOnClickListener(this);
            ratio34Button = (LinearLayout) findViewById(R.id.btn_ratio_34);
            ratio34Button.setOnClickListener(this);
            // Reloads the stored ratio into the field and highlights its button, so the panel
            // matches what initPreview applied.
            ratio = AspectRatio.fromValue(AlbumOrderStore.getInstance().getInt("edit_ratio_select", 0));
            applyRatio(ratio);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview's resources; the activity is not usable after this.
        previewView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops playback and shows the controls. During an export the preview is also
        // told an export is running.
        previewView.pause();
        previewView.onPause();
        playEditLayout.setVisibility(View.VISIBLE);
        if (exporting) {
            previewView.setExporting(true);
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview's own onResume always runs. During an export the early return also leaves
        // hasResumed unchanged.
        previewView.onResume();
        if (exporting) {
            return;
        }

        // Example: on first launch hasResumed is false, so nothing plays and it becomes true.
        // Coming back from the sticker editor then calls resumePlay and hides the controls.
        if (hasResumed) {
            previewView.resumePlay();
            playEditLayout.setVisibility(View.INVISIBLE);
        }
        hasResumed = true;
    }

    /**
     * EventBus delivers this because needsEventSubscription returns true. Only an already-built
     * theme panel is refreshed.
     */
    @Subscribe
    public void onDownloadStateChange(DownloadStateEvent event) {
        if (themeAdapter != null) {
            themeAdapter.refresh();
        }
    }

    /**
     * Each seek-bar drag moves the preview to the given time. It holds a strong reference,
     * matching the seek bar's lifetime.
     */
    private static class EditorSeekListener implements MySeekbar.SeekListener {
        private final SlideshowEditorActivity activity;

        EditorSeekListener(SlideshowEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSeek(int time) {
            activity.previewView.seekTo(time);
        }
    }

    /**
     * The toolbar's navigation button goes through onBackPressed, so it follows the same export
     * and panel rules.
     */
    private static class NavigationClickListener implements View.OnClickListener {
        private final SlideshowEditorActivity activity;

        NavigationClickListener(SlideshowEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /** Stops the running export and closes its popup. */
    private static class StopExportClickListener implements View.OnClickListener {
        private final SlideshowEditorActivity activity;
        private final AlertDialog dialog;

        StopExportClickListener(SlideshowEditorActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The clipper is cancelled before the flag is cleared. Once exporting is false, the
            // merge animation stops restarting at its next end.
            dialog.dismiss();
            activity.clipper.cancel();
            activity.exporting = false;
            activity.previewView.setExporting(false);
            activity.popupWindow.dismiss();
        }
    }

    /**
     * Only closes the dialog; the export and its popup keep running.
     */
    private static class ContinueExportClickListener implements View.OnClickListener {
        private final AlertDialog dialog;

        ContinueExportClickListener(SlideshowEditorActivity activity, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Only closes the dialog; startExport has already returned without starting anything.
     */
    private static class MemoryDialogClickListener implements DialogInterface.OnClickListener {
        MemoryDialogClickListener(SlideshowEditorActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The popup's back arrow asks for the same confirmation as Back.
     */
    private static class ExportBackClickListener implements View.OnClickListener {
        private final SlideshowEditorActivity activity;

        ExportBackClickListener(SlideshowEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showSaveDraftDialog();
        }
    }

    /** Shows the export's progress; when done, opens ExportSuccessActivity on the video. */
    private static class ExportListener implements MediaClipper.ExportListener {
        private final SlideshowEditorActivity activity;
        private final String videoPath;

        ExportListener(SlideshowEditorActivity activity, String videoPath) {
            this.activity = activity;
            this.videoPath = videoPath;
        }

        @Override
        public void onProgress(int progress) {
            // The same value drives the wave and the label; for example, 42 shows "42%".
            activity.waveView.setMaxPercent(progress);
            activity.progressText.setText(progress + "%");
        }

        @Override
        public void onComplete(String path) {
            finishExport();
            Intent intent = new Intent(activity, ExportSuccessActivity.class);
            intent.putExtra("murge_path", videoPath);
            activity.startActivity(intent);
        }

        @Override
        public void onFailed(String message) {
            finishExport();
            ToastUtil.show(activity, activity.getString(R.string.draft_murge_faile));
        }

        /**
         * Clears both export flags and closes the popup if one was shown. Both success and failure
         * take this path.
         */
        private void finishExport() {
            activity.exporting = false;
            activity.previewView.setExporting(false);
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
        }
    }

    /** Plays the merge animation again, after the same delay, while the export runs. */
    private static class MergeAnimatorListener extends AnimatorListenerAdapter {
        private final SlideshowEditorActivity activity;
        private final AnimatorSet set;

        MergeAnimatorListener(SlideshowEditorActivity activity, AnimatorSet set, long startTime) {
            this.activity = activity;
            this.set = set;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The restart reuses the set's start delay. It stops once the export ends or the
            // activity is finishing.
            if (activity.exporting && !activity.isFinishing()) {
                set.start();
            }
        }
    }

    /** Applies the chosen ratio to the preview and plays it from the start. */
    private static class ApplyRatioTask implements Runnable {
        private final SlideshowEditorActivity activity;

        ApplyRatioTask(SlideshowEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the executor but does all of its work on the UI thread.
            activity.runOnUiThread(() -> {
                activity.hideLoading();
                activity.previewView.setAspectRatio(activity.ratio);
                activity.previewView.seekTo(0);
                activity.previewView.play();
            });
        }
    }

    /**
     * Applies the theme to the preview, clears the switching flag so applyTheme accepts the next
     * change, marks the theme in the panel if it exists and rewinds to 0 without starting play.
     */
    private static class ApplyThemeTask implements Runnable {
        private final SlideshowEditorActivity activity;
        private final SlideshowEntity theme;

        ApplyThemeTask(SlideshowEditorActivity activity, SlideshowEntity theme, boolean allAnim) {
            this.activity = activity;
            this.theme = theme;
        }

        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                activity.hideLoading();
                activity.previewView.setTheme(theme.getThemeEnum());
                activity.previewView.setSwitchingTheme(false);
                if (activity.themeAdapter != null) {
                    activity.themeAdapter.setSelectedTheme(theme);
                }
                activity.previewView.seekTo(0);
            });
        }
    }

    /**
     * Posted through the handler by onPlaybackEnd. It shows the play controls and resets the seek
     * bar to 0.
     */
    private static class PlaybackEndRunnable implements Runnable {
        private final SlideshowEditorActivity activity;

        PlaybackEndRunnable(SlideshowEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.playEditLayout.setVisibility(View.VISIBLE);
            activity.setSeekProgress(0);
        }
    }

    /**
     * Posted with a 500 delay after a theme result. It hides the loading shown in onActivityResult
     * before applyTheme's own guards and loading take over.
     */
    private static class ThemeSelectedRunnable implements Runnable {
        private final SlideshowEditorActivity activity;
        private final SlideshowEntity theme;

        ThemeSelectedRunnable(SlideshowEditorActivity activity, SlideshowEntity theme) {
            this.activity = activity;
            this.theme = theme;
        }

        @Override
        public void run() {
            activity.hideLoading();
            activity.applyTheme(theme, true);
        }
    }
}
