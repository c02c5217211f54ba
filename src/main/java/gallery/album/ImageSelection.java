/*
 * Holds the ordered list of selected ImageEntity objects and a flag for whether selection mode is
 * on, and reports changes to one SelectionListener. Each mutator rewrites the list and then
 * reports the new count. Turning selection mode off also empties the list and turns off drag
 * selection on the attached SlidingSelectLayout. Membership checks rely on the entities' equals
 * and hashCode, through both List and HashSet lookups.
 */
package gallery.album;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ImageSelection {
    private boolean selecting;
    private SlidingSelectLayout slidingLayout;
    private List selected = new ArrayList();
    private SelectionListener listener;

    private void notifySelectionDone() {
        if (listener != null) {
            listener.onSelectionDone();
        }
    }

    /**
     * Builds a new linked list of the entries in items that are not in exclude, in the order of
     * items; the HashSet turns each lookup into a hash check instead of a scan of exclude.
     */
    private List excludeItems(List items, List exclude) {
        List result = new LinkedList();
        Set set = new HashSet(exclude);
        for (ImageEntity entity : (List<ImageEntity>) items) {
            if (!set.contains(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Removing before re-adding moves a re-selected entity to the end, so getLastSelected returns
     * the latest pick and no second copy is added.
     */
    public void setItemSelected(ImageEntity entity, boolean isSelected) {
        selected.remove(entity);
        if (isSelected) {
            selected.add(entity);
        }
        notifySelectionCount();
    }

    /**
     * Replaces the list with a new object, so a list taken earlier from getSelected no longer sees
     * changes. Example: selected [a,b,c] with items [b,d] and true gives [a,c,b,d].
     */
    public void setItemsSelected(List items, boolean isSelected) {
        List filtered = excludeItems(selected, items);
        selected = filtered;
        if (isSelected) {
            filtered.addAll(items);
        }
        notifySelectionCount();
    }

    public void setItemSelectedAndFinish(ImageEntity entity, boolean isSelected) {
        selected.remove(entity);
        if (isSelected) {
            selected.add(entity);
        }
        notifySelectionCount();
        notifySelectionDone();
    }

    public void clearSelection() {
        selected.clear();
        notifySelectionCount();
    }

    public ImageEntity getLastSelected() {
        if (selected.size() > 0) {
            return (ImageEntity) selected.get(selected.size() - 1);
        }
        return null;
    }

    public List getSelected() {
        return selected;
    }

    /**
     * Returns true when nothing is selected.
     */
    public boolean areAllChecked() {
        for (ImageEntity entity : (List<ImageEntity>) selected) {
            if (!entity.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public boolean isSelected(ImageEntity entity) {
        if (entity == null) {
            return false;
        }
        return selected.contains(entity);
    }

    public boolean containsAllSelected(List items) {
        if (items == null) {
            return false;
        }
        // Returns true for an empty items list; null returns false.
        return new HashSet(selected).containsAll(items);
    }

    public void notifySelectionCount() {
        if (listener != null) {
            listener.onCountChanged(selected.size());
        }
    }

    /**
     * Keeps only the selected entities that are still in items, in selection order, then reports
     * the new count through setSelected.
     */
    public void retainSelected(List items) {
        Set set = new HashSet(items);
        List result = new ArrayList();
        for (ImageEntity entity : (List<ImageEntity>) selected) {
            if (set.contains(entity)) {
                result.add(entity);
            }
        }
        setSelected(result);
    }

    public void setSlidingLayout(SlidingSelectLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    /**
     * items must not be the list returned by getSelected: clearing first would also empty it,
     * leaving nothing to copy.
     */
    public void setSelected(List items) {
        selected.clear();
        selected.addAll(items);
        notifySelectionCount();
    }

    /**
     * Leaving selection mode clears the list without calling onCountChanged; the listener hears
     * only onSelectingChanged, and only after the list is cleared.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (slidingLayout != null) {
            slidingLayout.setSelectEnabled(selecting);
        }
        if (!selecting) {
            selected.clear();
        }
        if (listener != null) {
            listener.onSelectingChanged(selecting);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionDone();

        void onCountChanged(int count);

        void onSelectingChanged(boolean selecting);
    }
}
