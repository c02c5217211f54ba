/*
 * Builds the main screen from its layout: the search and more buttons send their clicks to this
 * page, a badge follows SubscriptionState.subscribed, and a LockView reports its callbacks here.
 * Header scrolling goes through the MainScrollHeaderBehavior taken from the scroll view's
 * CoordinatorLayout params. Unlocking, fingerprint success, a password reset and a newly set
 * password each end in MainActivity.refreshPrivateContent, so the activity must be a MainActivity.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.activity.SetSecurityActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.behavior.MainScrollHeaderBehavior;
import com.prisario.gallery.view.lock.LockView;
import com.lb.library.AndroidUtil;

import billing.BillingChangeEvent;
import security.LockCallback;

import gallery.album.SubscriptionState;

import app.gallery.ops.AppState;
import app.gallery.ops.LockManager;
import app.gallery.ops.PrivacyHelper;

import app.event.ConfigChangeEvent;
import event.EventBus;
import events.FingerprintErrorEvent;
import events.FingerprintSuccessEvent;
import events.PasswordResetEvent;
import event.ResumeEvent;

import util.ToastUtil;

import menu.ActionItem;
import popup.MainMenuPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level page holding the lock view, the scrolling header and the subscription badge. It
 * listens to LockManager from construction and while attached, and to bus events only while
 * attached.
 */
public class MainPage extends ViewPage implements LockCallback, LockManager.Listener {

    private MainScrollHeaderBehavior headerBehavior;
    private View topBar;
    private View scrollView;
    private LockView lockView;
    private View proBadge;

    public MainPage(BaseGalleryActivity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        LockManager.getInstance().addListener(this);
        rootView = activity.getLayoutInflater().inflate(LayoutIds.mainPage, null);
        topBar = rootView.findViewById(ViewIds.topBar);
        scrollView = rootView.findViewById(ViewIds.scrollView);
        rootView.findViewById(ViewIds.search).setOnClickListener(this);
        rootView.findViewById(ViewIds.more).setOnClickListener(this);
        proBadge = rootView.findViewById(ViewIds.proBadge);
        proBadge.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        lockView = rootView.findViewById(ViewIds.lockView);
        lockView.setCallback(this);
        scrollView = rootView.findViewById(ViewIds.scrollView);
        // The scroll view's layout params must be CoordinatorLayout.LayoutParams; a null behavior
        // is tolerated because every use of headerBehavior checks for null.
        headerBehavior = (MainScrollHeaderBehavior) ((CoordinatorLayout.LayoutParams) scrollView.getLayoutParams()).getBehavior();
    }


    public float getScrollTranslationY() {
        // If the scroll view is null, the scrollOffset dimension resource is returned instead.
        return scrollView != null ? scrollView.getTranslationY() : activity.getResources().getDimension(DimenIds.scrollOffset);
    }

    public float getTopTranslationY() {
        // The fallback is the negated topBarHeight dimension, which places the bar one full height
        // above its resting position.
        return topBar != null ? topBar.getTranslationY() : -activity.getResources().getDimension(DimenIds.topBarHeight);
    }

    public void resetLock() {
        if (lockView != null) {
            lockView.tintIconNormal();
        }
    }

    public void scrollHeader(float dy, float dx) {
        if (headerBehavior != null) {
            headerBehavior.setInitialOffsets(dy, dx);
        }
    }

    public void updateLockLayout() {
        if (lockView != null) {
            // Posted so startFingerprint runs on a later pass of the lock view's message queue
            // instead of during this call.
            lockView.post(() -> lockView.startFingerprint());
        }
    }

    @Override
    public void setLockDelay(long delay) {
        try {
            if (lockView != null && delay > 0) {
                // Rounds the delay up to whole units of 1000: 1500 gives 2, 1000 gives 1, 1 gives
                // 1; zero or a negative delay resets the view instead.
                lockView.showCountdown((delay + 999) / 1000);
            } else if (lockView != null) {
                lockView.resetState();
            }
        } catch (Exception e) {
            // Failures from the lock view are printed and swallowed, so a lock-delay update never
            // throws to the caller.
            e.printStackTrace();
        }

    }



    public void unlockView() {
        if (lockView != null) {
            lockView.stopFingerprint();
        }
    }

    @Override
    public void onUnlocked() {
        ((MainActivity) activity).refreshPrivateContent();
    }

    @Override
    public void attach(ViewGroup parent) {
        EventBus.getInstance().register(this);
        // super.attach runs after both registrations, so listeners are in place when the base
        // attach starts loading.
        LockManager.getInstance().addListener(this);
        super.attach(parent);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        LockManager.getInstance().removeListener(this);
        super.detach();
    }

    @Override
    public List getMenuItems() {
        List items = new ArrayList();
        // Users who are not VIP get an extra item placed before the default one.
        if (!AppState.isVip) {
            items.add(ActionItem.create(StringIds.nonVipMenuItem));
        }
        items.add(ActionItem.create(StringIds.defaultMenuItem));
        return items;
    }

    @Subscribe
    public void onBillingChange(BillingChangeEvent event) {
        if (proBadge != null) {
            proBadge.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that PrivacyHelper.isFastClick reports as too fast are ignored.
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.more) {
            new MainMenuPopup(activity, (MainActivity) activity).show(v);
        } else if (id == ViewIds.search) {
            AndroidUtil.start(activity, SearchActivity.class);
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        if (lockView != null) {
            // Configuration orientation 2 is ORIENTATION_LANDSCAPE, so the lock layout is rebuilt
            // for landscape or portrait.
            lockView.rebuildLayout(event.getConfiguration().orientation == 2);
        }
    }

    @Subscribe
    public void onFingerprintError(FingerprintErrorEvent event) {
        if (lockView != null) {
            lockView.tintIconError();
        }
    }

    @Subscribe
    public void onFingerprintSuccess(FingerprintSuccessEvent event) {
        // A fingerprint success goes through the same path as onUnlocked, then stops the
        // fingerprint scan.
        onUnlocked();
        if (lockView != null) {
            lockView.stopFingerprint();
        }
    }

    @Subscribe
    public void onPasswordReset(PasswordResetEvent event) {
        ((MainActivity) activity).refreshPrivateContent();
    }

    @Subscribe
    public void onResume(ResumeEvent event) {
    }

    @Override
    public void releaseLock() {
        lockView.resetState();
        LockManager.getInstance().release();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPasswordSet() {
        ToastUtil.show(activity, StringIds.securityToast);
        AndroidUtil.start(activity, SetSecurityActivity.class);
        // The refresh is deferred by 500 ms after SetSecurityActivity is started.
        lockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).refreshPrivateContent();
            }
        }, 500);
    }

    @Override
    public void onHide() {
        if (headerBehavior != null) {
            headerBehavior.clampHeader();
        }
    }
}
