/*
 * Runs the gallery's main screen: a pager holding a photos page, an album container, a home page
 * and, unless privacy is hidden, a private container at index 3, tied to the navigation bar.
 * initView registers the receivers, event bus and media observer, restores state, builds the tabs
 * through setupPages and starts run() on a background executor to clear expired images. The
 * private container swaps between a lock page (MainPage) and a private album grid or list, and
 * AppState.privacyUnlocked records which one is shown. Event-bus handlers, lifecycle callbacks and
 * PageChangeListener lock, stop or refresh that tab. Menu picks, back presses and activity results
 * go to the current tab's page when the activity does not handle them itself.
 */
package com.prisario.gallery.activity;


import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.receiver.DataChangeReceiver;
import com.prisario.gallery.receiver.LocaleChangeReceiver;
import com.prisario.gallery.view.navigationbar.NavigationLayout;
import com.prisario.gallery.view.viewpager.MyViewPager;

import app.gallery.adapter.ItemPageAdapter;


import database.MediaStoreObserver;

import event.CancelLockEvent;
import event.EventBus;
import event.HidePrivacyTabEvent;
import event.LockPrivateEvent;
import event.MainResumeEvent;
import event.PrivacyViewEvent;
import event.ResumeEvent;
import event.UnlockPrivateEvent;
import event.ViewAsChangeEvent;

import executor.BackgroundExecutor;

import helper.AppFlowHelper;

import java.util.ArrayList;
import java.util.List;

import menu.ActionItem;
import popup.MenuPopup;
import app.menu.CoverMenuPopup;

import app.gallery.AbstractPrivacyPage;
import app.gallery.AlbumGridView;
import app.gallery.AlbumListPage;
import app.gallery.ListPage;
import app.gallery.MainHomePage;
import app.gallery.MainPage;
import app.gallery.MainPhotosPage;
import app.gallery.MediaGridFragment;
import app.gallery.PageContainer;
import app.gallery.ViewPage;

import permission.PermissionUtil;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import app.resources.StringIds;

import state.StateRestorer;


import store.EntityStore;

import org.greenrobot.eventbus.Subscribe;

import app.util.AppHolder;
import lib.ClassUtil;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

public class MainActivity extends BasePreviewActivity implements Runnable, MenuPopup.OnItemClickListener {
    private NavigationLayout navigationLayout;
    private View tabView;
    private MyViewPager viewPager;

    private List pages;
    /**
     * Page of the selected tab; set in setupPages for tab 0, otherwise by PageChangeListener once
     * the posted tab switch runs, so it can briefly be null after setupPages.
     */
    private ViewPage currentFragment;
    private int currentPosition;
    /**
     * Only stored and returned here through setLastPage and getLastPage.
     */
    private int lastPage;

    /**
     * One-shot flag set by setPendingRefresh; onResume clears it and reloads the current page.
     */
    private boolean pendingRefresh;
    /**
     * Stays null when privacy was hidden at the first setupPages, which turns every private-tab
     * method into a no-op.
     */
    private PageContainer privateContainer;

    /**
     * These package-level static accessors let PageChangeListener read and update the tab state
     * and reach the private-tab helpers.
     */
    static ViewPage getCurrentFragment(MainActivity activity) {
        return activity.currentFragment;
    }

    static int getCurrentPosition(MainActivity activity) {
        return activity.currentPosition;
    }

    static MyViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    static List getPages(MainActivity activity) {
        return activity.pages;
    }

    static void setCurrentFragment(MainActivity activity, ViewPage page) {
        activity.currentFragment = page;
    }

    static void setCurrentPosition(MainActivity activity, int position) {
        activity.currentPosition = position;
    }

    static void releasePrivateOnTab(MainActivity activity) {
        activity.releasePrivateFragment();
    }

    static void stopPrivateOnLeave(MainActivity activity) {
        activity.stopPrivateFragment();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityMain;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The saved tab index is read before setupPages, which uses it to pick the first tab to
        // show; PageChangeListener writes it back on each tab change.
        currentPosition = GallerySettings.getInstance().getLastIndex();

        DataChangeReceiver.getInstance().register(this);
        LocaleChangeReceiver.getInstance().register(this);
        EventBus.getInstance().register(this);

        MediaStoreObserver.getInstance().register(getApplicationContext());
        StateRestorer.getInstance().restore(this, savedInstanceState);

        // First-launch handling runs only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AppFlowHelper.onFirstCreate(this);
        }

