/*
 * start works in two passes on the calling thread. The first pass reads a key for every item and
 * reports progress after each one. The second groups the readable items by comparing each
 * ungrouped item's key with the keys after it. Only groups of two or more are kept, numbered from
 * 1 in list order and titled from a string resource. stop only sets a volatile flag that both
 * passes check, so a stop from another thread ends the scan at the next item.
 */
package scanner;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;

/**
 * Finds groups of alike media in a list. Subclasses say what is read from each item and when two
 * items are alike. The result is a flat list: each group header followed by its items; items that
 * match nothing are left out.
 */
public abstract class Scanner {

    /** Receives a scan's progress and, at the end, its result list. */
    public interface ScanListener {
        /** Percentage of the items read so far, 0 to 100. */
        void onProgressChanged(int progress);

        void onScanUpdate(int scanned, int total);

        void onScanResult(Object result);
    }

    /**
     * Declared volatile so that a stop on another thread is seen by the loop without locking.
     */
    private volatile boolean stopped;

    /** Reads what the comparison needs from one item; null leaves the item out. */
    protected abstract Object readKey(Context context, ImageEntity image);

    protected abstract boolean isAlike(Object key, Object otherKey);

    /**
     * Runs on the calling thread. A stopped scan reports nothing more.
     */
    public void start(Context context, List<ImageEntity> items, ScanListener listener) {
        // The flag is reset here, so a stop() that came before start has no effect.
        stopped = false;
        // A null list counts as empty: no items are read and an empty result is reported, and the
        // progress division below is never reached.
        int total = items == null ? 0 : items.size();
        List<ImageEntity> read = new ArrayList<>();
        List<Object> keys = new ArrayList<>();
        listener.onScanUpdate(0, total);
        for (int i = 0; i < total; i++) {
            if (stopped) {
                return;
            }
            ImageEntity image = items.get(i);
            Object key = readKey(context, image);
            if (key != null) {
                read.add(image);
                keys.add(key);
            }
            listener.onScanUpdate(i + 1, total);
            // Example: item 3 of 8 gives 3 * 100 / 8 = 37 percent.
            listener.onProgressChanged((i + 1) * 100 / total);
        }
        List<Object> result = new ArrayList<>();
        // Marks items already placed in a group so that no item is grouped twice.
        boolean[] used = new boolean[read.size()];
        int groupIndex = 0;
        for (int i = 0; i < read.size(); i++) {
            if (stopped) {
                return;
            }
            if (used[i]) {
                continue;
            }
            List<ImageEntity> members = new ArrayList<>();
            members.add(read.get(i));
            for (int j = i + 1; j < read.size(); j++) {
                // Every candidate is compared with the group's first item only, so alikeness is
                // not chained through other members.
                if (!used[j] && isAlike(keys.get(i), keys.get(j))) {
                    used[j] = true;
                    members.add(read.get(j));
                }
            }
            if (members.size() < 2) {
                continue;
            }
            groupIndex++;
            String title = context.getString(StringIds.group_label_format, groupIndex);
            ImageGroupEntity group = new ImageGroupEntity();
            group.setTitle(title);
            group.getImages().addAll(members);
            result.add(group);
            // The group index is the place within the group: 0 is the photo kept, the rest are
            // offered for clean-up.
            for (int k = 0; k < members.size(); k++) {
                ImageEntity member = members.get(k);
                member.setTitle(title);
                member.setGroup(group);
                member.setGroupIndex(k);
                result.add(member);
            }
        }
        if (!stopped) {
            listener.onScanResult(result);
        }
    }

    /** Safe to call more than once. */
    public void stop() {
        stopped = true;
    }
}
