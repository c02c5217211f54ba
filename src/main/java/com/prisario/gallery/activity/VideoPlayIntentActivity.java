/*
 * Opens a video from an intent's data URI and plays it within the list of media stored around it.
 * handleIntent stores the URI in videoUri. loadInBackground turns it into a list of entities and
 * records the chosen position in currentIndex, and onLoadFinished hands both to the shared
 * PlayerController and syncs the screen from it. The @Subscribe handlers then keep currentEntity,
 * the subtitle view and layout, and the cover in step with the controller. They close the screen
 * when the shown media type changes, or when playback ends with exit-after-playback on.
 * onLoadFinished relies on loadInBackground having set currentIndex for the same list.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import app.gallery.ops.GallerySettings;
import app.gallery.ops.SortConfig;
import app.resources.StringIds;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;

import app.database.MediaDbManager;


import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import menu.ActionItem;

import playevent.MediaDisplayEvent;
import playevent.MediaPlayStateEvent;
import playevent.MediaPreparedEvent;
import playevent.VideoChangedEvent;
import playevent.VideoPlayCompleteEvent;
import playevent.VideoProgressEvent;
import video.VideoSubtitleChangeEvent;

import player.PlayerController;
import player.SubtitleSettings;

import subtitle.SubtitleDownloadEvent;
import subtitleevent.SubtitleLoadEvent;
import subtitleevent.SubtitleOffsetEvent;
import subtitleevent.SubtitleSettingEvent;

import subtitles.SubtitleBinder;

import executor.BackgroundExecutor;

public class VideoPlayIntentActivity extends VideoPlayActivity {

    /**
     * Source URI of the video being opened; set by handleIntent and read by loadInBackground to
     * build the playlist.
     */
    private Uri videoUri;
    /**
     * Position of the opened item in the list built by loadInBackground; 0 when the URI can't be
     * resolved to an entity or no path in the album matches.
     */
    private int currentIndex = 0;

    /**
     * 查找当前保存的图片->查找从文件系统查找文件父文件夹下的所有媒体文件->查找当前图片的索引
     */
    private int findEntityIndex(ImageEntity currentEntity, List<ImageEntity> imageEntityList) {
        // Linear search by exact path equality; e.g. paths [a, b, c] with current b give 1.
        for(int i = 0;i<imageEntityList.size();i++){
            if(imageEntityList.get(i).getPath().equals(currentEntity.getPath())){
                return i;
            }
        }
        // Falls back to 0 when nothing matches or the list is empty, so the first album item is
        // picked instead of failing.
        return 0;
    }

    /**
     * Re-syncs the screen with whatever the controller now holds as current, so it must run after
     * setPlaylist to see the entity just chosen.
     */
    private void refreshCurrentVideo() {
        currentEntity = PlayerController.getInstance().getCurrentEntity(); // 重新赋值当前图片数据!!!
        // Without a current entity or with an empty path there is nothing to show, so the screen
        // closes.
        if (currentEntity == null || TextUtils.isEmpty(currentEntity.getPath())) {
            finish();
            return;
        }
        // Calls the event handlers directly with freshly built events, so play state and subtitle
        // style are applied without waiting for a posted event.
        onMediaPlayStateChanged(MediaPlayStateEvent.of(PlayerController.getInstance().isPlaying()));
        onSubtitleSettingChanged(SubtitleSettingEvent.create());
        if (subtitleLayout != null && subtitleView != null) {
            subtitleLayout.setEntity(currentEntity);
            SubtitleBinder.bind(currentEntity, subtitleView);
        }

        // Resume comes last, after the subtitle view has been bound to the new entity.
        PlayerController.getInstance().resume();

    }

    @Override
    protected void handleIntent() {
        // A null intent leaves the screen as it is; a missing data URI shows a failure toast and
        // ends the screen instead of starting playback.
        Intent intent = getIntent();
        if (intent != null) {
            videoUri = intent.getData();
            if(videoUri == null){
                ToastUtil.show(this, StringIds.fileOpenFailed);
                AndroidUtil.end(this);
            } else{
                startPlayback();
            }
        }

    }

    @Override
    public List getSecondarySelectedList() {
        // The secondary menu here holds exactly one action item.
        List list = new ArrayList<>();
        list.add(ActionItem.create(StringIds.secondaryMenuItem));
        return list;
    }

    @Override
    protected Object loadInBackground(Object key) {
        List<ImageEntity> list = new ArrayList<>();
        // When the URI can't be resolved to a media entity, a one-item list is built from the URI
        // string itself with media type 3, so playback can still go ahead.
        ImageEntity entity = AlbumListHelper.getImageEntityFromUri(this, videoUri);
        if(entity == null){
            currentIndex = 0;
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setPath(videoUri.toString());
            imageEntity.setMediaType(3);
            list.add(imageEntity);
            return list;
        }
        // The entity is written to the database only when no row for its path exists, so repeated
        // opens don't save it twice.
        ImageEntity allbum = MediaDbManager.getInstance().queryImageByPath(entity.getPath());
        if(allbum == null){
            MediaDbManager.getInstance().saveImage(entity);
        }
        // A bare group carrying only the bucket id selects the album that holds the opened file.
        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setBucketId(entity.getBucketId());
        list.addAll(MediaDbManager.getInstance().getAlbumImages(groupEntity, SortConfig.defaultSort));
        currentIndex = findEntityIndex(entity, list);
        return list;
    }

    @Override
    protected void onLoadFinished(Object key, Object data) {
        List<ImageEntity> list = (List<ImageEntity>) data;
        // findEntityIndex never returns a negative value, so in practice this guard only skips an
        // empty list.
        if (-1 < currentIndex && currentIndex < list.size()) {
            ImageEntity entity = list.get(currentIndex);
            PlayerController.getInstance().setPlaylist(list, entity, 0);
            refreshCurrentVideo();
        }
    }


    @Subscribe
    @Override
    public void onSubtitleOffset(SubtitleOffsetEvent event) {
        // On an offset change, the subtitle is re-placed at the controller's current playback
        // position rather than at a value from the event.
        subtitleView.updatePosition(PlayerController.getInstance().getCurrentPosition());
    }

    @Subscribe
    @Override
    public void onSubtitleSettingChanged(SubtitleSettingEvent event) {
        // Re-applies every subtitle style value from SubtitleSettings; the view's visibility and
        // the layout's enabled state both follow the same enabled flag.
        subtitleView.applyTextColor(SubtitleSettings.getInstance().getTextColor(), SubtitleSettings.getInstance().getTextOpacity());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SubtitleSettings.getInstance().getTextSize());

        subtitleLayout.setSubtitlePosition(SubtitleSettings.getInstance().getPosition());
        subtitleView.setVisibility(SubtitleSettings.getInstance().isSubtitleEnabled() ? View.VISIBLE : View.GONE);
        subtitleView.applyShadow(SubtitleSettings.getInstance().getShadowColor(), SubtitleSettings.getInstance().getShadowRadius());
        subtitleView.applyStroke(SubtitleSettings.getInstance().getStrokeColor(), SubtitleSettings.getInstance().getStrokeWidth());
        subtitleView.applyBackground(SubtitleSettings.getInstance().getBackgroundColor(), SubtitleSettings.getInstance().getBackgroundOpacity());
        subtitleLayout.setEnabled(SubtitleSettings.getInstance().isSubtitleEnabled());
    }

    @Subscribe
    @Override
    public void onVideoProgressChanged(VideoProgressEvent event) {
        // Progress events drive subtitle timing from the event's own progress value.
        subtitleView.updatePosition(event.getProgress());
    }



    @Subscribe
    @Override
    public void onVideoChanged(VideoChangedEvent event) {
        // Ignored until an entity has been set.
        if (currentEntity == null)
            return;
        ImageEntity imageEntity = PlayerController.getInstance().getCurrentEntity();
        // A different path means a new video, so the start position resets to 0 and the cover
        // becomes transparent; the same path keeps both.
        if (!currentEntity.getPath().equals(imageEntity.getPath())) {
            startPosition = 0;
            coverView.setAlpha(0f);
        }
        currentEntity = imageEntity;
        if (subtitleLayout != null && subtitleView != null) {
            subtitleLayout.setEntity(currentEntity);
            SubtitleBinder.bind(currentEntity, subtitleView);
        }
    }

    @Subscribe
    @Override
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        subtitleView.setSubtitle(event.getEntity(), event.getSubtitle());
        // The subtitle path is persisted only for stored entities. The database write is handed to
        // BackgroundExecutor rather than run inline.
        if (event.getEntity() != null && event.getEntity().isStored() && event.getSubtitle() != null) {
            ImageEntity entity = event.getEntity();
            entity.setSubtitle(event.getSubtitle().getPath());
            BackgroundExecutor.getExecutor().execute(() -> MediaDbManager.getInstance().updateSubtitle(entity));
        }
        // The layout stays disabled when no subtitle was loaded, even with subtitles enabled in
        // settings.
        subtitleLayout.setEnabled(SubtitleSettings.getInstance().isSubtitleEnabled() && event.getSubtitle() != null);
    }

    @Subscribe
    @Override
    public void onVideoSubtitleChange(VideoSubtitleChangeEvent event) {
        // Picks up the controller's current entity and rebinds subtitles, so a subtitle switch
        // reaches the view.
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        if (subtitleLayout != null && subtitleView != null) {
            subtitleLayout.setEntity(currentEntity);
            SubtitleBinder.bind(currentEntity, subtitleView);
        }
    }

    @Subscribe
    @Override
    public void onSubtitleDownloadResult(SubtitleDownloadEvent event) {
        // A non-null path marks success; both toasts name the title from the event's info.
        if (event.getPath() != null) {
            ToastUtil.show(this, getString(StringIds.subtitleDownloadSuccess, event.getInfo().getTitle()));
        } else {
            ToastUtil.show(this, getString(StringIds.subtitleDownloadFailed, event.getInfo().getTitle()));
        }
        // Rebinding afterwards lets a newly downloaded subtitle attach to the current entity.
        currentEntity = PlayerController.getInstance().getCurrentEntity();
        if (subtitleLayout != null && subtitleView != null) {
            subtitleLayout.setEntity(currentEntity);
            SubtitleBinder.bind(currentEntity, subtitleView);
        }
    }

    @Subscribe
    @Override
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        // Any display type other than 1 closes this screen.
        if (event.getDisplayInfo().getType() != 1) {
            finish();
        }
    }


    @Subscribe
    @Override
    public void onVideoPlayComplete(VideoPlayCompleteEvent event) {
        // Playback end closes the screen only when the exit-after-playback setting is on;
        // otherwise the screen stays open.
        if (GallerySettings.getInstance().isExitAfterPlayback()) {
            finish();
        }
    }

    @Subscribe
    @Override
    public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
        // The subtitle view follows play state; the cover is hidden once playing starts but is not
        // shown again on pause.
        subtitleView.setPlaying(event.isPlaying());
        if (event.isPlaying()) {
            hideCover();
        }
    }

    @Subscribe
    @Override
    public void onMediaPrepared(MediaPreparedEvent event) {
        // When preparation fails, seeks back to startPosition and makes the cover fully opaque
        // again.
        if (!event.isSuccess()) {
            seekTo(startPosition, true, false);
            coverView.setAlpha(1f);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs handleIntent, which reads the activity's getIntent().
        handleIntent();
    }
}
