/*
 * Supplies the shared base for the gallery screens: it picks and requests the storage or media
 * permissions for the running Android level, keeps track of open dialogs and popups so they can be
 * closed together, and hosts the naming, labelling, grouping and privacy dialogs. Confirmed input
 * from those dialogs is written through MediaDbManager on BackgroundExecutor, and the result is
 * then reported on the UI thread, usually with an AlbumChangeEvent or a sort event. The lifecycle
 * overrides register with the event bus and ThemeManager and unregister in onDestroy under the
 * same conditions, and they colour the system bars from the current theme. Privacy and delete
 * requests that must wait for a password or for all-files access are parked in DataHolder under
 * the activity's hash code. They are picked up again in onResume or onActivityResult. A chain of
 * overridable hooks maps the BActivity layout and window callbacks to the names that subclasses
 * override.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import gallery.album.AlbumListHelper;
import album.AppInitializer;
import alert.AlertDialogs;
import callback.DialogItem;
import callback.InputListener;
import callback.ItemListener;
import callback.RenameCallback;
import app.gallery2.BaseDialog;
import app.gallery2.BaseDialogFragment;
import app.gallery2.GalleryApplication;
import app.database.MediaDbManager;
import data.MediaScanner;
import app.dialog.Dialogs;
import dialog.ImageOptionDialog;
import imagedialog.ProgressDialog;
import app.dialog.RenameDialog;
import event.AlbumChangeEvent;
import app.event.ConfigChangeEvent;
import event.EventBus;
import events.PermissionAccessEvent;
import event.SortEventFactory;
import executor.BackgroundExecutor;
import group.GroupCreatedCallback;
import hook.ActivityHook;
import app.gallery.ops.ImageOperations;
import permission.PermissionRequest;
import permission.PermissionUtil;
import app.resources.StringIds;
import app.resources.ViewIds;
import themes.GalleryTheme;
import store.EntityStore;
import theme.ThemeConfig;
import theme.ThemeListener;
import theme.ThemeManager;
import tracking.ActivityHelper;
import ui.Dismissible;
import util.ActivityInitializer;
import app.util.AppHolder;
import app.util.CollectionUtils;
import com.prisario.gallery.util.PathUtils;
import util.KeyboardUtil;
import com.prisario.gallery.util.DataHolder;
import util.ToastUtil;
import util.WindowUtil;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.activity.AddSelectPrivacyActivity;
import com.prisario.gallery.activity.LockActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.GroupParent;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.permission.SettingsDialog;

import butterknife.ButterKnife;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements PermissionUtil.PermissionCallback so that request results come back to
 * onPermissionGranted and onPermissionDenied, and ThemeListener so that ThemeManager can deliver
 * theme changes to onThemeChanged.
 */
public abstract class BaseActivity extends BActivity implements PermissionUtil.PermissionCallback, ThemeListener {

