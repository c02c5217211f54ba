/*
 * Builds the gallery settings screen and keeps it in step with the shared settings stores.
 * initView looks up every row and switch, routes all their clicks to onClick, and fills labels and
 * switch states from AppState, GallerySettings, SubtitleSettings and other singletons. A switch
 * click flips the view's selected state and writes the new value to the static AppState field
 * (where one exists) and to persistent settings; a row click opens a dialog whose callback writes
 * the chosen text back into a label. refreshSettings snapshots several switches when the screen is
 * built, and onDestroy compares those snapshots with the live values so that change events are
 * posted only for settings that really changed. Changing the trash interval queues this activity's
 * run() on a background executor, which reads the entity list and hands it back to the UI thread
 * for ImageOperations.deleteOldImages.
 */
package com.prisario.gallery.activity;

import app.dialog.Dialogs;
import app.dialog.IntervalDialog;
import app.dialog.MessageDialog;
import app.dialog.OptionDialog;
import app.dialog.ThemeColorDialog3;
import app.dialog.ThemeColorDialog2;
import dialog.SoundDialog;
import dialog.SpeedDialog;
import app.dialog.StrokeSizeDialog;
import app.dialog.ThemeColorDialog;
import app.dialog.TimerDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.lb.library.AndroidUtil;

import app.gallery.ops.AppState;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import billing.RateHelper;
import gallery.album.SubscriptionState;

import player.PlaybackSpeeds;
import player.PlayerController;
import player.SubtitleSettings;

import com.prisario.appwall.AppWallManager;

import app.database.MediaDbManager;

import events.ColumnsChangeEvent;
import event.EventBus;
import event.LocationAlbumEvent;
import event.NinthSwitchEvent;
import event.ReloadEvent;
import event.SortEventFactory;
import event.SoundEvent;

import store.EntityStore;

import app.gift.GiftDataSource;

import util.FileUtil;

import app.resources.LayoutIds;
import app.resources.StringIds;

import theme.ThemeManager;
import policy.PolicyConfig;
import permission.PermissionUtil;
import com.lb.library.DeviceUtil;
import mode.ThemeModeNames;
import app.sort.OptionNames;
import app.sort.AlbumTypes;
import slide.LanguageNames;
import screen.ScreenHelper;
import vault.PrivateFolderManager;
import executor.BackgroundExecutor;

import java.util.List;

