/*
 * Holds one row of the album list plus the counts, cover and story details shown with it. The same
 * class serves a plain album and a group of albums, told apart by groupType, with the group id
 * inherited from GroupParent. Instances travel between screens as Parcelables: every field is
 * written in a fixed order that the Parcel constructor reads back, nested cover albums included.
 * Equality covers only the identifying fields, so a copy with different counts or sort values
 * still matches in list lookups and removals.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An album (a folder of media, a built-in album such as Camera or Videos, or a memory) or an
 * album group holding other albums. Stored settings live in the album table.
 */
public class GroupEntity extends GroupParent implements Parcelable {
    /**
     * Values of groupType; isGroup and isAlbum compare against these, so any other value makes
     * both return false.
     */
    public static final int GROUP_TYPE_ALBUM = 0;
    public static final int GROUP_TYPE_GROUP = 1;

    private int albumId;
    /**
     * albumPath is the album's folder and takes part in equals and hashCode; path, by contrast, is
     * the thumbnail image and plays no part in identity.
     */
    private String albumPath;
    private String bucketName;
    private int bucketId;
    /**
     * The four sort fields all start at 9999 rather than 0, and keep that value through the Parcel
     * until a setter changes it.
     */
    private int sort = 9999;
    private int imageSortType;
    private boolean imageSortDesc;
    private int photoAlbumSort = 9999;
    private int videoAlbumSort = 9999;
    private int defaultSort = 9999;
    private long pinTime;
    /**
     * albumType starts at 1 while groupType starts at 0, so the no-argument constructor yields an
     * album with albumType 1.
     */
    private int albumType = 1;
    private String coverPath;
    private long dateTaken;
    private long lastModify;
    private int groupType;
    private int parentId;
    private String path;
    private int orientation;
    /**
     * count, imageCount and videoCount are set independently; nothing here keeps count equal to
     * the sum of the other two.
     */
    private int count;
    private int imageCount;
    private int videoCount;
    private long size;
    private boolean hide;
    private String storyTime;
    private String storyAddress;
    private String musicPath;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place through
     * readTypedList.
     */
    private List<GroupEntity> coverAlbumList = new ArrayList<>();

    /**
     * Leaves every field at its default: an album (groupType 0) with albumType 1 and all sort
     * fields at 9999.
     */
    public GroupEntity() {
    }

    /** An album or a group row: 0 album, 1 group. */
    public GroupEntity(int groupType) {
        this.groupType = groupType;
    }

    /** A built-in album with its fixed id and shown name. */
    public GroupEntity(int albumId, String bucketName) {
        this.albumId = albumId;
        this.bucketName = bucketName;
    }

    /**
     * Same as the two-argument form, also recording the folder path, which then takes part in
     * equals and hashCode.
     */
    public GroupEntity(int albumId, String bucketName, String albumPath) {
        this(albumId, bucketName);
        this.albumPath = albumPath;
    }

    public boolean isGroup() {
        return groupType == GROUP_TYPE_GROUP;
    }

    public boolean isAlbum() {
        return groupType == GROUP_TYPE_ALBUM;
    }

