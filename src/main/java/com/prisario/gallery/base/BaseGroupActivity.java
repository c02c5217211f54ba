/*
 * Adds album-level state to the preview base: the current group, its directory, a selection list,
 * a list page and an index. Only the group has accessors here; subclasses read and write the rest
 * directly.
 */
package com.prisario.gallery.base;

import com.prisario.gallery.entity.GroupDirectory;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;

import app.gallery.GroupListBasePage;

public abstract class BaseGroupActivity extends BasePreviewActivity {

    /**
     * 集合当前数据
     */
    protected GroupEntity groupEntity;
    protected GroupDirectory groupDirectory;
    protected ArrayList selectedItems = new ArrayList<>();

    protected GroupListBasePage itemAdapter;
    protected int groupIndex;

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }

    public void setGroupEntity(GroupEntity objAlbum) {
        this.groupEntity = objAlbum;
    }
}
