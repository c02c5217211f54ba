/*
 * Defines the int codes of memory kinds: single values for one-off kinds, and start/end pairs for
 * kinds that come in numbered variants. The values are stored in the story tables, so changing a
 * number would make saved rows read as another kind.
 */
package app.memories;

/**
 * The kinds of memory (story) a set of images can form, stored as the story_type of the
 * story tables. Kinds that come in numbers (holidays, places, series ...) own a range.
 */
public final class StoryType {
    public static final int DAY = 1;
    public static final int DATED = 2;

    /**
     * HOLIDAY_START and HOLIDAY_FIRST share 10, and HOLIDAY_END is 14, one past HOLIDAY_FOURTH.
     */
    public static final int HOLIDAY_START = 10;
    public static final int HOLIDAY_FIRST = 10;
    public static final int HOLIDAY_SECOND = 11;
    public static final int HOLIDAY_THIRD = 12;
    public static final int HOLIDAY_FOURTH = 13;
    public static final int HOLIDAY_END = 14;

    public static final int PLACE_START = 20;
    public static final int PLACE_END = 29;

    public static final int ANNIVERSARY_START = 30;
    public static final int ANNIVERSARY_END = 39;

    public static final int THEME_START = 40;
    public static final int THEME_SECOND = 41;
    public static final int THEME_THIRD = 42;
    public static final int THEME_FOURTH = 43;
    public static final int THEME_END = 44;

    public static final int HIGHLIGHT = 50;
    public static final int SPAN_FIRST = 51;
    public static final int SPAN_SECOND = 52;

    public static final int TOPIC_FIRST = 60;
    public static final int TOPIC_SECOND = 61;
    public static final int TOPIC_THIRD = 62;
    public static final int TOPIC_FOURTH = 63;
    public static final int TOPIC_FIFTH = 64;

    public static final int RECAP = 70;

    /**
     * The ranges meet end to start: SERIES_END and COLLECTION_START are both 200, and
     * COLLECTION_END and CITY_START are both 300.
     */
    public static final int SERIES_START = 100;
    public static final int SERIES_END = 200;
    public static final int COLLECTION_START = 200;
    public static final int COLLECTION_END = 300;
    public static final int CITY_START = 300;
    public static final int CITY_END = 399;

    // Video memories: recent months, earlier months, and folders.
    public static final int RECENT_VIDEO_MONTH_START = 400;
    public static final int VIDEO_MONTH_START = 410;
    public static final int VIDEO_BUCKET_START = 500;

    private StoryType() {
    }
}
