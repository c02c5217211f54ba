/*
 * Builds photo and video "stories" from the media database and saves them as a map from
 * GroupEntity to its images. The public update method is the entry point. At most once every seven
 * days for each media kind, it runs a fixed series of private builders. Each builder selects items
 * by date windows, weekday or formatted date strings, splits them into runs and passes chosen runs
 * to addGroup. addGroup is the one place a story is made: it needs at least three items, caps them
 * at 30, tags an album type, picks a cover and puts the result into the map. The map and the cover
 * list are shared by all builders during one update call. A successful save stores the scan times
 * and posts StoriesUpdatedEvent.
 */
package app.memories;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import app.database.MediaDbManager;

import app.gallery.ops.DateFormatter;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.GallerySettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import event.EventBus;
import app.events.StoriesUpdatedEvent;

import app.util.AppHolder;
import app.util.CollectionUtils;

/**
 * Keeps no data between update calls: each call creates its own story map and used-cover list and
 * passes them down to every builder.
 */
public class MemoryGroupCreator {

    /**
     * The only field, set by getInstance on its first call.
     */
    private static MemoryGroupCreator instance;

    private MemoryGroupCreator() {
    }

    /**
     * Turns one list into at most one story under the given album type and adds it to the map. It
     * also records the chosen cover in useImages, so later calls in the same update avoid that
     * image as a cover.
     */
    private void addGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages, int albumType) {
        //仅添加一个大相册
        List<ImageEntity> tmpImages = new ArrayList<>();
        // A null list or one with fewer than three items returns without a story. Many callers
        // pass empty or tiny lists and rely on this check instead of testing size themselves.
        if (images != null) {
            if (images.size() >= 3) {
                // Above 30 items, the caller's list is shuffled in place and the first 30 are
                // kept, giving a random sample; e.g. 45 items keep 30 and drop 15.
                if (images.size() > 30) {
                    Collections.shuffle(images);
                    for (ImageEntity image : images) {
                        // The album type is written on the shared image object. An image that
                        // lands in two stories during one update keeps the type of whichever
                        // addGroup call ran last.
                        image.setAlbumType(albumType);
                        tmpImages.add(image);
                        if (tmpImages.size() >= 30)
                            break;
                    }
                    // The sample is put back in newest-first order by dateTaken because the
                    // shuffle lost any order. Lists of 3 to 30 items keep the caller's order
                    // unchanged.
                    Collections.sort(tmpImages, (o1, o2) -> Long.compare(o2.getDateTaken(), o1.getDateTaken()));
                } else {
                    for (ImageEntity image : images) {
                        image.setAlbumType(albumType);
                        tmpImages.add(image);
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }

        if (!tmpImages.isEmpty()) {
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setAlbumType(albumType);

            //优先使用未被其他相册用作封面的图片，全部用过时使用第一张
            for (ImageEntity images1 : tmpImages) {
                // contains scans the list and relies on ImageEntity equality. The first image not
                // yet used as a cover becomes this story's cover and is recorded for later groups.
                if (!useImages.contains(images1)) {
                    groupEntity.setCoverPath(images1.getPath());
                    useImages.add(images1);
                    break;
                }
            }
            // Reached when every image in the sample is already another story's cover; the first
            // one is reused.
            if (TextUtils.isEmpty(groupEntity.getCoverPath())) {
                groupEntity.setCoverPath(tmpImages.get(0).getPath());
            }
            // A fresh GroupEntity is created on every call, so each successful call adds one more
            // entry to the map.
            map.put(groupEntity, tmpImages);
        }
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static MemoryGroupCreator getInstance() {
        if (instance == null) {
            instance = new MemoryGroupCreator();
        }
        return instance;
    }

    /**
     * Takes recent videos from March and April of this year and of last year and splits them into
     * runs by month-day string. It shuffles the runs and offers up to two to addGroup, numbered
     * from RECENT_VIDEO_MONTH_START. It returns true whenever any run was found, even if none
     * reached three items.
     */
    private boolean addRecentVideoMonthGroups(Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        List<ImageEntity> videos = MediaDbManager.getInstance().getRecentVideos();
        List<ImageGroupEntity> imageGroups = new ArrayList();
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        // Calendar months are zero-based, so 2 is March. start is March 1 of the current year at
        // midnight; adding two months makes end May 1.
        cal.set(Calendar.MONTH, 2);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 2);
        long end = cal.getTimeInMillis();
        // Going back a year gives May 1 of last year, and two more months back gives March 1, so
        // the second window mirrors the first.
        cal.add(Calendar.YEAR, -1);
        long end1 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -2);
        long start1 = cal.getTimeInMillis();
        ImageGroupEntity group = null;
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        String date = null;
        //3-4月相册
        for (ImageEntity image : videos) {
            long time = image.getDateTaken();
            // Both windows exclude their bounds, so a video stamped exactly at midnight on a
            // window's first or last instant is left out.
            if ((start1 < time && time < end1) || (start < time && time < end)) {
                String dateStr = dateFormatter.formatMonthDay(time);
                // Runs follow the order getRecentVideos returns. A new group starts whenever the
                // month-day string changes, so a day that reappears after another day starts a
                // second group with the same title.
                if (group == null || !dateStr.equals(date)) {
                    date = dateStr;
                    group = new ImageGroupEntity();
                    imageGroups.add(group);
                }
                group.setTitle(date);
                group.getImages().add(image);
            }
        }
        Collections.shuffle(imageGroups);
        // Runs are not size-filtered before this loop. A run of one or two videos can take one of
        // the two slots, make no story and leave its album number unused.
        for (int i = 0, size = Math.min(imageGroups.size(), 2); i < size; i++) {
            int albumType = StoryType.RECENT_VIDEO_MONTH_START + i;
            addGroup(imageGroups.get(i).getImages(), map, useImages, albumType);
        }

        return !imageGroups.isEmpty();
    }

    /**
     * Works in two passes on the list from getRecentPhotos. The first pass groups May to August
     * items by formatDuration string and offers up to four runs from VIDEO_MONTH_START. The second
     * pass regroups the whole list by bucket name and formatShortTime and offers one random run
     * per bucket for up to five buckets from VIDEO_BUCKET_START. Only the second pass decides the
     * return value.
     */
    private boolean addVideoMonthGroups(Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        List<ImageEntity> images = MediaDbManager.getInstance().getRecentPhotos();
        List<ImageGroupEntity> imageGroups = new ArrayList();
        String date = null;
        ImageGroupEntity group = null;
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        // Month 4 is May; adding four months gives September 1, so the window covers May through
        // August. The year-back steps then build the same span for last year.
        cal.set(Calendar.MONTH, 4);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 4);
        long end = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long end1 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -4);
        long start1 = cal.getTimeInMillis();
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        //5-8月相册
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            if ((start1 < time && time < end1) || (start < time && time < end)) {
                String dateStr = dateFormatter.formatDuration(time);
                if (group == null || !dateStr.equals(date)) {
                    date = dateStr;
                    group = new ImageGroupEntity();
                    imageGroups.add(group);
                }
                group.setTitle(date);
                group.getImages().add(image);
            }
        }
        // Runs under three items are dropped before the shuffle, so each of the four slots goes to
        // a run that addGroup can turn into a story.
        CollectionUtils.removeIf(imageGroups, (imageGroupEntity) -> imageGroupEntity.getImages() == null || imageGroupEntity.getImages().size() < 3);
        Collections.shuffle(imageGroups);
        for (int i = 0, size = Math.min(imageGroups.size(), 4); i < size; i++) {
            int albumType = StoryType.VIDEO_MONTH_START + i;
            addGroup(imageGroups.get(i).getImages(), map, useImages, albumType);
        }

        //定格视频
        Collections.sort(images, (o1, o2) -> o1.getBucketName().compareTo(o2.getBucketName()));
        // The sort just above reorders the fetched list in place by bucket name. It runs after the
        // first pass, which therefore saw database order, and makes each bucket one contiguous
        // block. Collections.sort is stable, so database order survives within a bucket.
        List<List<ImageGroupEntity>> monthGroups = new ArrayList<>();
        List<ImageGroupEntity> dayImageGroups = null;
        String month = null;
        String day = null;
        ImageGroupEntity dayGroup = null;
        for (ImageEntity image : images) {
            String bucketName = image.getBucketName();
            // A bucket change opens a new list of day runs and clears dayGroup. A day run
            // therefore never spans two buckets, even when the next bucket starts with the same
            // day string.
            if (dayImageGroups == null || !bucketName.equals(month)) {
                dayImageGroups = new ArrayList<>();
                monthGroups.add(dayImageGroups);
                month = bucketName;
                dayGroup = null;
            }
            // Within a bucket, runs break wherever the formatShortTime string of the item's date
            // changes.
            String dayStr = dateFormatter.formatShortTime(image.getDateTaken());
            if (dayGroup == null || !dayStr.equals(day)) {
                day = dayStr;
                dayGroup = new ImageGroupEntity();
                dayImageGroups.add(dayGroup);
            }
            dayGroup.setTitle(day);
            dayGroup.getImages().add(image);
        }

        List<ImageGroupEntity> filterGroups = new ArrayList<>();
        for (List<ImageGroupEntity> imageGroupEntities : monthGroups) {
            // Shuffling a bucket's runs and taking the first picks one random run per bucket.
            // Buckets arrive in name order, so the first five buckets by name are the ones used.
            Collections.shuffle(imageGroupEntities);
            if (!imageGroupEntities.isEmpty()) {
                filterGroups.add(imageGroupEntities.get(0));
            }
            if (filterGroups.size() >= 5)
                break;
        }
        // These runs are not size-filtered. A bucket whose picked run has under three items still
        // uses a number and makes no story.
        for (int i = 0; i < filterGroups.size(); i++) {
            int albumType = StoryType.VIDEO_BUCKET_START + i;
            addGroup(filterGroups.get(i).getImages(), map, useImages, albumType);
        }
        // True as soon as any bucket exists, whether or not addGroup made a story from it.
        return !filterGroups.isEmpty();
    }

    /**
     * Takes the one calendar month that ended four months before the current month. It splits that
     * month into Monday-to-Friday and weekend images and offers them as THEME_START and
     * THEME_SECOND.
     */
    private void addWeekdayGroupsInPastMonths(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.add(Calendar.MONTH, -4);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Here start is the later bound and end the earlier one. With now in mid-July, start is
        // March 1 and end is February 1, so only February images pass the end < taken < start
        // test.
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long end = cal.getTimeInMillis();

        List<ImageEntity> weekdayImages = new ArrayList<>();
        List<ImageEntity> weekendImages = new ArrayList<>();
        for (ImageEntity image : images) {
            long taken = image.getDateTaken();
            if (end < taken && taken < start) {
                cal.setTimeInMillis(taken);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so values strictly between
                // them are Monday to Friday and everything else is weekend.
                if (day > Calendar.SUNDAY && day < Calendar.SATURDAY) {
                    weekdayImages.add(image);
                } else {
                    weekendImages.add(image);
                }
            }
        }

        //平常时刻
        if (!weekdayImages.isEmpty()) {
            addGroup(weekdayImages, map, useImages, StoryType.THEME_START);
        }

        //周末时刻
        if (!weekendImages.isEmpty()) {
            addGroup(weekendImages, map, useImages, StoryType.THEME_SECOND);
        }
    }

    /**
     * Picks the calendar month of the list's last element, whatever order the list is in, and
     * collects every image from that month. For example, a last image taken in mid-June gives
     * start June 1 (included) and end July 1 (excluded).
     */
    private void addLatestMonthGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        if (!images.isEmpty()) {
            ImageEntity lastedImage = images.get(images.size() - 1);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastedImage.getDateTaken());
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long start = cal.getTimeInMillis();
            cal.add(Calendar.MONTH, 1);
            long end = cal.getTimeInMillis();
            List<ImageEntity> thisMonthImages = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ImageEntity image = images.get(i);
                if (start <= image.getDateTaken() && image.getDateTaken() < end) {
                    thisMonthImages.add(image);
                }
            }
            if (!thisMonthImages.isEmpty()) {
                addGroup(thisMonthImages, map, useImages, StoryType.THEME_END);
            }
        }
    }

    /**
     * Same split as the past-months builder but three months back: with now in mid-July, start is
     * April 1 and end March 1, so March images are split into THEME_THIRD (weekdays) and
     * THEME_FOURTH (weekends).
     */
    private void addWeekdayGroupsInOlderMonths(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long end = cal.getTimeInMillis();

        List<ImageEntity> weekdayImages = new ArrayList<>();
        List<ImageEntity> weekendImages = new ArrayList<>();
        for (ImageEntity image : images) {
            long taken = image.getDateTaken();
            if (end < taken && taken < start) {
                cal.setTimeInMillis(taken);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                if (day > Calendar.SUNDAY && day < Calendar.SATURDAY) {
                    weekdayImages.add(image);
                } else {
                    weekendImages.add(image);
                }
            }
        }

        //平常时刻
        if (!weekdayImages.isEmpty()) {
            addGroup(weekdayImages, map, useImages, StoryType.THEME_THIRD);
        }

        //周末时刻
        if (!weekendImages.isEmpty()) {
            addGroup(weekendImages, map, useImages, StoryType.THEME_FOURTH);
        }
    }

    /**
     * Keeps images taken after midnight on the first of the previous month, i.e. last month plus
     * the current month so far. With now in mid-July, anything after June 1 counts. There is no
     * size check because addGroup ignores lists under three.
     */
    private void addPreviousMonthGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        List<ImageEntity> months = new ArrayList<>();
        for (ImageEntity image : images) {
            if (image.getDateTaken() > start) {
                months.add(image);
            }
        }
        addGroup(months, map, useImages, StoryType.DATED);
    }

    /**
     * Collects images from January 1 of last year onward (the month and day are set in this year,
     * then the year goes back one). It splits them into month-day runs, orders the runs by image
     * count, largest first, and numbers them from HOLIDAY_START.
     */
    private void addMostPopulatedMonthGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.YEAR, -1);
        long start = cal.getTimeInMillis();
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        String date = null;
        ImageGroupEntity group = null;
        List<ImageGroupEntity> groups = new ArrayList<>();
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            if (time > start) {
                String mon = dateFormatter.formatMonthDay(time);
                if (group == null || !mon.equals(date)) {
                    group = new ImageGroupEntity();
                    group.setTitle(mon);
                    groups.add(group);
                    date = mon;
                }
                group.getImages().add(image);
            }
        }
        // Collections.sort is stable, so runs of equal size keep the order in which they appeared
        // in the list.
        Collections.sort(groups, (o1, o2) -> Long.compare(o2.getImages().size(), o1.getImages().size()));
        for (int i = 0; i < groups.size(); i++) {
            int albumType = StoryType.HOLIDAY_START + i;
            ImageGroupEntity groupEntity = groups.get(i);
            addGroup(groupEntity.getImages(), map, useImages, albumType);
            // The run at HOLIDAY_END is still added before stopping, so up to END − START +
            // 1 runs are used. Runs under 3 images still take a number.
            if (albumType >= StoryType.HOLIDAY_END) {
                break;
            }
        }
    }

    /**
     * Runs since January 1 two years ago. Each run takes the next number from SERIES_START, with
     * no end value checked here.
     */
    private void addPeriodGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        // Unlike the holiday and collection builders, runs here keep list order rather than size
        // order, and every run is passed on.
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        // The year is moved back two before month and day are reset, giving January 1 two years
        // before the current year at midnight.
        cal.add(Calendar.YEAR, -2);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        String period = null;
        List<ImageGroupEntity> periods = new ArrayList<>();
        ImageGroupEntity group = null;
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            if (start < time) {
                // Runs break where the formatShortTime string changes. These groups never get a
                // title; the string only decides where one run ends.
                String p = dateFormatter.formatShortTime(image.getDateTaken());
                if (group == null || !p.equals(period)) {
                    period = p;
                    group = new ImageGroupEntity();
                    periods.add(group);
                }
                group.getImages().add(image);
            }
        }

        int albumType = StoryType.SERIES_START - 1;
        for (ImageGroupEntity group1 : periods) {
            albumType++;
            addGroup(group1.getImages(), map, useImages, albumType);
        }
    }

    /**
     * Splits images from the last four years and the current one into runs keyed by
     * formatShortTime string plus quarter number. It orders the runs by size, largest first, and
     * numbers them from COLLECTION_START.
     */
    private void addQuarterGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Month and day are set to January 1 first, then the year goes back four, so e.g. anything
        // taken in the year four before the current one still counts.
        cal.add(Calendar.YEAR, -4);
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        long start = cal.getTimeInMillis();
        String quarter = null;
        ImageGroupEntity group = null;
        List<ImageGroupEntity> quarters = new ArrayList<>();
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            if (time > start) {
                cal.setTimeInMillis(time);
                // MONTH is zero-based, so integer division by three maps January to March to 1;
                // August (7) gives 7 / 3 + 1 = 3.
                int q = cal.get(Calendar.MONTH) / 3 + 1;
                // Appending the quarter digit splits one formatShortTime string across quarters.
                // The combined key also becomes the run's title.
                String dateStr = dateFormatter.formatShortTime(time) + q;
                if (group == null || !dateStr.equals(quarter)) {
                    quarter = dateStr;
                    group = new ImageGroupEntity();
                    group.setTitle(dateStr);
                    quarters.add(group);
                }
                group.getImages().add(image);
            }
        }
        // Largest runs come first. The break after COLLECTION_END caps the loop at COLLECTION_END
        // − COLLECTION_START + 1 runs, and runs under three images still take a number.
        Collections.sort(quarters, (o1, o2) -> Long.compare(o2.getImages().size(), o1.getImages().size()));
        for (int i = 0; i < quarters.size(); i++) {
            int albumType = StoryType.COLLECTION_START + i;
            ImageGroupEntity groupEntity = quarters.get(i);
            addGroup(groupEntity.getImages(), map, useImages, albumType);
            if (albumType >= StoryType.COLLECTION_END) {
                break;
            }
        }
    }

    /**
     * Looks at a seven-day span ending thirteen days ago, splits it into month-day runs and offers
     * the busiest run as HIGHLIGHT.
     */
    private void addRecentTwoWeekGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        List<ImageGroupEntity> weeks = new ArrayList();
        Calendar cal = Calendar.getInstance();
        // With now on day 20 of a month, last is midnight on day 7 and start is seven days
        // earlier. Both bounds are included by the test below.
        cal.add(Calendar.DATE, -13);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long last = cal.getTimeInMillis();
        long start = last - 7 * 24 * 60 * 60 * 1000L;
        ImageGroupEntity group = null;
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        String date = null;
        //按天分组，查找图片最多的日期
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            if (last >= time && time >= start) {
                String dateStr = dateFormatter.formatMonthDay(time);
                if (group == null || !dateStr.equals(date)) {
                    date = dateStr;
                    group = new ImageGroupEntity();
                    weeks.add(group);
                }
                group.setTitle(date);
                group.getImages().add(image);
            }
        }
        int maxCount = 0;
        int maxIndex = 0;
        // Only the first seven runs are scanned, in list order. The strict comparison keeps the
        // earliest run when two counts tie.
        for (int i = 0, size = Math.min(weeks.size(), 7); i < size; i++) {
            int count = weeks.get(i).getImages().size();
            if (count > maxCount) {
                maxCount = count;
                maxIndex = i;
            }
        }
        // Every run holds at least one image, so once weeks is non-empty maxIndex names a real
        // run; addGroup still requires three.
        if (!weeks.isEmpty()) {
            addGroup(weeks.get(maxIndex).getImages(), map, useImages, StoryType.HIGHLIGHT);
        }
    }

    /**
     * An image counts only when both isWeekend and isSpecialTime accept its time.
     */
    private void addSpecialDayGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        // Collected in list order; addGroup decides whether the result is big enough.
        List<ImageEntity> specialDays = new ArrayList<>();
        for (ImageEntity image : images) {
            if (DateTimeUtils.isWeekend(image.getDateTaken())) {
                if (DateTimeUtils.isSpecialTime(image.getDateTaken()))
                    specialDays.add(image);
            }
        }
        if (!specialDays.isEmpty()) {
            addGroup(specialDays, map, useImages, StoryType.DAY);
        }
    }

    /**
     * Thresholds are now minus 2, 3, 4, 5 and 7 months, keeping the current time of day. Each
     * weekday only takes images older than its own threshold: Monday 3 months, Tuesday 4,
     * Wednesday 2, Thursday 7, Friday 5. There is no lower bound, so any older image of that
     * weekday counts.
     */
    private void addWeekdayGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.add(Calendar.MONTH, -2);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long end = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long end1 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long end2 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -2);
        long end3 = cal.getTimeInMillis();

        List<List<ImageEntity>> weekGroups = new ArrayList<>();
        weekGroups.add(new ArrayList<>());
        weekGroups.add(new ArrayList<>());
        weekGroups.add(new ArrayList<>());
        weekGroups.add(new ArrayList<>());
        weekGroups.add(new ArrayList<>());

        for (ImageEntity image : images) {
            long taken = image.getDateTaken();
            cal.setTimeInMillis(taken);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // Each branch tests a different weekday, so an image can match at most one branch and
            // lands in at most one list.
            if (taken < end && day == Calendar.MONDAY) {
                weekGroups.get(0).add(image);
            } else if (taken < end1 && day == Calendar.TUESDAY) {
                weekGroups.get(1).add(image);
            } else if (taken < start && day == Calendar.WEDNESDAY) {
                weekGroups.get(2).add(image);
            } else if (taken < end3 && day == Calendar.THURSDAY) {
                weekGroups.get(3).add(image);
            } else if (taken < end2 && day == Calendar.FRIDAY) {
                weekGroups.get(4).add(image);
            }
        }

        // The lists map to TOPIC_FIRST .. TOPIC_FIRST + 4 in Monday-to-Friday order. All five
        // are passed, and addGroup ignores those under 3 images.
        int albumType = StoryType.TOPIC_FIRST - 1;
        for (List<ImageEntity> imageGroup : weekGroups) {
            albumType++;
            addGroup(imageGroup, map, useImages, albumType);
        }
    }

    /**
     * Builds six one-month windows going back in time and offers each as a story numbered from
     * ANNIVERSARY_START. With now in mid-July, the months are March, December, September, then
     * March, December and September again a year earlier.
     */
    private void addMonthSpanGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        Date current = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(current);
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // end1 is the first of the month three months back and start1 one month before it; each
        // later pair steps back by the amounts below to the next window.
        long end1 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start1 = cal.getTimeInMillis();

        cal.add(Calendar.MONTH, -2);
        long end2 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start2 = cal.getTimeInMillis();

        cal.add(Calendar.MONTH, -2);
        long end3 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start3 = cal.getTimeInMillis();

        cal.add(Calendar.MONTH, -5);
        long end4 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start4 = cal.getTimeInMillis();

        cal.add(Calendar.MONTH, -2);
        long end5 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start5 = cal.getTimeInMillis();

        cal.add(Calendar.MONTH, -2);
        long end6 = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        long start6 = cal.getTimeInMillis();

        List<List<ImageEntity>> monthGroups = new ArrayList<>();
        monthGroups.add(new ArrayList<>());
        monthGroups.add(new ArrayList<>());
        monthGroups.add(new ArrayList<>());
        monthGroups.add(new ArrayList<>());
        monthGroups.add(new ArrayList<>());
        monthGroups.add(new ArrayList<>());
        // Windows do not overlap and exclude both bounds, so an image stamped exactly at midnight
        // on the first of a window's month is not included.
        for (ImageEntity image : images) {
            long taken = image.getDateTaken();
            if (start1 < taken && taken < end1) {
                monthGroups.get(0).add(image);
            } else if (start2 < taken && taken < end2) {
                monthGroups.get(1).add(image);
            } else if (start3 < taken && taken < end3) {
                monthGroups.get(2).add(image);
            } else if (start4 < taken && taken < end4) {
                monthGroups.get(3).add(image);
            } else if (start5 < taken && taken < end5) {
                monthGroups.get(4).add(image);
            } else if (start6 < taken && taken < end6) {
                monthGroups.get(5).add(image);
            }
        }

        // The album type follows window order, from ANNIVERSARY_START to ANNIVERSARY_START + 5.
        // Empty or small lists still use their number, because addGroup just skips them.
        int albumType = StoryType.ANNIVERSARY_START - 1;
        for (List<ImageEntity> imageGroup : monthGroups) {
            albumType++;
            addGroup(imageGroup, map, useImages, albumType);
        }
    }

    /**
     * Looks for images from this calendar day one year ago, splits them by month-day string, drops
     * lists under three images and offers one remaining list at random as SPAN_FIRST.
     */
    private void addYearAgoDayGroup(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        long oneYear = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(oneYear);
        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis();
        // start is midnight on this calendar day a year ago, and end is 24 hours later.
        long end = start + DateUtils.DAY_IN_MILLIS;
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        // This is the long-date string of the current time, not of start. An image passes only if
        // its own long-date string equals it.
        String day = dateFormatter.formatLongDate(oneYear);
        String date = null;

        List<List<ImageEntity>> daysGroup = new ArrayList<>();
        List<ImageEntity> dayList = null;
        for (ImageEntity image : images) {
            long time = image.getDateTaken();
            // The outer test includes end and the inner one excludes it, so together the window is
            // from start up to, but not including, end.
            if (time >= start && end >= time) {
                String yesterdayStr = dateFormatter.formatLongDate(time);
                if (time < end && yesterdayStr.equals(day)) {
                    String dateStr = dateFormatter.formatMonthDay(time);
                    // date starts null, so the first matching image always opens a list; later
                    // images open a new list on each month-day change.
                    if (!dateStr.equals(date)) {
                        date = dateStr;
                        dayList = new ArrayList<>();
                        daysGroup.add(dayList);
                    }
                    dayList.add(image);
                }
            }
        }
        // Small lists are removed before the shuffle, so the pick is always a list that addGroup
        // accepts.
        CollectionUtils.removeIf(daysGroup, objects -> objects.size() < 3);
        if (!daysGroup.isEmpty()) {
            Collections.shuffle(daysGroup);
            addGroup(daysGroup.get(0), map, useImages, StoryType.SPAN_FIRST);
        }
    }

    /**
     * Finds weekend images whose formatDuration string matches that of one year ago or of two
     * years ago. It clusters each set into lists and offers the largest one-year-ago list as
     * SPAN_SECOND and the largest two-years-ago list as RECAP. The list names do not separate
     * Saturdays from Sundays: both keep both days.
     */
    private void addWeekendGroups(List<ImageEntity> images, Map<GroupEntity, List<ImageEntity>> map, List<ImageEntity> useImages) {
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        long current = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(current);
        cal.add(Calendar.YEAR, -1);
        // Each image's own formatDuration string must equal one of these two keys to be
        // considered.
        String theYearAgo = dateFormatter.formatDuration(cal.getTimeInMillis());
        cal.add(Calendar.YEAR, -1);
        String theTwoYearAgo = dateFormatter.formatDuration(cal.getTimeInMillis());

        //使用一年前和两年前的数据
        List<List<ImageEntity>> saturdays = new ArrayList<>();
        List<List<ImageEntity>> sundays = new ArrayList<>();
        List<ImageEntity> saturdayGroup = null;
        List<ImageEntity> sundayGroup = null;
        // current (reused after holding now) and pre hold the time that opened the current list
        // for each year. They change only when a new list starts.
        long pre = current;
        for (ImageEntity image : images) {
            long time1 = image.getDateTaken();

            String time = dateFormatter.formatDuration(image.getDateTaken());
            if (theYearAgo.equals(time)) {
                cal.setTimeInMillis(time1);
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    // A new list opens on the first match or when the image is more than two days
                    // earlier than the time that opened the current list. A Sunday list takes the
                    // Saturday before it, one day earlier, while a Saturday a week earlier opens a
                    // new list. An image later than the reference time never opens one.
                    if (saturdayGroup == null || current - time1 > DateUtils.DAY_IN_MILLIS * 2) {
                        ArrayList<ImageEntity> list = new ArrayList<>();
                        saturdays.add(list);
                        saturdayGroup = list;
                        current = time1;
                    }
                    saturdayGroup.add(image);
                }
            }
            if (theTwoYearAgo.equals(time)) {
                cal.setTimeInMillis(time1);
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    if (sundayGroup == null || pre - time1 > DateUtils.DAY_IN_MILLIS * 2) {
                        ArrayList<ImageEntity> list = new ArrayList<>();
                        sundays.add(list);
                        sundayGroup = list;
                        pre = time1;
                    }
                    sundayGroup.add(image);
                }
            }
        }
        if (!saturdays.isEmpty()) {
            // Sorted by size, largest first; the stable sort keeps the first-opened list on ties.
            Collections.sort(saturdays, (o1, o2) -> o2.size() - o1.size());
            List<ImageEntity> entities = saturdays.get(0);
            addGroup(entities, map, useImages, StoryType.SPAN_SECOND);
        }
        if (!sundays.isEmpty()) {
            Collections.sort(sundays, (o1, o2) -> o2.size() - o1.size());
            List<ImageEntity> entities = sundays.get(0);
            addGroup(entities, map, useImages, StoryType.RECAP);
        }
    }

    public void update() {
        // Each story is its own key: the groups differ only in album type, which equals ignores.
        Map<GroupEntity, List<ImageEntity>> map = new IdentityHashMap<>();
        // Holds every image already chosen as a cover during this call; addGroup reads and extends
        // it so later stories prefer unused covers.
        ArrayList<ImageEntity> useImages = new ArrayList<>();
        boolean imageChanged = false;
        boolean videoChanged = false;
        long now = System.currentTimeMillis();
        // The stored scan time must be more than seven days away in either direction, because of
        // Math.abs, before the image builders run.
        if (Math.abs(now - GallerySettings.getInstance().getScanStoryTime("_image")) > DateUtils.DAY_IN_MILLIS * 7) {
            List<ImageEntity> images = MediaDbManager.getInstance().getFavoriteImages();
            // All image builders share the favorite list, the map and the cover list. Earlier
            // builders get first pick of covers, so reordering these calls changes which covers
            // later stories receive.
            addRecentTwoWeekGroup(images, map, useImages);
            addSpecialDayGroup(images, map, useImages);
            addWeekdayGroups(images, map, useImages);
            addYearAgoDayGroup(images, map, useImages);
            addWeekendGroups(images, map, useImages);
            addPreviousMonthGroup(images, map, useImages);
            addWeekdayGroupsInOlderMonths(images, map, useImages);
            addWeekdayGroupsInPastMonths(images, map, useImages);
            addPeriodGroups(images, map, useImages);
            addMonthSpanGroups(images, map, useImages);
            addLatestMonthGroup(images, map, useImages);
            addMostPopulatedMonthGroups(images, map, useImages);
            addQuarterGroups(images, map, useImages);
            // The map is still empty before the image builders, so this reports only whether they
            // added any story.
            if (!map.isEmpty()) {
                imageChanged = true;
            }
        }
        if (Math.abs(now - GallerySettings.getInstance().getScanStoryTime("_video")) > DateUtils.DAY_IN_MILLIS * 7) {
            // Video builders run after the image ones and avoid covers already taken. videoChanged
            // follows their return values, which report runs found rather than stories added.
            boolean videoChanged1 = addVideoMonthGroups(map, useImages);
            boolean videoChanged2 = addRecentVideoMonthGroups(map, useImages);
            if (videoChanged1 || videoChanged2) {
                videoChanged = true;
            }
        }
        if (!map.isEmpty()) {
            // Scan times are written only after saveStories returns true, so after a failed save
            // the next update call runs the builders again.
            if (MediaDbManager.getInstance().saveStories(map)) {
                if (imageChanged)
                    GallerySettings.getInstance().setScanStoryTime("_image", now);
                if (videoChanged)
                    GallerySettings.getInstance().setScanStoryTime("_video", now);
                // Listeners hear of new stories only after a successful save.
                EventBus.getInstance().post(StoriesUpdatedEvent.create());
            }
        }
    }
}
