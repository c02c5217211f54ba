/*
 * Holds one slideshow music track, local or online, and defines track identity as the pair of name
 * and path alone.
 */
package com.prisario.gallery.entity;

/**
 * One music track for a slideshow: its name, file path, size and duration in milliseconds; an
 * online track also has its category (0 general ... 5 birthday, as the online lists) and the URL
 * it is downloaded from. Tracks are equal when name and path are.
 */
public class MusicEntity {
    private String name;
    private String path;
    private long size;
    private int duration;
    private int musicType;
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public int getMusicType() { return musicType; }
    public void setMusicType(int musicType) { this.musicType = musicType; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /**
     * Only name and path count. Two tracks with the same name and path but a different size,
     * duration, type or URL are equal, and a null in either field matches only a null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MusicEntity)) {
            return false;
        }
        MusicEntity other = (MusicEntity) obj;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal tracks fall into the same
        // bucket of a hash set or map.
        return java.util.Objects.hash(name, path);
    }
}
