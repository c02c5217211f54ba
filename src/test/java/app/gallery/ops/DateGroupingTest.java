/*
 * Checks the headers and titles that group media by date, and the relative-date and duration
 * strings. AlbumListHelper.groupImages returns one flat list that mixes ImageGroupEntity headers
 * with the ImageEntity items under them. Each item points back to its header and carries its
 * position within the group. setUp resets the DateTimeUtils cache and the static
 * AppState.dateViewType before every test, because one test switches the view to fixed and cached
 * labels could otherwise carry over between tests.
 */
package app.gallery.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.database.TestMedia;
import gallery.album.AlbumListHelper;

/** Date labels and the grouping of media under date headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateGroupingTest {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestMedia.setUp();
        DateTimeUtils.resetCache();
        // Auto mode gives the "Today" and "Yesterday" labels checked below. Fixed mode shows the
        // plain date instead.
        AppState.dateViewType = AppState.dateViewTypeAuto;
    }

    private static ImageEntity image(long taken) {
        ImageEntity image = new ImageEntity();
        image.setPath("/sdcard/DCIM/" + taken + ".jpg");
        image.setDateTaken(taken);
        return image;
    }

    @Test
    public void imagesAreGroupedUnderTodayYesterdayAndDateHeaders() {
        long today = DateFormatter.getTodayStartMillis();
        // today + 60000 and today + 1000 fall after the start of today. today − 3600000 is one
        // hour before it, so it falls on yesterday. old is ten days back and gets a dated header.
        long old = today - 10 * DAY;
        // Wrapped in an ArrayList so groupImages gets a mutable list. List.of alone is
        // unmodifiable.
        List<ImageEntity> images = new ArrayList<>(List.of(image(today + 60000), image(today + 1000),
                image(today - 3600000), image(old)));

        List grouped = AlbumListHelper.groupImages(images);

        // Seven entries are three headers plus four images, in this order: Today header, two
        // images, Yesterday header, one image, dated header, one image. That is why indexes 0, 3
        // and 5 are cast to headers.
        assertEquals(7, grouped.size());
        ImageGroupEntity todayGroup = (ImageGroupEntity) grouped.get(0);
        assertEquals("Today", todayGroup.getTitle());
        assertEquals(2, todayGroup.getCount());
        assertSame(todayGroup, ((ImageEntity) grouped.get(2)).getGroup());
        // The second image under Today has group index 1, so positions within a group count from
        // zero.
        assertEquals(1, ((ImageEntity) grouped.get(2)).getGroupIndex());
        assertEquals("Yesterday", ((ImageGroupEntity) grouped.get(3)).getTitle());
        String oldTitle = new SimpleDateFormat("MMM d, yyyy", app.getResources().getConfiguration().locale).format(old);
        assertEquals(oldTitle, ((ImageGroupEntity) grouped.get(5)).getTitle());
        // The old image's own title equals its header's title, both formatted as "MMM d, yyyy" in
        // the app configuration's locale.
        assertEquals(oldTitle, ((ImageEntity) grouped.get(6)).getTitle());
    }

    @Test
    public void fixedDateViewShowsTheDateEvenForToday() {
        AppState.dateViewType = AppState.dateViewTypeFixed;
        long now = System.currentTimeMillis();
        String expected = new SimpleDateFormat("MMM d, yyyy", app.getResources().getConfiguration().locale).format(now);
        assertEquals(expected, new DateFormatter(app).formatDate(now));
    }

    @Test
    public void relativeRangesAndDurations() {
        long now = System.currentTimeMillis();
        assertEquals("Last week", DateTimeUtils.formatRelativeDate(app, now - 7 * DAY));
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.JANUARY, 15, 12, 0);
        // January 15 of the previous year gives "Last year". The 2001 date below falls back to the
        // full "MMM d, yyyy" date in the default locale.
        assertEquals("Last year", DateTimeUtils.formatRelativeDate(app, lastYear.getTimeInMillis()));
        Calendar longAgo = Calendar.getInstance();
        longAgo.set(2001, Calendar.MARCH, 3, 12, 0);
        assertEquals(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(longAgo.getTime()),
                DateTimeUtils.formatRelativeDate(app, longAgo.getTimeInMillis()));
        assertTrue(DateTimeUtils.isInLastYear(lastYear.getTimeInMillis()));

        // 3725000 ms is 1 h 2 min 5 s, so hours appear. 65000 ms is 1 min 5 s, and the hours part
        // is dropped when it is zero. 400 ms still shows "00:01", so a part-second rounds up to
        // one second.
        assertEquals("01:02:05", DateTimeUtils.formatDuration(3725000));
        assertEquals("01:05", DateTimeUtils.formatDuration(65000));
        assertEquals("00:01", DateTimeUtils.formatDuration(400));
    }
}
