/*
 * A file path that can travel in Intents and Bundles. writeToParcel writes only the path string
 * and the Parcel constructor reads it back, so if fields are added, both must keep the same order.
 * CREATOR is the factory Android uses to rebuild a Photo from a Parcel.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo handed between the picker and the collage editor, by its file path.
 */
public class Photo implements Parcelable {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    protected Photo(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
