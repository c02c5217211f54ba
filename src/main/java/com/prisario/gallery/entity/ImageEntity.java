/*
 * Carries everything known about one photo or video between the database, lists and screens: ids
 * and path, dates, location, media details, story and trash data, and list state. The status,
 * media type, favorite time and ids feed the boolean checks. getSortTime and getDefaultAlbumName
 * derive values from the dates and the path. The whole record round-trips through a Parcel, which
 * copy also uses to clone it; the transient group link and groupIndex stay outside the Parcel and
 * only copy carries them over. Identity for equals and hashing is the path alone.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One photo or video: a row of the app's image table (mirroring the media store), or a record of
 * the private store or the trash.
 */
public class ImageEntity extends BaseImageEntity implements Parcelable {
    /**
     * Values of mediaType; any value other than these two makes both isImage and isVideo false.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;
    /**
     * Values of status tested by isPrivate and isTrashed; a new entity has status 0, which is
     * STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PRIVATE = 1;
    public static final int STATUS_TRASH = 2;

    /**
     * id is the row id in the app's image table; id and mediaId both 0 with STATUS_NORMAL is what
     * isExternal treats as an item from outside the app.
     */
    private long id;
    private long mediaId;
    private String path;
    /**
     * Null unless set explicitly, in which case getDisplayName falls back to the path's file name.
     */
    private String displayName;
    private long size;
    private long dateTaken;
    private long dateAdded;
    private long lastModified;
    private double longitude;
    private double latitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String town;
    private String street;
    private String address;
    private String addressLine;
    /**
     * Starts as MEDIA_TYPE_IMAGE, so an entity whose type is never set counts as an image and
     * never as a video.
     */
    private int mediaType = MEDIA_TYPE_IMAGE;
    private int bucketId;
    /**
     * Besides naming the bucket, this is the fallback getDefaultAlbumName returns when the path is
     * null or has no parent folder.
     */
    private String bucketName;
    private int orientation;
    /**
     * isFavorite treats any positive collectTime as a favorite; the trash, exclude and story-hide
     * times have no checks in this class.
     */
    private long collectTime;
    private long trashTime;
    private long excludeTime;
    private int width;
    private int height;
    private long duration;
    private long videoStartTime;
    private String subtitle;
    private int storyType;
    private long storyHideTime;
    private String label;
    private String originalPath;
    private String privacyFolder;
    private String albumName;
    private int albumType;
    private int status;
    /**
     * Kept outside the Parcel, so a plain unparceled entity has 0 here and only copy preserves the
     * value.
     */
    private int groupIndex;
    /**
     * checked is written to the Parcel, so a copied or passed entity keeps its selection state.
     */
    private boolean checked;
    /**
     * Not written to the Parcel either, so an unparceled entity has no group until setGroup runs;
     * copy sets it back by hand.
     */
    private transient ImageGroupEntity group;

    public ImageEntity() {
    }

    /**
     * Clones by writing this entity to a fresh Parcel and reading it back, so every parcelled
     * field, title and checked included, is carried over, while group and groupIndex are assigned
     * afterwards because the Parcel skips them.
     */
    public ImageEntity copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start before reading; without it the constructor would read from the
            // end of the written data.
            parcel.setDataPosition(0);
            ImageEntity copy = new ImageEntity(parcel);
            copy.group = group;
            copy.groupIndex = groupIndex;
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    public boolean isImage() {
        return mediaType == MEDIA_TYPE_IMAGE;
    }

    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    /** Whether the entity is a row of the app's image table (it has a row id). */
    public boolean isStored() {
        return id > 0;
    }

    public boolean isFavorite() {
        return collectTime > 0;
    }

    public boolean isPrivate() {
        return status == STATUS_PRIVATE;
    }

    /** An item opened from outside the app: it has no row in the app's image table. */
    public boolean isExternal() {
        // All three must hold: a private or trashed record with id 0 is not external, and neither
        // is any entity with a nonzero mediaId.
        return id == 0 && mediaId == 0 && status == STATUS_NORMAL;
    }

    public boolean isTrashed() {
        return status == STATUS_TRASH;
    }

