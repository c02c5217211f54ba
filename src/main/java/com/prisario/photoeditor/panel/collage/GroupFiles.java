/*
 * Reads the download folders on disk for one kind: each subfolder under
 * DownloadHelper.rootPath/kind is a group, and the files in it are the group's items. Both lists
 * are sorted, so options keep a stable order between rebuilds. createRow turns a file list into a
 * scrolling row of square thumbnails, and a tap on one hands that File back through OnFileClick.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.panel.base.EditPanel;
import com.prisario.photoeditor.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded groups of one kind ("Background" or "Sticker") under DownloadHelper.rootPath, and
 * a row of a group's pictures.
 */
final class GroupFiles {
    interface OnFileClick {
        void onClick(File file);
    }

    private GroupFiles() {
    }

    static List<String> listGroups(String kind) {
        List<String> groups = new ArrayList<>();
        // listFiles gives null when the folder is missing or can't be read, and an empty list
        // comes back then.
        File[] folders = new File(DownloadHelper.rootPath, kind).listFiles(File::isDirectory);
        if (folders != null) {
            // File sorts by path, and every folder here shares the same parent, so groups come out
            // in name order.
            Arrays.sort(folders);
            for (File folder : folders) {
                groups.add(folder.getName());
            }
        }
        return groups;
    }

    static List<File> listFiles(String kind, String group) {
        File[] files = new File(new File(DownloadHelper.rootPath, kind), group)
                .listFiles(f -> f.isFile() && !f.getName().endsWith(".tmp"));
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    /** A row with one thumbnail per file; a tap hands the file to listener. */
    static HorizontalScrollView createRow(Activity activity, List<File> files, OnFileClick listener) {
        HorizontalScrollView scroll = EditPanel.createRow(activity);
        LinearLayout row = (LinearLayout) scroll.getChildAt(0);
        // 56 dp; at a density of 3.0 each thumbnail is 168 px square.
        int size = (int) (activity.getResources().getDisplayMetrics().density * 56);
        for (File file : files) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every thumbnail is loaded while the row is being built, one per file.
            Bitmap thumbnail = PhotoUtils.loadThumbnail(file.getPath(), size);
            image.setImageBitmap(thumbnail);
            image.setContentDescription(file.getName());
            image.setOnClickListener(v -> listener.onClick(file));
            row.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        return scroll;
    }
}
