package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's layout resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class LayoutIds {
    public static int item_collage_group = R.layout.item_collage_group;
    public static int item_collage_image = R.layout.item_collage_image;
    public static int layout_number_lock = R.layout.layout_number_lock;
    public static int layout_number_lock_land = R.layout.layout_number_lock_land;
    public static int layout_number_pwd = R.layout.layout_number_pwd;
    public static int dialog_progress = R.layout.dialog_progress;
    public static int dialog_scope_accredit = R.layout.dialog_scope_accredit;
    public static int auto_hide_dialog = R.layout.auto_hide_dialog;
    public static int color_theme_dialog = R.layout.color_theme_dialog;
    public static int confirmDialog = R.layout.confirm_dialog;
    public static int dialogConfirm = R.layout.dialog_confirm;
    public static int dialogDefault = R.layout.dialog_default;
    public static int dialogMessage = R.layout.dialog_message;
    public static int dialogOk = R.layout.dialog_ok;
    public static int dialogOptionPicker = R.layout.dialog_option_picker;
    public static int dialogPermission = R.layout.dialog_permission;
    public static int dialogSaveFile = R.layout.dialog_save_file;
    public static int dialogSortOptions = R.layout.dialog_sort_options;
    public static int dialogSubtitleSearch = R.layout.dialog_subtitle_search;
    public static int dialogTwoLine = R.layout.dialog_two_line;
    public static int dialog_action_confirm = R.layout.dialog_action_confirm;
    public static int dialog_bottom_button = R.layout.dialog_bottom_button;
    public static int dialog_choice = R.layout.dialog_choice;
    public static int dialog_collage_select = R.layout.dialog_collage_select;
    public static int dialog_group_select = R.layout.dialog_group_select;
    public static int dialog_image_style = R.layout.dialog_image_style;
    public static int dialog_interval = R.layout.dialog_interval;
    public static int dialog_item_count = R.layout.dialog_item_count;
    public static int dialog_more_options = R.layout.dialog_more_options;
    public static int dialog_ok_cancel = R.layout.dialog_ok_cancel;
    public static int dialog_policy = R.layout.dialog_policy;
    public static int dialog_rename = R.layout.dialog_rename;
    public static int dialog_single_select = R.layout.dialog_single_select;
    public static int dialog_subtitle_list = R.layout.dialog_subtitle_list;
    public static int display_mode_dialog = R.layout.display_mode_dialog;
    public static int image_sort_dialog = R.layout.image_sort_dialog;
    public static int item_group_select = R.layout.item_group_select;
    public static int item_group_select_all = R.layout.item_group_select_all;
    public static int item_subtitle = R.layout.item_subtitle;
    public static int languageDialog = R.layout.language_dialog;
    public static int languageItem = R.layout.language_item;
    public static int ly_dialog_rate = R.layout.ly_dialog_rate;
    public static int option_choose_dialog = R.layout.option_choose_dialog;
    public static int selectedLanguageItem = R.layout.selected_language_item;
    public static int selectionCountDialog = R.layout.selection_count_dialog;
    public static int settingsShortcutDialog = R.layout.settings_shortcut_dialog;
    public static int sort_options_dialog = R.layout.sort_options_dialog;
    public static int strokeSizeDialog = R.layout.stroke_size_dialog;
    public static int subtitle_download_dialog = R.layout.subtitle_download_dialog;
    public static int themeColorDialog = R.layout.theme_color_dialog;
    public static int theme_color_choose_dialog = R.layout.theme_color_choose_dialog;
    public static int thread_view_choose_dialog = R.layout.thread_view_choose_dialog;
    public static int timer_choose_dialog = R.layout.timer_choose_dialog;
    public static int alert_dialog = R.layout.alert_dialog;
    public static int dialog_loading = R.layout.dialog_loading;
    public static int dialog_image_detail = R.layout.dialog_image_detail;
    public static int dialog_click_fragment = R.layout.dialog_click_fragment;
}
