/*
 * Runs the private gallery screen, whose content is a page held by a PrivacyController attached to
 * the main container, either a lock page or a picture page. Each page swap goes through
 * setPrivacyPage, which also rebuilds the toolbar menu for the new page type. Bottom-bar clicks,
 * menu items and back presses go to the current page or to the controller first. Event-bus
 * subscriptions change pages: a lock event returns to the lock page, and a password change moves
 * from the lock page to the picture page. switchOperationBar swaps the title for the controller's
 * operation view and animates the bottom bar in or out.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.Subscribe;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.module.data.GalleryManager;
import com.prisario.gallery.module.event.ConfigurationChangedEvent;
import event.EventBus;
import event.LockPrivateEvent;
import com.prisario.gallery.module.event.PasswordChangeEvent;
import event.ResumeEvent;
import com.prisario.gallery.module.privacy.LockPrivacyPage;
import com.prisario.gallery.module.privacy.PicturePrivacyPage;
import com.prisario.gallery.module.privacy.PrivacyController;
import com.prisario.gallery.module.privacy.PrivacyPage;
import app.gallery.ops.AppState;

import media.gallery.videomaker.slideshow.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView, so it is null until onViewCreated has run; onActivityResult,
     * onBackPressed and onOptionsItemSelected check for that, the other callers do not.
     */
    private PrivacyController privacyController;

    private Toolbar toolbar;
    ViewGroup bottomOperation;
    private ViewFlipper titleSwitcher;
    private ViewGroup mainContainer;
    private ViewGroup titleOperation;
    private Animation popupAnimIn;
    private Animation popupAnimOut;

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new SubtitlePlayClickListener(this));
        toolbar.setOnMenuItemClickListener(new RootClickListener(this));
        titleSwitcher = findViewById(R.id.title_switcher);
        mainContainer = findViewById(R.id.main_container);
        titleOperation = titleSwitcher.findViewById(R.id.title_operation);
        bottomOperation = findViewById(R.id.bottom_operation);

        privacyController = new PrivacyController(this);
        // The start page depends on AppState.privacyUnlocked: the picture page when unlocked, the
        // lock page otherwise.
        privacyController.setPage(AppState.privacyUnlocked ? new PicturePrivacyPage(this) : new LockPrivacyPage(this));
        privacyController.attach(mainContainer);
        // The menu depends on the page type, so it must be built after setPage.
        updateMenu();
        findViewById(R.id.bottom_menu_collage).setOnClickListener(this);
        // The private and more buttons are hidden here; the remaining four bottom buttons route to
        // onClick.
        findViewById(R.id.bottom_menu_private).setVisibility(View.GONE);
        findViewById(R.id.bottom_menu_public).setOnClickListener(this);
        findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        findViewById(R.id.bottom_menu_more).setVisibility(View.GONE);
    }

    /**
     * Clears before inflating so menus never stack; a page that is neither lock nor picture gets
     * an empty menu, and the null check covers calls made before initView.
     */
    private void updateMenu() {
        if (toolbar != null) {
            toolbar.getMenu().clear();
            if (privacyController.getPage() instanceof LockPrivacyPage) {
                toolbar.inflateMenu(R.menu.menu_privacy_lock);
            } else if (privacyController.getPage() instanceof PicturePrivacyPage) {
                toolbar.inflateMenu(R.menu.menu_privacy_picture);
            }
        }
    }

    private void initPopupAnimIn() {
        popupAnimIn = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
    }

    private void initPopupAnimOut() {
        popupAnimOut = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        // Only the out animation gets a listener; the in animation relies on switchOperationBar
        // setting the bar visible before starting it.
        popupAnimOut.setAnimationListener(new SubtitleTimeLineClickListener(this));
    }

    @Override
    protected void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Runs before initView and the animation setup, and switchOperationBar needs both
        // animations loaded.
        ViewHelper.fitStatusBarHeight(rootView.findViewById(R.id.action_bar_margin_top));
        initView();
        initPopupAnimIn();
        initPopupAnimOut();
    }


    public void setPrivacyPage(PrivacyPage page) {
        privacyController.setPage(page);
        updateMenu();
    }

    /**
     * Entering selection mode replaces the title operation's children with the controller's view,
     * so it holds one child at a time. clearAnimation cancels a running slide before the next one
     * starts. Leaving does not change visibility here.
     */
    public void switchOperationBar(boolean isSelectedMode) {
        if (isSelectedMode) {
            View operationBar = privacyController.getOperationView();
            titleOperation.removeAllViews();
            titleOperation.addView(operationBar);
            titleSwitcher.showNext();
            bottomOperation.clearAnimation();
            bottomOperation.setVisibility(View.VISIBLE);
            bottomOperation.startAnimation(popupAnimIn);
        } else {
            titleSwitcher.showPrevious();
            bottomOperation.clearAnimation();
            bottomOperation.startAnimation(popupAnimOut);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requests 2 and 3 reload the gallery only on success, request 1 always
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK) {
            GalleryManager.getInstance().notifyDataChanged();
        } else if (requestCode == 1) {
            GalleryManager.getInstance().notifyDataChanged();
        } else if (requestCode == 6 && privacyController != null) {
            privacyController.handleBack();
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance; the default back action runs only when it is
        // missing or returns false.
        if (privacyController == null || !privacyController.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the picture page receives bottom-bar clicks; on the lock page they are ignored.
        if (privacyController.getPage() instanceof PicturePrivacyPage) {
            privacyController.getPage().onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts configuration changes to event-bus subscribers.
        EventBus.getInstance().post(ConfigurationChangedEvent.create());
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        Log.e("myTag", "onLockPrivate");
        // handleBack runs on the current page before it is replaced by a fresh lock page, and
        // setPrivacyPage then rebuilds the menu.
        privacyController.handleBack();
        setPrivacyPage(new LockPrivacyPage(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including those the page does not act on.
        if (item.getItemId() == R.id.menu_camera) {
            openCamera();
        } else if (item.getItemId() == R.id.menu_setting) {
            SettingActivity.start(this);
        } else if (privacyController != null) {
            privacyController.getPage().onMenuItemSelected(item);
        }
        return true;
    }

    @Subscribe
    public void onPasswordChange(PasswordChangeEvent event) {
        // Only a lock page is replaced; a password change while the picture page is showing leaves
        // it in place.
        if (privacyController.getPage() instanceof LockPrivacyPage) {
            setPrivacyPage(new PicturePrivacyPage(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().post(ResumeEvent.create());
    }
}
