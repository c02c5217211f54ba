/*
 * Typed accessors over one named preference store, "PhotoGallery_preference", built on the get and
 * put methods of PreferenceBase. Each setting pairs a fixed key with the default returned when the
 * key is absent. Getters read the store on each call and setters pass straight to the put methods,
 * so the singleton is the only state this class holds. A few setters have side effects: the grid
 * view size also goes to ThreadConfig and clears the auto column, the album view size sets
 * ThreadConfig's sample mode, and private folder sort type 4 clears its reverse flag.
 */
package app.gallery.ops;

import android.text.TextUtils;

import app.util.AppHolder;
import gallery.album.ThreadConfig;
import preferences.PreferenceBase;

public class GallerySettings extends PreferenceBase {
    /**
     * volatile, so the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile GallerySettings instance = null;

    private GallerySettings() {
        super("PhotoGallery_preference");
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static GallerySettings getInstance() {
        if (instance == null) {
            synchronized (GallerySettings.class) {
                if (instance == null) {
                    instance = new GallerySettings();
                }
            }
        }
        return instance;
    }

    // --- Album sorting ---

    public int getAlbumImageSortType() {
        // Unset, the image sort type is 3 and isAlbumImageSortReverse returns true.
        return getInt("key_album_image_sort_type", 3);
    }

    public void setAlbumImageSortType(int value) {
        putInt("key_album_image_sort_type", value);
    }

    public boolean isAlbumImageSortReverse() {
        return getBoolean("key_album_image_sort_reverse", true);
    }

    public void setAlbumImageSortReverse(boolean value) {
        putBoolean("key_album_image_sort_reverse", value);
    }

    /**
     * Unset, the main album list uses type 0, not reversed, while other albums and the address
     * list default to type 1.
     */
    public int getAlbumSortType() {
        return getInt("key_album_sort_type", 0);
    }

    public void setAlbumSortType(int value) {
        putInt("key_album_sort_type", value);
    }

    public boolean isMainAlbumSortReverse() {
        return getBoolean("key_main_album_sort_reverse", false);
    }

    public void setMainAlbumSortReverse(boolean value) {
        putBoolean("key_main_album_sort_reverse", value);
    }

    public int getOtherAlbumSortType() {
        return getInt("key_other_album_sort_type", 1);
    }

    public void setOtherAlbumSortType(int value) {
        putInt("key_other_album_sort_type", value);
    }

    public boolean isOtherAlbumSortReverse() {
        return getBoolean("key_other_album_sort_reverse", false);
    }

    public void setOtherAlbumSortReverse(boolean value) {
        putBoolean("key_other_album_sort_reverse", value);
    }

    public int getAddressSortType() {
        return getInt("key_address_sort_type", 1);
    }

    public void setAddressSortType(int value) {
        putInt("key_address_sort_type", value);
    }

    // --- Address / story parsing ---

    public boolean canParseAddressStory() {
        return getBoolean("key_can_parse_address_story", false);
    }

    public String getSearchHistory() {
        return getString("key_search_history", null);
    }

    public void setSearchHistory(String value) {
        putString("key_search_history", value);
    }

    /**
     * One entry per address: the key is the prefix followed by the address text, so a null address
     * uses the key ending in "null". 0 means no time is stored.
     */
    public long getScanStoryTime(String address) {
        return getLong("key_scan_story_time" + address, 0L);
    }

    public void setScanStoryTime(String address, long value) {
        putLong("key_scan_story_time" + address, value);
    }

    public boolean isReplaceCollagePathVersion() {
        return getBoolean("key_replace_collage_path_version", false);
    }

    public void setReplaceCollagePathVersion(boolean value) {
        putBoolean("key_replace_collage_path_version", value);
    }

    // --- Privacy / hidden folder sorting ---

    public int getPrivateGridSortType() {
        // Unset, the private grid uses sort type 2 with reverse true, and the private folder list
        // uses type 3 with reverse false.
        return getInt("private_grid_sort_type", 2);
    }

    public void setPrivateGridSortType(int value) {
        putInt("private_grid_sort_type", value);
    }

    public int getPrivateFolderSortType() {
        return getInt("private_folder_sort_type", 3);
    }

    public void setPrivateFolderSortType(int value) {
        putInt("private_folder_sort_type", value);
        // The new type is stored first, then type 4 also resets the folder reverse flag to false.
        if (value == 4) {
            resetPrivateFolderSortReverse();
        }
    }

    public boolean isPrivacyFolderSortReverse() {
        return getBoolean("key_privacy_folder_sort_reverse", false);
    }