    /**
     * Any positive pinTime counts as pinned; 0 or a negative value counts as not pinned.
     */
    public boolean isPin() {
        return pinTime > 0;
    }

    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public String getAlbumPath() { return albumPath; }
    public void setAlbumPath(String albumPath) { this.albumPath = albumPath; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getImageSortType() { return imageSortType; }
    public void setImageSortType(int imageSortType) { this.imageSortType = imageSortType; }
    public boolean isImageSortDesc() { return imageSortDesc; }
    public void setImageSortDesc(boolean imageSortDesc) { this.imageSortDesc = imageSortDesc; }
    public int getPhotoAlbumSort() { return photoAlbumSort; }
    public void setPhotoAlbumSort(int photoAlbumSort) { this.photoAlbumSort = photoAlbumSort; }
    public int getVideoAlbumSort() { return videoAlbumSort; }
    public void setVideoAlbumSort(int videoAlbumSort) { this.videoAlbumSort = videoAlbumSort; }
    public int getDefaultSort() { return defaultSort; }
    public void setDefaultSort(int defaultSort) { this.defaultSort = defaultSort; }
    public long getPinTime() { return pinTime; }
    public void setPinTime(long pinTime) { this.pinTime = pinTime; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }
    public String getCoverPath() { return coverPath; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public long getLastModify() { return lastModify; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    /** The path of the image shown as the album's thumbnail. */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getImageCount() { return imageCount; }
    public void setImageCount(int imageCount) { this.imageCount = imageCount; }
    public int getVideoCount() { return videoCount; }
    public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public String getStoryTime() { return storyTime; }
    public void setStoryTime(String storyTime) { this.storyTime = storyTime; }
    public String getStoryAddress() { return storyAddress; }
    public void setStoryAddress(String storyAddress) { this.storyAddress = storyAddress; }
    public String getMusicPath() { return musicPath; }
    public void setMusicPath(String musicPath) { this.musicPath = musicPath; }
    /** For a group: the albums whose thumbnails make up its cover. */
    public List<GroupEntity> getCoverAlbumList() { return coverAlbumList; }
    public void setCoverAlbumList(List<GroupEntity> coverAlbumList) { this.coverAlbumList = coverAlbumList; }

    /** Albums are the same when id, group id and folder match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupEntity)) {
            return false;
        }
        GroupEntity other = (GroupEntity) o;
        // bucketName is compared too, so the same folder under two names gives unequal entities.
        // hashCode leaves the name out, which stays consistent because equal entities still agree
        // on id, group id and path.
        return albumId == other.albumId && groupId == other.groupId
                && (albumPath == null ? other.albumPath == null : albumPath.equals(other.albumPath))
                && (bucketName == null ? other.bucketName == null : bucketName.equals(other.bucketName));
    }

    @Override
    public int hashCode() {
        // Combines albumId, groupId and albumPath with the usual multiplier 31: albumId 2, groupId
        // 5 and a null path give 31 * (31 * 2 + 5) + 0 = 31 * 67 = 2077. Changing any of these
        // while the entity sits in a hashed set or map leaves it under its old hash.
        return 31 * (31 * albumId + groupId) + (albumPath == null ? 0 : albumPath.hashCode());
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, starting with the inherited
     * groupId; a new field must take the same slot on both sides.
     */
    protected GroupEntity(Parcel in) {
        groupId = in.readInt();
        albumId = in.readInt();
        albumPath = in.readString();
        bucketName = in.readString();
        bucketId = in.readInt();
        sort = in.readInt();
        imageSortType = in.readInt();
        // Booleans travel as ints, and any nonzero value reads back as true.
        imageSortDesc = in.readInt() != 0;
        photoAlbumSort = in.readInt();
        videoAlbumSort = in.readInt();
        defaultSort = in.readInt();
        pinTime = in.readLong();
        albumType = in.readInt();
        coverPath = in.readString();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        groupType = in.readInt();
        parentId = in.readInt();
        path = in.readString();
        orientation = in.readInt();
        count = in.readInt();
        imageCount = in.readInt();
        videoCount = in.readInt();
        size = in.readLong();
        hide = in.readInt() != 0;
        storyTime = in.readString();
        storyAddress = in.readString();
        musicPath = in.readString();
        // Each nested cover album is rebuilt through CREATOR, so it comes back as a full
        // GroupEntity with its own cover list.
        in.readTypedList(coverAlbumList, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // groupId goes first, matching the constructor; the order below is the Parcel layout both
        // sides depend on.
        dest.writeInt(groupId);
        dest.writeInt(albumId);
        dest.writeString(albumPath);
        dest.writeString(bucketName);
        dest.writeInt(bucketId);
        dest.writeInt(sort);
        dest.writeInt(imageSortType);
        dest.writeInt(imageSortDesc ? 1 : 0);
        dest.writeInt(photoAlbumSort);
        dest.writeInt(videoAlbumSort);
        dest.writeInt(defaultSort);
        dest.writeLong(pinTime);
        dest.writeInt(albumType);
        dest.writeString(coverPath);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeInt(groupType);
        dest.writeInt(parentId);
        dest.writeString(path);
        dest.writeInt(orientation);
        dest.writeInt(count);
        dest.writeInt(imageCount);
        dest.writeInt(videoCount);
        dest.writeLong(size);
        dest.writeInt(hide ? 1 : 0);
        dest.writeString(storyTime);
        dest.writeString(storyAddress);
        dest.writeString(musicPath);
        // Writes the list size and then each album; a cover album's own cover list is written
        // inside it, so deeper nesting makes the parcel larger.
        dest.writeTypedList(coverAlbumList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds entities from a Parcel for extras and saved state, and is also what the nested
     * cover list is read with.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
