/*
 * Shares the group id field between album rows and any other type that can contain albums;
 * subclasses read and write it directly.
 */
package com.prisario.gallery.entity;

/**
 * A row of the album table that can hold other albums: the group id is the row's own id.
 */
public abstract class GroupParent {
    protected int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
