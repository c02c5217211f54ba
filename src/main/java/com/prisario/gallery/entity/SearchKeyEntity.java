/*
 * Carries a typed search key between screens through a Parcel. Two entries with the same type and
 * the same text are equal, and their hashes match.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search suggestion or history entry: a type (0 keyword, 1-2 album or group names, 3-5 section
 * titles) and its text.
 */
public class SearchKeyEntity implements Parcelable {
    private final int type;
    private String key;

    public SearchKeyEntity(int type, String key) {
        this.type = type;
        this.key = key;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, type then key, so the two methods
     * must stay in step.
     */
    protected SearchKeyEntity(Parcel in) {
        type = in.readInt();
        key = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchKeyEntity)) {
            return false;
        }
        SearchKeyEntity other = (SearchKeyEntity) o;
        // A null key equals only another null key. The same text under a different type is not
        // equal.
        return type == other.type && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        // Combines type and key the way equals compares them. A null key adds 0, so type 2 with no
        // key hashes to 62.
        return 31 * type + (key == null ? 0 : key.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
    }

    public static final Creator<SearchKeyEntity> CREATOR = new Creator<SearchKeyEntity>() {
        @Override
        public SearchKeyEntity createFromParcel(Parcel in) {
            return new SearchKeyEntity(in);
        }

        @Override
        public SearchKeyEntity[] newArray(int size) {
            return new SearchKeyEntity[size];
        }
    };
}