    /**
     * Flips the stored flag; with nothing stored, the default false becomes true.
     */
    public void togglePrivacyFolderSortReverse() {
        putBoolean("key_privacy_folder_sort_reverse", !isPrivacyFolderSortReverse());
    }

    public void resetPrivateFolderSortReverse() {
        putBoolean("key_privacy_folder_sort_reverse", false);
    }

    public boolean isPrivacyGridSortReverse() {
        return getBoolean("key_privacy_grid_sort_reverse", true);
    }

    public void togglePrivacyGridSortReverse() {
        // With nothing stored, the default true becomes false.
        putBoolean("key_privacy_grid_sort_reverse", !isPrivacyGridSortReverse());
    }

    public int getPrivateSortType() {
        AppHolder.getInstance().getContext().getSharedPreferences("PhotoGallery_preference", 0);
        return getInt("private_sort_type", 2);
    }

    public void setPrivateSortType(int value) {
        putInt("private_sort_type", value);
    }

    // --- Slideshow settings ---

    public int getSlideMode() {
        // Unset, slide mode is 2 and the animation type is 0.
        return getInt("key_slide_mode", 2);
    }

    public void setSlideMode(int value) {
        putInt("key_slide_mode", value);
    }

    /**
     * The value is normally stored as text. If reading it as a string throws, the key is read as
     * an int instead, so either stored type comes back as text, defaulting to "3".
     */
    public String getSlidePlaySecond() {
        try {
            return getString("key_slide_play_second", "3");
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(getInt("key_slide_play_second", 3));
        }
    }

    public void setSlidePlaySecond(int value) {
        putString("key_slide_play_second", String.valueOf(value));
    }

    /**
     * Same dual-type read as getSlidePlaySecond, with a default of "8".
     */
    public String getAutoSlideTime() {
        try {
            return getString("auto_slide_time", "8");
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(getInt("auto_slide_time", 8));
        }
    }

    public void setAutoSlideTime(int value) {
        // Stored as text so the string read in getAutoSlideTime succeeds without the int fallback.
        putString("auto_slide_time", String.valueOf(value));
    }

    public int getSlideAnimType() {
        return getInt("key_slide_anim_type", 0);
    }

    public void setSlideAnimType(int value) {
        putInt("key_slide_anim_type", value);
    }

    public boolean isMemoryPlay() {
        return getBoolean("key_memory_play", true);
    }

    public void setMemoryPlay(boolean value) {
        putBoolean("key_memory_play", value);
    }

    /**
     * Unset, videos do not auto play, GIFs do, memory play is on, and neither type is excluded
     * from slides.
     */
    public void setAutoPlayVideo(boolean value) {
        putBoolean("key_auto_play_video", value);
    }

    public boolean isAutoPlayVideo() {
        return getBoolean("key_auto_play_video", false);
    }

    public void setAutoPlayGif(boolean value) {
        putBoolean("key_auto_play_gif", value);
    }

    public boolean isAutoPlayGif() {
        return getBoolean("key_auto_play_gif", true);
    }

    public boolean isSlideExcludeVideo() {
        return getBoolean("key_slide_exclude_video", false);
    }

    public void setSlideExcludeVideo(boolean value) {
        putBoolean("key_slide_exclude_video", value);
    }

    public boolean isSlideExcludeGif() {
        return getBoolean("key_slide_exclude_gif", false);
    }

    public void setSlideExcludeGif(boolean value) {
        putBoolean("key_slide_exclude_gif", value);
    }

    public boolean isAutoSlide() {
        return getBoolean("is_auto_slide", false);
    }

    public void setAutoSlide(boolean value) {
        putBoolean("is_auto_slide", value);
    }

    // --- View settings ---

    public int getViewSize() {
        // Unset, the image grid size is 4 and the album size is 3.
        return getInt("key_view_size", 4);
    }

    public void setViewSize(int value) {
        // ThreadConfig gets the new value before it is stored, and setImageAutoColumn(0) runs
        // last, so each size change clears any saved auto column.
        ThreadConfig.getInstance().setThreadCount(value);
        putInt("key_view_size", value);
        setImageAutoColumn(0);
    }

    public int getAlbumViewSize() {
        return getInt("key_album_view_size", 3);
    }

    public void setAlbumViewSize(int value) {
        // The album size goes to ThreadConfig's sample mode before it is stored; unlike
        // setViewSize, this leaves the auto column alone.
        ThreadConfig.getInstance().setSampleMode(value);
        putInt("key_album_view_size", value);
    }

