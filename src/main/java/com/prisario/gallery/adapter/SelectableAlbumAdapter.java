/*
 * Wraps the album-group grid so a screen can drive selection itself. setGroups keeps its own
 * reference to the list before handing it to the parent adapter. The other methods pass straight
 * through to the parent's selector, select mode and selectable groups.
 */
package com.prisario.gallery.adapter;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import app.gallery.adapter.AlbumGroupAdapter;
import gallery.album.SelectionManager;

/**
 * The album grid with the selection controls a screen drives itself: select all, the selectable
 * count and the shown albums.
 */
public class SelectableAlbumAdapter extends AlbumGroupAdapter {
    /**
     * Starts as an empty list so getGroups has something to return before the first setGroups;
     * afterwards it is the caller's own list, not a copy.
     */
    private List<GroupEntity> groups = new ArrayList<>();

    public SelectableAlbumAdapter(BaseGalleryActivity activity) {
        super(activity);
    }

    public SelectionManager getSelectionManager() {
        return getSelector();
    }

    @Override
    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        super.setGroups(groups);
    }

    public List<GroupEntity> getGroups() {
        return groups;
    }

    /** Selects every selectable album, or clears the selection. */
    public void selectAll(boolean selectAll) {
        setSelectMode(selectAll);
    }

    public int getSelectableCount() {
        return getSelectableGroups().size();
    }
}
