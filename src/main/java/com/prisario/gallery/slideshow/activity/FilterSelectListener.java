/*
 * Gives the clip at editIndex the effect for the tapped position, then records that effect's label
 * and sets the modified flag.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.slideshow.adapter.FilterAdapter;

/** Gives the edited clip the filter tapped in the filter list. */
class FilterSelectListener implements FilterAdapter.OnFilterSelectListener {
    private final EditFilterActivity activity;

    FilterSelectListener(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(int position) {
        activity.editClips.get(activity.editIndex).setFilter(activity.getFilterEffect(position));
        // Position 0 is the no-filter entry, labelled "none"; any other position takes its name
        // from filterNames at the same index, so 3 gives filterNames[3].
        activity.filterLabel = position == 0 ? "none" : activity.filterNames[position];
        activity.modified = true;
    }
}