    public boolean isViewAsList() {
        return getBoolean("is_view_as_list", false);
    }

    public void setViewAsList(boolean value) {
        putBoolean("is_view_as_list", value);
    }

    /**
     * 0 is both the default and the value setViewSize writes to reset it.
     */
    public int getImageAutoColumn() {
        return getInt("key_image_auto_column", 0);
    }

    public void setImageAutoColumn(int value) {
        putInt("key_image_auto_column", value);
    }

    public int getPrivacyViewAs() {
        // The default comes from AppState, not from a literal.
        return getInt("key_privacy_view_as", AppState.PRIVACY_VIEW_GRID);
    }

    public void setPrivacyViewAs(int value) {
        putInt("key_privacy_view_as", value);
    }

    // --- Theme settings ---

    public void setDayNight(boolean value) {
        putBoolean("key_day_night", value);
    }

    public boolean isDayNight() {
        return getBoolean("key_day_night", false);
    }

    public void setThemeMode(int value) {
        putInt("theme_mode", value);
    }

    public int getThemeMode() {
        // -1 means no mode has been saved, so the result follows the day/night flag: 2 when it is
        // on, 1 when it is off. Once setThemeMode stores a value, the flag no longer matters.
        int mode = getInt("theme_mode", -1);
        if (mode == -1) {
            mode = isDayNight() ? 2 : 1;
        }
        return mode;
    }

    public boolean isPreviewMaxBrightness() {
        return getBoolean("key_preview_max_brightness", false);
    }

    public void setPreviewMaxBrightness(boolean value) {
        putBoolean("key_preview_max_brightness", value);
    }

    public int getDisplayPreviewTitleStyle() {
        return getInt("KEY_DISPLAY_PREVIEW_TITLE_STYLE", 1);
    }

    /**
     * Cycles 1 → 2 → 0 → 1; any stored value of 2 or more wraps to 0, and -1 steps up to 0.
     */
    public void cycleDisplayPreviewTitleStyle() {
        int next = getDisplayPreviewTitleStyle() + 1;
        putInt("KEY_DISPLAY_PREVIEW_TITLE_STYLE", next > 2 ? 0 : next);
    }

    // --- Album/view display ---

    public boolean isVideoAlbumShowType() {
        return getBoolean("key_video_album_show_type", true);
    }

    public void setVideoAlbumShowType(boolean value) {
        putBoolean("key_video_album_show_type", value);
    }

    public boolean isAlbumImageTimeline() {
        return getBoolean("key_is_album_image_timeline", true);
    }

    public void setAlbumImageTimeline(boolean value) {
        putBoolean("key_is_album_image_timeline", value);
    }

    public int getDateViewType() {
        // Defaults to AppState.dateViewTypeAuto, the mode in which DateFormatter shows today and
        // yesterday labels.
        return getInt("key_date_view_type", AppState.dateViewTypeAuto);
    }

    public void setDateViewType(int value) {
        putInt("key_date_view_type", value);
    }

    public boolean isShowLocationAlbum() {
        return getBoolean("key_is_show_location_album", true);
    }

    public void setShowLocationAlbum(boolean value) {
        putBoolean("key_is_show_location_album", value);
    }

    public boolean isUseEnglish() {
        return getBoolean("key_is_use_english", false);
    }

    public void setUseEnglish(boolean value) {
        putBoolean("key_is_use_english", value);
    }

    public boolean isFilter50k() {
        return getBoolean("key_is_filter_50k", false);
    }

    public void setFilter50k(boolean value) {
        putBoolean("key_is_filter_50k", value);
    }

    // --- Shoot info ---

    public boolean isShootTime() {
        return getBoolean("key_is_shoot_time", false);
    }

    public void setShootTime(boolean value) {
        putBoolean("key_is_shoot_time", value);
    }

    public boolean isShowSdLogo() {
        return getBoolean("key_is_show_sd_logo", true);
    }

    public void setShowSdLogo(boolean value) {
        putBoolean("key_is_show_sd_logo", value);
    }

    public boolean isShootAddress() {
        return getBoolean("key_is_shoot_address", false);
    }

    public void setShootAddress(boolean value) {
        putBoolean("key_is_shoot_address", value);
    }

    // --- Trash / hidden ---

    public boolean isHideTrash() {
        return getBoolean("is_hide_trash", false);
    }

    public void setHideTrash(boolean value) {
        putBoolean("is_hide_trash", value);
    }

