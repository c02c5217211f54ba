/*
 * Records one step of navigation into an album group: the group, a one-shot show flag and the
 * scroll position of its list, all parcelable so they can be saved and restored. Equality and hash
 * come from the group alone, so two entries for the same group match whatever their flag or scroll
 * position.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One level of the album-group browser: the group shown, and whether it still has to be shown
 * once its list is loaded.
 */
public class GroupDirectory implements Parcelable {
    private final GroupEntity group;
    /**
     * Starts true; clearNeedsShow is the only method that turns it off, and only unparceling a
     * stored 1 sets it true again.
     */
    private boolean needsShow = true;
    // the first visible row of the group's list and its top offset, to return to the same spot
    private int firstPosition;
    private int firstOffset;

    public GroupDirectory(GroupEntity group) {
        this.group = group;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected GroupDirectory(Parcel in) {
        group = in.readParcelable(GroupEntity.class.getClassLoader());
        needsShow = in.readInt() != 0;
        firstPosition = in.readInt();
        firstOffset = in.readInt();
    }

    public GroupEntity getEntity() {
        return group;
    }

    public boolean needsShow() {
        return needsShow;
    }

    public void clearNeedsShow() {
        needsShow = false;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getFirstOffset() {
        return firstOffset;
    }

    public void setFirstOffset(int firstOffset) {
        this.firstOffset = firstOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupDirectory)) {
            return false;
        }
        GroupEntity other = ((GroupDirectory) o).group;
        // Null-safe comparison, so two directories that both lack a group are equal, consistent
        // with hashCode returning 0 for them.
        return group == null ? other == null : group.equals(other);
    }

    @Override
    public int hashCode() {
        return group == null ? 0 : group.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The group is written as a nested parcelable with its class name, which is why the reader
        // passes GroupEntity's class loader.
        dest.writeParcelable(group, flags);
        dest.writeInt(needsShow ? 1 : 0);
        dest.writeInt(firstPosition);
        dest.writeInt(firstOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupDirectory> CREATOR = new Creator<GroupDirectory>() {
        @Override
        public GroupDirectory createFromParcel(Parcel in) {
            return new GroupDirectory(in);
        }

        @Override
        public GroupDirectory[] newArray(int size) {
            return new GroupDirectory[size];
        }
    };
}
