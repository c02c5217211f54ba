/*
 * Builds a dialog for one background or sticker group picked in MoreActivity, chosen by index (0
 * for backgrounds, anything else for stickers) and position. A click calls downloadFrom(0), which
 * fetches the files one at a time; each success calls downloadFrom with the next index until the
 * list runs out. The button's state number carries through these steps and decides what the next
 * click does. Once every file is present, a click hands the group on through useGroup and closes
 * MoreActivity.
 */
package com.prisario.photoeditor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.util.ImageLoader;
import com.prisario.photoeditor.util.ListUtil;
import com.prisario.photoeditor.util.StringUtil;

import java.util.List;

import app.callback.DownloadListener;

/**
 * One download group of MoreActivity: its preview, name and file count, and a button that
 * downloads its files one after another and, once they are all there, uses the group.
 */
public class DetailDialog extends Dialog implements View.OnClickListener {
    private final MoreActivity activity;
    private final int index;
    private final int source;
    private final DownloadBean.GroupBean group;
    private final Intent resultIntent;
    private final String folder;
    private final ButtonProgressView button;

    public DetailDialog(MoreActivity activity, int index, int source, DownloadBean bean, int position, Intent resultIntent) {
        super(activity);
        this.activity = activity;
        this.index = index;
        this.source = source;
        // position must be valid in the chosen list, or get throws.
        this.group = index == 0 ? bean.getBackgrounds().get(position) : bean.getStickers().get(position);
        this.resultIntent = resultIntent;
        // For a group named beach with index 0, files land in rootPath + "/Background/beach", the
        // same folder that isAllDownloaded checks later.
        this.folder = DownloadHelper.rootPath + (index == 0 ? "/Background/" : "/Sticker/") + group.getGroup_name();
        setContentView(R.layout.dialog_download_detail);
        ((TextView) findViewById(R.id.detail_name)).setText(StringUtil.getDisplayName(activity, group.getGroup_name()));
        ((TextView) findViewById(R.id.detail_count)).setText(activity.getString(
                index == 0 ? R.string.background_count : R.string.sticker_count, group.getDataList().size()));
        ImageView preview = findViewById(R.id.detail_preview);
        ImageLoader.loadImage(activity, DownloadConfig.baseUrl + group.getPreview_bg_url(),
                R.drawable.image_placeholder, preview, R.id.detail_preview, position);
        button = findViewById(R.id.detail_download);
        // The button starts in state 2 when every file is already on disk, so a click uses the
        // group at once. Otherwise it starts in state 0 and waits for a click to download.
        button.setState(ListUtil.isAllDownloaded(group.getDataList(), folder) ? 2 : 0);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // States 0 and 3 (3 is set after a failed file) start from the first file. State 1, set
        // while downloading, ignores clicks, so a second chain cannot start.
        if (button.getState() == 0 || button.getState() == 3) {
            button.setState(1);
            downloadFrom(0);
        } else if (button.getState() == 2) {
            useGroup();
        }
    }

    private void downloadFrom(int fileIndex) {
        List<DownloadBean.GroupBean.DataListBean> files = group.getDataList();
        // Past the last file the chain ends. The disk is checked again, so the button shows 2 only
        // when every file is really present and 3 otherwise.
        if (fileIndex >= files.size()) {
            button.setState(ListUtil.isAllDownloaded(files, folder) ? 2 : 3);
            // The result tells MoreActivity's caller that local files changed, and refresh redraws
            // MoreActivity's own list.
            resultIntent.putExtra("LOCAL_DATA_CHANGE", true);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.refresh();
            return;
        }
        DownloadBean.GroupBean.DataListBean file = files.get(fileIndex);
        // Each file is saved as folder plus its file name. The next download starts only from this
        // one's onEnd, so files load strictly in order.
        DownloadHelper.download(DownloadConfig.baseUrl + file.getUrl(), folder + "/" + file.getFileName(), false,
                new DownloadListener() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onProgress(String url, long currentByte, long totalByte) {
                    }

                    @Override
                    public void onEnd(String url, int resultCode) {
                        // Any result code other than RESULT_OK stops the chain in state 3, and
                        // later files are not tried. A click then starts again from file 0.
                        if (resultCode != RESULT_OK) {
                            button.setState(3);
                            return;
                        }
                        // Progress is the share of files finished: with 4 files, the second
                        // success sets 2 / 4 = 0.5.
                        button.setProgress((fileIndex + 1) / (float) files.size());
                        downloadFrom(fileIndex + 1);
                    }
                });
    }

    /** Source 0 picks photos for a collage with this group; sources 1 to 3 return it. */
    private void useGroup() {
        dismiss();
        // The picker receives this same intent, together with any extras already put on it, such
        // as LOCAL_DATA_CHANGE after a download in this dialog.
        if (source == 0) {
            resultIntent.setClass(activity, PictureSelectActivity.class);
            resultIntent.putExtra("MODULE_ID", 1);
            resultIntent.putExtra("OPEN_KEY", index);
            resultIntent.putExtra("OPEN_GROUP_NAME", group.getGroup_name());
            activity.startActivity(resultIntent);
        } else {
            resultIntent.putExtra("USE_GROUP", group.getGroup_name());
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }
        activity.finish();
    }
}
