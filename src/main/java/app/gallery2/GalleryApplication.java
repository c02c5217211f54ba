/*
 * Sets up the whole app at process start. initialize wires logging, theme, locale, and the gallery
 * and viewer modules with the app's handlers and its MediaSource; it then copies saved settings
 * into AppState and starts background work. Finally it listens for switches between foreground and
 * background and times each absence, which decides whether to post a ResumeEvent and whether to
 * run a quick or a full media sync. state, backgroundTime and firstStart are used only by
 * initialize and that listener.
 */
package app.gallery2;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.gallery.ops.AppState;
import app.gallery.ops.BackgroundTasks;
import app.gallery.ops.GallerySettings;
import app.resources.ResourceIds3;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;

import executor.BackgroundExecutor;

import core.CoreInitializer;

import event.EventBus;
import event.ImageChangedEvent;
import event.RefreshEvent;
import event.ResumeEvent;

import feature.SyncManager;
import feature.SyncState;

import gallery.album.StartupHelper;
import gallery.album.ThreadConfig;

import helper.FileOperator;
import helper.ImageOpener;
import helper.MediaQueries;
import helper.MenuHandler;
import helper.PlaybackHandler;
import helper.ShareHandler;
import helper.VideoHandler;

import java.util.List;

import loader.AppImageLoader;

import locale.LocaleManager;

import module.GalleryModule;
import module.MediaSource;

import moduleconfig.ModuleConfig;

import privatedb.PrivateDbManager;

import theme.ThemeManager;

import themes.DefaultTheme;

import util.AppLifecycle;
import app.util.AppHolder;
import app.util.AppLog;

import viewer.ViewerModule;

public class GalleryApplication implements AppLifecycle.Initializer
{
    /**
     * Last app state seen by the listener: 1 in the foreground, 0 in the background.
     */
    private int state;
    /**
     * The elapsedRealtime value from when the app last went to the background.
     */
    private long backgroundTime;
    /**
     * Set in initialize; the first return to the foreground runs a full sync and clears it.
     */
    private boolean firstStart;
    
    /**
     * Feeds LocaleProvider.isEnabled, so the locale override follows the use-English setting.
     */
    public static boolean isSettingEnabled() {
        return GallerySettings.getInstance().isUseEnglish();
    }
    
    @Override // util.AppLifecycle.Initializer
    public void initialize(final Application application) {
        AppLifecycle.getInstance().init(application);
        AndroidUtil.init(application, -1230107294);
        this.firstStart = true;
        AppLog.enabled = false;
        AppHolder.getInstance().attach(application);
        // Runs before the rest of the setup, so a process with no resources is killed before
        // anything touches them.
        this.killIfReplacing(application);
        CoreInitializer.initialize();
        ThemeManager.getInstance().init(new DefaultTheme(), true);
        AppHolder.getInstance().attach(application);
        LocaleManager.setConfig(new LocaleProvider());
        // The context supplier looks up the current activity on each call instead of capturing it
        // once.
        GalleryModule.init(application, new ModuleConfig().setContextSupplier(() -> AppHolder.from(AppLifecycle.getInstance().getCurrentActivity())).setImageOpener(new ImageOpener()).setShareHandler(new ShareHandler()).setFileOperator(new FileOperator(application)).setImageLoader(new AppImageLoader()).setMediaSource(new MediaSource() {
            @Override // module.MediaSource
            public List getAlbums() {
                return MediaDbManager.getInstance().queryAlbums();
            }

            @Override // module.MediaSource
            public List getImages(final GroupEntity groupEntity) {
                return MediaQueries.queryImages(groupEntity, AppState.queryOptions);
            }

            @Override // module.MediaSource
            public List getGroups() {
                final List groups = MediaQueries.queryGroups(application);
                // Builds an extra group with id 14, named from a string resource, fills its info
                // for the current query options and puts it first in the list.
                final GroupEntity groupEntity = new GroupEntity(14, application.getString(ResourceIds3.allGroupName));
                MediaDbManager.getInstance().fillGroupInfo(groupEntity, AppState.queryOptions);
                groups.add(0, groupEntity);
                return groups;
            }

            @Override // module.MediaSource
            public boolean isFilterEnabled() {
                return AppState.mediaFilterEnabled;
            }

            @Override // module.MediaSource
            public void refresh() {
                MediaSyncManager.getInstance().fullSync();
            }

            @Override // module.MediaSource
            public void updateImage(final ImageEntity image, final boolean changed) {
                // Null images are ignored. The database write and both events run on the
                // background executor, and private images go to the private database.
                if (image != null) {
                    BackgroundExecutor.getExecutor().execute(() -> {
                        if (!image.isPrivate()) {
                            MediaDbManager.getInstance().updateImage(image);
                        }
                        else {
                            PrivateDbManager.getInstance().updateImage(image);
                        }
                        EventBus.getInstance().post(ImageChangedEvent.create(image, changed));
                        // Posted after the ImageChangedEvent, so listeners see the specific change
                        // before the general refresh.
                        EventBus.getInstance().post(RefreshEvent.create(0));
                    });
                }
            }
        }));
        ViewerModule.getInstance().setVideoHandler(new VideoHandler()).setMenuHandler(new MenuHandler()).setPlaybackHandler(new PlaybackHandler());
        this.loadSettings();
        BackgroundTasks.getInstance().start();
        StartupHelper.init(application);
        
        // state 1 -> 0: app went to background, 0 -> 1: app came back to foreground
        AppLifecycle.getInstance().addStateListener(id -> {
            if (this.state == 1 && id == 0) {
                this.backgroundTime = SystemClock.elapsedRealtime();
            }
            else if (this.state == 0 && id == 1) {
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final boolean lockEnabled = GallerySettings.getInstance().isLockImmediately() || GallerySettings.getInstance().isPrivacyLockEnabled();
                if (GallerySettings.getInstance().isSyncEnabled() && SyncState.getInstance().isReady()) {
                    SyncManager.getInstance().requestSync(true);
                }
                // With an immediate or privacy lock, any time away posts a ResumeEvent; otherwise
                // the absence must exceed 60000 ms, which is one minute.
                if (elapsedRealtime - this.backgroundTime > (lockEnabled ? 0 : 60000)) {
                    EventBus.getInstance().post(new ResumeEvent());
                }
                // After the first start, an absence of more than 3 s and up to 5 min runs a quick
                // sync, more than 5 min runs a full sync, and 3 s or less runs no sync. For
                // example, 10 s away runs quickSync, 2 s does nothing and 10 min runs fullSync.
                if (!this.firstStart) {
                    if (elapsedRealtime - this.backgroundTime <= 300000L) {
                        if (elapsedRealtime - this.backgroundTime > 3000L) {
                            MediaSyncManager.getInstance().quickSync();
                        }
                    }
                    else {
                        this.firstStart = false;
                        MediaSyncManager.getInstance().fullSync();
                    }
                }
                else {
                    this.firstStart = false;
                    MediaSyncManager.getInstance().fullSync();
                }
            }
            // The state is updated last so that the checks above compare against the previous
            // state.
            if (this.state != id) {
                this.state = id;
            }
        });
    }
    
