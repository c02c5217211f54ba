/*
 * Holds the selection state for a list. setSelecting switches mode, syncs the optional sliding
 * layout and clears the selection on exit. The item setters keep insertion order and then report
 * the new count. All reports go to one listener, which setCallback replaces with an adapter.
 */
package gallery.album;

import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the selection-mode flag and an ordered list of selected albums or groups (any items with
 * equals/hashCode). Count and mode changes go to a single listener.
 */
public class SelectionManager {
    private boolean selecting;
    private SlidingSelectLayout slidingLayout;
    /**
     * Raw list compared with equals, so items need a stable equals and a matching hashCode.
     */
    private final List selected = new ArrayList();
    private SelectionListener listener;

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Leaving selection mode drops the selection.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        // The layout is optional; without one, only the flag and the list change.
        if (slidingLayout != null) {
            slidingLayout.setSelectEnabled(selecting);
        }
        // The list is cleared before the listener hears the mode change, and no count callback is
        // sent for this clear.
        if (!selecting) {
            selected.clear();
        }
        if (listener != null) {
            listener.onSelectingChanged(selecting);
        }
    }

    public boolean isSelected(Object item) {
        // A null item is never reported as selected.
        return item != null && selected.contains(item);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getSelected() {
        return selected;
    }

    public void setItemSelected(Object item, boolean isSelected) {
        // Removing first means a re-select moves the item to the end and never duplicates it; for
        // example, [a,b] with a selected again gives [b,a].
        selected.remove(item);
        if (isSelected) {
            selected.add(item);
        }
        notifyCount();
    }

    public void setItemsSelected(List items, boolean isSelected) {
        // removeAll drops every occurrence of each item; adding back puts the batch at the end in
        // its given order.
        selected.removeAll(items);
        if (isSelected) {
            selected.addAll(items);
        }
        notifyCount();
    }

    public void setSelected(List items) {
        // The items are copied in, and duplicates in items are kept.
        selected.clear();
        selected.addAll(items);
        notifyCount();
    }

    public void clearSelection() {
        selected.clear();
        notifyCount();
    }

    /**
     * A null list gives false, and an empty list gives true.
     */
    public boolean containsAllSelected(List items) {
        if (items == null) {
            return false;
        }
        // Copying into a HashSet makes the check linear rather than quadratic; it relies on
        // hashCode agreeing with equals.
        return new HashSet(selected).containsAll(items);
    }

    /**
     * Drops selected items that are no longer in items.
     */
    public void retainSelected(List items) {
        // Filters against a set of the new items while keeping the selected order.
        Set set = new HashSet(items);
        List result = new ArrayList();
        for (Object item : selected) {
            if (set.contains(item)) {
                result.add(item);
            }
        }
        // Goes through setSelected, so the listener hears the count even when nothing was dropped.
        setSelected(result);
    }

    public void setSlidingLayout(SlidingSelectLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the count goes out here; mode changes are reported from setSelecting.
     */
    private void notifyCount() {
        if (listener != null) {
            listener.onCountChanged(selected.size());
        }
    }

    public boolean isSelectMode() {
        return isSelecting();
    }

    /** Hears mode and count changes under the callback's names; replaces any listener. */
    public void setCallback(SelectionCallback callback) {
        // The adapter captures callback, so a null callback fails only when the first event
        // arrives.
        setListener(new SelectionListener() {
            @Override
            public void onCountChanged(int count) {
                callback.onSelectedCountChanged(count);
            }

            @Override
            public void onSelectingChanged(boolean selecting) {
                callback.onSelectionModeChanged(selecting);
            }
        });
    }

    /** What a screen hears from setCallback: selection mode switched, selected count changed. */
    public interface SelectionCallback {
        void onSelectionModeChanged(boolean selectionMode);

        void onSelectedCountChanged(int selectedCount);
    }

    /**
     * Every method defaults to empty, so a listener overrides only what it needs.
     */
    public interface SelectionListener {
        default void onSelectionDone() {
        }

        default void onCountChanged(int count) {
        }

        default void onSelectingChanged(boolean selecting) {
        }
    }
}
