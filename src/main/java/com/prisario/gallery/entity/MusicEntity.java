package com.prisario.gallery.entity;

/**
 * One music track for a slideshow: its name, file path, size and duration in milliseconds.
 */
public class MusicEntity {
    private String name;
    private String path;
    private long size;
    private int duration;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
