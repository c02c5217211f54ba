/*
 * A download listener for the group list in MoreActivity. When the download ends, it reads the
 * file at DownloadConfig.listSavePath as UTF-8 and parses it with Gson into a DownloadBean. It
 * then caches the raw JSON in preferences and hands the bean to the activity, which builds its
 * list from it.
 */
package com.prisario.photoeditor.activity;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.util.PreferenceHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the downloaded group list into MoreActivity and caches it; a failed download or a list
 * that can't be read shows the error layout.
 */
class ListLoadCallback extends MoreDownloadCallback {

    ListLoadCallback(MoreActivity activity) {
        super(activity);
    }

    @Override
    public void onEnd(String url, int resultCode) {
        if (activity.isFinishing()) {
            return;
        }
        DownloadBean bean = null;
        // Any other result code skips reading and leaves bean null, so the error layout is shown.
        if (resultCode == RESULT_OK) {
            try {
                String json = new String(Files.readAllBytes(new File(DownloadConfig.listSavePath).toPath()), StandardCharsets.UTF_8);
                bean = new Gson().fromJson(json, DownloadBean.class);
                // The JSON is cached only after reading and parsing have not thrown.
                PreferenceHelper.getInstance().saveDownloadJson(json);
            } catch (Exception e) {
                bean = null;
            }
        }
        if (bean == null) {
            activity.inflateStub();
        } else {
            activity.downloadBean = bean;
            activity.setupRecyclerView();
        }
    }
}