    /** The file name of the path, unless a display name was set. */
    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        // With a null path and no display name the result is null; path /sdcard/DCIM/a.jpg with no
        // display name gives a.jpg.
        return path == null ? null : new File(path).getName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Always taken from the path, ignoring any display name set, unlike getDisplayName.
     */
    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }

    /** The album an image falls in when it has no own album name: the name of its folder. */
    public String getDefaultAlbumName() {
        if (path == null) {
            return bucketName;
        }
        // For /sdcard/DCIM/Camera/a.jpg this gives Camera; a bare file name has no parent, so
        // bucketName is returned instead.
        File parent = new File(path).getParentFile();
        return parent == null ? bucketName : parent.getName();
    }

    /** The time lists sort by: the date taken, else the last modification. */
    public long getSortTime() {
        // Any dateTaken of 0 or below falls back: dateTaken 0 with lastModified 500 gives 500.
        return dateTaken > 0 ? dateTaken : lastModified;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMediaId() { return mediaId; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getTown() { return town; }
    public void setTown(String town) { this.town = town; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressLine() { return addressLine; }
    public void setAddressLine(String addressLine) { this.addressLine = addressLine; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public long getCollectTime() { return collectTime; }
    public void setCollectTime(long collectTime) { this.collectTime = collectTime; }
    public long getTrashTime() { return trashTime; }
    public void setTrashTime(long trashTime) { this.trashTime = trashTime; }
    public long getExcludeTime() { return excludeTime; }
    public void setExcludeTime(long excludeTime) { this.excludeTime = excludeTime; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getVideoStartTime() { return videoStartTime; }
    public void setVideoStartTime(long videoStartTime) { this.videoStartTime = videoStartTime; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getStoryType() { return storyType; }
    public void setStoryType(int storyType) { this.storyType = storyType; }
    public long getStoryHideTime() { return storyHideTime; }
    public void setStoryHideTime(long storyHideTime) { this.storyHideTime = storyHideTime; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getPrivacyFolder() { return privacyFolder; }
    public void setPrivacyFolder(String privacyFolder) { this.privacyFolder = privacyFolder; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /** The position of the image inside its dated group, from 0. */
    public int getGroupIndex() { return groupIndex; }
    public void setGroupIndex(int groupIndex) { this.groupIndex = groupIndex; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public ImageGroupEntity getGroup() { return group; }
    public void setGroup(ImageGroupEntity group) { this.group = group; }

    /** Two entities are the same image when their paths match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageEntity)) {
            return false;
        }
        // Only the path counts, so a table row and an external item for the same file are equal,
        // and two entities with null paths are equal too.
        String other = ((ImageEntity) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; changing the path of an entity held in a hashed collection
        // leaves it under its old hash.
        return path == null ? 0 : path.hashCode();
    }

    /**
     * Reads in the writeToParcel order: the inherited title first, then the fields top to bottom,
     * ending with checked; group and groupIndex are never read.
     */
    protected ImageEntity(Parcel in) {
        title = in.readString();
        id = in.readLong();
        mediaId = in.readLong();
        path = in.readString();
        displayName = in.readString();
        size = in.readLong();
        dateTaken = in.readLong();
        dateAdded = in.readLong();
        lastModified = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        town = in.readString();
        street = in.readString();
        address = in.readString();
        addressLine = in.readString();
        mediaType = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        orientation = in.readInt();
        collectTime = in.readLong();
        trashTime = in.readLong();
        excludeTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        videoStartTime = in.readLong();
        subtitle = in.readString();
        storyType = in.readInt();
        storyHideTime = in.readLong();
        label = in.readString();
        originalPath = in.readString();
        privacyFolder = in.readString();
        albumName = in.readString();
        albumType = in.readInt();
        status = in.readInt();
        checked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title leads the Parcel layout, and a field added to either method must take the same
        // slot in the other.
        dest.writeString(title);
        dest.writeLong(id);
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
        dest.writeLong(lastModified);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(town);
        dest.writeString(street);
        dest.writeString(address);
        dest.writeString(addressLine);
        dest.writeInt(mediaType);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(orientation);
        dest.writeLong(collectTime);
        dest.writeLong(trashTime);
        dest.writeLong(excludeTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(videoStartTime);
        dest.writeString(subtitle);
        dest.writeInt(storyType);
        dest.writeLong(storyHideTime);
        dest.writeString(label);
        dest.writeString(originalPath);
        dest.writeString(privacyFolder);
        dest.writeString(albumName);
        dest.writeInt(albumType);
        dest.writeInt(status);
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds entities from a Parcel for extras and saved state; copy calls the Parcel
     * constructor directly instead of going through here.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
