/*
 * Lets the user pick a soundtrack for a slideshow from three tabbed sources, trim it to a start
 * and end time, and cut the trimmed span into a new audio file. A MusicPlayer built for the
 * current track holds the start and end times. The two-thumb seek bar, the one-second step buttons
 * and the time-entry popup all write into that player, and the labels read back from it. Tracks
 * arrive through loadSelectedMusic at startup or through SelectMusicEvent, and each new track
 * releases and replaces the previous player. Confirming puts the track at the head of the stored
 * recent list and runs a cut command built by VideoEditManager through TaskExecutor.
 */
package com.prisario.gallery.slideshow.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.Subscribe;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.module.event.SelectMusicEvent;
import com.prisario.gallery.module.media.MusicPlayer;
import com.prisario.gallery.slideshow.adapter.MusicPagerAdapter;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.slideshow.fragment.LibraryMusicFragment;
import com.prisario.gallery.slideshow.fragment.OnlineMusicFragment;
import com.prisario.gallery.slideshow.fragment.RecentMusicFragment;
import com.prisario.gallery.util.AlbumOrderStore;
import com.prisario.gallery.util.AudioFileUtil;
import com.prisario.gallery.util.NumberFormatter;
import com.prisario.gallery.util.PathUtils;
import com.prisario.gallery.util.TimeFormatUtil;
import util.ToastUtil;
import com.prisario.gallery.view.CustomPopupWindow;
import com.prisario.gallery.view.DoubleSlideSeekBar;
import app.util.AppLog;
import com.prisario.mediasdk.common.util.ObjectUtil;
import com.prisario.mediasdk.common.util.TimeUtil;
import com.prisario.mediasdk.module.entity.AudioClip;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;
import com.prisario.mediasdk.module.mediacodec.CommandTask;
import com.prisario.mediasdk.module.mediacodec.TaskExecutor;
import com.prisario.mediasdk.module.mediacodec.TaskType;
import util.ScreenUtils;
import util.KeyboardUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * Screen for choosing and trimming slideshow music. It is its own listener for search text,
 * clicks, time-field focus, player callbacks and seek-bar range changes, so each callback must
 * work with whichever musicPlayer is current, which may be null.
 */
public class AddMusicActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, MusicPlayer.PlayerListener, DoubleSlideSeekBar.OnRangeChangeListener {
    private ImageView btnPalyMusic;
    private TextView tvCurrentTime, tvDuration;
    private DoubleSlideSeekBar doubleSlideSeekBar;
    private LinearLayout llContent;
    private AppCompatImageView btnDeleteMusic;
    private TextView tvMusicName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvSelectTime;
    /**
     * Player for the current track, and the single owner of the trim window. It is null until a
     * usable track is loaded, and every replacement releases the old one first.
     */
    MusicPlayer musicPlayer;
    private EditText searchEt;
    private ImageView searchImg;
    private LinearLayout searchLayout;
    private TabLayout tabLayout;
    private ViewPager music_viewpager;
    CustomPopupWindow popupWindow;
    AppCompatImageView ai_to_pasue_time, bi_to_pasue_time;
    /**
     * Content view of the cut-time popup. It is inflated once and reused each time the popup
     * opens.
     */
    View view;
    private EditText mm_edit;
    private EditText ss_edit;
    private EditText ms_edit;
    private EditText mm_edit_bo;
    private EditText ss_edit_bo;
    private EditText ms_edit_bo;
    /**
     * Recent-music list parsed from AlbumOrderStore. Confirm moves the chosen entity to index 0
     * and writes the whole list back as JSON.
     */
    List<MusicEntity> musicEntities;
    /**
     * Entity chosen from the lists or from the recent list. Confirm cuts only when this is
     * non-null.
     */
    MusicEntity musicEntity;
    /**
     * Trim bounds parsed from the popup fields by validateTimeRange. They are read back only by
     * the OK branch of onClick, so that branch must validate first.
     */
    private long startTimeMill;
    private long endTimeMill;
    private RelativeLayout start_bottm_line;
    private RelativeLayout end_bottm_line;
    private RecentMusicFragment recentMusicFragment;
    private OnlineMusicFragment onlineMusicFragment;
    private LibraryMusicFragment libraryMusicFragment;


    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Fills the three start fields from one time value. The formatted "mm:ss.S" text is split on
     * ":" and then on ".", so text such as "01:23.4" gives "01", "23" and "4". When either split
     * returns null, the matching fields keep their old text.
     */
    private void showStartTime(long time) {
        String format = TimeFormatUtil.formatTime(time, "mm:ss.S");
        String[] startTimeArray = NumberFormatter.split(format, "\\:");
        if (null != startTimeArray) {
            mm_edit.setText(startTimeArray[0]);
            String[] msTimeArray = NumberFormatter.split(startTimeArray[1], "\\.");
            if (null != msTimeArray) {
                ss_edit.setText(msTimeArray[0]);
                ms_edit.setText(msTimeArray[1]);
            }
        }
    }


