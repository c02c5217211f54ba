/*
 * Holds the server URLs and local save paths that the download code reads as static fields. The
 * URLs are derived from one base URL, which is loaded from the saved setting when the class is
 * first used and can be changed later through setBaseUrl.
 */
package com.prisario.photoeditor.model.download;

import com.prisario.photoeditor.util.PreferenceHelper;

/**
 * Where the editor's backgrounds and stickers come from: the server's base URL (the setting
 * PreferenceHelper.setBaseUrl), the group list (download_list.json) and the group files under
 * "group/", and where the list is saved.
 */
public final class DownloadConfig {
    public static String baseUrl;
    public static String listUrl;
    public static String groupUrl;
    /**
     * Both save paths copy DownloadHelper.rootPath once, at class initialisation; a later change
     * to rootPath does not move them.
     */
    public static String listSavePath = DownloadHelper.rootPath + "/download_list.json";
    public static String groupSavePath = DownloadHelper.rootPath + "/group";

    static {
        // A RuntimeException from reading the setting leaves the class usable with an empty base
        // instead of failing class initialisation.
        try {
            setBaseUrl(PreferenceHelper.getInstance().getBaseUrl());
        } catch (RuntimeException e) {
            setBaseUrl(null);
        }
    }

    private DownloadConfig() {
    }

    /** Points every URL at baseUrl; with null there is no server and every download fails. */
    public static void setBaseUrl(String url) {
        // URLs are joined by plain concatenation, so the base must end with '/': a base of "a/"
        // gives "a/download_list.json" and "a/group/".
        baseUrl = url == null ? "" : url;
        listUrl = baseUrl + "download_list.json";
        groupUrl = baseUrl + "group/";
    }
}
