/*
 * Turns millisecond timestamps into display text and parses colon-separated date text back into
 * Date objects. The constructor fixes three boundaries once, from the clock at that moment: the
 * start of today, 24 hours before it, and the start of the year. formatDate checks
 * AppState.dateViewType against these boundaries to pick a today or yesterday label, an
 * earlier-year pattern or a default pattern. Each SimpleDateFormat is built on first use from a
 * resource pattern and the configuration locale, then reused by later calls on the same instance.
 */
package app.gallery.ops;

import android.content.Context;
import android.content.res.Resources;

import app.resources.ResourceIds3;
import gallery.album.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    private final Resources resources;
    private final String todayText;
    private SimpleDateFormat defaultFormat;

    private final long todayMillis;
    private final String yesterdayText;
    private final long yesterdayMillis;
    private final long yearStartMillis;

    private SimpleDateFormat timeOnlyFormat;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat dateStrFormat;
    private SimpleDateFormat monthFormat;

    private SimpleDateFormat parseFormat;
    private SimpleDateFormat parseMsFormat;
    private SimpleDateFormat timeFormat;

    private SimpleDateFormat monthDayFormat;

    public DateFormatter(Context context) {
        resources = context.getResources();

        // Show today word
        todayText = resources.getString(ResourceIds3.todayLabel);
        // The start of the current local day, plus the milliseconds already elapsed in the current
        // second (see getTodayStartMillis).
        todayMillis = getTodayStartMillis();

        // Show yesterday word
        yesterdayText = resources.getString(ResourceIds3.yesterdayLabel);
        // 86400000 ms is 24 hours, so with todayMillis at 00:00 this marks 00:00 of the previous
        // day; times between the two get the yesterday text.
        yesterdayMillis = (todayMillis - 86400000);
        // All three boundaries are captured once, so an instance kept past midnight or New Year
        // still compares against the day and year it was built in.
        yearStartMillis = getYearStartMillis(resources.getConfiguration().locale);
    }

    /**
     * Subtracts the elapsed local hours, minutes and seconds from now and leaves the millisecond
     * part alone. At 14:30:15.250 it removes (14*3600+30*60+15)*1000 = 52,215,000 ms and returns
     * 00:00:00.250 of today.
     */
    public static long getTodayStartMillis() {
        long todayTime = System.currentTimeMillis();
        Date d = new Date(todayTime);
        int hours = d.getHours();
        int mins = d.getMinutes();
        int seconds = d.getSeconds();
        todayTime -= (hours * 3600 + 60 * mins + seconds) * 1000;
        return todayTime;
    }

    /**
     * Moves the current time to 1 January 00:00:00.001 of this year in the locale's calendar.
     * Because of the 1 ms offset, a time at exactly midnight on 1 January compares as earlier than
     * the result.
     */
    public static long getYearStartMillis(Locale locale) {
        Calendar calendar = Calendar.getInstance(locale);
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,1);
        return calendar.getTimeInMillis();
    }

    /**
     * In auto mode, any time after todayMillis gets the today label, future times included, and a
     * time in the 24 hours before gets the yesterday label, before any formatter is built.
     * Example: 23:00 yesterday returns yesterdayText, while 23:00 two days ago falls through to
     * the pattern. Other modes skip both labels.
     */
    public String formatDate(long time) {
        if (AppState.dateViewType == AppState.dateViewTypeAuto) {
            if (time > todayMillis) {
                return todayText;
            } else if (time > yesterdayMillis) {
                return yesterdayText;
            }
        }

        // Lazy completion
        if (defaultFormat == null) {
            // The pattern is chosen by the date view type on the first call and then kept. Later
            // changes to dateViewType do not change it.
            if (AppState.dateViewType == AppState.dateViewTypeFixed) {
                defaultFormat = new SimpleDateFormat(resources.getString(
                        ResourceIds3.datePattern), resources.getConfiguration().locale);
            } else if (AppState.dateViewType == AppState.dateViewTypeYearAware){
                defaultFormat = new SimpleDateFormat(resources.getString(
                        ResourceIds3.sameYearDatePattern), resources.getConfiguration().locale);
            } else {
                defaultFormat = new SimpleDateFormat(resources.getString(
                        ResourceIds.HINT_RES), resources.getConfiguration().locale);
            }
        }

        // In year-aware mode, times before yearStartMillis go to formatDuration's earlier-year
        // pattern and the rest use the same-year pattern built above.
        if (AppState.dateViewType == AppState.dateViewTypeYearAware) {
            if (time < yearStartMillis) {
                return formatDuration(time);
            }
        }
        return defaultFormat.format(time);
    }

    public String formatTimeOnly(long time) {
        if (timeOnlyFormat == null) {
            timeOnlyFormat = new SimpleDateFormat(resources.getString(
                    ResourceIds3.timeOnlyPattern),
                    resources.getConfiguration().locale);
        }
        return timeOnlyFormat.format(time);
    }

    /**
     * Formats a calendar date with the earlier-year pattern; formatDate routes times before the
     * start of the year here.
     */
    public String formatDuration(long time) {
        if (dayFormat == null) {
            dayFormat = new SimpleDateFormat(resources.getString(
                    ResourceIds3.earlierYearDatePattern),
                    resources.getConfiguration().locale);
        }
        return dayFormat.format(time);
    }

    public String formatLongDate(long time) {
        if (dateStrFormat == null) {
            dateStrFormat = new SimpleDateFormat(resources.getString(
                    ResourceIds.LABEL_RES),
                    resources.getConfiguration().locale);
        }
        return dateStrFormat.format(time);
    }

    public String formatYearMonth(long time) {
        if (monthFormat == null) {
            monthFormat = new SimpleDateFormat("yyyy.MM", resources.getConfiguration().locale);
        }
        return monthFormat.format(time);
    }

    /**
     * Expects a four-digit year, month and day separated by colons, then hours, minutes and
     * seconds. Locale.ENGLISH keeps parsing independent of the device locale. Any exception,
     * including one from null or malformed text, returns null, so callers must check the result.
     */
    public Date parseExifDate(String dateText) {
        if (parseFormat == null) {
            parseFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
        }
        try {
            return parseFormat.parse(dateText);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like parseExifDate but requires a dot and three millisecond digits after the seconds; text
     * without them fails and yields null.
     */
    public Date parseDateWithMillis(String dateText) {
        if (parseMsFormat == null) {
            parseMsFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS", Locale.ENGLISH);
        }
        try {
            return parseMsFormat.parse(dateText);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same datePattern resource as the fixed view type, but through its own formatter, so
     * it works whether or not defaultFormat has been built.
     */
    public String formatShortTime(long time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat(resources.getString(
                    ResourceIds3.datePattern),
                    resources.getConfiguration().locale);
        }
        return timeFormat.format(time);
    }

    public String formatMonthDay(long time) {
        if (monthDayFormat == null) {
            monthDayFormat = new SimpleDateFormat(resources.getString(
                    ResourceIds3.fullDatePattern), resources.getConfiguration().locale);
        }
        return monthDayFormat.format(time);
    }
}