    public int getTrashTime() {
        // Returns 30 when unset.
        return getInt("trash_time", 30);
    }

    public void setTrashTime(int value) {
        putInt("trash_time", value);
    }

    public boolean isHideVideo() {
        return getBoolean("is_hide_video", false);
    }

    public void setHideVideo(boolean value) {
        putBoolean("is_hide_video", value);
    }

    public boolean isPicReverse() {
        return getBoolean("is_pic_reverse", false);
    }

    public void setPicReverse(boolean value) {
        putBoolean("is_pic_reverse", value);
    }

    public boolean isHidePrivacyTab() {
        return getBoolean("is_hide_privacy_tab", false);
    }

    public void setHidePrivacyTab(boolean value) {
        putBoolean("is_hide_privacy_tab", value);
    }

    // --- Security / privacy ---

    public int getLockStyle() {
        // Unset, the lock style is 1; the key name is stored as written and must stay exactly the
        // same for saved values to be found.
        return getInt("key_lock_sytle", 1);
    }

    public void setLockStyle(int value) {
        putInt("key_lock_sytle", value);
    }

    public String getHidePassword() {
        // null means no password is stored; isPrivacyLockEnabled counts null and an empty string
        // alike as not set.
        return getString("key_hide_password", null);
    }

    public void setHidePassword(String value) {
        putString("key_hide_password", value);
    }

    public String getSafeNumberPassword() {
        return getString("key_safe_number_password", null);
    }

    public void setSafeNumberPassword(String value) {
        putString("key_safe_number_password", value);
    }

    public boolean isFirstSetSecurity() {
        // Stays true until setFirstSetSecurity(false) is called.
        return getBoolean("key_first_set_security", true);
    }

    public void setFirstSetSecurity(boolean value) {
        putBoolean("key_first_set_security", value);
    }

    public void setEnableFingerprint(boolean value) {
        putBoolean("key_enable_fingerprint", value);
    }

    public boolean isEnableFingerprint() {
        return getBoolean("key_enable_fingerprint", false);
    }

    public boolean isLockImmediately() {
        return getBoolean("key_lock_immediately", false);
    }

    public void setLockImmediately(boolean value) {
        putBoolean("key_lock_immediately", value);
    }

    public boolean isLockWhenLeaveFolder() {
        // Unset, locking on leaving a folder is on and immediate locking is off.
        return getBoolean("key_lock_when_leave_folder", true);
    }

    public void setLockWhenLeaveFolder(boolean value) {
        putBoolean("key_lock_when_leave_folder", value);
    }

    public long getPrivacyLockTime() {
        // 0 when no lock time has been stored.
        return getLong("key_privacy_lock_time", 0L);
    }

    public void setPrivacyLockTime(long value) {
        putLong("key_privacy_lock_time", value);
    }

    public boolean isMiuiShortcutPermission() {
        return getBoolean("key_miui_shortcut_permission", false);
    }

    public void setMiuiShortcutPermission(boolean value) {
        putBoolean("key_miui_shortcut_permission", value);
    }

    // --- Question / answer ---

    public String getQuestionAnswer() {
        return getString("key_question_answer", null);
    }

    public void setQuestionAnswer(String value) {
        putString("key_question_answer", value);
    }

    public String getQuestionValue() {
        return getString("key_question_value", null);
    }

    public void setQuestionValue(String value) {
        putString("key_question_value", value);
    }

    // --- Navigation state ---

    public int getLastIndex() {
        return getInt("key_last_index", 0);
    }

    public void setLastIndex(int value) {
        putInt("key_last_index", value);
    }

    public int getAlbumListDivide() {
        // There is no setter in this class; returns 5 when unset.
        return getInt("key_album_list_divide", 5);
    }

    public int getCloseTip() {
        return getInt("key_close_tip", 0);
    }

    public void setCloseTip(int value) {
        putInt("key_close_tip", value);
    }

    /** Whether the trash's keep-days tip has been shown once. */
    public boolean isTrashTipShown() {
        return getBoolean("key_trash_tip_shown", false);
    }

    public void setTrashTipShown(boolean value) {
        putBoolean("key_trash_tip_shown", value);
    }

    // --- Read at start (GalleryApplication); nothing in the app writes these keys yet ---

    public boolean getShowFileName() {
        // Unset, the file name is hidden, the video duration is shown and the file size is hidden.
        return getBoolean("key_show_file_name", false);
    }

    public boolean getShowVideoDuration() {
        return getBoolean("key_show_video_duration", true);
    }