        navigationLayout = (NavigationLayout) findViewById(ResourceIds2.navigationLayout);
        tabView = navigationLayout.findViewById(ResourceIds2.privacyTab);
        viewPager = (MyViewPager) findViewById(ResourceIds2.viewPager);

        setupPages();
        // Runs this.run() off the UI thread to find expired images.
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * Builds the tab pages and the pager adapter; onHidePrivacyTab calls it again, so it replaces
     * the page list and adapter each time.
     */
    private void setupPages() {

        AppState.picReverse = GallerySettings.getInstance().isPicReverse();
        MainPhotosPage photosPage = new MainPhotosPage(this);

        PageContainer albumContainer = new PageContainer(this);
        // The album tab shows a list or a grid according to the saved view-as setting;
        // onViewAsChange swaps it later.
        if (GallerySettings.getInstance().isViewAsList()) {
            albumContainer.setPage(new ListPage(this));
        } else {
            albumContainer.setPage(new MediaGridFragment(this));
        }

        if (!AppState.privacyHidden) {
            privateContainer = new PageContainer(this);
            // An unlocked private store goes straight to its album view through
            // refreshPrivateContent; otherwise the tab starts on the lock page.
            if (AppState.privacyUnlocked) {
                refreshPrivateContent();
            } else {
                privateContainer.setPage(new MainPage(this));
            }
        }

        pages = new ArrayList();
        // Insertion order fixes the tab indices: 0 photos, 1 albums, 2 home, 3 private. Index 3 is
        // hard-coded in onMenuItemClick, onNewIntent and PageChangeListener.
        pages.add(photosPage);
        pages.add(albumContainer);
        pages.add(new MainHomePage(this));
        if (!AppState.privacyHidden) {
            pages.add(privateContainer);
        }

        navigationLayout.setPrivacyTabIndex(3);

        ItemPageAdapter adapter = new ItemPageAdapter(pages, null);
        // With a limit of 3, all four pages stay alive on either side of any selected tab.
        viewPager.setOffscreenPageLimit(3);
        tabView.setVisibility(AppState.privacyHidden ? View.GONE : View.VISIBLE);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        navigationLayout.setupWithViewPager(viewPager);

        // A non-zero tab is selected after layout, and that selection reaches PageChangeListener,
        // which sets currentFragment. Tab 0 is already the pager's item, so the page is set here
        // directly.
        if (currentPosition != 0) {
            viewPager.post(() -> viewPager.setCurrentItem(currentPosition, false));
        } else {
            currentFragment = (ViewPage) pages.get(currentPosition);
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    /**
     * Handles the items shared by every tab (options, trash, settings, privacy) by title id; any
     * other item goes to the current page.
     */
    @Override
    public void onMenuItemClick(ActionItem item, View v) {
        if (item.getTitleId() == ResourceIds3.menuOptions) {
            onMenuOption();
            return;
        }
        if (item.getTitleId() == StringIds.trash) {
            // On API 30 and above, Trash needs all-files access. Without it, the access screen is
            // opened with code 2001, and onActivityResult has no branch for that code, so Trash is
            // not opened afterwards.
            if (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess()) {
                PermissionUtil.requestAllFilesAccess(this, 2001);
                return;
            }
            TrashActivity.start(this);
            return;
        }
        if (item.getTitleId() == StringIds.settings) {
            SettingActivity.start(this);
            return;
        }
        if (item.getTitleId() == StringIds.privacy) {
            // Jumps to the private tab without animation.
            viewPager.setCurrentItem(3, false);
            return;
        }
        ViewPage page = currentFragment;
        if (page != null) {
            page.onMenuItemClick(item, v);
        }
    }

    /**
     * Opens the current page's option entries (getExtraList) under the navigation bar; a pick
     * comes back to onMenuItemClick.
     */
    private void onMenuOption() {
        new CoverMenuPopup(this, this).show(navigationLayout);
    }

    /**
     * Receives the expired images found by run() and passes them to
     * ImageOperations.deleteOldImages.
     */
    private void showImages(List imageEntities) {
        ImageOperations.deleteOldImages(this, imageEntities, null);
    }

    /**
     * These three menu sources read from currentFragment without a null check, so they rely on a
     * tab having been selected.
     */
    @Override
    public List getSecondarySelectedList() {
        return currentFragment.getMenuItems();
    }

    @Override
    public List getTertiarySelectedList() {
        return currentFragment.getTabItems();
    }

    @Override
    public List getExtraList() {
        return currentFragment.getOptionItems();
    }

    @Override
    public boolean isAutoHideUi() {
        return true;
    }

    /**
     * Reads the pager's live item rather than currentFragment. It is true when that page is null
     * or does not intercept back.
     */
    public boolean isCurrentPageEnabled() {
        ViewPage page = (ViewPage) pages.get(viewPager.getCurrentItem());
        if (page != null) {
            return !page.isBackIntercepted();
        }
        return true;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Passing true stops swiping and disables the navigation bar; false enables both again.
     */
    public void setPagingLocked(boolean z) {
        viewPager.setScrollEnabled(!z);
        PrivacyHelper.setViewEnabled(navigationLayout, !z);
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * Replaces the page shown in the second tab.
     */
    public void setPrivacyContent(ViewPage page) {
        ((PageContainer) pages.get(1)).setPage(page);
    }

    /**
     * Swaps the private tab's page while carrying the header scroll offsets over from the outgoing
     * page. Example: an outgoing MainPage with top -40 and bottom 0 passes the check, so the
     * incoming page gets (-40, 0); a top of 10 skips the carry-over. Page types other than the two
     * checked leave both at 0, which also passes.
     */
    public void setPrivateContent(ViewPage page) {
        if (privateContainer != null) {
            ViewPage top = privateContainer.getCurrentPage();
            if (top != null) {
                float topY = 0f, bottomY = 0f;
                if (top instanceof MainPage) {
                    topY = ((MainPage) top).getTopTranslationY();
                    bottomY = ((MainPage) top).getScrollTranslationY();
                } else if (top instanceof AbstractPrivacyPage) {
                    topY = ((AbstractPrivacyPage) top).getTopOffset();
                    bottomY = ((AbstractPrivacyPage) top).getBottomOffset();
                }
                if (topY <= 0f && bottomY >= 0f) {
                    if (page instanceof MainPage) {
                        ((MainPage) page).scrollHeader(topY, bottomY);
                    } else if (page instanceof AbstractPrivacyPage) {
                        ((AbstractPrivacyPage) page).setScrollOffset(topY, bottomY);
                    }
                }
            }
            privateContainer.setPage(page);
            // The unlocked flag follows the page type: only an AbstractPrivacyPage counts as
            // unlocked, so installing a MainPage marks the store locked.
            AppState.privacyUnlocked = page instanceof AbstractPrivacyPage;
            dismissAllDialogs();
        }
    }

    /**
     * Acts only while the private tab is selected and shows the lock page: it resets and redraws
     * the lock. It is called on resume and when tab 3 is selected.
     */
    private void releasePrivateFragment() {
        if (currentFragment != null && privateContainer != null
                && currentFragment == privateContainer
                && privateContainer.getCurrentPage() instanceof MainPage) {
            MainPage mainPage = (MainPage) privateContainer.getCurrentPage();
            mainPage.resetLock();
            mainPage.updateLockLayout();
        }
    }

    /**
     * Called when the activity stops and when the private tab is left; it calls unlockView on the
     * lock page if that is the page shown.
     */
    private void stopPrivateFragment() {
        if (privateContainer != null && privateContainer.getCurrentPage() instanceof MainPage) {
            ((MainPage) privateContainer.getCurrentPage()).unlockView();
        }
    }

    public void setPendingRefresh() {
        pendingRefresh = true;
    }

    /**
     * Chooses what the private tab shows. While another tab is selected and the container already
     * holds a page, it only puts the lock page back when the store is locked, and it leaves
     * unlocked content as it is.
     */
    public void refreshPrivateContent() {
        if (privateContainer == null) {
            return;
        }
        if (currentFragment != privateContainer && privateContainer.getCurrentPage() != null) {
            if (!AppState.privacyUnlocked) {
                setPrivateContent(new MainPage(this));
            }
            return;
        }

        // Without all-files access on API 30 and above, access is requested with code 2002 and the
        // lock page is shown. onActivityResult calls this method again once access is granted.
        if (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess()) {
            PermissionUtil.requestAllFilesAccess(this, 2002);
            setPrivateContent(new MainPage(this));
        } else if (GallerySettings.getInstance().getPrivacyViewAs() == AppState.PRIVACY_VIEW_GRID) {
            setPrivateContent(new AlbumGridView(this));
        } else {
            setPrivateContent(new AlbumListPage(this));
        }
    }

    /**
     * Passes the changed entity to the current page's getPosition.
     */
    @Override
    public void onImageChanged(ImageEntity entity) {
        ViewPage page = currentFragment;
        if (page != null) {
            page.getPosition(entity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 3 call onBackPressed whatever the result. Codes 6, 7 and 8 call it only on
        // RESULT_OK.
        if (requestCode != 3 && requestCode != 2) {
            // If no page is current, this branch returns nothing and the result is ignored.
            if (resultCode == RESULT_OK && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
                ViewPage page = currentFragment;
                if (page != null) {
                    page.onBackPressed();
                    return;
                }
            } else if (requestCode == 2002 && Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                // All-files access was granted for the private tab
                refreshPrivateContent();
                return;
            }
        } else {
            ViewPage page = currentFragment;
            if (page != null) {
                page.onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to the preview layer, then to the current page. Only when neither
        // handles it does the exit flow run; its callback relocks the private store and finishes
        // all activities.
        PreviewLayout preview = previewLayout;
        if (preview == null || !preview.onBackPressed()) {
            ViewPage page = currentFragment;
            if (page == null || !page.onBackPressed()) {
                AppFlowHelper.onExit(this, () -> {
                    AppState.privacyUnlocked = false;
                    AppHolder.getInstance().finishAll();
                });
                return;
            }
        }
    }

    /**
     * Only acts while unlocked: the private container handles back, then the lock page replaces
     * it.
     */
    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        if (AppState.privacyUnlocked) {
            if (privateContainer != null) {
                privateContainer.onBackPressed();
                setPrivateContent(new MainPage(this));
            }
        }
    }

    /**
     * Releases each page in the current page list, then unregisters what initView registered.
     */
    @Override
    protected void onDestroy() {
        for (ViewPage page : (List<ViewPage>) pages) {
            page.release();
        }
        MediaStoreObserver.getInstance().unregister(getApplicationContext());
        DataChangeReceiver.getInstance().unregister(this);
        LocaleChangeReceiver.getInstance().unregister(this);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onHidePrivacyTab(HidePrivacyTabEvent event) {
        setupPages();
    }

    /**
     * Same relock as onCancelLock. It is also called directly by PageChangeListener when the
     * private tab is left and the lock-on-leave setting is on.
     */
    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        if (AppState.privacyUnlocked) {
            if (privateContainer != null) {
                privateContainer.onBackPressed();
                setPrivateContent(new MainPage(this));
                dismissAllDialogs();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // An intent with the action open_privacy closes any open preview and jumps to the private
        // tab.
        if (action != null && action.equals("open_privacy")) {
            PreviewLayout preview = previewLayout;
            if (preview != null) {
                preview.close();
            }
            viewPager.setCurrentItem(3, false);
        }
    }

    @Subscribe
    public void onPrivacyViewAsChange(PrivacyViewEvent event) {
        refreshPrivateContent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On API 34 and above, a result for code 2000 reloads media if either the full media
        // permissions or only user-selected visual access were granted.
        if (Build.VERSION.SDK_INT >= 34 && requestCode == 2000
                && (PermissionUtil.hasPermissions(this, BaseActivity.mediaLocationPermissions)
                || PermissionUtil.hasPermissions(this, BaseActivity.visualUserSelectedPermissions))) {
            MediaStoreObserver.getInstance().reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().post(MainResumeEvent.create());
        AppFlowHelper.onResume(this);
        if (pendingRefresh) {
            pendingRefresh = false;
            // Uses currentFragment without a null check; the flag is cleared first so the reload
            // happens only once.
            currentFragment.loadData();
        }
        releasePrivateFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPrivateFragment();
    }

    @Subscribe
    public void onAppResume(ResumeEvent event) {
        // Back after time away: the private store locks again, here and on the private screens.
        if (AppState.privacyUnlocked) {
            // The LockPrivateEvent reaches this activity's onLockPrivate as well as any other
            // subscriber.
            EventBus.getInstance().post(new LockPrivateEvent());
        }
    }

    @Subscribe
    public void onUnLockPrivate(UnlockPrivateEvent event) {
        refreshPrivateContent();
    }

    @Subscribe
    public void onViewAsChange(ViewAsChangeEvent event) {
        if (GallerySettings.getInstance().isViewAsList()) {
            setPrivacyContent(new ListPage(this));
            return;
        }
        setPrivacyContent(new MediaGridFragment(this));
    }

    /**
     * Runs on the background executor from initView; it reads expired images from the store and
     * hands them to showImages on the UI thread.
     */
    @Override
    public void run() {
        List list = EntityStore.getInstance().getExpiredImages();
        runOnUiThread(() -> showImages(list));
    }

    /**
     * Sets the internal-launch flag only for explicit intents whose target class is a BaseActivity
     * subclass; intents without a component never set it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null && ClassUtil.isSubclassOf(component.getClassName(), BaseActivity.class)) {
            AppFlowHelper.setInternalLaunch(true);
        }
    }
}
