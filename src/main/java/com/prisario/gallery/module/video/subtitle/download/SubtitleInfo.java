/*
 * Holds one search result from the subtitle service as a value: everything is set once in the
 * constructor and only read back afterwards.
 */
package com.prisario.gallery.module.video.subtitle.download;

/**
 * One subtitle file the service offers: its title, language, size in bytes and download address.
 */
public class SubtitleInfo {

    private String title;
    private String language;
    private long size;
    private String url;

    /**
     * Nothing is checked: null strings and any size are kept exactly as given.
     */
    public SubtitleInfo(String title, String language, long size, String url) {
        this.title = title;
        this.language = language;
        this.size = size;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