    /**
     * Reads both sets of popup fields into startTimeMill and endTimeMill and checks them, showing
     * a toast on each failure. The flags skip only the start-before-end check. They let a paused
     * position be copied into one field even while the pair is out of order.
     */
    private boolean validateTimeRange(boolean isStartPuaseTime, boolean isEndPauseTime) {
        StringBuilder startTime = new StringBuilder();
        StringBuilder endTime = new StringBuilder();
        String start = startTime.append(mm_edit.getText().toString()).append(":")
                .append(ss_edit.getText().toString()).append(".").append(ms_edit.getText().toString()).toString();
        String end = endTime.append(mm_edit_bo.getText().toString()).append(":")
                .append(ss_edit_bo.getText().toString()).append(".").append(ms_edit_bo.getText().toString()).toString();
        // Subtracting the parse of "00:00.0" turns the parsed value into an offset from zero. That
        // offset is then compared with getDuration and passed to the player as milliseconds.
        startTimeMill = TimeFormatUtil.parseTime(start, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");
        endTimeMill = TimeFormatUtil.parseTime(end, "mm:ss.S") - TimeFormatUtil.parseTime("00:00.0", "mm:ss.S");

        // Checked first, so an end past the track fails even when the pair is otherwise in order.
        if (endTimeMill - musicPlayer.getDuration() > 0) {//判断输入的结束时间是否超过音乐时间
            ToastUtil.show(this, getResources().getString(R.string.time_out_of_bound_end));//输入的结束时间无效，大于音频时间
            return false;
        } else if (TextUtils.equals(end, start)) {
            ToastUtil.show(this, getResources().getString(R.string.start_same_as_end));//起始时间和结束时间不能相等
            return false;
        } else {
            if (isStartPuaseTime || isEndPauseTime) {
                return true;
            } else {
                if (startTimeMill < endTimeMill) {
                    return true;
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.start_more_than_end));//起始时间不能超过结束时间
                    return false;
                }
            }
        }


    }


    /**
     * Mirror of showStartTime for the three end fields. It follows the same split rules, and a
     * null split leaves the old text in place.
     */
    private void showEndTime(long time) {
        String format = TimeFormatUtil.formatTime(time, "mm:ss.S");
        String[] startTimeArray = NumberFormatter.split(format, "\\:");
        if (null != startTimeArray) {
            mm_edit_bo.setText(startTimeArray[0]);
            String[] msTimeArray = NumberFormatter.split(startTimeArray[1], "\\.");
            if (null != msTimeArray) {
                ss_edit_bo.setText(msTimeArray[0]);
                ms_edit_bo.setText(msTimeArray[1]);

            }
        }
    }


    /**
     * Binds the popup's time fields and buttons to this activity's handlers, then loads the
     * player's current start and end into them. It runs on every popup open, so the fields always
     * show the player's present window and not stale edits.
     */
    private void initTimeEditors(View view) {
        mm_edit = (EditText) view.findViewById(R.id.min_edit);
        ss_edit = (EditText) view.findViewById(R.id.sec_edit);
        ms_edit = (EditText) view.findViewById(R.id.edit_ms);
        mm_edit_bo = (EditText) view.findViewById(R.id.bottom_min_edit);
        ss_edit_bo = (EditText) view.findViewById(R.id.bottom_sec_edit);
        ms_edit_bo = (EditText) view.findViewById(R.id.bottom_edit_ms);
        start_bottm_line = (RelativeLayout) view.findViewById(R.id.start_bottm_line);
        end_bottm_line = (RelativeLayout) view.findViewById(R.id.end_bottm_line);
        // The start row begins marked as selected.
        start_bottm_line.setSelected(true);
        RelativeLayout rlOk = (RelativeLayout) view.findViewById(R.id.rl_ok);
        ai_to_pasue_time = (AppCompatImageView) view.findViewById(R.id.start_image_to_pasue_time);
        bi_to_pasue_time = (AppCompatImageView) view.findViewById(R.id.end_image_to_pasue_time);
        rlOk.setOnClickListener(this);
        ai_to_pasue_time.setOnClickListener(this);
        bi_to_pasue_time.setOnClickListener(this);
        mm_edit.setOnClickListener(this);
        ss_edit.setOnClickListener(this);
        ms_edit.setOnClickListener(this);
        mm_edit_bo.setOnClickListener(this);
        ss_edit_bo.setOnClickListener(this);
        ms_edit_bo.setOnClickListener(this);

        mm_edit.setOnFocusChangeListener(this);
        ss_edit.setOnFocusChangeListener(this);
        ms_edit.setOnFocusChangeListener(this);
        mm_edit_bo.setOnFocusChangeListener(this);
        ss_edit_bo.setOnFocusChangeListener(this);
        ms_edit_bo.setOnFocusChangeListener(this);


        // These must run after the editor fields are bound above, because both methods write into
        // those fields.
        showStartTime(musicPlayer.getStartTime());
        showEndTime(musicPlayer.getEndTime());
        mm_edit.requestFocus(ms_edit.getText().length());
    }


    /**
     * Wires the toolbar, the search bar, the three-tab pager and the trim controls. It has to run
     * before loadSelectedMusic, which writes into the labels and the seek bar found here.
     */
    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new NavigationClickListener(this));
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(this);
        searchImg = (ImageView) findViewById(R.id.btn_music_search);
        searchImg.setOnClickListener(this);
        tvCurrentTime = (TextView) findViewById(R.id.tv_play_current);
        tvDuration = (TextView) findViewById(R.id.tv_play_duration);
        findViewById(R.id.btn_music_search_close).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        music_viewpager = (ViewPager) findViewById(R.id.music_viewpager);
        // A limit of 2 keeps all three pages alive, so onTextChanged can forward each query to
        // every fragment.
        music_viewpager.setOffscreenPageLimit(2);
        music_viewpager.addOnPageChangeListener(new MusicPageChangeListener(this));
        List<BaseFragment> fragments = new ArrayList<>();
        recentMusicFragment = new RecentMusicFragment();
        onlineMusicFragment = new OnlineMusicFragment();
        libraryMusicFragment = new LibraryMusicFragment();
        // Fragment order must match the titles order below, because the adapter pairs them by
        // index: recent, online, library.
        fragments.add(recentMusicFragment);
        fragments.add(onlineMusicFragment);
        fragments.add(libraryMusicFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.recent));
        titles.add(getString(R.string.online));
        titles.add(getString(R.string.library));
        MusicPagerAdapter musicFragmentPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        music_viewpager.setAdapter(musicFragmentPagerAdapter);
        tabLayout.setupWithViewPager(music_viewpager);
        // With no saved selection the pager opens on tab index 1, the online list. Otherwise it
        // stays on the first tab.
        if (ObjectUtil.isEmpty(SlideshowManager.getInstance().getSelectedAudio())) {
            tabLayout.getTabAt(1).select();
        }
        doubleSlideSeekBar = (DoubleSlideSeekBar) findViewById(R.id.doubleSeekBar);
        doubleSlideSeekBar.setRangeListener(this);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvMusicName = (TextView) findViewById(R.id.tv_music_name);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        btnDeleteMusic = (AppCompatImageView) findViewById(R.id.btn_music_delete);
        btnDeleteMusic.setOnClickListener(this);
        btnPalyMusic = (ImageView) findViewById(R.id.btn_music_play);
        btnPalyMusic.setOnClickListener(this);
        findViewById(R.id.btn_start_time_reduce).setOnClickListener(this);
        findViewById(R.id.btn_start_time_add).setOnClickListener(this);
        findViewById(R.id.btn_end_time_add).setOnClickListener(this);
        findViewById(R.id.btn_end_time_reduce).setOnClickListener(this);
        findViewById(R.id.btn_music_confirm).setOnClickListener(this);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
    }


    /**
     * Restores the previously chosen track at startup. With no saved selection it loads the
     * default audio and hides delete. Otherwise it takes the head of the stored recent list and
     * proceeds only if that entry's name matches the saved clip's name. Each early return leaves
     * musicPlayer as it was.
     */
    private void loadSelectedMusic() {
        musicEntities = new ArrayList<>();
        AudioClip clipAudio;
        if (ObjectUtil.isEmpty(SlideshowManager.getInstance().getSelectedAudio())) {
            btnDeleteMusic.setVisibility(View.GONE);
            clipAudio = SlideshowManager.getInstance().getDefaultAudio();
        } else {
            String musicListStr = AlbumOrderStore.getInstance().getRecentMusic();
            // A stored value of "0" is skipped rather than parsed as JSON.
            if (!musicListStr.equals("0")) {
                Type type = new MusicListTypeToken(this).getType();
                // This local list shadows the field only inside this block. The emptiness check
                // below reads the field, which now holds the parsed entries.
                List<MusicEntity> musicEntities = new Gson().fromJson(musicListStr, type);
                this.musicEntities.addAll(musicEntities);
            }
            clipAudio = SlideshowManager.getInstance().getSelectedAudio();
            if (ObjectUtil.isEmpty(clipAudio) || ObjectUtil.isEmpty(musicEntities)) {
                return;
            }
            musicEntity = musicEntities.get(0);
            // The recent head is trusted only when its name equals the saved clip's. On a
            // mismatch, musicEntity stays set but no player is built.
            if (!musicEntity.getName().equals(clipAudio.getName())) {
                return;
            }
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        tvMusicName.setText(clipAudio.getName());
        tvStartTime.setText(TimeUtil.formatDuration(clipAudio.getStartTime()));
        tvEndTime.setText(TimeUtil.formatDuration(clipAudio.getEndTime()));
        tvDuration.setText(TimeUtil.formatDuration(clipAudio.getOriginalDuration()));
        tvSelectTime.setText(TimeUtil.formatDuration(clipAudio.getDuration()));
        // Start and end are copied from the saved clip so playback and the labels match the last
        // trim.
        musicPlayer = new MusicPlayer(clipAudio.getFilePath(), true);
        musicPlayer.setEndTime((int) clipAudio.getEndTime());
        musicPlayer.setStartTime((int) clipAudio.getStartTime());
        if (!ObjectUtil.isEmpty(musicEntity)) {
            // Percentages are taken against the entity's full duration. For example, a 30000 ms
            // start on a 120000 ms track puts the left thumb at 25.
            doubleSlideSeekBar.setLeftPercent(musicPlayer.getStartTime() * 100f / musicEntity.getDuration());
            doubleSlideSeekBar.setRightPercent(musicPlayer.getEndTime() * 100f / musicEntity.getDuration());
        } else {
            // Without an entity the left thumb sits at 0 and the right thumb is the end as a share
            // of the clip's own duration.
            doubleSlideSeekBar.setLeftPercent(0f);
            doubleSlideSeekBar.setRightPercent(musicPlayer.getEndTime() * 100f / clipAudio.getDuration());

        }
        musicPlayer.setPlayerListener(this);
    }


    /**
     * Opens the cut-time popup above the bottom of the content area. Playback is paused first so a
     * paused position can be copied into a field. Nothing is shown once the activity is finishing.
     */
    private void showCutTimePopup() {
        if (isFinishing()) {
            return;
        }
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        initTimeEditors(view);
        // Width -1 and height -2 are Android's MATCH_PARENT and WRAP_CONTENT. Outside touches do
        // not close the popup, so it closes through OK or its dismiss listener.
        popupWindow = new CustomPopupWindow.CustomPopupWindowBuilder(this).setContentView(view).setSize(-1, -2)
                .setOutsideTouchable(false).setBackgroundAlpha(0.5f).setAnimationStyle(R.style.my_popwindow)
                .setSoftInputMode(16).setOnDismissListener(new PopupDismissListener(this)).create();
        // The negative y offset lifts the popup by the navigation bar height so that bar does not
        // cover it.
        popupWindow.showAtLocation(llContent, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(this));
    }


    /**
     * Player callback. The labels are read back from the player, not from the arguments, and are
     * refreshed only when both reported bounds are zero or more.
     */
    @Override
    public void onPlayRangeChanged(int start, int end) {
        AppLog.log("test", "onPlayerRangeChanged" + start + "," + end);
        if (start > -1 && end > -1) {
            tvStartTime.setText(TimeUtil.formatDuration(musicPlayer.getStartTime()));
            tvEndTime.setText(TimeUtil.formatDuration(musicPlayer.getEndTime()));
            tvSelectTime.setText(TimeUtil.formatDuration(musicPlayer.getEndTime() - musicPlayer.getStartTime()));
        }
    }


    @Override
    protected void onBindView(View view, Bundle savedInstanceState) {
        ClipSelectListener.applyActionBarMargin(view.findViewById(R.id.action_bar_margin_top));
        initViews();
        loadSelectedMusic();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_music;
    }

    @Override
    protected boolean needsEventSubscription() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onRangeStart(DoubleSlideSeekBar doubleSlideSeekBar) {


    }

    /**
     * Only changes flagged by isFostTouch are written to the player. Each thumb's percent becomes
     * a time, so on a 200000 ms track a left percent of 10 sets the start to 20000.
     */
    @Override
    public void onRangeChanged(DoubleSlideSeekBar doubleSlideSeekBar, float leftPercent, float rightPercent, boolean isFostTouch) {
        if (musicPlayer != null && isFostTouch) {
            musicPlayer.setStartTime((int) (musicPlayer.getDuration() * leftPercent / 100f));
            musicPlayer.setEndTime((int) (musicPlayer.getDuration() * rightPercent / 100f));
        }

    }

    @Override
    public void onRangeEnd(DoubleSlideSeekBar doubleSlideSeekBar) {


    }

    /**
     * Clears the query, which also empties every fragment's search through onTextChanged, and
     * restores the search button. The keyboard is hidden only if it is showing. It does nothing
     * while the search bar is hidden.
     */
    public void closeSearch() {
        if (searchLayout.isShown()) {
            searchEt.setText("");
            searchImg.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if (KeyboardUtil.isSoftInputShown(searchEt, this)) {
                KeyboardUtil.hideKeyboard(searchEt, this);//关闭搜索之后关闭键盘
            }
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(searchEt, this);
        super.onBackPressed();
    }

    /**
     * Central click handler. Every branch that uses musicPlayer first checks it for null or relies
     * on the popup, which can only be opened after that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both time rows open the same popup, and only once a player exists.
            case R.id.rl_start_time:
            case R.id.rl_end_time:
                if (musicPlayer == null) {
                    ToastUtil.show(this, R.string.please_select_music);
                    return;
                }
                showCutTimePopup();
                break;

            case R.id.rl_ok:
                // Both flags are false, so a start not before the end is rejected. On success the
                // popup closes, the window is applied to the player and the seek bar, and playback
                // starts from the new position.
                if (validateTimeRange(false, false)) {
                    hideKeyboard(mm_edit);
                    popupWindow.dismiss();//根据时间点播放对应位置的声音
                    musicPlayer.setStartTime((int) startTimeMill);
                    musicPlayer.setEndTime((int) endTimeMill);
                    doubleSlideSeekBar.setLeftPercent(startTimeMill * 100f / musicPlayer.getDuration());
                    doubleSlideSeekBar.setRightPercent(endTimeMill * 100f / musicPlayer.getDuration());
                    musicPlayer.play();//位置从新定位之后开始播放声音
                }
                break;
            case R.id.start_image_to_pasue_time:
                // Validation runs on the fields as typed, and then the start fields are
                // overwritten with the paused playback position.
                if (validateTimeRange(true, false)) {

                    showStartTime(musicPlayer.getCurrentPosition());
                }
                break;

            case R.id.end_image_to_pasue_time:
                if (validateTimeRange(false, true)) {

                    showEndTime(musicPlayer.getCurrentPosition());
                }
                break;


            // Drops the chosen track and falls back to the default audio. A fresh player is built
            // from its path, the labels show its full length from 0, and the seek bar returns to
            // its initial range.
            case R.id.btn_music_delete:
                musicEntity = null;
                SlideshowManager.getInstance().clearSelectedAudio();
                btnDeleteMusic.setVisibility(View.GONE);
                tvMusicName.setText(SlideshowManager.getInstance().getDefaultAudio().getName());
                if (musicPlayer != null) {
                    musicPlayer.release();
                    musicPlayer = null;
                }
                musicPlayer = new MusicPlayer(SlideshowManager.getInstance().getDefaultAudio().getPath(), false);
                musicPlayer.setPlayerListener(this);
                tvStartTime.setText(TimeUtil.formatDuration(0));
                tvEndTime.setText(TimeUtil.formatDuration(SlideshowManager.getInstance().getDefaultAudio().getDuration()));
                tvSelectTime.setText(TimeUtil.formatDuration(SlideshowManager.getInstance().getDefaultAudio().getDuration()));
                tvDuration.setText(TimeUtil.formatDuration(SlideshowManager.getInstance().getDefaultAudio().getDuration()));
                tvCurrentTime.setText(TimeUtil.formatDuration(0));
                doubleSlideSeekBar.reset();
                break;
            case R.id.btn_music_play:
                if (musicPlayer != null) {
                    musicPlayer.togglePlay();
                } else {
                    ToastUtil.show(this, R.string.please_select_music);
                }
                break;
            case R.id.btn_music_search:
                searchImg.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                KeyboardUtil.showKeyboard(searchEt, this);
                break;
            case R.id.btn_music_search_close:
                // The close button first clears a non-empty query. Only a press on an empty field
                // hides the search bar and the keyboard.
                if (TextUtils.isEmpty(searchEt.getText())) {
                    searchImg.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(searchEt, this);//关闭搜索之后关闭键盘
                } else {
                    searchEt.setText("");
                }
                break;
            case R.id.btn_start_time_add:
                // The start moves forward one second but never past the end. For example, start
                // 59500 and end 60000 give min(60500, 60000), which is 60000.
                if (musicPlayer != null) {//开始时间加1秒
                    musicPlayer.setStartTime(Math.min(musicPlayer.getStartTime() + 1000, musicPlayer.getEndTime()));
                    doubleSlideSeekBar.setLeftPercent(musicPlayer.getStartTime() * 100f / musicPlayer.getDuration());
                } else {
                    ToastUtil.show(this, R.string.please_select_music);
                }
                break;
            case R.id.btn_start_time_reduce:
                if (musicPlayer != null) {//开始时间减1秒
                    // The start moves back one second and is clamped at 0.
                    musicPlayer.setStartTime(Math.max(musicPlayer.getStartTime() - 1000, 0));
                    doubleSlideSeekBar.setLeftPercent(musicPlayer.getStartTime() * 100f / musicPlayer.getDuration());
                } else {
                    ToastUtil.show(this, R.string.please_select_music);
                }
                break;
            case R.id.btn_end_time_add:
                // Despite its id, this button pulls the end back one second and never below the
                // start.
                if (musicPlayer != null) {//结束时间减1秒
                    musicPlayer.setEndTime(Math.max(musicPlayer.getEndTime() - 1000, musicPlayer.getStartTime()));
                    doubleSlideSeekBar.setRightPercent(musicPlayer.getEndTime() * 100f / musicPlayer.getDuration());
                } else {
                    ToastUtil.show(this, R.string.please_select_music);
                }
                break;
            case R.id.btn_end_time_reduce:
                if (musicPlayer != null) {//结束时间加1秒
                    // This button pushes the end forward one second, capped at the player's
                    // duration.
                    musicPlayer.setEndTime(Math.min(musicPlayer.getEndTime() + 1000, musicPlayer.getDuration()));
                    doubleSlideSeekBar.setRightPercent(musicPlayer.getEndTime() * 100f / musicPlayer.getDuration());
                } else {
                    ToastUtil.show(this, R.string.please_select_music);
                }
                break;
            case R.id.btn_music_confirm:
                // With no chosen entity or no player, close without cutting or touching the recent list.
                if (musicEntity == null || musicPlayer == null) {//未选则音乐文件直接关闭
                    finish();
                    return;
                }

                // Cuts only when the window is longer than 2000 ms. Start 1000 and end 3000 give
                // exactly 2000, so that pair only gets the minimum-length toast.
                int pos = -1;
                String outPath = PathUtils.getCutAudioPath();
                long duration;
                duration = musicPlayer.getEndTime() - musicPlayer.getStartTime();
                if (duration > 2000 && musicPlayer.getStartTime() >= 0) {
                    // Any earlier copy of the entity, found by equals, is removed so the list
                    // holds it once at the head. The list is saved before the cut starts.
                    pos = musicEntities.lastIndexOf(musicEntity);
                    if (pos != -1) {
                        musicEntities.remove(pos);
                    }
                    musicEntities.add(0, musicEntity);//保存到最近列表中
                    String gsonString = new Gson().toJson(musicEntities);
                    AlbumOrderStore.getInstance().setRecentMusic(gsonString);
                    showProgressDialog(getResources().getString(R.string.cutting_tip), true);
                    String[] command;
                    // Formats that AudioFileUtil accepts get the lossless cut command, which also
                    // takes the duration. All other formats get the plain cut.
                    if (AudioFileUtil.supportsLosslessCut(musicEntity.getPath())) {
                        command = VideoEditManager.cutAudioLossle(musicEntity.getPath(), outPath, TimeUtil.toCommandTime((float) musicPlayer.getStartTime()), TimeUtil.toCommandTime((float) musicPlayer.getEndTime()), (int) (duration), null, false);
                    } else {
                        command = VideoEditManager.cutAudio(musicEntity.getPath(), outPath, TimeUtil.toCommandTime((float) musicPlayer.getStartTime()), TimeUtil.toCommandTime((float) musicPlayer.getEndTime()), null, false);
                    }
                    CommandTask task = new CommandTask(command, TaskType.PROGRESS_TASK);
                    // Any task already running is cancelled before the new one starts. The
                    // duration is passed for progress, and the listener receives the output path.
                    TaskExecutor.getInstance().cancel();
                    TaskExecutor.getInstance().execute(task, (int) duration, new CutAudioListener(this, outPath));
                } else {
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.cut_video_min_time));
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * When any of the six time fields gains or loses focus, the cursor moves to the end of its
     * text.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.min_edit:
            case R.id.sec_edit:
            case R.id.edit_ms:
            case R.id.bottom_min_edit:
            case R.id.bottom_sec_edit:
            case R.id.bottom_edit_ms:
                EditText edit = (EditText) v;
                String volume = edit.getText().toString();
                edit.setSelection(volume.length());
                break;
        }

    }

    /**
     * Playback pauses when the screen is no longer visible. The player is kept and released in
     * onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    /**
     * Forwards every query change to all three fragments, with null treated as an empty query.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            s = "";
        }
        if (this.recentMusicFragment != null) {
            recentMusicFragment.searchMusic(s.toString());
        }
        if (this.onlineMusicFragment != null) {
            onlineMusicFragment.searchMusic(s.toString());
        }
        if (this.libraryMusicFragment != null) {
            libraryMusicFragment.searchMusic(s.toString());
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {


    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        btnPalyMusic.setSelected(isPlaying);
    }

    /**
     * Moves the seek bar's indicator and the current-time label. For example, progress 45000 on a
     * 180000 ms track puts the indicator at 25.
     */
    @Override
    public void onProgressChanged(int progress) {
        if (doubleSlideSeekBar != null) {
            if (musicPlayer != null) {
                doubleSlideSeekBar.setIndicatorPercent((float) progress * 100 / musicPlayer.getDuration());
                tvCurrentTime.setText(TimeUtil.formatDuration(progress));
            }
        }

    }

    /**
     * Replaces the current track with the one chosen in a list. The old player is released and the
     * seek bar is reset to the full range. An entity with size 0, or whose duration formats as
     * "00:00", gets a toast and zeroed labels and no player. In that case musicEntity stays set
     * but musicPlayer stays null, so confirm just closes.
     */
    @Subscribe
    public void selectMusicEvent(SelectMusicEvent event) {
        if (isFinishing()) {
            return;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        doubleSlideSeekBar.setLeftPercent(0f);
        doubleSlideSeekBar.setRightPercent(100f);
        musicEntity = event.getMusicEntity();
        if (musicEntity.getSize() == 0 || TimeFormatUtil.formatTime((long) musicEntity.getDuration(), "mm:ss").equals("00:00")) {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.music_incorret));
            tvMusicName.setText(getString(R.string.please_select_music));
            tvStartTime.setText(TimeUtil.formatDuration(0));
            tvEndTime.setText(TimeUtil.formatDuration(0));
            tvSelectTime.setText(TimeUtil.formatDuration(0));
            tvDuration.setText(TimeUtil.formatDuration(0));
            tvCurrentTime.setText(TimeUtil.formatDuration(0));
        } else {
            btnDeleteMusic.setVisibility(View.VISIBLE);
            tvMusicName.setText(musicEntity.getName());
            tvStartTime.setText(TimeUtil.formatDuration(0));
            tvCurrentTime.setText(TimeUtil.formatDuration(0));
            tvEndTime.setText(TimeUtil.formatDuration(musicEntity.getDuration()));
            tvDuration.setText(TimeUtil.formatDuration(musicEntity.getDuration()));
            tvSelectTime.setText(TimeUtil.formatDuration(musicEntity.getDuration()));
            // Unlike loadSelectedMusic, no start or end is set here. The player keeps whatever
            // window it starts with, and the seek bar shows 0 to 100.
            musicPlayer = new MusicPlayer(musicEntity.getPath(), true);
            musicPlayer.setPlayerListener(this);
        }

    }
}
