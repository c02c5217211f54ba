/*
 * Gson fills these classes by field name, so fields such as group_name and preview_bg_url must
 * keep the JSON key spelling. The lists start empty, so a key missing from the JSON leaves an
 * empty list rather than null, but an explicit JSON null still sets the field to null.
 */
package com.prisario.photoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list the server offers (download_list.json, read with Gson): background groups and
 * sticker groups, each with a preview and its files, paths relative to the server's base URL.
 */
public class DownloadBean {
    private List<GroupBean> backgrounds = new ArrayList<>();
    private List<GroupBean> stickers = new ArrayList<>();

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public static class GroupBean {
        private String group_name;
        private String preview_bg_url;
        private List<DataListBean> dataList = new ArrayList<>();

        public String getGroup_name() {
            return group_name;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** One file of a group: its name on disk and its path on the server. */
        public static class DataListBean {
            private String fileName;
            private String url;

            public String getFileName() {
                return fileName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