    public boolean getShowFileSize() {
        return getBoolean("key_show_file_size", false);
    }

    public void setShowFileName(boolean value) {
        putBoolean("key_show_file_name", value);
    }

    public void setShowVideoDuration(boolean value) {
        putBoolean("key_show_video_duration", value);
    }

    public void setShowFileSize(boolean value) {
        putBoolean("key_show_file_size", value);
    }

    public boolean getAnimationEnabled() {
        // Like getLaunchCount and isSyncEnabled, this has no setter here; unset, the three return
        // true, 0 and false.
        return getBoolean("key_animation_enabled", true);
    }

    public int getLaunchCount() {
        return getInt("key_launch_count", 0);
    }

    public boolean isSyncEnabled() {
        return getBoolean("key_sync_enabled", false);
    }

    /** The private store is locked when a password is set, pattern or number. */
    public boolean isPrivacyLockEnabled() {
        // TextUtils.isEmpty counts null and "" as empty, so an empty stored string means no lock.
        // Either password alone is enough to enable it.
        return !TextUtils.isEmpty(getHidePassword()) || !TextUtils.isEmpty(getSafeNumberPassword());
    }

    // --- Switches of the settings screen (off until turned on) ---

    public boolean isFirstSwitchOn() {
        return getBoolean("key_first_switch", false);
    }

    public void setFirstSwitchOn(boolean value) {
        putBoolean("key_first_switch", value);
    }

    public boolean isSecondSwitchOn() {
        return getBoolean("key_second_switch", false);
    }

    public void setSecondSwitchOn(boolean value) {
        putBoolean("key_second_switch", value);
    }

    public boolean isFourthSwitchOn() {
        return getBoolean("key_fourth_switch", false);
    }

    public void setFourthSwitchOn(boolean value) {
        putBoolean("key_fourth_switch", value);
    }

    public boolean isFifthSwitchOn() {
        return getBoolean("key_fifth_switch", false);
    }

    public void setFifthSwitchOn(boolean value) {
        putBoolean("key_fifth_switch", value);
    }

    public boolean isSixthSwitchOn() {
        return getBoolean("key_sixth_switch", false);
    }

    public void setSixthSwitchOn(boolean value) {
        putBoolean("key_sixth_switch", value);
    }

    public boolean isSeventhSwitchOn() {
        return getBoolean("key_seventh_switch", false);
    }

    public void setSeventhSwitchOn(boolean value) {
        putBoolean("key_seventh_switch", value);
    }

    public boolean isEighthSwitchOn() {
        return getBoolean("key_eighth_switch", false);
    }

    public void setEighthSwitchOn(boolean value) {
        putBoolean("key_eighth_switch", value);
    }

    public boolean isNinthSwitchOn() {
        return getBoolean("key_ninth_switch", false);
    }

    public void setNinthSwitchOn(boolean value) {
        putBoolean("key_ninth_switch", value);
    }

    public boolean isHiddenSwitchOn() {
        return getBoolean("key_hidden_switch", false);
    }

    public void setHiddenSwitchOn(boolean value) {
        putBoolean("key_hidden_switch", value);
    }

    public boolean isDimSwitchOn() {
        return getBoolean("key_dim_switch", false);
    }

    public void setDimSwitchOn(boolean value) {
        putBoolean("key_dim_switch", value);
    }

    public boolean isOverlaySwitchOn() {
        return getBoolean("key_overlay_switch", false);
    }

    public void setOverlaySwitchOn(boolean value) {
        putBoolean("key_overlay_switch", value);
    }

    public boolean isHideSwitchOn() {
        return getBoolean("key_hide_switch", false);
    }

    public void setHideSwitchOn(boolean value) {
        putBoolean("key_hide_switch", value);
    }

    public boolean isHideAllSwitchOn() {
        return getBoolean("key_hide_all_switch", false);
    }

    public void setHideAllSwitchOn(boolean value) {
        putBoolean("key_hide_all_switch", value);
    }

    public boolean isOptionsSwitchOn() {
        return getBoolean("key_options_switch", false);
    }

    public void setOptionsSwitchOn(boolean value) {
        putBoolean("key_options_switch", value);
    }

    public boolean isCloudSwitchOn() {
        return getBoolean("key_cloud_switch", false);
    }

    public void setCloudSwitchOn(boolean value) {
        putBoolean("key_cloud_switch", value);
    }

    /** Whether the video player closes when a video has played to its end. */
    public boolean isExitAfterPlayback() {
        return getBoolean("key_exit_after_playback", false);
    }
}
