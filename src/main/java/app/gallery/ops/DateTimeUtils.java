/*
 * Static helpers that format timestamps, classify them against calendar ranges around now, format
 * playback durations and convert non-ASCII digits. Resources, locale, labels, range boundaries and
 * formatters live in static fields that every caller shares. They are filled lazily, with 0 or
 * null meaning not yet computed, and resetCache returns most of them to that state so they are
 * rebuilt from the current clock and configuration. Methods that take a Context use it only while
 * resources is still null; the others fall back to the AppHolder context. The range checks pass
 * the cached locale to the update methods.
 */
package app.gallery.ops;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import app.resources.ResourceIds3;
import app.util.AppHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateTimeUtils {

    // Cached locale and resources (cleared by resetCache).
    private static Resources resources;
    private static Locale locale;

    // Relative-date label strings, loaded on first use.
    private static String thisWeekText;
    private static String thisMonthText;
    private static String thisYearText;
    private static String lastYearText;

    // Cached time-range boundaries (milliseconds).
    private static long yearStartMillis;
    private static long yearEndMillis;
    private static long weekStartMillis;
    private static long weekEndMillis;
    private static long prevMonthStartMillis;
    private static long monthStartMillis;
    private static long prevYearStartMillis;
    private static long thisYearStartMillis;

    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat shortDateFormat;

    private static int hour24Flag = -1; // -1 = not yet determined

    /**
     * Returns the label for the range {@code dateMillis} falls in (previous week,
     * previous month, current year, previous year), or a formatted date otherwise.
     */
    public static String formatRelativeDate(Context context, long dateMillis) {
        // Each cache is filled only when empty, so the boundaries stay tied to the clock at the
        // moment they were first computed.
        if (resources == null) {
            resources = context.getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }

        if (weekStartMillis == 0 || weekEndMillis == 0) {
            updateWeekRange(locale);
        }

        if (prevMonthStartMillis == 0 || monthStartMillis == 0) {
            updateMonthRange(locale);
        }

        if (yearStartMillis == 0) {
            updateYearRange(locale);
        }

        if (prevYearStartMillis == 0 || thisYearStartMillis == 0) {
            updateLastYearRange(locale);
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(
                    resources.getString(ResourceIds3.datePattern), locale);
        }

        if (thisWeekText == null) {
            thisWeekText = resources.getString(ResourceIds3.lastWeekLabel);
        }
        if (thisMonthText == null) {
            thisMonthText = resources.getString(ResourceIds3.lastMonthLabel);
        }
        if (thisYearText == null) {
            thisYearText = resources.getString(ResourceIds3.thisYearLabel);
        }
        if (lastYearText == null) {
            lastYearText = resources.getString(ResourceIds3.lastYearLabel);
        }

        // Order matters. The previous-week window is tested first, so a date in it gets the week
        // label even if it also lies in the previous month or this year. The previous month beats
        // this year, so in February a January date gets the month label. Anything after
        // yearStartMillis, future times included, gets the this-year label.
        if (weekStartMillis < dateMillis && dateMillis < weekEndMillis) {
            return thisWeekText;
        } else if (prevMonthStartMillis < dateMillis && dateMillis < monthStartMillis) {
            return thisMonthText;
        } else if (dateMillis > yearStartMillis) {
            return thisYearText;
        } else if (prevYearStartMillis < dateMillis && dateMillis < thisYearStartMillis) {
            return lastYearText;
        } else {
            // Reached for dates before the previous year's start, and for instants that land
            // exactly on a boundary, which the strict comparisons exclude.
            return dateFormat.format(dateMillis);
        }
    }

    /**
     * Formats {@code timeMillis} using a date pattern from the resources.
     */
    public static String formatTime(long timeMillis) {
        if (resources == null) {
            resources = AppHolder.getInstance().getContext().getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        // timeFormat is shared with formatDateOrTime, and both build it from fullDatePattern, so
        // whichever runs first creates it.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat(
                    resources.getString(ResourceIds3.fullDatePattern), locale);
        }
        return timeFormat.format(timeMillis);
    }

    /**
     * Formats {@code timeMillis} using an arbitrary SimpleDateFormat pattern.
     */
    public static String formatWithPattern(long timeMillis, String pattern) {
        if (resources == null) {
            resources = AppHolder.getInstance().getContext().getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        // Builds a new formatter on each call, so any pattern can be passed without disturbing the
        // cached ones. An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, locale).format(timeMillis);
    }

    /**
     * Converts a duration in milliseconds to "HH:MM:SS", or "MM:SS" when it is
     * under an hour.  Durations under one second give "00:01".
     */
    public static String formatDuration(long durationMillis) {
        // Integer division drops the sub-second remainder, so 1999 ms counts as 1 s.
        int totalSeconds = (int) (durationMillis / 1000);

        int minutes = 0;
        int seconds = 0;
        if (totalSeconds >= 60) {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        } else {
            seconds = totalSeconds;
        }

        int hours = 0;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        // Examples: 3,725,000 ms is 62 min 5 s, which becomes 1 h 2 min 5 s and "01:02:05". 65,000
        // ms gives "01:05", 3,600,000 ms gives "01:00:00", 60,000 ms gives "01:00" and 5,000 ms
        // gives "00:05". Hours are not capped, so 100 h prints as "100:00:00".
        String result = null;
        if (hours > 0) {
            result = hours < 10 ? ("0" + hours) : ("" + hours);
        }

        if (minutes > 0) {
            if (result != null) {
                result += minutes < 10 ? (":0" + minutes) : (":" + minutes);
            } else {
                result = minutes < 10 ? ("0" + minutes) : ("" + minutes);
            }
        } else if (result != null) {
            result += ":00";
        }

        if (seconds > 0) {
            if (result != null) {
                result += seconds < 10 ? (":0" + seconds) : (":" + seconds);
            } else {
                result = (seconds < 10) ? "00:0" + seconds : "00:" + seconds;
            }
        } else if (result != null) {
            result += ":00";
        }

        if (result == null) {
            result = "00:01";
        }
        return result;
    }

    /**
     * Returns the abbreviated month name (e.g. "Jan", "Feb", ...).
     */
    public static String formatMonthAbbrev(long dateMillis) {
        if (resources == null) {
            resources = AppHolder.getInstance().getContext().getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        return new SimpleDateFormat("MMM", locale).format(dateMillis);
    }

    /**
     * Formats {@code dateMillis} with one pattern for dates in the current year
     * and with another for earlier dates.
     */
    public static String formatDateOrTime(Context context, long dateMillis) {
        if (resources == null) {
            resources = context.getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        // yearStartMillis is 1 January 00:00:00.001, so a timestamp at exactly midnight on 1
        // January uses the older-date pattern below.
        if (yearStartMillis == 0) {
            updateYearRange(locale);
        }
        if (dateMillis > yearStartMillis) {
            if (shortDateFormat == null) {
                shortDateFormat = new SimpleDateFormat(
                        resources.getString(ResourceIds3.thisYearDatePattern), locale);
            }
            return shortDateFormat.format(dateMillis);
        } else {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat(
                        resources.getString(ResourceIds3.fullDatePattern), locale);
            }
            return timeFormat.format(dateMillis);
        }
    }

    /**
     * Formats {@code timeMillis} as "HH:mm" (24-hour) or "hh:mm aa" (12-hour),
     * matching the device clock setting.
     */
    public static String formatClockTime(long timeMillis) {
        if (resources == null) {
            resources = AppHolder.getInstance().getContext().getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        // The 24-hour flag is looked up once and refreshed only by resetCache, so a change to the
        // device clock setting appears only after a reset. "hh:mm aa" adds the locale's AM/PM
        // marker.
        String pattern = is24HourFormat() ? "HH:mm" : "hh:mm aa";
        return new SimpleDateFormat(pattern, locale).format(timeMillis);
    }

    /**
     * Returns the full day-of-week name (e.g. "Monday").
     */
    public static String formatWeekdayName(long dateMillis) {
        if (resources == null) {
            resources = AppHolder.getInstance().getContext().getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        return new SimpleDateFormat("EEEE", locale).format(dateMillis);
    }

    /**
     * Example: on any day in March, monthStartMillis is 1 March 00:00:00.001 and
     * prevMonthStartMillis is 1 February at the same time. In January the year is decremented
     * first, so the previous month is December of last year.
     */
    public static void updateMonthRange(Locale locale) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The extra millisecond puts midnight on the 1st before monthStartMillis, so under the
        // strict comparisons that instant counts in the previous month.
        cal.set(Calendar.MILLISECOND, 1);
        monthStartMillis = cal.getTimeInMillis();
        int month = cal.get(Calendar.MONTH);
        if (month == 0) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
            month = 11;
        } else {
            month -= 1;
        }
        cal.set(Calendar.MONTH, month);
        prevMonthStartMillis = cal.getTimeInMillis();
    }

    /**
     * Calendar.getInstance starts from now. After the time of day is zeroed, setting DAY_OF_WEEK
     * to the locale's first weekday moves to the start of the current week. weekEndMillis is that
     * instant and weekStartMillis is 7×24 hours earlier, so the window covers the previous full
     * week, not the current one.
     */
    public static void updateWeekRange(Locale locale) {
        Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        weekEndMillis = cal.getTimeInMillis();
        weekStartMillis = weekEndMillis - 604800000; // - 7 days
    }

    /**
     * thisYearStartMillis is the same instant updateYearRange stores in yearStartMillis;
     * prevYearStartMillis is 1 January 00:00:00.001 of the previous year.
     */
    public static void updateLastYearRange(Locale locale) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        thisYearStartMillis = cal.getTimeInMillis();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
        prevYearStartMillis = cal.getTimeInMillis();
    }

    public static void updateYearRange(Locale locale) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        yearStartMillis = cal.getTimeInMillis();

        // Reuses the calendar already set to this year's 1 January, so the end falls in the same
        // year, at 31 December 23:59:59.999.
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        yearEndMillis = cal.getTimeInMillis();
    }

    /**
     * Caches DateFormat.is24HourFormat as 1 or 0; -1 triggers the lookup, which needs AppHolder to
     * hold a context.
     */
    public static boolean is24HourFormat() {
        if (hour24Flag == -1) {
            hour24Flag = DateFormat.is24HourFormat(AppHolder.getInstance().getContext()) ? 1 : 0;
        }
        return hour24Flag == 1;
    }

    /**
     * Like the range checks below, this fills its boundary when it is still 0, using the cached
     * locale, then compares strictly, so the boundary instant itself is excluded.
     */
    public static boolean isAfterPrevYearStart(long millis) {
        if (prevYearStartMillis == 0) {
            updateLastYearRange(locale);
        }
        return prevYearStartMillis < millis;
    }

    public static boolean isInLastMonth(long millis) {
        if (prevMonthStartMillis == 0 || monthStartMillis == 0) {
            updateMonthRange(locale);
        }
        return prevMonthStartMillis < millis && millis < monthStartMillis;
    }

    public static boolean isInThisWeek(long millis) {
        if (weekStartMillis == 0 || weekEndMillis == 0) {
            updateWeekRange(locale);
        }
        return weekStartMillis < millis && millis < weekEndMillis;
    }

    public static boolean isInLastYear(long millis) {
        if (prevYearStartMillis == 0 || thisYearStartMillis == 0) {
            updateLastYearRange(locale);
        }
        return prevYearStartMillis < millis && millis < thisYearStartMillis;
    }

    /**
     * The only check with an upper bound as well, so later years are excluded, unlike the
     * this-year branch of formatRelativeDate.
     */
    public static boolean isInThisYear(long millis) {
        if (yearStartMillis == 0) {
            updateYearRange(locale);
        }
        return millis > yearStartMillis && millis < yearEndMillis;
    }

    private static boolean isNonAsciiDigit(char c) {
        // True for characters Unicode classes as decimal digits outside '0'–'9', such as
        // Arabic-Indic or full-width digits.
        return Character.isDigit(c) && (c < '0' || c > '9');
    }

    /**
     * Uses the default Calendar's locale and time zone, and always treats Saturday and Sunday as
     * the weekend, whatever the locale.
     */
    public static boolean isWeekend(long millis) {
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /** Whether the time of day is in the evening, from 18:00 to midnight. */
    public static boolean isSpecialTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // HOUR_OF_DAY runs from 0 to 23, so hours 18 to 23 match and midnight (0) does not.
        return calendar.get(Calendar.HOUR_OF_DAY) >= 18;
    }

    /**
     * Clears the cached resources, locale and labels, the week, month and
     * previous-year boundaries, and the relative-date and time formatters.
     */
    public static void resetCache() {
        // yearStartMillis, yearEndMillis and shortDateFormat are not among the fields cleared, so
        // formatDateOrTime and isInThisYear keep the year from their first computation.
        resources = null;
        locale = null;
        thisWeekText = null;
        thisMonthText = null;
        thisYearText = null;
        lastYearText = null;
        weekStartMillis = 0;
        weekEndMillis = 0;
        prevMonthStartMillis = 0;
        monthStartMillis = 0;
        prevYearStartMillis = 0;
        thisYearStartMillis = 0;
        dateFormat = null;
        timeFormat = null;
        hour24Flag = -1;
    }

    /**
     * Example: full-width "１２" becomes "12". getNumericValue gives each digit's value and
     * StringBuilder.append(int) writes it in ASCII. Non-digit characters pass through unchanged,
     * and null or empty input is returned as it is.
     */
    public static String toAsciiDigits(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (DateTimeUtils.isNonAsciiDigit(c)) {
                int value = Character.getNumericValue(c);
                if (value >= 0) {
                    result.append(value);
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