    private void killIfReplacing(final Application application) {
        if (application.getResources() == null) {
            if (AppLog.enabled) {
                Log.e("MyApplication", "app is replacing...kill");
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    private void loadSettings() {
        AppState.viewMode = GallerySettings.getInstance().getViewSize();
        AppState.albumViewMode = GallerySettings.getInstance().getAlbumViewSize();
        AppState.sortType = GallerySettings.getInstance().getAlbumImageSortType();
        AppState.albumSortType = GallerySettings.getInstance().getAlbumSortType();
        AppState.showDate = GallerySettings.getInstance().isShootTime();
        AppState.showFileName = GallerySettings.getInstance().getShowFileName();
        AppState.showVideoDuration = GallerySettings.getInstance().getShowVideoDuration();
        AppState.showLocation = GallerySettings.getInstance().isShootAddress();
        AppState.showFileSize = GallerySettings.getInstance().getShowFileSize();
        AppState.animationEnabled = GallerySettings.getInstance().getAnimationEnabled();
        AppState.trashKeepDays = GallerySettings.getInstance().getTrashTime();
        // Both settings are stored as strings; a value that is not a plain integer makes parseInt
        // throw, which stops initialize.
        AppState.slideTimeSize = Integer.parseInt(GallerySettings.getInstance().getAutoSlideTime());
        AppState.slidePlaySize = Integer.parseInt(GallerySettings.getInstance().getSlidePlaySecond());
        AppState.dateViewType = GallerySettings.getInstance().getDateViewType();
        AppState.privacyHidden = GallerySettings.getInstance().isHidePrivacyTab();
        AppState.firstSwitchOn = GallerySettings.getInstance().isFirstSwitchOn();
        AppState.secondSwitchOn = GallerySettings.getInstance().isSecondSwitchOn();
        AppState.fourthSwitchOn = GallerySettings.getInstance().isFourthSwitchOn();
        AppState.eighthSwitchOn = GallerySettings.getInstance().isEighthSwitchOn();
        AppState.ninthSwitchOn = GallerySettings.getInstance().isNinthSwitchOn();
        AppState.hiddenSwitchOn = GallerySettings.getInstance().isHiddenSwitchOn();
        // The tip is only ever turned on here, when no hide password is set and the app has
        // launched fewer than three times.
        if (TextUtils.isEmpty(GallerySettings.getInstance().getHidePassword()) && GallerySettings.getInstance().getLaunchCount() < 3) {
            AppState.showPasswordTip = true;
        }
        // A non-zero auto-column setting sets the thread count directly. Otherwise the view size
        // is used, capped at 5, so a view size of 7 gives 5 and a view size of 4 gives 4.
        if (GallerySettings.getInstance().getImageAutoColumn() != 0) {
            ThreadConfig.getInstance().setThreadCount(GallerySettings.getInstance().getImageAutoColumn());
        }
        else {
            ThreadConfig.getInstance().setThreadCount(Math.min(GallerySettings.getInstance().getViewSize(), 5));
        }
        ThreadConfig.getInstance().setSampleMode(GallerySettings.getInstance().getAlbumViewSize());
    }
}
