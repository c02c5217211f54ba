/*
 * Static gallery actions on lists of ImageEntity: file operations (copy, move, rename, hide in
 * private storage, move to the recycle area, restore, delete) and launches of other screens or
 * apps (edit, collage, share, wallpaper, view, pick). Most file operations wrap every entity in an
 * OperationItem, build an OperationTask and submit it to TaskScheduler. Where there is a
 * destination, the OperationCallback rewrites the entity's path in onPrepare. In onResult, for
 * each successful item, it updates MediaDbManager, EntityStore and CacheManager, reading the old
 * path from getSourcePath where needed. A ResultCallback then reports to the FinishListener, shows
 * a toast and posts a SortEventFactory event, and the caller's entities end up changed in place.
 */
package app.gallery.ops;

import app.dialog.AutoHideDialog;
import app.dialog.Dialogs;
import app.dialog.SelectionCountDialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.resources.StringIds;

import app.editor.EditorLauncher;

import com.prisario.appwall.GiftEntity;
import com.prisario.file.entity.OperationParam;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SetPasswordActivity;
import com.prisario.gallery.activity.SetWallpaperActivity;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePrivacyActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.edit.PhotoEditSaveDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.lb.library.AndroidUtil;

import player.PlayerController;

import gallery.album.AlbumListHelper;
import gallery.album.PrivacyCheck;

import app.database.MediaDbManager;
import app.database.ImageSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.event.DisplayEventFactory;
import event.EventBus;
import event.SortEventFactory;

import store.EntityStore;

import app.shortcut.ShortcutBuilder;

import app.storage.StorageUtil;

import app.task.CacheManager;
import app.task.TaskScheduler;

import app.operation.CopyItem;
import app.operation.DeleteItem;
import app.operation.MoveItem;
import app.operation.OperationItem;
import app.operation.OperationTask;
import app.operation.PrivacyItem;
import app.operation.RenameDirItem;
import app.operation.RenameItem;

import app.operation.callback.OperationCallback;

import app.progress.DefaultProgressCallback;

import app.files.PathBuilder;
import app.files.PathHelper;
import permission.PermissionUtil;

import callback.ActionListener;
import callback.DialogItem;
import callback.SelectListener;



import com.prisario.appwall.AppWallManager;

import app.gift.GiftOpener;

import loader.ImageLoader;

import app.resources.StringIds;

import app.util.AppUtil;
import app.util.CollectionUtils;
import util.FileUtil;
import app.util.MiuiUtil;
import util.ToastUtil;

import executor.BackgroundExecutor;

/**
 * Declared abstract and made only of static members, so it serves as a holder of helpers rather
 * than a type to create.
 */
public abstract class ImageOperations {

    /**
     * Receives the outcome once a task completes. The meaning of finished varies: most callers
     * pass true when at least one item succeeded, deleteImagesFromDisk when every item succeeded
     * or a failed item was dropped from the database, and moveToPrivacyDirect only when every item
     * succeeded.
     */
    public interface FinishListener {
        void onFinish(boolean finished);
    }

