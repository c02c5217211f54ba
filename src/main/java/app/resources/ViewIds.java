package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's view resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class ViewIds {
    public static int collage_group_thumbnail = R.id.collage_group_thumbnail;
    public static int collage_group_pin = R.id.collage_group_pin;
    public static int collage_group_selected = R.id.collage_group_selected;
    public static int collage_group_type = R.id.collage_group_type;
    public static int collage_group_name = R.id.collage_group_name;
    public static int collage_group_count = R.id.collage_group_count;
    public static int collage_image_thumbnail = R.id.collage_image_thumbnail;
    public static int collage_image_count_container = R.id.collage_image_count_container;
    public static int collage_image_count = R.id.collage_image_count;
    public static int collage_image_selected = R.id.collage_image_selected;
    public static int collage_image_add = R.id.collage_image_add;
    public static int number_0 = R.id.number_0;
    public static int number_1 = R.id.number_1;
    public static int number_2 = R.id.number_2;
    public static int number_3 = R.id.number_3;
    public static int number_4 = R.id.number_4;
    public static int number_5 = R.id.number_5;
    public static int number_6 = R.id.number_6;
    public static int number_7 = R.id.number_7;
    public static int number_8 = R.id.number_8;
    public static int number_9 = R.id.number_9;
    public static int number_delete = R.id.number_delete;
    public static int number_dot_1 = R.id.number_dot_1;
    public static int number_dot_2 = R.id.number_dot_2;
    public static int number_dot_3 = R.id.number_dot_3;
    public static int number_dot_4 = R.id.number_dot_4;
    public static int headerLayout = R.id.headerLayout;
    public static int headerCollapsible = R.id.headerCollapsible;
    public static int toolbar = R.id.toolbar;
    public static int progress_container = R.id.progress_container;
    public static int progress_title = R.id.progress_title;
    public static int progress_content = R.id.progress_content;
    public static int progress_done = R.id.progress_done;
    public static int progress_bar = R.id.progress_bar;
    public static int progress_percent = R.id.progress_percent;
    public static int progress_count = R.id.progress_count;
    public static int progress_cancel = R.id.progress_cancel;
    public static int progress_ok = R.id.progress_ok;
    public static int progress_close = R.id.progress_close;
    public static int scope_container = R.id.scope_container;
    public static int scope_title = R.id.scope_title;
    public static int scope_cancel = R.id.scope_cancel;
    public static int scope_confirm = R.id.scope_confirm;
    public static int alert_icon = R.id.alert_icon;
    public static int alert_title = R.id.alert_title;
    public static int alert_message = R.id.alert_message;
    public static int alert_content = R.id.alert_content;
    public static int alert_buttons = R.id.alert_buttons;
    public static int alert_positive = R.id.alert_positive;
    public static int alert_negative = R.id.alert_negative;
    public static int alert_neutral = R.id.alert_neutral;
    public static int detail_name = R.id.detail_name;
    public static int detail_path = R.id.detail_path;
    public static int detail_size = R.id.detail_size;
    public static int detail_resolution = R.id.detail_resolution;
    public static int detail_date = R.id.detail_date;
    public static int detail_ok = R.id.detail_ok;
    public static int click_fragment_action = R.id.click_fragment_action;
}