/**
 * Implements three callbacks. As the click listener, it receives every row and switch and tells
 * them apart by view id. As the Runnable, it is queued by setRefreshInterval. As the data
 * listener, it refreshes the badge; it registers with AppWallManager in bindClickListeners and
 * unregisters in onDestroy.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable, GiftDataSource.DataChangeListener {
    private TextView themeText;
    private TextView columnCountText;
    private TextView sortModeText;
    private TextView orderText;
    private TextView intervalText;
    private TextView minCountText;
    private TextView maxCountText;
    private ImageView cloudSwitchView;
    private ImageView privateSwitchView;
    private ScrollView scrollView;
    /**
     * Switches are ImageViews whose selected state is the on/off value; onClick reads isSelected
     * to work out the next state.
     */
    private ImageView firstSwitchView;
    private ImageView secondSwitchView;
    private ImageView thirdSwitchView;
    private ImageView fourthSwitchView;
    private ImageView fifthSwitchView;
    private ImageView sixthSwitchView;
    private ImageView seventhSwitchView;
    private ImageView eighthSwitchView;
    private ImageView ninthSwitchView;
    private ImageView hiddenSwitchView;
    private LinearLayout optionsLayout;
    private LinearLayout scanLayout;
    private TextView permissionText;
    private TextView speedText;
    private TextView soundText;
    private TextView sortText;
    private ImageView dimSwitchView;
    private View feedbackView;
    private ImageView backButton;

    /**
     * Shows either the all-files-access row or the rows that depend on that access. From API level
     * R onward, without that access, only the access row is visible, and the fourth switch and
     * interval rows are hidden. Below R, or once access is granted, the reverse holds. It runs
     * from onResume and after the access request returns, so the rows follow grants made in system
     * settings.
     */
    private void refreshPermissionViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !PermissionUtil.hasAllFilesAccess()) {
            findViewById(LayoutIds.ALL_FILES_ACCESS_LAYOUT).setVisibility(View.VISIBLE);
            findViewById(LayoutIds.FOURTH_SWITCH_LAYOUT).setVisibility(View.GONE);
            findViewById(LayoutIds.INTERVAL_GROUP).setVisibility(View.GONE);
            findViewById(LayoutIds.INTERVAL_LAYOUT).setVisibility(View.GONE);
        } else {
            findViewById(LayoutIds.ALL_FILES_ACCESS_LAYOUT).setVisibility(View.GONE);
            findViewById(LayoutIds.FOURTH_SWITCH_LAYOUT).setVisibility(View.VISIBLE);
            findViewById(LayoutIds.INTERVAL_GROUP).setVisibility(View.VISIBLE);
            findViewById(LayoutIds.INTERVAL_LAYOUT).setVisibility(View.VISIBLE);
            // The fourth switch is resynced only in the branch where its row is visible.
            fourthSwitchView.setSelected(AppState.fourthSwitchOn);
        }
        // Despite the field's name, this label shows subscription status.
        permissionText.setText(getString(SubscriptionState.subscribed ? StringIds.SUBSCRIBED_STATUS : StringIds.UNSUBSCRIBED_STATUS));
        // Each of these labels indexes a resource-id array with a stored index, so the stored
        // value must stay within the array's bounds or getString is never reached.
        sortText.setText(getString(ThemeModeNames.themeModeResIds[GallerySettings.getInstance().getThemeMode()]));
        soundText.setText(getString(VideoOverlayView.soundResIds[SubtitleSettings.getInstance().getSoundIndex()]));
        speedText.setText(getString(PlaybackSpeeds.speedResIds[SubtitleSettings.getInstance().getSpeedIndex()]));
        columnCountText.setText(String.format(getString(StringIds.COUNT_FORMAT), SubtitleSettings.getInstance().getColumnCount()));
        // themeText shows the option name for the current sort type; the OptionDialog callback in
        // showOptionDialog overwrites it later.
        themeText.setText(getString(OptionNames.names[AlbumTypes.getInstance().getSortType()]));
        // Phone-only rows are hidden on tablets and shown otherwise, re-decided on each resume.
        if (DeviceUtil.isTablet(this)) {
            findViewById(LayoutIds.PHONE_ONLY_LAYOUT).setVisibility(View.GONE);
            findViewById(LayoutIds.PHONE_ONLY_GROUP).setVisibility(View.GONE);
        } else {
            findViewById(LayoutIds.PHONE_ONLY_LAYOUT).setVisibility(View.VISIBLE);
            findViewById(LayoutIds.PHONE_ONLY_GROUP).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshots taken in refreshSettings. lastSoundState pairs with firstSwitchOn, lastMuteState
     * with secondSwitchOn, lastHideState with the seventh switch, lastDimState with eighthSwitchOn
     * and lastOptionState with ninthSwitchOn. onDestroy compares each pair to decide which events
     * to post.
     */
    private boolean lastSoundState;
    private boolean lastMuteState;
    private boolean lastHideState;
    private boolean lastDimState;
    private boolean lastOptionState;
    private ImageView sharpenSwitchView;
    private ImageView resetImageView;
    private ImageView soundSwitchView;
    private ImageView muteSwitchView;
    private ImageView overlaySwitchView;
    private ImageView overlayOptionView;
    private ImageView hideSwitchView;
    private ImageView hideAllSwitchView;
    private ImageView optionsSwitchView;

    private ImageView badgeImageView;

    /**
     * Receives the mute state from refreshSettings and from the mute switch handler.
     */
    private void onSoundToggled(boolean isMuted) {
    }

    /**
     * -1 and 0 get their own labels. For any other count, the singular or plural form is chosen
     * from AppState.trashKeepDays rather than from count. Callers must therefore store the new
     * interval there first.
     */
    private String formatCountLabel(int count) {
        if (count == -1) {
            return getString(StringIds.INTERVAL_DISABLED);
        }
        if (count == 0) {
            return getString(StringIds.INTERVAL_ZERO);
        }
        // Example: setRefreshInterval(1) stores 1 in AppState.trashKeepDays before calling this,
        // so the singular string is used with "1" substituted; for 30 the plural string is used.
        // refreshSettings passes AppState.trashKeepDays itself, so the count and the field always
        // agree on that path.
        return getString(AppState.trashKeepDays < 2 ? StringIds.INTERVAL_SINGULAR : StringIds.INTERVAL_PLURAL, String.valueOf(count));
    }

    /**
     * Copies every setting into its view. It must run after initView has assigned all the fields
     * it dereferences, and initView calls it once, after bindClickListeners.
     */
    private void refreshSettings() {
        // The snapshots are taken before the user can toggle anything, so onDestroy sees the net
        // change over the whole visit.
        lastSoundState = AppState.firstSwitchOn;
        lastMuteState = AppState.secondSwitchOn;
        lastHideState = GallerySettings.getInstance().isSeventhSwitchOn();
        lastDimState = AppState.eighthSwitchOn;
        lastOptionState = AppState.ninthSwitchOn;
        soundText.setText(getString(VideoOverlayView.soundResIds[SubtitleSettings.getInstance().getSoundIndex()]));
        speedText.setText(getString(PlaybackSpeeds.speedResIds[SubtitleSettings.getInstance().getSpeedIndex()]));
        sortModeText.setText(getString(LanguageNames.slideModeResIds[GallerySettings.getInstance().getSlideMode()]));
        orderText.setText(getString(LanguageNames.slideAnimResIds[GallerySettings.getInstance().getSlideAnimType()]));
        intervalText.setText(formatCountLabel(AppState.trashKeepDays));
        // The max label shows slidePlaySize and the min label shows slideTimeSize, using the same
        // count format as the column count.
        maxCountText.setText(String.format(getString(StringIds.COUNT_FORMAT), AppState.slidePlaySize));
        minCountText.setText(String.format(getString(StringIds.COUNT_FORMAT), AppState.slideTimeSize));
        firstSwitchView.setSelected(AppState.firstSwitchOn);
        secondSwitchView.setSelected(AppState.secondSwitchOn);
        fourthSwitchView.setSelected(AppState.fourthSwitchOn);
        fifthSwitchView.setSelected(GallerySettings.getInstance().isFifthSwitchOn());
        sixthSwitchView.setSelected(GallerySettings.getInstance().isSixthSwitchOn());
        // Reuses the snapshot just read from GallerySettings, so the view and the snapshot start
        // out equal.
        seventhSwitchView.setSelected(lastHideState);
        eighthSwitchView.setSelected(AppState.eighthSwitchOn);
        ninthSwitchView.setSelected(AppState.ninthSwitchOn);
        sharpenSwitchView.setSelected(SubtitleSettings.getInstance().isSharpenOn());
        hiddenSwitchView.setSelected(AppState.hiddenSwitchOn);
        dimSwitchView.setSelected(GallerySettings.getInstance().isDimSwitchOn());
        // The reset control triggers an action rather than holding a state, so it is always shown
        // unselected.
        resetImageView.setSelected(false);
        soundSwitchView.setSelected(SubtitleSettings.getInstance().isSoundOn());
        boolean isMuted = SubtitleSettings.getInstance().isMuteOn();
        muteSwitchView.setSelected(isMuted);
        onSoundToggled(isMuted);
        // The overlay option rows are shown only while the overlay switch is on, matching the
        // OVERLAY_SWITCH branch of onClick.
        if (GallerySettings.getInstance().isOverlaySwitchOn()) {
            overlaySwitchView.setSelected(true);
            findViewById(LayoutIds.OVERLAY_OPTION_LAYOUT).setVisibility(View.VISIBLE);
            findViewById(LayoutIds.OVERLAY_OPTION_GROUP).setVisibility(View.VISIBLE);
        } else {
            overlaySwitchView.setSelected(false);
            findViewById(LayoutIds.OVERLAY_OPTION_LAYOUT).setVisibility(View.GONE);
            findViewById(LayoutIds.OVERLAY_OPTION_GROUP).setVisibility(View.GONE);
        }
        overlayOptionView.setSelected(SubtitleSettings.getInstance().isOverlayOptionOn());
        hideSwitchView.setSelected(GallerySettings.getInstance().isHideSwitchOn());
        hideAllSwitchView.setSelected(GallerySettings.getInstance().isHideAllSwitchOn());
        optionsSwitchView.setSelected(GallerySettings.getInstance().isOptionsSwitchOn());
        cloudSwitchView.setSelected(GallerySettings.getInstance().isCloudSwitchOn());
        privateSwitchView.setSelected(PrivateFolderManager.getInstance().isEnabled());
        // badgeText is assigned in initView just before this method is called, so the count can be
        // shown on first display.
        updateBadge();
        // Passes this activity together with a callback; each state update shows or hides
        // badgeImageView according to isVisible().
        PrivateFolderManager.getInstance().observeState(this, privateFolderState -> {
            boolean visible = privateFolderState.isVisible();
            badgeImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Points every clickable row and switch at onClick. It must run after initView has assigned
     * the field-based views, or those calls would throw on null.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        findViewById(LayoutIds.REMOVE_ADS_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SORT_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SCAN_MODE_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.INTERVAL_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SOUND_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SPEED_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.COLUMN_COUNT_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SORT_MODE_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.ORDER_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.MAX_COUNT_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.THEME_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.RATE_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.SUBSCRIPTION_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.FEEDBACK_LAYOUT).setOnClickListener(this);
        // The options row opens the number dialog for the min count; the max count row opens it
        // for the max count.
        optionsLayout.setOnClickListener(this);
        firstSwitchView.setOnClickListener(this);
        secondSwitchView.setOnClickListener(this);
        // The third switch's row only starts the all-files-access request; its result arrives in
        // onActivityResult with code 2001.
        thirdSwitchView.setOnClickListener(this);
        fourthSwitchView.setOnClickListener(this);
        fifthSwitchView.setOnClickListener(this);
        sixthSwitchView.setOnClickListener(this);
        seventhSwitchView.setOnClickListener(this);
        eighthSwitchView.setOnClickListener(this);
        ninthSwitchView.setOnClickListener(this);
        sharpenSwitchView.setOnClickListener(this);
        resetImageView.setOnClickListener(this);
        hiddenSwitchView.setOnClickListener(this);
        dimSwitchView.setOnClickListener(this);
        soundSwitchView.setOnClickListener(this);
        overlaySwitchView.setOnClickListener(this);
        overlayOptionView.setOnClickListener(this);
        muteSwitchView.setOnClickListener(this);
        hideSwitchView.setOnClickListener(this);
        hideAllSwitchView.setOnClickListener(this);
        optionsSwitchView.setOnClickListener(this);
        cloudSwitchView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        privateSwitchView.setOnClickListener(this);
        findViewById(LayoutIds.PRIVATE_FOLDER_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.UPDATE_LAYOUT).setOnClickListener(this);
        findViewById(LayoutIds.PRIVACY_POLICY_LAYOUT).setOnClickListener(this);
        // Paired with unregisterListener in onDestroy; between the two, onDataChanged keeps the
        // badge current.
        AppWallManager.getInstance().registerListener(this);
    }

    /**
     * Returns false for a null context; otherwise it reports whether the package manager has the
     * named system feature. initView uses it to hide the scroll bar and the storage-selection
     * rows.
     */
    public static boolean isChromebook(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    /**
     * Runs on the UI thread from run(), with a list that was read on the background thread.
     */
    private void applyFolderList(List folderList) {
        ImageOperations.deleteOldImages(this, folderList, null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Order matters here. AppState.trashKeepDays is written before formatCountLabel, which chooses
     * singular or plural from that field. The value is then persisted, the label is updated, and
     * run() is queued. Example: choosing 7 stores 7, shows the plural label, and then passes the
     * current entity list to deleteOldImages.
     */
    private void setRefreshInterval(int value) {
        AppState.trashKeepDays = value;
        GallerySettings.getInstance().setTrashTime(value);
        intervalText.setText(formatCountLabel(value));
        BackgroundExecutor.getExecutor().execute(SettingActivity.this);
    }

    /**
     * Hides the badge when the count is 0 and otherwise shows the number. It does nothing while
     * badgeText is unassigned; refreshSettings and onDataChanged call it.
     */
    private void updateBadge() {
        if (badgeText != null) {
            int updateCount = AppWallManager.getInstance().getGiftCount();
            badgeText.setVisibility(updateCount == 0 ? View.GONE : View.VISIBLE);
            badgeText.setText(String.valueOf(updateCount));
        }
    }

    /**
     * Assigned in initView before refreshSettings, which is the first call to updateBadge.
     */
    private TextView badgeText;

    /**
     * The callback writes the chosen text into themeText. This is reached from the theme row
     * directly, or from onActivityResult after the storage-manager request with code 128 is
     * granted.
     */
    private void showOptionDialog() {
        new OptionDialog(this, targetTextView -> themeText.setText(targetTextView)).show();
    }

    /**
     * isMin picks the target label: true writes to minCountText (options row), false writes to
     * maxCountText (max count row).
     */
    private void showNumberDialog(final boolean isMin) {
        new StrokeSizeDialog(this, isMin, selectedNumber -> {
            String numberText = String.valueOf(selectedNumber);
            if (TextUtils.isEmpty(numberText))
                return;
            // A value whose text starts with "0", such as 0 itself, is ignored, so the label keeps
            // its previous value.
            if (numberText.startsWith("0"))
                return;
            if (isMin)
                minCountText.setText(String.format(getString(StringIds.COUNT_FORMAT), selectedNumber));
            else
                maxCountText.setText(String.format(getString(StringIds.COUNT_FORMAT), selectedNumber));
        }).show();
    }

    /**
     * Looks up every view first, because bindClickListeners and refreshSettings both dereference
     * the fields assigned here.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        scrollView = findViewById(LayoutIds.SCROLL_VIEW);
        // When the system feature is present, the vertical scroll bar is turned off.
        if (isChromebook(SettingActivity.this)) {
            scrollView.setVerticalScrollBarEnabled(false);
        }
        backButton = findViewById(LayoutIds.BACK_BUTTON);
        optionsLayout = findViewById(LayoutIds.OPTIONS_LAYOUT);
        firstSwitchView = findViewById(LayoutIds.FIRST_SWITCH);
        secondSwitchView = findViewById(LayoutIds.SECOND_SWITCH);
        // The third switch sits on the all-files-access row and always starts unselected; clicking
        // it only launches the permission request.
        thirdSwitchView = findViewById(LayoutIds.ALL_FILES_ACCESS_SWITCH);
        thirdSwitchView.setSelected(false);
        fourthSwitchView = findViewById(LayoutIds.FOURTH_SWITCH);
        fifthSwitchView = findViewById(LayoutIds.FIFTH_SWITCH);
        sixthSwitchView = findViewById(LayoutIds.SIXTH_SWITCH);
        seventhSwitchView = findViewById(LayoutIds.SEVENTH_SWITCH);
        eighthSwitchView = findViewById(LayoutIds.EIGHTH_SWITCH);
        ninthSwitchView = findViewById(LayoutIds.NINTH_SWITCH);

        // Storage selection only makes sense with more than one volume
        if (FileUtil.getStorageVolumes(this).size() < 2 || isChromebook(SettingActivity.this)) {
            findViewById(LayoutIds.EXTERNAL_STORAGE_LAYOUT).setVisibility(View.GONE);
            findViewById(LayoutIds.EXTERNAL_STORAGE_GROUP).setVisibility(View.GONE);
        }
        sharpenSwitchView = findViewById(LayoutIds.SHARPEN_SWITCH);
        dimSwitchView = findViewById(LayoutIds.DIM_SWITCH);
        resetImageView = findViewById(LayoutIds.RESET_BUTTON);
        hiddenSwitchView = findViewById(LayoutIds.HIDDEN_SWITCH);
        soundSwitchView = findViewById(LayoutIds.SOUND_SWITCH);
        muteSwitchView = findViewById(LayoutIds.MUTE_SWITCH);
        overlaySwitchView = findViewById(LayoutIds.OVERLAY_SWITCH);
        overlayOptionView = findViewById(LayoutIds.OVERLAY_OPTION_SWITCH);
        hideSwitchView = findViewById(LayoutIds.HIDE_SWITCH);
        hideAllSwitchView = findViewById(LayoutIds.HIDE_ALL_SWITCH);
        optionsSwitchView = findViewById(LayoutIds.OPTIONS_SWITCH);
        cloudSwitchView = findViewById(LayoutIds.CLOUD_SWITCH);
        cloudSwitchView = findViewById(LayoutIds.CLOUD_SWITCH);
        privateSwitchView = findViewById(LayoutIds.PRIVATE_SWITCH);
        badgeImageView = findViewById(LayoutIds.BADGE_IMAGE);
        permissionText = findViewById(LayoutIds.PERMISSION_TEXT);
        sortText = findViewById(LayoutIds.SORT_TEXT);
        themeText = findViewById(LayoutIds.THEME_TEXT);
        intervalText = findViewById(LayoutIds.INTERVAL_TEXT);
        columnCountText = findViewById(LayoutIds.COLUMN_COUNT_TEXT);
        soundText = findViewById(LayoutIds.SOUND_TEXT);
        speedText = findViewById(LayoutIds.SPEED_TEXT);
        sortModeText = findViewById(LayoutIds.SORT_MODE_TEXT);
        orderText = findViewById(LayoutIds.ORDER_TEXT);
        maxCountText = findViewById(LayoutIds.MAX_COUNT_TEXT);
        minCountText = findViewById(LayoutIds.MIN_COUNT_TEXT);
        scanLayout = findViewById(LayoutIds.SCAN_LAYOUT);
        feedbackView = findViewById(LayoutIds.UPDATE_LAYOUT);
        adsView = findViewById(LayoutIds.ADS_LAYOUT);
        // The ads and update rows appear only for subscribers. onResume repeats this so that a
        // subscription change made elsewhere shows up on return.
        adsView.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        feedbackView.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        // The options rows are only ever made visible here; when the switch is off they keep the
        // visibility set in the layout.
        if (GallerySettings.getInstance().isOptionsSwitchOn()) {
            optionsLayout.setVisibility(View.VISIBLE);
            findViewById(LayoutIds.OPTIONS_EXTRA_LAYOUT).setVisibility(View.VISIBLE);
        }
        // Must be assigned before refreshSettings, which calls updateBadge.
        badgeText = findViewById(LayoutIds.BADGE_TEXT);
        bindClickListeners();
        refreshSettings();
        if (savedInstanceState != null) {
            // Restore the scroll position saved as a fraction of the content height
            float scrollPercent = savedInstanceState.getFloat("scrollPercent", 0.0f);
            // Posting defers the scroll until layout has run, so both heights are real. The saved
            // value is (scrollY + viewportHeight) / contentHeight, so the restore computes
            // fraction × contentHeight − viewportHeight. Here the local named scrollY actually
            // holds the viewport height.
            scrollView.post(() -> {
                int scrollY = scrollView.getHeight();
                int height = scrollView.getChildAt(0).getHeight();
                // Example: fraction 0.5, content 2000 and viewport 800 give scrollTo(0, 1000 −
                // 800) = scrollTo(0, 200), which is the offset that was saved.
                scrollView.scrollTo(0, (int) ((height * scrollPercent) - scrollY));
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.ACTIVITY_SETTING;
    }

    /**
     * Handles the two access requests made from onClick: code 2001 comes from the all-files switch
     * and code 128 from the theme row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            // Once access is granted, the fourth switch is forced off and the trash interval is
            // reset to 30, both in AppState and in persistent settings. The label is updated after
            // the field is set, so formatCountLabel picks the plural form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PermissionUtil.hasAllFilesAccess()) {
                AppState.fourthSwitchOn = false;
                GallerySettings.getInstance().setFourthSwitchOn(false);
                AppState.trashKeepDays = 30;
                GallerySettings.getInstance().setTrashTime(30);
                intervalText.setText(formatCountLabel(30));
            }
            // Runs whether or not access was granted, so the rows always match the current
            // permission.
            refreshPermissionViews();
        } else if (requestCode == 128) {
            // On a grant, the dialog the user was trying to open is shown; on a refusal nothing
            // happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                showOptionDialog();
            }
        }
    }

    /**
     * Every registered view lands here. Nothing happens while PrivacyHelper.isLocked() is true.
     * Most switch branches derive the next state from the view and write it only when the stored
     * value differs, so a repeated value causes no write and no event.
     */
    @Override
    public void onClick(View view) {
        if (PrivacyHelper.isLocked()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == LayoutIds.BACK_BUTTON) {
            AndroidUtil.end(SettingActivity.this);
        } else if (viewId == LayoutIds.REMOVE_ADS_LAYOUT) {
            RemoveAdsActivity.start(SettingActivity.this);
        } else if (viewId == LayoutIds.SCAN_LAYOUT) {
            ScanActivity.startScanDefault(SettingActivity.this);
        } else if (viewId == LayoutIds.SCAN_MODE_LAYOUT) {
            ScanActivity.startScanMode(SettingActivity.this);
        } else if (viewId == LayoutIds.SORT_LAYOUT) {
            // These dialog callbacks only copy the chosen text into the matching label.
            new ThemeColorDialog2(this, targetTextView -> sortText.setText(targetTextView)).show();
        } else if (viewId == LayoutIds.SOUND_LAYOUT) {
            new SoundDialog(this, targetTextView -> soundText.setText(targetTextView)).show();
        } else if (viewId == LayoutIds.SPEED_LAYOUT) {
            new SpeedDialog(this, targetTextView -> speedText.setText(targetTextView)).show();
        } else if (viewId == LayoutIds.COLUMN_COUNT_LAYOUT) {
            // After a new column count is picked, the label is updated and a ColumnsChangeEvent is
            // posted at once, not deferred to onDestroy.
            new IntervalDialog(this, selectedNumber -> {
                columnCountText.setText(getString(StringIds.COUNT_FORMAT, selectedNumber));
                EventBus.getInstance().post(new ColumnsChangeEvent());
            }).show();
        } else if (viewId == LayoutIds.SORT_MODE_LAYOUT) {
            new ThemeColorDialog(this, targetTextView -> sortModeText.setText(targetTextView)).show();
        } else if (viewId == LayoutIds.ORDER_LAYOUT) {
            new ThemeColorDialog3(this, targetTextView -> orderText.setText(targetTextView)).show();
        } else if (viewId == LayoutIds.INTERVAL_LAYOUT) {
            new TimerDialog(this, selectedNumber -> {
                // The interval dialog sends its selection through this callback.
                List entities = EntityStore.getInstance().getEntities();
                // Ask for confirmation before a zero interval affects existing entries
                if (selectedNumber == 0 && entities != null && !entities.isEmpty()) {
                    // Confirming the dialog applies the zero interval; dismissing it leaves the
                    // old interval in place.
                    new MessageDialog(SettingActivity.this, getString(StringIds.CONFIRM_TITLE), getString(StringIds.CONFIRM_MESSAGE), dialogView -> setRefreshInterval(selectedNumber)).show();
                } else {
                    setRefreshInterval(selectedNumber);
                }
            }).show();
        } else if (viewId == LayoutIds.OPTIONS_LAYOUT) {
            // The options row edits the min count label (isMin true).
            showNumberDialog(true);
        } else if (viewId == LayoutIds.MAX_COUNT_LAYOUT) {
            showNumberDialog(false);
        } else if (viewId == LayoutIds.THEME_LAYOUT) {
            // From API level R onward, the theme row needs storage-manager access first. The
            // method requests it with code 128 and returns, and onActivityResult opens the dialog
            // if access is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                PermissionUtil.requestAllFilesAccess(SettingActivity.this, 128);
                return;
            }
            showOptionDialog();
        } else if (viewId == LayoutIds.FIRST_SWITCH) {
            // First, second, eighth, ninth and hidden switches mirror their value into a static
            // AppState field as well as into GallerySettings, so code that reads AppState sees the
            // change at once.
            boolean nextState = !firstSwitchView.isSelected();
            if (AppState.firstSwitchOn != nextState) {
                AppState.firstSwitchOn = nextState;
                GallerySettings.getInstance().setFirstSwitchOn(nextState);
                firstSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.SECOND_SWITCH) {
            boolean nextState = !secondSwitchView.isSelected();
            if (AppState.secondSwitchOn != nextState) {
                AppState.secondSwitchOn = nextState;
                GallerySettings.getInstance().setSecondSwitchOn(nextState);
                secondSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.ALL_FILES_ACCESS_SWITCH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PermissionUtil.requestAllFilesAccess(SettingActivity.this, 2001);
            }
        } else if (viewId == LayoutIds.FOURTH_SWITCH) {
            boolean nextState = !fourthSwitchView.isSelected();
            if (AppState.fourthSwitchOn != nextState) {
                AppState.fourthSwitchOn = nextState;
                GallerySettings.getInstance().setFourthSwitchOn(nextState);
                fourthSwitchView.setSelected(nextState);
                // Unlike the other switches, this one posts its sort event immediately instead of
                // through the snapshot comparison in onDestroy.
                EventBus.getInstance().post(SortEventFactory.create(0));
            }
        } else if (viewId == LayoutIds.FIFTH_SWITCH) {
            boolean nextState = !fifthSwitchView.isSelected();
            if (GallerySettings.getInstance().isFifthSwitchOn() != nextState) {
                GallerySettings.getInstance().setFifthSwitchOn(nextState);
                fifthSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.SIXTH_SWITCH) {
            boolean nextState = !sixthSwitchView.isSelected();
            if (GallerySettings.getInstance().isSixthSwitchOn() != nextState) {
                GallerySettings.getInstance().setSixthSwitchOn(nextState);
                sixthSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.SEVENTH_SWITCH) {
            boolean nextState = !seventhSwitchView.isSelected();
            if (GallerySettings.getInstance().isSeventhSwitchOn() != nextState) {
                GallerySettings.getInstance().setSeventhSwitchOn(nextState);
                seventhSwitchView.setSelected(nextState);
                // Turning the seventh switch off also resets the album sort, using the name string
                // passed in; turning it on does nothing more.
                if (!nextState) {
                    MediaDbManager.getInstance().resetAlbumSort(getString(StringIds.RESET_ALBUM_NAME));
                }
            }
        } else if (viewId == LayoutIds.EIGHTH_SWITCH) {
            boolean nextState = !eighthSwitchView.isSelected();
            if (AppState.eighthSwitchOn != nextState) {
                AppState.eighthSwitchOn = nextState;
                GallerySettings.getInstance().setEighthSwitchOn(nextState);
                eighthSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.NINTH_SWITCH) {
            boolean nextState = !ninthSwitchView.isSelected();
            if (AppState.ninthSwitchOn != nextState) {
                AppState.ninthSwitchOn = nextState;
                GallerySettings.getInstance().setNinthSwitchOn(nextState);
                ninthSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.SHARPEN_SWITCH) {
            // Sharpen, dim, sound and mute toggle with no comparison against the store, so every
            // click writes.
            boolean nextState = !sharpenSwitchView.isSelected();
            sharpenSwitchView.setSelected(nextState);
            SubtitleSettings.getInstance().setSharpenOn(nextState);
        } else if (viewId == LayoutIds.RESET_BUTTON) {
            // Only opens a confirmation dialog; the reset control itself stays unselected.
            Dialogs.showConfirmDeleteDialog(SettingActivity.this);
        } else if (viewId == LayoutIds.DIM_SWITCH) {
            boolean nextState = !dimSwitchView.isSelected();
            dimSwitchView.setSelected(nextState);
            GallerySettings.getInstance().setDimSwitchOn(nextState);
        } else if (viewId == LayoutIds.HIDDEN_SWITCH) {
            boolean nextState = !hiddenSwitchView.isSelected();
            if (AppState.hiddenSwitchOn != nextState) {
                AppState.hiddenSwitchOn = nextState;
                GallerySettings.getInstance().setHiddenSwitchOn(nextState);
                hiddenSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.SOUND_SWITCH) {
            boolean nextState = !soundSwitchView.isSelected();
            soundSwitchView.setSelected(nextState);
            SubtitleSettings.getInstance().setSoundOn(nextState);
        } else if (viewId == LayoutIds.MUTE_SWITCH) {
            boolean nextState = !muteSwitchView.isSelected();
            muteSwitchView.setSelected(nextState);
            SubtitleSettings.getInstance().setMuteOn(nextState);
            onSoundToggled(nextState);
        } else if (viewId == LayoutIds.OVERLAY_SWITCH) {
            // The overlay switch persists its state, sets player visibility to true only when both
            // the overlay and its option are on, and shows or hides the option rows to match.
            overlaySwitchView.setSelected(!overlaySwitchView.isSelected());
            boolean showOverlay = overlaySwitchView.isSelected();
            GallerySettings.getInstance().setOverlaySwitchOn(showOverlay);
            PlayerController.getInstance().setVisible(showOverlay && SubtitleSettings.getInstance().isOverlayOptionOn());
            findViewById(LayoutIds.OVERLAY_OPTION_LAYOUT).setVisibility(showOverlay ? View.VISIBLE : View.GONE);
            findViewById(LayoutIds.OVERLAY_OPTION_GROUP).setVisibility(showOverlay ? View.VISIBLE : View.GONE);
        } else if (viewId == LayoutIds.OVERLAY_OPTION_SWITCH) {
            overlayOptionView.setSelected(!overlayOptionView.isSelected());
            boolean showOverlayOption = overlayOptionView.isSelected();
            // The option switch sets player visibility from the option's state alone.
            PlayerController.getInstance().setVisible(showOverlayOption);
            SubtitleSettings.getInstance().setOverlayOptionOn(showOverlayOption);
        } else if (viewId == LayoutIds.HIDE_SWITCH) {
            boolean nextState = !hideSwitchView.isSelected();
            if (GallerySettings.getInstance().isHideSwitchOn() != nextState) {
                GallerySettings.getInstance().setHideSwitchOn(nextState);
                hideSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.HIDE_ALL_SWITCH) {
            boolean nextState = !hideAllSwitchView.isSelected();
            if (GallerySettings.getInstance().isHideAllSwitchOn() != nextState) {
                GallerySettings.getInstance().setHideAllSwitchOn(nextState);
                hideAllSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.OPTIONS_SWITCH) {
            boolean nextState = !optionsSwitchView.isSelected();
            if (GallerySettings.getInstance().isOptionsSwitchOn() != nextState) {
                GallerySettings.getInstance().setOptionsSwitchOn(nextState);
                // Shows or hides both options rows together, the same pair that initView reveals.
                optionsLayout.setVisibility(nextState ? View.VISIBLE : View.GONE);
                findViewById(LayoutIds.OPTIONS_EXTRA_LAYOUT).setVisibility(nextState ? View.VISIBLE : View.GONE);
                optionsSwitchView.setSelected(nextState);
            }
        } else if (viewId == LayoutIds.CLOUD_SWITCH) {
            boolean nextState = !cloudSwitchView.isSelected();
            // The date/time cache is cleared before the new value is saved, and screen settings
            // are reapplied afterwards.
            DateTimeUtils.resetCache();
            GallerySettings.getInstance().setCloudSwitchOn(nextState);
            cloudSwitchView.setSelected(nextState);
            ScreenHelper.applyScreenSettings(this);
        } else if (viewId == LayoutIds.PRIVATE_SWITCH) {
            privateSwitchView.setSelected(!privateSwitchView.isSelected());
            // The manager receives the view's new selected state.
            PrivateFolderManager.getInstance().setEnabled(privateSwitchView.isSelected());
        } else if (viewId == LayoutIds.PRIVATE_FOLDER_LAYOUT) {
            PrivateFolderManager.getInstance().open(this);
        } else if (viewId == LayoutIds.UPDATE_LAYOUT) {
            AppWallManager.getInstance().openAppWall(this);
        } else if (viewId == LayoutIds.RATE_LAYOUT) {
            RateHelper.show(SettingActivity.this);
        } else if (viewId == LayoutIds.SUBSCRIPTION_LAYOUT) {
            startActivity(new Intent(SettingActivity.this, SubscriptionManagerActivity.class));
        } else if (viewId == LayoutIds.FEEDBACK_LAYOUT) {
            AndroidUtil.start(SettingActivity.this, ActivityFeedback.class);
        } else if (viewId == LayoutIds.PRIVACY_POLICY_LAYOUT) {
            // Opens the privacy policy page, using the two policy addresses and the colors of the
            // theme currently in use.
            PrivacyPolicyActivity.start(this, new PolicyConfig().setUrl("https://policy.example/gallery/AppPrivacy.html").setChineseUrl("https://policy.example/gallery/AppPrivacy_cn.html").setBackground(new ColorDrawable(ThemeManager.getInstance().getTheme().getBackgroundColor())).setTextColor(ThemeManager.getInstance().getTheme().getTextColor()).setSecondaryTextColor(ThemeManager.getInstance().getTheme().getSecondaryTextColor()).setAccentColor(ThemeManager.getInstance().getTheme().getAccentColor()).setDividerColor(ThemeManager.getInstance().getTheme().getDividerColor()).setTitle(getString(StringIds.PRIVACY_POLICY_TITLE)));
        }
    }

    @Override
    public void onDataChanged() {
        updateBadge();
    }

    /**
     * Posts an event for each setting whose live value differs from its snapshot. Example:
     * toggling the ninth switch twice leaves it equal to lastOptionState, so no NinthSwitchEvent
     * is sent.
     */
    @Override
    protected void onDestroy() {
        if (lastOptionState != AppState.ninthSwitchOn) {
            EventBus.getInstance().post(NinthSwitchEvent.create());
        }
        // One SoundEvent covers a change to either the first or the second switch.
        if (lastSoundState != AppState.firstSwitchOn || lastMuteState != AppState.secondSwitchOn) {
            EventBus.getInstance().post(SoundEvent.create());
        }
        if (lastDimState != AppState.eighthSwitchOn) {
            // dataLoaded is cleared before ReloadEvent is posted, so subscribers see the flag
            // already reset when they handle it.
            AppState.dataLoaded = false;
            EventBus.getInstance().post(new ReloadEvent());
        }
        if (lastHideState != GallerySettings.getInstance().isSeventhSwitchOn()) {
            EventBus.getInstance().post(LocationAlbumEvent.create());
        }
        // Unregisters before super.onDestroy, ending the pairing with bindClickListeners.
        AppWallManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Re-evaluates subscription rows and permission views each time the screen returns, for
     * example after a system settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        feedbackView.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        adsView.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        refreshPermissionViews();
    }

    private View adsView;

    /**
     * Saves the position of the viewport's bottom edge as a fraction of the content height.
     * Example: scrollY 200, viewport 800 and content 2000 give (200 + 800) / 2000 = 0.5.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollView != null) {
            int scrollY = scrollView.getScrollY();
            int height = scrollView.getHeight();
            int contentHeight = scrollView.getChildAt(0).getHeight();
            // When the content has no height yet, nothing is saved, which avoids dividing by zero.
            if (contentHeight > 0) {
                float percent = (float) (scrollY + height) / contentHeight;
                outState.putFloat("scrollPercent", percent);
            }
        }
    }

    @Override
    public void run() {
        final List entities = EntityStore.getInstance().getEntities();
        runOnUiThread(() -> applyFolderList(entities));
    }
}