    public static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
    /**
     * Static and written by every activity in onActivityCreate from the application info. It stays
     * 0 until the first activity is created, and in that case the API 33 branch of
     * getStoragePermissions is skipped.
     */
    private static int targetSdkVersion;
    /**
     * Legacy read and write pair, returned by getStoragePermissions only below API 30.
     */
    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * The legacy pair plus media location, returned on API 30 to 32, and on API 33 when the target
     * SDK is below 33.
     */
    private static final String[] storageLocationPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};

    /**
     * Per-type media permissions, returned only on API 33 when the app also targets 33 or higher.
     */
    private static final String[] mediaPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};


    /**
     * Returned on API 34 and up; it adds the user-selected permission to the per-type media set.
     */
    public static final String[] visualMediaPermissions = new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};


    /**
     * Tested on its own on API 34 and up to detect partial, user-selected photo access, which
     * onPermissionGranted, onPermissionDenied and requestMediaPermissions all accept as enough.
     */
    public static final String[] visualUserSelectedPermissions = new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};


    /**
     * Same entries as mediaPermissions. On API 34 and up, holding all of them counts as full media
     * access, alongside the user-selected check.
     */
    public static final String[] mediaLocationPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};

    public int mode;
    /**
     * The context exactly as the system passed it, kept before ActivityHook wraps it in
     * attachBaseContext.
     */
    public Context baseContext;
    /**
     * Set by showLoading and cleared by hideLoading; onConfigurationChanged also dismisses it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Created in onViewCreated, so onPause and onResume guard against null in case they run before
     * it exists.
     */
    private ActivityHelper helper;

    /**
     * Chooses by platform level first and target SDK second. On API 34 it returns
     * visualMediaPermissions. On API 33 with target 33 it returns mediaPermissions, but with
     * target 31 it falls through to storageLocationPermissions. On API 29 it returns the two
     * legacy storage permissions.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return visualMediaPermissions;
        }
        if (Build.VERSION.SDK_INT == 33 && targetSdkVersion >= 33) {
            return mediaPermissions;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return storageLocationPermissions;
        }
        return storagePermissions;
    }

    /**
     * The overlay currently closed by a touch-down or the back key. It is held weakly, so get()
     * can return null, and every reader checks for that.
     */
    private WeakReference<Dismissible> dismissibleRef;

    // 当前显示的弹窗列表
    private List<BaseDialog> activeDialogs;
    /**
     * Both lists are created lazily by addPopup and addDialog and stay null until then, so every
     * reader null-checks them. Entries are kept in the order they were added, and getTopDialog
     * relies on that order.
     */
    private List<BaseDialogFragment> activePopups;

    /**
     * Starts true and is only stored and returned through the setter and getter below.
     */
    private boolean statusBarVisible = true;


    /**
     * Iterates over copies so that a dismiss which removes its own entry through removeDialog or
     * removePopup does not change the list being walked. Both lists keep their entries unless
     * those calls remove them.
     */
    public void dismissAllDialogs() {
        if (activeDialogs != null) {
            List<BaseDialog> copy = new ArrayList<>(activeDialogs);
            for (BaseDialog dialog : copy) {
                dialog.dismiss();
            }
        }
        if (activePopups != null) {
            List<BaseDialogFragment> copy = new ArrayList<>(activePopups);
            for (BaseDialogFragment popup : copy) {
                popup.dismiss();
            }
        }
    }

    /**
     * Matches by reference rather than equals, and the loop goes through the whole list, so a
     * popup added twice is removed twice. Iterator.remove keeps the removal legal during
     * traversal.
     */
    public void removePopup(BaseDialogFragment popup) {
        if (activePopups != null) {
            for (Iterator<BaseDialogFragment> iterator = activePopups.iterator(); iterator.hasNext(); ) {
                BaseDialogFragment fragment = iterator.next();
                if (fragment == popup) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same identity-based removal as removePopup, applied to the dialog list.
     */
    public void removeDialog(BaseDialog dialog) {
        if (activeDialogs != null) {
            for (Iterator<BaseDialog> iterator = activeDialogs.iterator(); iterator.hasNext(); ) {
                BaseDialog d = iterator.next();
                if (d == dialog) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A snapshot of a pending operation, parked in DataHolder under the activity's hash code. Type
     * 1 comes from saveDeleteRequest and is resumed in onActivityResult. Type 0 comes from
     * saveMoveRequest and is resumed in onResume, with tag holding the target group name.
     */
    public static class PermissionRequestState {
        String tag;
        int type;
        private List list;
        private DialogItem[] permissions;
        private ImageOperations.FinishListener callback;

        public PermissionRequestState(int type) {
            this.type = type;
            // A four-slot array by default. saveDeleteRequest fills only slot 0, while
            // saveMoveRequest replaces the whole array with its own options.
            this.permissions = new DialogItem[4];
        }

        static ImageOperations.FinishListener getCallback(PermissionRequestState state) {
            return state.callback;
        }

        static DialogItem[] getPermissions(PermissionRequestState state) {
            return state.permissions;
        }

        static List getList(PermissionRequestState state) {
            return state.list;
        }

        static void setCallback(PermissionRequestState state, ImageOperations.FinishListener callback) {
            state.callback = callback;
        }


        static void setPermissions(PermissionRequestState state, DialogItem[] permissions) {
            state.permissions = permissions;
        }


        static void setList(PermissionRequestState state, List list) {
            state.list = list;
        }


    }

    /**
     * Sends allEntities to the password-protected privacy step with a null group name. Only on
     * success does it queue the removal of selectedEntities from EntityStore. The callback is
     * invoked right after that removal is queued, so it can run before the removal has finished.
     */
    public void deleteImagesWithCallback(List selectedEntities, List allEntities, ResultCallback callback, DialogItem... items) {
        ImageOperations.addToPrivacyWithPassword(this, allEntities, null, success -> {
            if (success) {
                // 删除图片
                BackgroundExecutor.getExecutor().execute(() ->
                        EntityStore.getInstance().removeImages(selectedEntities));
                // 成功后执行回调
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, items);
    }


    /**
     * Works like deleteImagesWithCallback, but first gives each image an album name. Images in
     * MediaDbManager.specialBucketIdE get the localized special album name, and all others get
     * their default album name. Every element of allEntities must be an ImageEntity, or the cast
     * in the loop throws.
     */
    public void deleteImagesAndUpdate(List selectedEntities, List allEntities, ResultCallback callback, DialogItem... items) {
        for (ImageEntity image : (List<ImageEntity>) allEntities) {
            if (image.getBucketId() == MediaDbManager.specialBucketIdE) {
                image.setAlbumName(getString(StringIds.specialAlbumName));
            } else {
                image.setAlbumName(image.getDefaultAlbumName());
            }
        }
        ImageOperations.addToPrivacyWithPassword(this, allEntities, null, success -> {
            if (success) {
                // 删除图片
                BackgroundExecutor.getExecutor().execute(() ->
                        EntityStore.getInstance().removeImages(selectedEntities));
                // 成功后执行回调
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, items);


    }

    // 存在临时分组时先让用户选择分组
    public void checkAndProcessGroups(List images, ResultCallback callback, DialogItem... listeners) {
        // Stores the callback in the shared field. With no temporary groups it goes straight to
        // the privacy step with a null group name. Otherwise requestStoragePermission opens the
        // item-list dialog so the user can pick or create a group first.
        this.resultCallback = callback;
        if (AlbumListHelper.tempGroups == null || AlbumListHelper.tempGroups.isEmpty()) {
            processGroupsWithResult(null, images, false, resultCallback, listeners);
        } else {
            requestStoragePermission(images, resultCallback, listeners);
        }
    }


    /**
     * Passes a null callback, which also clears any callback stored earlier in resultCallback.
     */
    public void processGroups(List images, DialogItem... listeners) {
        checkAndProcessGroups(images, null, listeners);
    }

    /**
     * Shared by checkAndProcessGroups and processGroupsWithResult, so the last caller wins. It is
     * read when the privacy step finishes, not when that step starts.
     */
    private ResultCallback resultCallback;


    /**
     * Clears the immersive-sticky, hide-navigation and fullscreen flags, so both the status and
     * navigation bars are shown again. All other visibility flags are kept.
     */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)));
    }

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        // Runs the gallery's own application setup after the base initialisation.
        new GalleryApplication().initialize(application);
    }

    /**
     * These selection getters return null unless a subclass overrides them, so callers must handle
     * null.
     */
    public List getSelectedList() {
        return null;
    }

    public List getSecondarySelectedList() {
        return null;
    }

    public List getTertiarySelectedList() {
        return null;
    }

    @Override
    public void onPermissionGranted(int requestCode, List permissions) {
        if (requestCode == 1999) { // 权限请求码
            if (PermissionUtil.hasPermissions(this, cameraPermissions)) {
                ImageOperations.openCamera(this);
            } else {
                onPermissionDenied(requestCode, permissions);
            }
            return;
        }
        if (requestCode == 2000) {
            // On API 34 and up, partial or full media access both count as success: a
            // PermissionAccessEvent is posted and the media is scanned again. On older levels the
            // whole getStoragePermissions set is required. Request codes other than 1999 and 2000
            // are ignored here.
            if (Build.VERSION.SDK_INT >= 34 && (PermissionUtil.hasPermissions(BaseActivity.this, visualUserSelectedPermissions) || PermissionUtil.hasPermissions(BaseActivity.this, mediaLocationPermissions))) {
                EventBus.getInstance().post(new PermissionAccessEvent());
                // 重新拉取数据
                MediaScanner.getInstance().scan();
            } else if (PermissionUtil.hasPermissions(BaseActivity.this, getStoragePermissions())) {
                // 重新拉取数据
                MediaScanner.getInstance().scan();
            } else {
                onPermissionDenied(requestCode, permissions);
            }
        }


    }

    /**
     * The last dialog added is treated as the top one. Any exception while reading the list is
     * swallowed, and the method then returns null.
     */
    public BaseDialog getTopDialog() {
        try {
            if (activeDialogs != null && !activeDialogs.isEmpty()) {
                return activeDialogs.get(activeDialogs.size() - 1);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public List getExtraList() {
        return null;
    }

    /**
     * Sets immersive-sticky and hide-navigation, which hides only the navigation bar. The
     * fullscreen flag is left as it was.
     */
    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Adds the fullscreen flag only when it is missing, which hides the status bar, and leaves
     * every other flag untouched.
     */
    public void ensureLightStatusBar() {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public boolean isFullScreenMode() {
        return false;
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    protected boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Compares by identity with the activity that AppHolder reports as current; showLockIfNeeded
     * depends on this check.
     */
    protected boolean isTopActivity() {
        return AppHolder.getInstance().getCurrentActivity() == this;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Runs in a fixed order: the helper is created, the status-bar view gets window insets,
        // one-time app setup runs, media permissions are requested, then theme registration
        // happens. The current theme is applied directly at the end, so the bars are coloured
        // whether or not a change is ever delivered.
        helper = new ActivityHelper(this);

        if (rootView != null) {
            View topBar = rootView.findViewById(ViewIds.statusBarId);
            if (topBar != null) {
                WindowUtil.applyInsets(topBar);
            }
        }
        if (!isEmbedded()) {
            // The flag lives in AppHolder, so AppInitializer.init runs only once across all
            // non-embedded activities. Embedded screens never trigger it.
            if (!AppHolder.getInstance().isSetupDone()) {
                AppInitializer.init(getApplicationContext());
                AppHolder.getInstance().setSetupDone(true);
            }
        }
        requestMediaPermissions();
        // onDestroy checks the same predicate before unregistering, so an override must return the
        // same value on both calls.
        if (needsBackgroundSync()) {
            ThemeManager.getInstance().register(this);
        }
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    public boolean isAutoHideUi() {
        return false;
    }

    protected boolean needsBackgroundSync() {
        return true;
    }

    protected boolean needsLifecycleHook() {
        // Decides both the EventBus register in onActivityCreate and the unregister in onDestroy.
        // By default it follows needsEventSubscription, which returns false.
        return needsEventSubscription();
    }

    public void showNewAlbumDialog(GroupEntity parent, List images, GroupCreatedCallback callback) {
        showNewAlbumDialogWithPermission(parent, images, callback, null);
    }

    /**
     * Prefills a generated album name. A blank name or one that already exists keeps the dialog
     * open with a toast. Otherwise the album is inserted off the UI thread. A row id of -1 means
     * failure: the dialog stays open and shows the failure toast. On success the new group is
     * added to the cached list, the given images are moved into it, then the dialog closes, the
     * callback runs and an AlbumChangeEvent is posted.
     */
    public void showNewAlbumDialogWithPermission(GroupEntity parent, List images, GroupCreatedCallback callback, DialogItem item) {
        RenameDialog inputDialog = new RenameDialog(this, 4, new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                editText.setText(AlbumListHelper.generateNewAlbumName(BaseActivity.this));
                editText.setSelectAllOnFocus(true);
                editText.setHint(StringIds.folderNameHint);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                String trimmed = input.trim();
                if (TextUtils.isEmpty(trimmed)) {
                    ToastUtil.show(BaseActivity.this, StringIds.folderNameHint);
                    return;
                }
                if (AlbumListHelper.bucketNameExists(trimmed)) {
                    ToastUtil.show(BaseActivity.this, StringIds.nameExists);
                    return;
                }
                GroupEntity newGroup = new GroupEntity(GroupEntity.GROUP_TYPE_GROUP);
                newGroup.setBucketName(input);
                BackgroundExecutor.getExecutor().execute(() -> {
                    long newId = MediaDbManager.getInstance().insertAlbum(newGroup, parent);
                    // The returned row id is narrowed to int. It is assigned even when it is -1,
                    // before the failure check below.
                    newGroup.setGroupId((int) newId);
                    if (newId != -1) {
                        if (AlbumListHelper.allGroups != null) {
                            AlbumListHelper.allGroups.add(newGroup);
                        }
                        if (images != null && !images.isEmpty()) {
                            MediaDbManager.getInstance().moveAlbumsIntoGroup(images, newGroup);
                        }
                    }
                    BaseActivity.this.runOnUiThread(() -> {
                        if (newId != -1) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onGroupCreated(newGroup);
                            }
                            EventBus.getInstance().post(AlbumChangeEvent.create());
                        } else {
                            ToastUtil.show(BaseActivity.this, StringIds.operationFailed);
                        }
                    });
                });
            }
        });
        // Any exception from setCallbacks or show is swallowed, so in that case the dialog simply
        // does not appear.
        try {
            inputDialog.setCallbacks(item);
            inputDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Without the camera permission it issues request 1999 with a warning dialog. The answer comes
     * back through onRequestPermissionsResult to onPermissionGranted or onPermissionDenied. If the
     * permission is already held, the camera opens at once.
     */
    public void requestCameraPermission() {
        String[] permissions = cameraPermissions;
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            AlertDialogs.DialogParams params = Dialogs.createTitleWarningDialog(this);
            PermissionUtil.request(new PermissionRequest.Builder(this, 1999, permissions).setDialogParams(params).build());
        } else {
            ImageOperations.openCamera(this);
        }
    }


    /**
     * Opens the group-choice list. Choosing an existing group runs the privacy step with that
     * group's name. Asking for a new group opens a name dialog, which is checked against the
     * temporary groups, and then runs the privacy step with needsNew set to true.
     */
    public void requestStoragePermission(List images, ResultCallback callback, DialogItem... listeners) {
        Dialogs.showItemListDialog(this, images, callback, listeners, new ItemListener() {
            @Override
            public void onNewGroupRequested() {
                // Overwrites the shared inputDialog field, which showNewGroupDialog also writes.
                inputDialog = new RenameDialog(BaseActivity.this, 2, new InputListener() {
                    @Override
                    public void onBindInput(EditText editText) {
                        editText.setText(AlbumListHelper.generateNewGroupName(BaseActivity.this, AlbumListHelper.tempGroups));
                        editText.setSelectAllOnFocus(true);
                        editText.setHint(StringIds.privacyGroupNameHint);
                        KeyboardUtil.showKeyboard(editText, BaseActivity.this);
                    }

                    @Override
                    public void onInputConfirmed(Dialog dialog, String input) {
                        String trimmed = input.trim();
                        if (TextUtils.isEmpty(trimmed)) {
                            ToastUtil.show(BaseActivity.this, StringIds.privacyGroupNameHint);
                            return;
                        }
                        if (AlbumListHelper.bucketNameExistsIn(trimmed, AlbumListHelper.tempGroups)) {
                            ToastUtil.show(BaseActivity.this, StringIds.nameExists);
                            return;
                        }
                        dialog.dismiss();
                        // With needsNew set, processGroupsWithResult removes this name from
                        // EntityStore after a successful privacy step.
                        processGroupsWithResult(input, images, true, callback, listeners);
                    }
                });
                try {
                    inputDialog.setCallbacks(listeners);
                    inputDialog.show();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onGroupSelected(GroupEntity group) {
                // A null group, or one whose album id is 100, sends a null group name to the
                // privacy step.
                String groupName = (group == null || group.getAlbumId() == 100) ? null : group.getBucketName();
                processGroupsWithResult(groupName, images, false, callback, listeners);
            }
        });
    }

    /**
     * Holds the most recent group-name dialog created by requestStoragePermission or
     * showNewGroupDialog.
     */
    private RenameDialog inputDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        this.baseContext = newBase;
        // Only the base class receives the ActivityHook-wrapped context; the field above keeps the
        // unwrapped one.
        super.attachBaseContext(ActivityHook.wrap(newBase));

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Captured before the base creation runs, so getStoragePermissions can read it for the API
        // 33 case. The hook, the initializer and the bus registration also all run before super.
        targetSdkVersion = getApplicationInfo().targetSdkVersion;
        ActivityHook.onCreate(this, savedInstanceState);
        ActivityInitializer.initialize(this);
        if (needsLifecycleHook()) {
            EventBus.getInstance().register(this);
        }
        super.onActivityCreate(savedInstanceState);
    }

    /**
     * Requires a non-null group. Albums are renamed through renameBucketImages, and folders
     * through renameAlbum after a duplicate-name check. The dialog closes, after onFinish, only
     * when at least one row was updated. With zero updates it stays open and shows no message.
     */
    public void showRenameGroupDialog(final GroupEntity group, DialogItem item, final RenameCallback onFinish) {
        RenameDialog dialog = new RenameDialog(this, new InputListener() {

            @Override
            public void onBindInput(EditText editText) {
                editText.setHint(group.isAlbum() ? StringIds.albumNameHint : StringIds.folderNameHint);
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                String newName = input.trim();
                boolean isAlbum = group.isAlbum();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.show(BaseActivity.this,
                            isAlbum ? StringIds.albumNameHint : StringIds.folderNameHint);
                    return;
                }
                if (!isAlbum && AlbumListHelper.bucketNameExists(newName)) {
                    ToastUtil.show(BaseActivity.this, StringIds.nameExists);
                    return;
                }
                if (!isAlbum && AlbumListHelper.bucketNameExists(newName)) {
                    ToastUtil.show(BaseActivity.this, StringIds.nameExists);
                    return;
                }
                BackgroundExecutor.getExecutor().execute(() -> {
                    int updated = isAlbum
                            ? MediaDbManager.getInstance().renameBucketImages(group, input)
                            : MediaDbManager.getInstance().renameAlbum(group, input);
                    if (updated > 0) {
                        EventBus.getInstance().post(AlbumChangeEvent.create());
                        BaseActivity.this.runOnUiThread(() -> {
                            if (onFinish != null) {
                                onFinish.onSuccess(input);
                            }
                            dialog.dismiss();
                        });
                    }
                });
            }
        });
        dialog.setCallbacks(item);
        dialog.show();
    }

    public void showRenameGroupDialog(GroupEntity group, RenameCallback onFinish) {
        showRenameGroupDialog(group, null, onFinish);
    }


    /**
     * Prefills the file name taken from the entity's path, with all of it selected. A blank name
     * shows a warning. Otherwise the rename is handed to ImageOperations.renameImageWithDefault
     * with the untrimmed input, and the dialog closes only when that call returns true.
     */
    public void showRenameImageDialog(ImageEntity entity, DialogItem items, ImageOperations.FinishListener onFinish) {
        RenameDialog dialog = new RenameDialog(this, new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                editText.setText(PathUtils.getFileName(entity.getPath()));
                editText.selectAll();
                editText.setHint(entity.isVideo() ? StringIds.videoNameHint : StringIds.imageNameHint);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(final Dialog imageDialog, final String input) {
                if (TextUtils.isEmpty(input.trim())) {
                    ToastUtil.show(BaseActivity.this, getString(StringIds.emptyNameWarning));
                } else {
                    if (ImageOperations.renameImageWithDefault(BaseActivity.this, entity, input, items, onFinish)) {
                        imageDialog.dismiss();
                    }
                }
            }
        });
        dialog.setCallbacks(items);
        dialog.show();
    }

    public void showRenameImageDialog(ImageEntity entity, ImageOperations.FinishListener onFinish) {
        showRenameImageDialog(entity, null, onFinish);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            AppInitializer.onTouch(this, ev);
        }

        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && dismissibleRef != null) {
            Dismissible dismissible = dismissibleRef.get();
            if (dismissible != null && dismissible.canDismiss()) {
                dismissible.onDismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Requests media permissions only when all four conditions hold. Example: an API 34 device
     * with user-selected access fails the first condition, so no request is made. An API 31 device
     * with all-files access fails the second. The request uses code 2000 with the double-title
     * dialog.
     */
    protected void requestMediaPermissions() {
        int sdkInt = Build.VERSION.SDK_INT;
        // 未授予权限，根据自动请求标志决定是否弹出请求
        if ((sdkInt < 34 || !PermissionUtil.hasPermissions(this, visualUserSelectedPermissions) && !PermissionUtil.hasPermissions(this, mediaLocationPermissions))
                && (sdkInt < 30 || !PermissionUtil.hasAllFilesAccess())
                && !PermissionUtil.hasPermissions(this, getStoragePermissions())
                && isAutoRequestPermission()) {
            PermissionUtil.request(new PermissionRequest.Builder(this, 2000, getStoragePermissions())
                    .setDialogParams(Dialogs.createDoubleTitleBuilder(this))
                    .build());
        }
    }


    /**
     * Parks a type 1 state holding the list, the listener and the item in slot 0. The key is the
     * activity hash code, so there is one key per activity. onActivityResult resumes it for
     * request 2005.
     */
    public void saveDeleteRequest(List images, ImageOperations.FinishListener listener, DialogItem item) {
        PermissionRequestState state = new PermissionRequestState(1);
        PermissionRequestState.setList(state, images);
        PermissionRequestState.setCallback(state, listener);
        PermissionRequestState.getPermissions(state)[0] = item;
        DataHolder.put(String.valueOf(hashCode()), state);
    }

    /**
     * Parks a type 0 state whose tag is the target group name and whose options replace the
     * default array. onResume resumes it under the same key that saveDeleteRequest uses.
     */
    public void saveMoveRequest(List images, String target, ImageOperations.FinishListener callback, DialogItem[] options) {
        PermissionRequestState state = new PermissionRequestState(0);
        PermissionRequestState.setList(state, images);
        state.tag = target;
        PermissionRequestState.setCallback(state, callback);
        PermissionRequestState.setPermissions(state, options);
        DataHolder.put(String.valueOf(hashCode()), state);
    }


    /**
     * Opens the album picker that copies or moves the images (MoveToAlbumActivity, request 8); the
     * result comes back to onActivityResult. The listener and the dialog item are not used by the
     * picker screen.
     */
    public void copyOrMoveImages(List images, boolean isCopy, ImageOperations.FinishListener listener, DialogItem item) {
        MoveToAlbumActivity.start(this, images, isCopy);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onImageChanged(ImageEntity entity) {
    }

    /**
     * Sets immersive-sticky, hide-navigation and fullscreen together, hiding both bars.
     */
    public void hideStatusAndNavBar() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onPermissionDenied(int requestCode, List permissions) {
        // On API 34 and up, a 2000 denial while partial or full media access is held is treated as
        // enough, and no settings prompt is shown.
        if (Build.VERSION.SDK_INT >= 34 && requestCode == 2000 && (PermissionUtil.hasPermissions(this, visualUserSelectedPermissions) || PermissionUtil.hasPermissions(this, mediaLocationPermissions))) {
            return;
        }
        // Request 1999 gets the two-line warning, request 2012 the two-line hint, and every other
        // code the custom layout. The same request code is passed on to the settings dialog.
        AlertDialogs.DialogParams dialogParams = requestCode == 1999 ? Dialogs.createTwoLineWarningDialog(this) : requestCode == 2012 ? Dialogs.createTwoLineHintDialog(this) : Dialogs.createCustomLayoutBuilder(this);
        new SettingsDialog.Builder(this).setDialogParams(dialogParams).setRequestCode(requestCode).build().show();
    }


    public void setStatusBarVisible(boolean visible) {
        this.statusBarVisible = visible;
    }


    /**
     * Creates the list on first use. The same popup can be added more than once.
     */
    public void addPopup(BaseDialogFragment popup) {
        if (activePopups == null) {
            activePopups = new ArrayList<>();
        }
        activePopups.add(popup);
    }

    /**
     * 主题改变回调函数
     *
     * @param themeConfig theme config
     */
    @Override
    public void onThemeChanged(ThemeConfig themeConfig) {
        // Delegates to applyTheme(ThemeConfig); by default the bars are then coloured from
        // ThemeManager's current theme rather than from this argument.
        applyTheme(themeConfig);
    }

    /**
     * Screens with their own themed views override this and call super, which colours the bars.
     */
    public void applyTheme(ThemeConfig themeConfig) {
        applyTheme();
    }


    /**
     * Creates the list on first use; the newest dialog is the one getTopDialog returns.
     */
    public void addDialog(BaseDialog dialog) {
        if (activeDialogs == null) {
            activeDialogs = new ArrayList<>();
        }
        activeDialogs.add(dialog);
    }

    public void showLockIfNeeded() {
        // Starts the lock screen only from the activity AppHolder reports as current, and only
        // when a password is set.
        if (isTopActivity() && ImageOperations.isPasswordSet()) {
            LockActivity.start(this);
        }
    }


    public void hideNavigationBar() {
        // Clears immersive-sticky and hide-navigation, which brings the navigation bar back. The
        // fullscreen flag stays as it was.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 2 and 3 refresh the media whatever the result was. Request 4 refreshes only on
        // RESULT_OK. Request 1 runs a full scan instead.
        if (requestCode == 3 || requestCode == 2) {
            MediaScanner.getInstance().refresh();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            MediaScanner.getInstance().refresh();
        } else if (requestCode == 1) {
            MediaScanner.getInstance().scan();
        } else if (requestCode == 2005 && Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            // Request 2005 on API 30 and up acts only when all-files access is now granted. A
            // parked type 1 state is then replayed as a trash request with a copy of its list and
            // the item from slot 0. Any exception from the replay is swallowed.
            PermissionRequestState state = (PermissionRequestState) DataHolder.get(String.valueOf(hashCode()), true);
            if (state != null && state.type == 1) {
                try {
                    ImageOperations.trashImagesWithPermission(this, new ArrayList(PermissionRequestState.getList(state)), PermissionRequestState.getCallback(state), PermissionRequestState.getPermissions(state)[0]);
                } catch (Exception ignored) {
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Posts the config event and notifies the hook before the base handling. Afterwards it
        // dismisses any loading dialog, swallowing any exception from the dismiss.
        EventBus.getInstance().post(ConfigChangeEvent.create());
        ActivityHook.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters under the same predicates used for registration, then closes every tracked
        // dialog and popup before the base teardown.
        ActivityHook.onDestroy(this);
        if (needsLifecycleHook()) {
            EventBus.getInstance().unregister(this);
        }
        if (needsBackgroundSync()) {
            ThemeManager.getInstance().unregister(this);
        }
        dismissAllDialogs();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes a dismissible overlay first and consumes the key. Only when there is
        // no such overlay does normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && dismissibleRef != null) {
            Dismissible dismissible = dismissibleRef.get();
            if (dismissible != null && dismissible.canDismiss()) {
                dismissible.onDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helper pauses and resumes only for non-embedded screens, or for embedded ones that
        // auto-hide their UI.
        if (helper != null && (!isEmbedded() || isAutoHideUi())) {
            helper.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtil together with this activity as its
        // PermissionCallback.
        PermissionUtil.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        ActivityHook.onResume(this);
        super.onResume();
        if (helper != null && (!isEmbedded() || isAutoHideUi())) {
            helper.resume();
        }
        try {
            // Only a type 0 state is handled here. It is replayed into the privacy step, with a
            // copied list, only when a password is set, and it is removed either way. A type 1
            // state is left for onActivityResult. Any exception, including a failed cast, is
            // swallowed.
            PermissionRequestState state = (PermissionRequestState) DataHolder.get(String.valueOf(hashCode()), false);
            if (state == null || state.type != 0) return;
            if (ImageOperations.isPasswordSet()) {
                ImageOperations.addToPrivacyWithPassword(this, new ArrayList(PermissionRequestState.getList(state)), state.tag, PermissionRequestState.getCallback(state), PermissionRequestState.getPermissions(state));
            }
            DataHolder.remove(String.valueOf(hashCode()));
        } catch (Exception ignored) {
        }

    }


    /**
     * Stores the callback in the shared field, then runs the password-protected privacy step with
     * the given group name, which may be null. On success, a new group's name is removed from
     * EntityStore in the background, and the callback then held in resultCallback is invoked.
     * Nothing is called on failure.
     */
    public void processGroupsWithResult(String groupName, List images, boolean needsNew, ResultCallback callback, DialogItem... listeners) {
        this.resultCallback = callback;
        ImageOperations.addToPrivacyWithPassword(this, images, groupName, success -> {
            if (success) {
                if (needsNew) {
                    BackgroundExecutor.getExecutor().execute(() ->
                            EntityStore.getInstance().removeByName(groupName));
                }
                if (resultCallback != null) {
                    resultCallback.onFinished();
                }
            }
        }, listeners);
    }

    /**
     * Invoked only when the privacy step reports success.
     */
    public interface ResultCallback {
        void onFinished();
    }

    /**
     * Closes the previous overlay, if it can still be dismissed, before tracking the new one.
     * Passing null leaves nothing for touch-down or back to close.
     */
    public void setDismissible(Dismissible reference) {
        if (dismissibleRef != null) {
            Dismissible dismissible = dismissibleRef.get();
            if (dismissible != null && dismissible.canDismiss()) {
                dismissible.onDismiss();
            }
        }
        dismissibleRef = new WeakReference<>(reference);
    }


    /**
     * Prefills the entity's title, or empty text when it has none. Confirming closes the dialog at
     * once, without validation, and writes the label in the background. On success the sort event
     * with code 2 is posted. Either way a result toast is shown, and the listener then receives
     * true on the UI thread.
     */
    public void showImageDialog(ImageEntity entity, boolean needsSpace, ImageOperations.FinishListener listener, DialogItem item) {
        ImageOptionDialog dialog = new ImageOptionDialog(this, needsSpace, new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                if (TextUtils.isEmpty(entity.getTitle())) {
                    editText.setText("");
                } else {
                    editText.setText(entity.getTitle());
                }
                editText.setSelectAllOnFocus(true);
                editText.setHint(StringIds.labelHint);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                dialog.dismiss();
                BackgroundExecutor.getExecutor().execute(() -> {
                    int updated = MediaDbManager.getInstance().setImageLabel(entity, input);
                    if (updated > 0) {
                        EventBus.getInstance().post(SortEventFactory.create(2));
                    }
                    ToastUtil.show(BaseActivity.this, updated > 0 ? StringIds.operationSucceeded : StringIds.operationFailed);
                    BaseActivity.this.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onFinish(true);
                        }
                    });
                });
            }
        });
        try {
            dialog.setCallbacks(item);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears only the fullscreen flag, which brings the status bar back.
     */
    public void setNavigationStatusHidden() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_FULLSCREEN));
    }


    public void showListDialog(final List images, boolean needsSpace, ImageOperations.FinishListener listener) {
        showListDialogWithPermission(images, needsSpace, listener, null);
    }


    /**
     * Requires a non-null list of ImageEntity. The dialog is prefilled only when exactly one image
     * is given and it has a title; a list of several images starts empty. The listener receives
     * true on the UI thread right after the database write is queued, so it runs before that write
     * has finished.
     */
    public void showListDialogWithPermission(final List images, boolean needsSpace, ImageOperations.FinishListener listener, DialogItem item) {
        ImageOptionDialog dialog = new ImageOptionDialog(this, needsSpace, new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                if (images.size() == 1 && !TextUtils.isEmpty(((ImageEntity) images.get(0)).getTitle())) {
                    editText.setText(((ImageEntity) images.get(0)).getTitle());
                } else {
                    editText.setText("");
                }
                editText.setSelectAllOnFocus(true);
                editText.setHint(StringIds.labelHint);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                dialog.dismiss();
                BackgroundExecutor.getExecutor().execute(() -> {
                    int updated = MediaDbManager.getInstance().setLabelForImages(images, input);
                    if (updated > 0) {
                        EventBus.getInstance().post(SortEventFactory.create(2));
                    }
                    ToastUtil.show(BaseActivity.this, updated > 0 ? StringIds.operationSucceeded : StringIds.operationFailed);
                });
                if (listener != null) {
                    listener.onFinish(true);
                }
            }
        });
        try {
            dialog.setCallbacks(item);
            dialog.show();
        } catch (Exception ignored) {
        }
    }


    /**
     * The name is checked against the temporary groups, then AddSelectPrivacyActivity receives it. The
     * dialog closes only on a valid name.
     */
    public void showNewGroupDialog() {
        inputDialog = new RenameDialog(this, 2, new InputListener() {
            @Override
            public void onBindInput(EditText editText) {
                editText.setText(AlbumListHelper.generateNewGroupName(BaseActivity.this, AlbumListHelper.tempGroups));
                editText.setSelectAllOnFocus(true);
                editText.setHint(StringIds.privacyGroupNameHint);
                KeyboardUtil.showKeyboard(editText, BaseActivity.this);
            }

            @Override
            public void onInputConfirmed(Dialog dialog, String input) {
                String trimmed = input.trim();
                if (TextUtils.isEmpty(trimmed)) {
                    ToastUtil.show(BaseActivity.this, StringIds.privacyGroupNameHint);
                    return;
                }
                if (AlbumListHelper.bucketNameExistsIn(trimmed, AlbumListHelper.tempGroups)) {
                    ToastUtil.show(BaseActivity.this, StringIds.nameExists);
                    return;
                }
                dialog.dismiss();
                AddSelectPrivacyActivity.start(BaseActivity.this, input);
            }
        });
        try {
            inputDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returning false stops requestMediaPermissions from prompting on its own; explicit requests
     * still work.
     */
    protected boolean isAutoRequestPermission() {
        return true;
    }


    /**
     * Sets the parent of the given groups in the database off the UI thread. On success it removes
     * them from the cached group list, using the list's contains check, then calls the listener
     * and posts an AlbumChangeEvent. On failure it shows a toast and the listener is not called.
     */
    public void addToGroupAsync(GroupEntity parent, List groups, ImageOperations.FinishListener listener) {
        BackgroundExecutor.getExecutor().execute(() -> {
            boolean added = MediaDbManager.getInstance().assignAlbumParent(parent, groups);
            runOnUiThread(() -> {
                if (added) {
                    if (AlbumListHelper.allGroups != null && groups != null) {
                        CollectionUtils.removeIf(AlbumListHelper.allGroups, groups::contains);
                    }
                    if (listener != null) {
                        listener.onFinish(true);
                    }
                    EventBus.getInstance().post(AlbumChangeEvent.create());
                } else {
                    ToastUtil.show(this, StringIds.operationFailed);
                }
            });
        });
    }

    public void setNavigationBarColor2(int color, boolean lightBar) {

        // The light-navigation-bar flag exists only from API 26, so below that level nothing is
        // changed. Above it the colour is set and only that one flag is switched; all others are
        // kept.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(color);
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }

    }


    /**
     * Colours the bars only when isThemeBarsEnabled is true, so screens that hide the toolbar or
     * turn off the default style keep their own bar colours.
     */
    public void applyTheme() {
        if (isThemeBarsEnabled()) {
            WindowUtil.setStatusBarColor(this, ThemeManager.getInstance().getTheme().getStatusBarColor(), true);
            // Colour 0 is fully transparent. The cast expects the theme manager to hand out a
            // GalleryTheme and throws otherwise; a light theme gets a light navigation bar.
            setNavigationBarColor2(0, ((GalleryTheme) ThemeManager.getInstance().getTheme()).isLightTheme());
        }
    }


    public void moveToGroup(List groups, ImageOperations.FinishListener listener) {
        // The silent variant: with launchAlbum false, no toast is shown on success or on failure.
        moveToGroupAsync(groups, false, listener);
    }

    /**
     * Flattens the groups and detaches them in the database off the UI thread; groups must not be
     * null. On success with a non-empty list, they leave the cached list, and a placeholder
     * carrying only the first group's parent id is touched in the database. launchAlbum controls
     * only the toasts; the listener and the AlbumChangeEvent follow the outcome alone.
     */
    public void moveToGroupAsync(List groups, boolean launchAlbum, ImageOperations.FinishListener listener) {
        BackgroundExecutor.getExecutor().execute(() -> {
            List flatList = AlbumListHelper.getInstance().flattenGroups(groups);
            boolean detached = MediaDbManager.getInstance().detachAlbums(groups, flatList);
            if (detached && !groups.isEmpty()) {
                if (AlbumListHelper.allGroups != null) {
                    CollectionUtils.removeIf(AlbumListHelper.allGroups, groups::contains);
                }
                List parentList = new ArrayList<>();
                GroupParent parent = new GroupEntity(GroupEntity.GROUP_TYPE_GROUP);
                parent.setGroupId(((GroupEntity) groups.get(0)).getParentId());
                parentList.add(parent);
                MediaDbManager.getInstance().touchAlbums(parentList);
            }
            runOnUiThread(() -> {
                if (detached) {
                    if (listener != null) {
                        listener.onFinish(true);
                    }
                    if (launchAlbum) {
                        ToastUtil.show(this, StringIds.removeSuccess);
                    }
                    EventBus.getInstance().post(AlbumChangeEvent.create());
                } else if (launchAlbum) {
                    ToastUtil.show(this, StringIds.operationFailed);
                }
            });
        });
    }


    // The hooks under the names that the slideshow screens override, joined to the BActivity
    // hooks; the content view is bound by Butter Knife before initView.

    protected int getLayoutResId() {
        // Returns 0 unless a screen overrides it; getLayoutId passes the value straight to
        // BActivity.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    /** Sets the screen's @BindView fields from its content view (a screen without them has no binding). */
    @Override
    protected View createContentView() {
        View view = super.createContentView();
        // When the base returns a null view, that null is returned without any binding.
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Calls pass down the chain setupContent, onCreateContent, onBindView, afterViews,
        // onInitView. Overriding any link without calling super cuts off every later one.
        setupContent(rootView, savedInstanceState);
    }

    protected void setupContent(View rootView, Bundle savedInstanceState) {
        onCreateContent(rootView, savedInstanceState);
    }

    protected void onCreateContent(View rootView, Bundle savedInstanceState) {
        onBindView(rootView, savedInstanceState);
    }

    protected void onBindView(View rootView, Bundle savedInstanceState) {
        afterViews(rootView, savedInstanceState);
    }

    protected void afterViews(View rootView, Bundle savedInstanceState) {
        onInitView(rootView, savedInstanceState);
    }

    protected void onInitView(View rootView, Bundle savedInstanceState) {
    }

    /** Whether the screen is registered with the event bus while it lives. */
    protected boolean needsEventSubscription() {
        return false;
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        // Delegates to configureWindow. A screen that overrides it without calling super replaces
        // the base pre-create check.
        return configureWindow(savedInstanceState);
    }

    /** Returns true when the screen has ended itself and must not be built. */
    protected boolean configureWindow(Bundle savedInstanceState) {
        return super.onPreCreate(savedInstanceState);
    }

    @Override
    protected boolean useThemeBackground() {
        // A screen that reports a transparent background turns off the themed background.
        return !isTransparentBackground();
    }

    protected boolean isTransparentBackground() {
        return false;
    }

    @Override
    protected boolean isThemeBarsEnabled() {
        // With the defaults it returns true, since the toolbar is not hidden and the default style
        // applies. Example: a screen that makes isToolbarHidden return true gets false here, so
        // applyTheme leaves the bars alone.
        return showToolbar() && shouldApplyDefaultStyle();
    }

    protected boolean showToolbar() {
        return shouldShowToolbar();
    }

    protected boolean shouldShowToolbar() {
        return isToolbarEnabled();
    }

    protected boolean isToolbarEnabled() {
        return !isToolbarHidden();
    }

    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected boolean isEdgeToEdge() {
        // Runs through isFullScreen and hasEdgeToEdge back to the base class, so by default the
        // result is the base class value.
        return isFullScreen();
    }

    protected boolean isFullScreen() {
        return hasEdgeToEdge();
    }

    protected boolean hasEdgeToEdge() {
        return super.isEdgeToEdge();
    }

    protected boolean shouldApplyDefaultStyle() {
        return true;
    }

    /** Shows the loading dialog until hideLoading; the message is not shown by this dialog. */
    public void showLoading(String message) {
        // Hides any current dialog first, so only one loading dialog is tracked at a time. The
        // cast requires Dialogs.showLoadingDialog to return a ProgressDialog.
        hideLoading();
        progressDialog = (ProgressDialog) Dialogs.showLoadingDialog(this);
    }

    /** The loading dialog under the name the music screen uses; it is not cancelable either way. */
    public void showProgressDialog(String message, boolean cancelable) {
        showLoading(message);
    }

    public void hideLoading() {
        // Clears the field after dismissing, so further calls do nothing until showLoading runs
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
