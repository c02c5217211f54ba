/*
 * A gift record. The three strings are fixed at creation, usually by fromJson, while the installed
 * flag can change and starts false until setInstalled is called.
 */
package com.prisario.appwall;

import org.json.JSONObject;

/**
 * One app promoted on the app wall: its package, link and poster image, and whether it is
 * installed on this device.
 */
public class GiftEntity {
    private final String packageName;
    private final String link;
    private final String poster;
    /**
     * Not read from JSON; stays false until setInstalled.
     */
    private boolean installed;

    public GiftEntity(String packageName, String link, String poster) {
        this.packageName = packageName;
        this.link = link;
        this.poster = poster;
    }

    /** Reads the keys "package", "link" and "poster". */
    public static GiftEntity fromJson(JSONObject json) {
        // The null fallback makes a missing key give null rather than an empty string.
        return new GiftEntity(json.optString("package", null), json.optString("link", null),
                json.optString("poster", null));
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }

    public String getPoster() {
        return poster;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    @Override
    public String toString() {
        // Shows only the package and installed state, not the link or poster.
        return "GiftEntity{" + packageName + ", installed=" + installed + "}";
    }
}
