/*
 * Checks on disk whether every file of a download group is present.
 */
package com.prisario.photoeditor.util;

import com.prisario.photoeditor.entity.DownloadBean;

import java.io.File;
import java.util.List;

/**
 * List checks for the download screens.
 */
public final class ListUtil {
    private ListUtil() {
    }

    /** Whether every file of the group is present in folder (an empty group counts as not). */
    public static boolean isAllDownloaded(List<DownloadBean.GroupBean.DataListBean> items, String folder) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (DownloadBean.GroupBean.DataListBean item : items) {
            // The loop returns at the first missing file: with 10 files and the third absent, only
            // three files are checked.
            if (!new File(folder, item.getFileName()).exists()) {
                return false;
            }
        }
        return true;
    }
}