    /**
     * Copies the entities into the album of groupEntity; the originals stay where they are and a
     * new media row is written for each copy. When FileUtils.checkWritable returns false, nothing
     * is queued and finishListener is not called.
     */
    public static void copyToAlbum(Context context, List<ImageEntity> list, GroupEntity groupEntity, FinishListener finishListener) {
        if (!FileUtils.checkWritable(context, list, groupEntity.getAlbumPath())) {
            return;
        }
        List<OperationItem> operationItems = new ArrayList<>();
        for (ImageEntity imageEntity : list) {
            operationItems.add(new CopyItem(imageEntity));
        }
        // The album path is used as is when it names an existing directory; otherwise a separator
        // is appended, so a not-yet-created album such as .../Trip becomes .../Trip/ before
        // PathHelper.buildAlbumPath combines it with each file.
        String destDir = new File(groupEntity.getAlbumPath()).isDirectory() ? groupEntity.getAlbumPath() : (groupEntity.getAlbumPath() + File.separator);
        final OperationTask task = new OperationTask(context, operationItems).setProgressCallback(new DefaultProgressCallback());
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                // Rewrites the entity's path to its place inside destDir, which also changes the
                // entity held in the caller's list.
                ImageEntity image = (ImageEntity) operationItem.getData();
                String newPath = PathHelper.buildAlbumPath(image.getPath(), destDir);
                image.setPath(newPath);
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    // The path read here is already the destination set in onPrepare, so the cache
                    // entry below is keyed by the copy's path.
                    String oldPath = image.getPath();
                    String displayName = image.getDisplayName();
                    // The row is saved from a copy carrying the target album's bucket id and name,
                    // with dateTaken reset to 0 for the new file.
                    ImageEntity imageEntity = image.copy();
                    imageEntity.setDisplayName(displayName);
                    imageEntity.setBucketId(MediaDbManager.bucketIdOf(groupEntity.getAlbumPath()));
                    imageEntity.setBucketName(groupEntity.getBucketName());
                    imageEntity.setDateTaken(0L);
                    // An empty group path marks an album with no row yet. The first successful
                    // item gives it the last sort position, album type 1 and its own display name
                    // as path, then saves it; later items see a non-empty path and skip this
                    // block.
                    if (TextUtils.isEmpty(groupEntity.getPath())) {
                        groupEntity.setSort(AlbumListHelper.getTotalCount());
                        groupEntity.setDefaultSort(AlbumListHelper.getTotalCount());
                        groupEntity.setAlbumType(1);
                        groupEntity.setPath(displayName);
                        MediaDbManager.getInstance().saveAlbumWithParent(groupEntity);
                    }
                    MediaDbManager.getInstance().saveImage(imageEntity);
                    CacheManager.getInstance().putEntry(oldPath, ImageSerializer.serialize(imageEntity));
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (finishListener != null) {
                    // True as soon as one item was copied, even if others failed; for example 5
                    // selected and 2 copied still reports true.
                    finishListener.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    ToastUtil.show(context, context.getString(StringIds.copySuccessCount, "" + doneCount));
                    EventBus.getDefault().post(SortEventFactory.create(5));
                } else {
                    ToastUtil.show(context, StringIds.transferFailed);
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
    }


    /**
     * Trash entry point with no dialog options; all logic is in trashImagesWithPermission.
     */
    public static void trashImages(BaseActivity activity, List<ImageEntity> images, FinishListener callback) {
        trashImagesWithPermission(activity, images, callback, null);
    }

    public static void trashImagesWithPermission(BaseActivity activity, List<ImageEntity> images, FinishListener callback, DialogItem dialogItem) {
        // Below API 30, or with all-files access, the user confirms first. The choice between
        // permanent deletion and the recycle path then depends on needsPermanentDelete.
        if (Build.VERSION.SDK_INT < 30 || PermissionUtil.hasAllFilesAccess()) {
            Dialogs.showSelectableListDialog(activity, images, callback, dialogItem, v -> {
                // Inside this branch the API-30 clause of needsPermanentDelete is false, so
                // deletion is permanent only when trash retention is 0 days or free space is at or
                // below the 50,000,000-byte limit; otherwise the files go to the recycle area.
                if (ImageOperations.needsPermanentDelete()) {
                    ImageOperations.deleteImagesFromDisk(activity, images, callback, dialogItem);
                } else {
                    ImageOperations.moveToPrivacyDirect(activity, images, callback, dialogItem);
                }
            });
        } else if (images.size() > 1000) {
            // With more than 1000 entries and no all-files access, nothing is deleted here: the
            // request is kept on the activity and all-files access is requested under code 2005.
            activity.saveDeleteRequest(images, callback, dialogItem);
            PermissionUtil.requestAllFilesAccess(activity, 2005);
        } else {
            // Up to 1000 entries on API 30+ without all-files access go straight to permanent
            // deletion, skipping the selectable list dialog.
            ImageOperations.deleteImagesFromDisk(activity, images, callback, dialogItem);
        }
    }

    public static void deleteImages(BaseActivity activity, List<ImageEntity> images, FinishListener callback) {
        deleteImagesWithPermission(activity, images, callback, null);
    }

    /**
     * Shows the selectable list with its default option and deletes permanently on confirmation.
     * The dialog item is not forwarded, so setOptionChecked is not called on this path.
     */
    public static void deleteImagesWithPermission(BaseActivity activity, List<ImageEntity> images, FinishListener callback, DialogItem dialogItem) {
        Dialogs.showSelectableListWithDefault(activity, images, callback, dialogItem, v -> {
            ImageOperations.deleteImagesFromDisk(activity, images, callback, null);
        });
    }

    public static boolean setImagesFavorite(Context context, List<ImageEntity> images, boolean favorite) {
        // Updates the favourite flag on the background executor and returns true at once, before
        // the update has run. The toast is shown whatever the row count; the sort event (1) is
        // posted only when at least one row changed.
        BackgroundExecutor.getExecutor().execute(() -> {
            int updated = MediaDbManager.getInstance().setCollectedImages(images, favorite);
            ToastUtil.show(context, favorite ? StringIds.addedToFavorites : StringIds.removedFromFavorites);
            if (updated > 0) {
                EventBus.getDefault().post(SortEventFactory.create(1));
            }
        });
        return true;
    }

    /**
     * Permanently deletes the files. Regular media rows are removed from MediaDbManager and the
     * cache. Private, trashed or external entries are removed from EntityStore.
     */
    public static void deleteImagesFromDisk(Context context, List<ImageEntity> images, FinishListener callback, DialogItem dialogItem) {
        // Single-element array so the listeners below can set the flag; it becomes true once any
        // failed item has been dropped from the database by the fallback.
        final boolean[] useMediaDelete = {false};
        List<OperationItem> operationItems = new ArrayList<>();
        OperationTask task = new OperationTask(context, operationItems);
        // Carries the dialog's full-screen flag over to the task's option.
        if (dialogItem != null) {
            task.setOptionChecked(dialogItem.isFullScreen());
        }
        for (ImageEntity imageEntity : images) {
            operationItems.add(new DeleteItem(imageEntity));
        }
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    PlayerController.getInstance().updateState(image.copy(), image);
                    // Private, trashed or external entries never touch the media database or the cache.
                    // They go to EntityStore only.
                    if (!(image.isPrivate() || image.isExternal() || image.isTrashed())) {
                        MediaDbManager.getInstance().deleteImage(image);
                        CacheManager.getInstance().removeEntry(image.getPath());
                        // Regular media never reaches the EntityStore call below.
                        return;
                    }
                    EntityStore.getInstance().deleteByPath(image.getPath());
                }
            }
        });
        task.setItemFailListener(operationItem -> {
            // With only partial media access, an unreadable file is dropped from the database
            if (Build.VERSION.SDK_INT >= 34 && PermissionUtil.hasPermissions(context, BaseActivity.visualUserSelectedPermissions)
                    && !PermissionUtil.hasPermissions(context, BaseActivity.mediaLocationPermissions)
                    && !Environment.isExternalStorageManager()) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                try {
                    // A readable file means the failure was not caused by missing access, so its
                    // row stays. If canRead throws, the file counts as unreadable and the row is
                    // removed.
                    if (new File(image.getPath()).canRead()) {
                        return;
                    }
                } catch (Exception ignored) {
                }
                MediaDbManager.getInstance().deleteImage(image);
                // Makes onComplete report success even though the file itself was not deleted.
                useMediaDelete[0] = true;
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    // With 3 images of which 2 are deleted and no fallback, the listener gets
                    // false while the toast below still reports success, because the toast only
                    // needs doneCount above 0.
                    callback.onFinish(doneCount == images.size() || useMediaDelete[0]);
                }
                // The failure toast appears only when no file was deleted and no row was dropped
                // by the fallback.
                if (doneCount <= 0 && !useMediaDelete[0]) {
                    ToastUtil.show(context, StringIds.deleteFailed);
                } else {
                    ToastUtil.show(context, StringIds.deleteSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(8));
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
    }

    /**
     * Moves the entities into private storage under privacyFolder. Without a password, the request
     * is stored on the activity, the password screen opens and false is returned with nothing
     * moved. Otherwise true is returned once the task is submitted, before it runs.
     */
    public static boolean addToPrivacyWithPassword(BaseActivity activity, List<ImageEntity> images, String privacyFolder, FinishListener callback, DialogItem... dialogItemArr) {
        if (!isPasswordSet()) {
            activity.saveMoveRequest(images, privacyFolder, callback, dialogItemArr);
            SetPasswordActivity.start(activity);
            return false;
        }
        List<OperationItem> livingItems = new ArrayList<>();
        for (ImageEntity imageEntity : images) {
            livingItems.add(new PrivacyItem(imageEntity));
        }
        OperationTask task = new OperationTask(activity, livingItems);
        // Only the first dialog item sets the full-screen option; the whole array is later given
        // to AutoHideDialog.
        if (dialogItemArr != null && dialogItemArr.length >= 1) {
            task.setOptionChecked(dialogItemArr[0].isFullScreen());
        }
        task.setForce(true);
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                // Builds the private-storage path from the current path, with type 1 for images
                // and 3 for everything else.
                String privacyPath = PathBuilder.buildPrivacyPath(context, image.getPath(), image.isImage() ? 1 : 3);
                image.setPath(privacyPath);
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    // getSourcePath still holds the path from before onPrepare rewrote it.
                    String oldPath = operationItem.getSourcePath();
                    PlayerController.getInstance().updateState(image.copy(), image);
                    // The media row is removed by the old path; the old path is kept as
                    // originalPath and lastModified is stamped with the current time.
                    MediaDbManager.getInstance().deleteImage(oldPath);
                    image.setOriginalPath(oldPath);
                    image.setLastModified(System.currentTimeMillis());
                    image.setDisplayName(image.getDisplayName());
                    // A null or empty privacyFolder leaves whatever folder the entity already had.
                    if (!TextUtils.isEmpty(privacyFolder)) {
                        image.setPrivacyFolder(privacyFolder);
                    }
                    // The entity now lives in EntityStore; the cache gains its display name and
                    // drops the old path.
                    EntityStore.getInstance().saveEntity(image);
                    CacheManager.getInstance().addEntry(image.getDisplayName());
                    CacheManager.getInstance().removeEntry(oldPath);
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    callback.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    // A plain toast when the status bar is hidden or the screen is a
                    // BasePrivacyActivity; otherwise an AutoHideDialog with the dialog items is
                    // shown.
                    if (!activity.isStatusBarVisible() || (activity instanceof BasePrivacyActivity)) {
                        ToastUtil.show(activity, StringIds.hideSuccess);
                    } else {
                        AutoHideDialog dialog = new AutoHideDialog(activity);
                        dialog.setCallbacks(dialogItemArr);
                        dialog.show();
                    }
                    EventBus.getDefault().post(SortEventFactory.create(6));
                    return;
                }
                // Reached only when no item was moved.
                ToastUtil.show(activity, StringIds.actionFailed);
            }
        });
        TaskScheduler.getInstance().submit(task);
        return true;
    }

    /**
     * Moves files into the group's album and rewrites the existing media rows instead of writing
     * new ones. Returns without queueing or calling back when FileUtils.checkWritable fails.
     */
    public static void moveToAlbum(Context context, List<ImageEntity> images, GroupEntity group, FinishListener callback) {
        if (!FileUtils.checkWritable(context, images, group.getAlbumPath())) {
            return;
        }
        List<OperationItem> operationItems = new ArrayList<>();
        for (ImageEntity imageEntity : images) {
            operationItems.add(new MoveItem(imageEntity));
        }
        // Same directory rule as copyToAlbum: an existing directory is used as is, otherwise a
        // separator is appended.
        String destDir = new File(group.getAlbumPath()).isDirectory() ? group.getAlbumPath() : (group.getAlbumPath() + File.separator);
        final OperationTask task = new OperationTask(context, operationItems).setProgressCallback(new DefaultProgressCallback());
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                String newPath = PathHelper.buildAlbumPath(image.getPath(), destDir);
                image.setPath(newPath);
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    // The old path comes from the item, because the entity's path was rewritten in
                    // onPrepare.
                    String oldPath = operationItem.getSourcePath();
                    String displayName = image.getDisplayName();
                    image.setDisplayName(displayName);
                    // Requests a media refresh of the new file before the row is updated with the
                    // target bucket.
                    FileUtils.refreshMedia(image.getPath());
                    image.setBucketId(MediaDbManager.bucketIdOf(group.getAlbumPath()));
                    image.setBucketName(group.getBucketName());
                    // As in copyToAlbum, only the first successful item creates the album row,
                    // since doing so sets the group's path.
                    if (TextUtils.isEmpty(group.getPath())) {
                        group.setSort(AlbumListHelper.getTotalCount());
                        group.setDefaultSort(AlbumListHelper.getTotalCount());
                        group.setAlbumType(1);
                        group.setPath(displayName);
                        MediaDbManager.getInstance().saveAlbumWithParent(group);
                    }
                    // The moved entity takes the exclude time of its target bucket.
                    image.setExcludeTime(MediaDbManager.getInstance().getBucketExcludeTime(group));
                    // The row is found by the old path and rewritten with the new path, bucket and
                    // exclude time; the cache entry is renamed to match.
                    MediaDbManager.getInstance().updateImageByPath(image, oldPath);
                    CacheManager.getInstance().renameEntry(oldPath, displayName);
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    callback.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    ToastUtil.show(context, context.getString(StringIds.moveSuccessCount, "" + doneCount));
                    EventBus.getDefault().post(SortEventFactory.create(4));
                } else {
                    ToastUtil.show(context, StringIds.transferFailed);
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
    }

    /**
     * Rename with force off; a failure on API 30+ may still retry once in forced mode.
     */
    public static boolean renameImageWithDefault(Context context, ImageEntity image, String newName, DialogItem dialogItem, FinishListener callback) {
        return renameImage(context, image, newName, false, dialogItem, callback);
    }

    /**
     * Renames one file within its folder, keeping its suffix. Returns false only when the target
     * already exists; otherwise true once the task is submitted, before its result is known.
     */
    public static boolean renameImage(Context context, ImageEntity image, String newName, boolean force, DialogItem dialogItem, FinishListener callback) {
        final boolean[] cancelled = {false};
        String suffix = FileUtil.getFileSuffix(image.getPath(), true);
        // Used only for the collision check; the entity's own new path comes from
        // PathHelper.buildRenamePath, so the two are built separately.
        String newPath = new File(image.getPath()).getParent() + File.separator + newName + suffix;
        // An existing file under the new name stops the rename before any task is built.
        if (new File(newPath).exists()) {
            ToastUtil.show(context, StringIds.fileAlreadyExists);
            return false;
        }
        List<OperationItem> operationItems = new ArrayList<>();
        // Unlike the other operations, the path changes here before the task is built, after the
        // item took the old path. A failed rename puts the old path back.
        operationItems.add(new RenameItem(image));
        image.setPath(PathHelper.buildRenamePath(image.getPath(), newName));
        OperationTask task = new OperationTask(context, operationItems);
        if (dialogItem != null) {
            task.setOptionChecked(dialogItem.isFullScreen());
        }
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity entity = (ImageEntity) operationItem.getData();
                    String oldPath = operationItem.getSourcePath();
                    entity.setDisplayName(entity.getDisplayName());
                    // The row for the old path is rewritten with the new path, and the cache entry
                    // is renamed to the new display name.
                    MediaDbManager.getInstance().updateImageByPath(entity, oldPath);
                    CacheManager.getInstance().renameEntry(oldPath, entity.getDisplayName());
                    FileUtils.refreshMedia(entity.getPath());
                    // Scans the new file, and the callback stores the id from the returned URI as
                    // the entity's media id when the scanned path matches.
                    MediaScannerConnection.scanFile(context, new String[]{entity.getPath()}, null, (path, uri) -> {
                        if (path.equals(entity.getPath())) {
                            entity.setMediaId(ContentUris.parseId(uri));
                        }
                    });
                } else {
                    ((ImageEntity) operationItem.getData()).setPath(operationItem.getSourcePath());
                }
            }
        });
        task.setForce(force);
        // Records a user cancel so the failure branch below does not retry.
        task.setCancelListener(() -> cancelled[0] = true);
        // A retry starts from the original path, because a failed onResult puts it back on the
        // entity.
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                // On a retry the listener is called twice: first with false here, then with the
                // forced attempt's own result.
                if (callback != null) {
                    callback.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    ToastUtil.show(context, context.getString(StringIds.renameSuccess));
                    EventBus.getDefault().post(SortEventFactory.create(2));
                } else if (Build.VERSION.SDK_INT >= 30 && !cancelled[0] && !force) {
                    // Retry once in forced mode unless the user cancelled
                    renameImage(context, image, newName, true, dialogItem, callback);
                } else {
                    // Reached when nothing was renamed and the device is below API 30, the user
                    // cancelled, or this was already the forced attempt, so at most one retry
                    // happens.
                    ToastUtil.show(context, context.getString(StringIds.renameFailed));
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
        return true;
    }

    /**
     * Moves each entity to a unique path of the same file name under newPath. The onResult below
     * is empty, so no database, EntityStore or cache rows are updated here; the toasts and event 7
     * match restoreImages.
     */
    public static void renameImagesInDirectory(Context context, List<ImageEntity> images, String newPath, FinishListener callback) {
        List<OperationItem> operationItems = new ArrayList<>();
        for (ImageEntity imageEntity : images) {
            operationItems.add(new RenameDirItem(imageEntity));
        }
        OperationTask task = new OperationTask(context, operationItems).setProgressCallback(new DefaultProgressCallback());
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                image.setPath(FileUtils.buildUniquePath(newPath + File.separator + image.getFileName()));
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    callback.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    ToastUtil.show(context, StringIds.restoreSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(7));
                } else {
                    ToastUtil.show(context, StringIds.actionFailed);
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
    }

    /**
     * Private move with no dialog options; see moveToPrivacy.
     */
    public static void moveToPrivacyWithDefault(BaseActivity activity, List<ImageEntity> images, FinishListener callback) {
        moveToPrivacy(activity, images, callback, null);
    }

    /**
     * Runs after a free-space check and a single-choice dialog. Entries already marked private are
     * dropped from EntityStore through deleteEntries with false. The rest run as PrivacyItem tasks
     * with OperationParam.PRIVACY, RenameCallback and OperationResultCallback, whose messages are
     * the recover ones.
     */
    public static void moveToPrivacy(BaseActivity activity, List<ImageEntity> images, FinishListener callback, DialogItem dialogItem) {
        // At 50,000,000 free bytes or fewer, the method stops with a long toast; no dialog is
        // shown and the listener is not called.
        if (StorageUtil.getFreeSpace() <= 50000000L) {
            ToastUtil.showLongToast(activity, StringIds.storageNotEnough);
            return;
        }
        Dialogs.showSingleChoiceDialog(activity, dialogItem, v -> {
            List<OperationItem> livingItems = new ArrayList<>();
            List<ImageEntity> privacyImages = new ArrayList<>();
            for (ImageEntity imageEntity : images) {
                if (imageEntity.isPrivate()) {
                    privacyImages.add(imageEntity);
                } else {
                    livingItems.add(new PrivacyItem(imageEntity));
                }
            }
            // When every entry was private, nothing is left for a task: the listener is told true
            // on the UI thread, the success toast and event 10 are sent and the method ends. In a
            // mixed selection only OperationResultCallback reports.
            if (!privacyImages.isEmpty()) {
                EntityStore.getInstance().deleteEntries(privacyImages, false);
                if (privacyImages.size() == images.size()) {
                    if (callback != null) {
                        activity.runOnUiThread(() -> {
                            callback.onFinish(true);
                        });
                    }
                    ToastUtil.show(activity, StringIds.recoverSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(10));
                    return;
                }
            }
            final OperationTask task = new OperationTask(activity, livingItems).setProgressCallback(new DefaultProgressCallback());
            task.setOperationParam(OperationParam.PRIVACY);
            task.setOperationCallback(new RenameCallback());
            task.setResultCallback(new OperationResultCallback(callback, activity));
            TaskScheduler.getInstance().submit(task);
        });
    }

    public static void rotateImage(ImageEntity image, int rotateDegree) {
        // Adds rotateDegree to the stored orientation modulo 360; for example 270 plus 180 gives
        // 90.
        int newOrientation = (image.getOrientation() + rotateDegree) % 360;
        image.setOrientation(newOrientation);
        int oldWidth = image.getWidth();
        int oldHeight = image.getHeight();
        // Only a 180-degree turn keeps width and height; other values swap them, so a 4000x3000
        // entry becomes 3000x4000 after 90.
        if (rotateDegree != 180) {
            image.setWidth(oldHeight);
            image.setHeight(oldWidth);
        }
        // Private entries keep their orientation in EntityStore, all others in the media database;
        // both then get a media refresh and event 3.
        if (image.isPrivate()) {
            EntityStore.getInstance().updateOrientation(image, newOrientation);
        } else {
            MediaDbManager.getInstance().updateImageOrientation(image, newOrientation);
        }
        FileUtils.refreshMedia(image.getPath());
        EventBus.getDefault().post(SortEventFactory.create(3));
    }

    /**
     * Starts the package's launcher activity in a new task. getLaunchIntentForPackage returns null
     * when there is none, and the resulting exception is swallowed along with any other.
     */
    private static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves entities into the recycle area with OperationParam.DIRECT_PRIVACY, stamping trashTime
     * on each.
     */
    public static void moveToPrivacyDirect(BaseActivity activity, List<ImageEntity> images, FinishListener callback, DialogItem dialogItem) {
        List<OperationItem> livingItems = new ArrayList<>();
        for (ImageEntity imageEntity : images) {
            // Once any entry is private, the whole images list goes to EntityStore.deleteEntries
            // with true on the background executor and no task runs; entries queued before it are
            // dropped. The listener gets true on the UI thread.
            if (imageEntity.isPrivate()) {
                BackgroundExecutor.getExecutor().execute(() -> {
                    EntityStore.getInstance().deleteEntries(images, true);
                    if (callback != null) {
                        activity.runOnUiThread(() -> {
                            callback.onFinish(true);
                        });
                    }
                    ToastUtil.show(activity, StringIds.deleteSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(6));
                });
                return;
            }
            livingItems.add(new PrivacyItem(imageEntity));
        }
        final OperationTask task = new OperationTask(activity, livingItems);
        task.setOperationParam(OperationParam.DIRECT_PRIVACY);
        if (dialogItem != null) {
            task.setOptionChecked(dialogItem.isFullScreen());
        }
        task.setForce(true);
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                // The recycle path uses type 1 for images and 3 for everything else, as in
                // addToPrivacyWithPassword.
                String recyclePath = PathBuilder.buildRecyclePath(context, image.getPath(), image.isImage() ? 1 : 3);
                image.setPath(recyclePath);
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    String oldPath = operationItem.getSourcePath();
                    PlayerController.getInstance().updateState(image.copy(), image);
                    // Same bookkeeping as the private move, except that trashTime is stamped
                    // instead of lastModified and no privacy folder is set.
                    MediaDbManager.getInstance().deleteImage(oldPath);
                    image.setOriginalPath(oldPath);
                    image.setTrashTime(System.currentTimeMillis());
                    image.setDisplayName(image.getDisplayName());
                    EntityStore.getInstance().saveEntity(image);
                    CacheManager.getInstance().addEntry(image.getDisplayName());
                    CacheManager.getInstance().removeEntry(oldPath);
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    // True only when every item moved; for example 4 of 5 reports false while the
                    // toast still says success.
                    callback.onFinish(doneCount == images.size());
                }
                if (doneCount > 0) {
                    ToastUtil.show(activity, StringIds.deleteSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(6));
                    return;
                }
                ToastUtil.show(activity, StringIds.deleteFailed);
            }
        });
        TaskScheduler.getInstance().submit(task);
    }

    /** Moves private entries back out: restoreImages under the name the private album screen uses. */
    public static void removeFromPrivacy(Context context, List<ImageEntity> images, FinishListener callback) {
        restoreImages(context, images, callback);
    }

    /**
     * Moves entries out of EntityStore and back into the media database with
     * OperationParam.RESTORE.
     */
    public static void restoreImages(Context context, List<ImageEntity> images, FinishListener callback) {
        List<OperationItem> livingItems = new ArrayList<>();
        for (ImageEntity imageEntity : images) {
            livingItems.add(new PrivacyItem(imageEntity));
        }
        final OperationTask task = new OperationTask(context, livingItems).setProgressCallback(new DefaultProgressCallback());
        task.setOperationParam(OperationParam.RESTORE);
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem operationItem) {
                ImageEntity image = (ImageEntity) operationItem.getData();
                // The target path is built by PathBuilder.buildPathWithName from the current path
                // and the entity's file name.
                image.setPath(PathBuilder.buildPathWithName(image.getPath(), image.getFileName()));
            }

            @Override
            public void onResult(Context context, OperationItem operationItem, boolean suc) {
                if (suc) {
                    ImageEntity image = (ImageEntity) operationItem.getData();
                    String oldPath = operationItem.getSourcePath();
                    String displayName = image.getDisplayName();
                    image.setDisplayName(displayName);
                    // On success the media row is written, the EntityStore row under the old path
                    // is removed, and the serialized entity is cached under its display name.
                    MediaDbManager.getInstance().saveImage(image);
                    EntityStore.getInstance().deleteByPath(oldPath);
                    CacheManager.getInstance().putEntry(displayName, ImageSerializer.serialize(image));
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                if (callback != null) {
                    callback.onFinish(doneCount > 0);
                }
                if (doneCount > 0) {
                    ToastUtil.show(context, StringIds.restoreSuccess);
                    EventBus.getDefault().post(SortEventFactory.create(7));
                } else {
                    ToastUtil.show(context, StringIds.actionFailed);
                }
            }
        });
        TaskScheduler.getInstance().submit(task);
    }

    /**
     * True when either the numeric safe password or the hide password is non-empty.
     */
    public static boolean isPasswordSet() {
        return !TextUtils.isEmpty(GallerySettings.getInstance().getSafeNumberPassword()) || !TextUtils.isEmpty(GallerySettings.getInstance().getHidePassword());
    }

    /**
     * Whether a security question is set: both the question and the answer must be non-empty.
     */
    public static boolean isSecurityQuestionSet() {
        return !TextUtils.isEmpty(GallerySettings.getInstance().getQuestionValue()) && !TextUtils.isEmpty(GallerySettings.getInstance().getQuestionAnswer());
    }

    /**
     * True on API 30+ without all-files access, when trash retention is 0 days, or when 50,000,000
     * bytes or fewer are free.
     */
    private static boolean needsPermanentDelete() {
        return (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess()) || AppState.trashKeepDays == 0 || StorageUtil.getFreeSpace() <= 50000000L;
    }

    /**
     * Starts the still-image camera with request code 1; if no activity can be started, the
     * exception is only printed.
     */
    public static void openCamera(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void editImage(BaseActivity activity, ImageEntity image) {
        // Unsupported entries get a toast and never reach the privacy check.
        if (!FileUtils.canEditImage(image)) {
            ToastUtil.show(activity, StringIds.editNotSupported);
            return;
        }
        PrivacyCheck.runIfAllowed(activity, () -> {
            String path = image.getPath();
            File file;
            String edit_dir = null;
            // The output folder is the parent of the file; for private entries the parent of
            // getFileName is used instead of the stored path. An invalid path leaves it null.
            if (UriUtils.isValidPath(path) && (file = new File(image.isPrivate() ? image.getFileName() : image.getPath())) != null) {
                edit_dir = file.getParent();
            }
            PhotoEditSaveDelegate delegate = new PhotoEditSaveDelegate(path);
            EditorParams params = new EditorParams().setOutputDir(edit_dir).setGoShareDelegate(delegate).setPhotoSaveListener(delegate).setImageEntity(image);
            // Launches the editor with request code 3; one delegate serves as both the save
            // listener and the share delegate.
            EditorLauncher.launch(activity, 3, params);
        });
    }

    /**
     * Opens the collage screen for up to 9 entries; more gives a toast and false. True means the
     * privacy check was asked to run, not that the screen opened.
     */
    public static boolean startCollageWithImages(BaseActivity activity, List<ImageEntity> images) {
        int maxLimit = 9;
        if (images.size() > maxLimit) {
            ToastUtil.show(activity, activity.getString(StringIds.selectLimitExceeded, Integer.valueOf(maxLimit)));
            return false;
        }
        PrivacyCheck.runIfAllowed(activity, () -> {
            // Marks the request as coming from the main page when it starts there.
            if (activity instanceof MainActivity) {
                PrivacyCheck.setFromMainPage(true);
            }
            CollageSelectActivity.openCollage(activity, images);
        });
        return true;
    }

    public static boolean startCollageWithLimit18(BaseActivity activity, List<ImageEntity> images) {
        // Removes videos from the caller's list itself before counting, then allows up to 18 for
        // the stitch screen.
        CollectionUtils.removeIf(images, item -> isVideo((ImageEntity) item));
        int maxLimit = 18;
        if (images.size() > maxLimit) {
            ToastUtil.show(activity, activity.getString(StringIds.selectLimitExceeded, Integer.valueOf(maxLimit)));
            return false;
        }
        PrivacyCheck.runIfAllowed(activity, () ->
        {
            if (activity instanceof MainActivity) {
                PrivacyCheck.setFromMainPage(true);
            }
            CollageSelectActivity.openStitch(activity, images);
        });
        return true;
    }

    public static void createShortcutForImage(BaseActivity activity, ImageEntity image) {
        // Loads the bitmap and adds a type-1 shortcut off the main thread; the label is the bucket
        // name of the path, or the package name when none is found. Any exception is only printed.
        BackgroundExecutor.getExecutor().execute(() ->
        {
            try {
                ShortcutBuilder builder = new ShortcutBuilder(activity.baseContext);
                builder.setShortcutType(1);
                Bitmap bitmap = ImageLoader.load(activity, image);
                String name = PathHelper.getBucketName(image.getPath());
                if (name == null) {
                    name = activity.getPackageName();
                }
                builder.addShortcut(name, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void chooseCollageAction(BaseActivity activity, List<ImageEntity> images) {
        chooseCollageActionWithCallback(activity, images, null);
    }

    public static void chooseCollageActionWithCallback(BaseActivity activity, List<ImageEntity> images, DialogItem dialogItem) {
        // Removes videos from the caller's list in place. The dialog's primary action then opens a
        // collage (at most 9) and the secondary a stitch (at most 18), returning their results to
        // the dialog.
        CollectionUtils.removeIf(images, item -> ImageOperations.isVideoItem((ImageEntity) item));
        Dialogs.showListDialogWithCallback(activity, dialogItem, new ActionListener() {
            @Override
            public boolean onPrimaryAction() {
                return startCollageWithImages(activity, images);
            }

            @Override
            public boolean onSecondaryAction() {
                return startCollageWithLimit18(activity, images);
            }
        });
    }

    public static void cutVideo(BaseActivity activity, ImageEntity video) {
        // Opens the video cutter with request code 4 once the privacy check allows it.
        PrivacyCheck.runIfAllowed(activity, () -> VideoCutActivity.start(activity, video, 4));
    }

    public static void viewImageOrVideo(Context context, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUri(context, image.getPath()), image.isImage() ? "image/*" : "video/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(StringIds.openWith)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isVideo(ImageEntity image) {
        return !image.isImage();
    }

    public static void pickAudio(BaseActivity activity) {
        // Asks any app for an audio file under request code 2009.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        try {
            activity.startActivityForResult(intent, 2009, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAsWallpaper(BaseActivity activity, ImageEntity image) {
        setAsWallpaperWithDetail(activity, image, null);
    }

    public static void setAsWallpaperWithDetail(BaseActivity activity, ImageEntity image, DialogItem dialogItem) {
        // When MiuiUtil.isMiui is true, a system wallpaper detail screen is tried first; any
        // exception there falls back to the same option dialog used on other systems.
        if (MiuiUtil.isMiui()) {
            try {
                Uri uri = UriUtils.getUri(activity, image.getPath());
                ComponentName cn = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
                Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(cn);
                activity.startActivity(intent);
            } catch (Exception e) {
                showWallpaperOptions(activity, image, dialogItem);
            }
        } else {
            showWallpaperOptions(activity, image, dialogItem);
        }
    }

    public static void attachToOtherApp(BaseActivity activity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.putExtra("image_orientation", image.getOrientation());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A content URI from UriUtils.getUri is used for private entries and on API 31+ without
        // all-files access; otherwise a file URI. The result comes back under request code 7.
        Uri uri = (image.isPrivate() || (Build.VERSION.SDK_INT >= 31 && !PermissionUtil.hasAllFilesAccess()))
                ? UriUtils.getUri(activity, image.getPath())
                : UriUtils.getFileUri(activity, image.getPath());
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(StringIds.setAs)), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareImage(Context context, ImageEntity image) {
        // A null image does nothing.
        if (image != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (image.isImage()) {
                intent.setType("image/*");
            } else {
                intent.setType("video/*");
            }
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getShareUri(context, image));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(StringIds.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean shareImages(Context context, List<ImageEntity> images) {
        if (!images.isEmpty()) {
            // More than 150 entries gives a toast and false; an empty list gives false with no
            // toast.
            if (images.size() > 150) {
                ToastUtil.show(context, StringIds.shareLimitExceeded);
                return false;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (AlbumListHelper.hasVideos(images)) {
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("image/*");
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, UriUtils.getShareUris(context, images));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(StringIds.share)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // True is returned even when starting the chooser throws.
                return true;
            }
        }
        return false;
    }


    private static void showWallpaperOptions(BaseActivity activity, ImageEntity image, DialogItem dialogItem) {
        Dialogs.showOptionListDialog(activity, dialogItem, new SelectListener() {
            @Override
            public void onAttachToOtherApp() {
                ImageOperations.attachToOtherApp(activity, image);
            }

            @Override
            public void onSetLockScreen() {
                SetWallpaperActivity.startLockScreen(activity, image);
            }

            @Override
            public void onSetHomeScreen() {
                SetWallpaperActivity.startHomeScreen(activity, image);
            }

            @Override
            public void onSetBoth() {
                SetWallpaperActivity.startBoth(activity, image);
            }
        });

    }

    /**
     * Returns the picked entry to the calling app as the activity result and ends the activity.
     */
    public static void returnPickedImage(BaseActivity activity, ImageEntity image) {
        Intent intent = new Intent();
        Uri uri = null;
        try {
            if (image.isImage()) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getMediaId());
            } else {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image.getMediaId());
            }
        } catch (Exception ignored) {
        }
        // Falls back to a file URI when the media id is 0 or the MediaStore URI could not be
        // built.
        if (image.getMediaId() == 0 || uri == null) {
            intent.setData(Uri.fromFile(new File(image.getPath())));
        } else {
            intent.setData(uri);
        }
        try {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.setResult(Activity.RESULT_OK, intent);
            AndroidUtil.end(activity);
        } catch (Exception e) {
            // If setting the result fails, an error toast is shown and an empty OK result is
            // returned before ending.
            ToastUtil.show(activity, StringIds.errorText);
            activity.setResult(Activity.RESULT_OK, new Intent());
            AndroidUtil.end(activity);
        }
    }

    public static boolean isVideoItem(ImageEntity image) {
        return !image.isImage();
    }

    /**
     * Permanently deletes trashed entries older than AppState.trashKeepDays days; a negative value
     * skips everything.
     */
    public static void deleteOldImages(Context context, List<ImageEntity> images, FinishListener callback) {
        if (AppState.trashKeepDays >= 0) {
            List<OperationItem> operationItems = new ArrayList<>();
            OperationTask task = new OperationTask(context, operationItems).setProgressCallback(null);
            long currentTime = System.currentTimeMillis();
            for (ImageEntity imageEntity : images) {
                long age = currentTime - imageEntity.getTrashTime();
                // Compares age in milliseconds with days times 86,400,000; for example 30 days is
                // 2,592,000,000 ms, and the long literal keeps the product from overflowing int.
                if (age > AppState.trashKeepDays * 86400000L) {
                    operationItems.add(new DeleteItem(imageEntity));
                }
            }
            // With nothing expired, no task is submitted and the listener is not called.
            if (operationItems.size() > 0) {
                task.setOperationCallback(new OperationCallback() {
                    @Override
                    public void onPrepare(Context context, OperationItem operationItem) {
                    }

                    @Override
                    public void onResult(Context context, OperationItem operationItem, boolean suc) {
                        if (suc) {
                            ImageEntity image = (ImageEntity) operationItem.getData();
                            // Only the EntityStore row under the entry's path is removed here.
                            EntityStore.getInstance().deleteByPath(image.getPath());
                        }
                    }
                });
                task.setResultCallback(new OperationTask.ResultCallback() {
                    @Override
                    public void onComplete(List<OperationItem> operationItems, int doneCount) {
                        if (callback != null) {
                            callback.onFinish(doneCount > 0);
                        }
                        if (doneCount > 0) {
                            EventBus.getDefault().post(SortEventFactory.create(0));
                        }
                    }
                });
                TaskScheduler.getInstance().submit(task);
            }
        }
    }

    public static void openPhotoVideoMakerApp(BaseActivity activity) {
        // Picks the first gift whose link contains videomaker, failing that veditorMaker, failing
        // that one whose package name contains the fixed package; each pass checks all entries
        // before the next starts.
        GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getDataSource().query(entities -> {
            for (GiftEntity entity : entities) {
                String link = entity.getLink();
                if (link != null && link.contains("videomaker")) return entity;
            }
            for (GiftEntity entity : entities) {
                String link = entity.getLink();
                if (link != null && link.contains("veditorMaker")) return entity;
            }
            for (GiftEntity entity : entities) {
                String pkg = entity.getPackageName();
                if (pkg != null && pkg.contains("photo.video.maker.music.slideshow")) return entity;
            }
            return null;
        });
        // A found gift is opened through GiftOpener when not installed and launched when it is.
        // Without a gift, the fixed package is launched if installed; otherwise the app wall opens
        // when AppUtil.canStartIntent reports false for the store intent.
        if (gift != null) {
            if (!gift.isInstalled()) {
                GiftOpener.openGift(activity, gift, null);
            } else {
                launchApp(activity, gift.getPackageName());
            }
        } else if (AppUtil.isInstalled(activity, "photo.video.maker.music.slideshow")) {
            launchApp(activity, "photo.video.maker.music.slideshow");
        } else {
            Intent intent = AppUtil.buildMarketIntent("photo.video.maker.music.slideshow");
            if (!AppUtil.canStartIntent(activity, intent)) {
                AppWallManager.getInstance().openAppWall(activity);
            }
        }
    }

    /**
     * Same as showMoveGroupDialog with finishAfter true.
     */
    public static void moveImagesToGroup(BaseActivity activity, List<ImageEntity> images, GroupEntity group) {
        showMoveGroupDialog(activity, images, group, true);
    }

    public static void showMoveGroupDialog(BaseActivity activity, List<ImageEntity> images, GroupEntity group, boolean finishAfter) {
        // Writability is checked here before the dialog; moveToAlbum and copyToAlbum check it
        // again.
        if (FileUtils.checkWritable(activity, images, group.getAlbumPath())) {
            // The dialog's boolean chooses move (true) or copy (false). With finishAfter, the
            // activity ends with RESULT_OK only when at least one item succeeded.
            new SelectionCountDialog(activity, images.size(), group.getBucketName(), moveSelected -> {
                if (moveSelected) {
                    moveToAlbum(activity, images, group, finished -> {
                        if (finished && finishAfter) {
                            activity.setResult(Activity.RESULT_OK);
                            AndroidUtil.end(activity);
                        }
                    });
                } else {
                    copyToAlbum(activity, images, group, finished -> {
                        if (finished && finishAfter) {
                            activity.setResult(Activity.RESULT_OK);
                            AndroidUtil.end(activity);
                        }
                    });
                }
            }).show();
        }
    }

    /** Pins or unpins albums: setImagesHiddenAsync under the name the group screen uses. */
    public static boolean setPinned(List<GroupEntity> albums, boolean pinned) {
        return setImagesHiddenAsync((List) albums, pinned);
    }

    public static boolean setImagesHiddenAsync(List<ImageEntity> list, boolean b) {
        // Writes the hidden flag on the background executor, then posts a display event; the
        // method returns true immediately.
        BackgroundExecutor.getExecutor().execute(() -> {
            MediaDbManager.getInstance().fillHidden(list, b);
            EventBus.getDefault().post(DisplayEventFactory.create());
        });
        return true;
    }
}
