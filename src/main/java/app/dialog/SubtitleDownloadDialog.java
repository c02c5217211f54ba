/*
 * Acts as a transparent, layout-only dialog for one subtitle request and reacts to
 * SubtitleCallback events. In search mode (no SubtitleInfo), a matching search result closes it,
 * stops the search and opens the result list or shows a toast. A matching download closes it,
 * registers the file with MediaStore and stores the path on the video's entity in the background.
 * The player is then notified and events are posted on the UI thread.
 */
package app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import store.EntityStore;
import app.database.MediaDbManager;
import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds3;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import player.PlayerController;

import event.EventBus;
import event.SortEventFactory;

import subtitle.SubtitleDownloadEvent;

import subtitle.SubtitleCallback;

import app.util.CollectionUtils;
import com.prisario.gallery.entity.NetworkType;
import com.prisario.gallery.util.NetworkUtil;
import app.util.SubtitleUtil;
import util.ToastUtil;

import executor.BackgroundExecutor;

import java.util.ArrayList;

import commondialog.DialogActions;

public class SubtitleDownloadDialog extends BaseDialog implements SubtitleCallback {
    /**
     * Decides cancelability: with info, the dialog can be closed by back or an outside touch; in
     * search mode it cannot, so it stays until a callback dismisses it.
     */
    private final boolean hasSubtitleInfo;
    private final SubtitleRequest request;
    private final SubtitleInfo info;

    protected SubtitleDownloadDialog(Context context, SubtitleRequest request, SubtitleInfo info) {
        super(context);
        this.request = request;
        this.info = info;
        this.hasSubtitleInfo = info != null;
    }

    /**
     * Stops the shared search through DialogActions; both callbacks call it right after
     * dismissing.
     */
    public void cancelSearch() {
        DialogActions.stopSearch();
    }

    @Override
    public void onSubtitlesFound(SubtitleRequest subtitleRequest, ArrayList<SubtitleInfo> subtitleInfos) {
        // Only the search-mode dialog reacts, and only to results for its own request; the dialog
        // itself is passed on as the callback for the list dialog.
        if (info == null && SubtitleUtil.isSameRequest(request, subtitleRequest)) {
            dismiss();
            cancelSearch();
            if (CollectionUtils.size(subtitleInfos) > 0) {
                Dialogs.showSubtitleDialog(context, subtitleRequest, subtitleInfos, this);
            } else {
                // An empty result gives a not-found toast when a network is present and a
                // network-error toast otherwise.
                if (NetworkUtil.getNetworkType(context) != NetworkType.NETWORK_NO) {
                    ToastUtil.show(context, ResourceIds3.subtitle_not_found);
                } else {
                    ToastUtil.show(context, ResourceIds3.subtitle_network_error);
                }
                Context contextTemp = this.context;
                if (contextTemp instanceof VideoPlayActivity && ((VideoPlayActivity) contextTemp).isInPlayMode()) {
                    PlayerController.getInstance().pause();
                }
            }
        }
    }

    @Override
    public void onSubtitleDownloaded(SubtitleRequest request, SubtitleInfo info, String path) {
        if (SubtitleUtil.isSameRequest(this.request, request)) {
            dismiss();
            cancelSearch();
            // A null path means the download failed; the title from info goes into the failure
            // toast.
            if (path == null) {
                ToastUtil.show(context, context.getString(ResourceIds3.subtitle_download_failed, info.getTitle()));
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, info.getTitle());
                // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0);
                values.put(MediaStore.MediaColumns.DATA, path);
                Uri uri = null;
                try {
                    // Insert failures are swallowed, which leaves uri null for the broadcast
                    // below.
                    uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                } catch (Exception ignored) {

                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                ImageEntity entity = request.getImageEntity();
                // The path is set on the request's entity before the background save, so whichever
                // store is used receives it.
                entity.setSubtitle(path);
                BackgroundExecutor.getExecutor().execute(() -> {
                    // Private entities go to EntityStore; for the others, only the subtitle is
                    // updated through MediaDbManager.
                    if (entity.isPrivate()) {
                        EntityStore.getInstance().saveEntity(entity);
                    } else {
                        MediaDbManager.getInstance().updateSubtitle(entity);
                    }
                    ((BaseActivity) context).runOnUiThread(() -> {
                        PlayerController.getInstance().notifyImageChanged(entity);
                        EventBus.getInstance().post(new SubtitleDownloadEvent(request, info, path));
                        EventBus.getInstance().post(SortEventFactory.create(0));
                        ToastUtil.show(context, context.getString(ResourceIds3.subtitle_download_success, info.getTitle()));
                    });
                });
            }
        }
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(0x00000000);
    }

    @Override
    protected boolean isCanceledOnTouchOutsideFlag() {
        return hasSubtitleInfo;
    }

    @Override
    protected boolean isCancelableFlag() {
        return hasSubtitleInfo;
    }

    @Override
    protected View createContentView() {
        // The inflated layout has no listeners, so the dialog closes only through the callbacks
        // or, when allowed, cancel.
        return LayoutInflater.from(context).inflate(LayoutIds.subtitle_download_dialog, null);
    }
}
