/*
 * Privacy-lock settings screen: unlock style (PIN or pattern), fingerprint, when to lock, security
 * question, all-files access and device-admin status. Each click writes a GallerySettings value
 * and then calls refreshState, which re-reads every setting and sets each option icon's selected
 * state. The same refresh runs after activity results and after password and security-setup
 * events. Device-admin state is queried through DevicePolicyManager, with the manager and
 * component created lazily in isAdminActive.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.receiver.UninstallProtectionReceiver;

import org.greenrobot.eventbus.Subscribe;

import dialog.AuthorizeDialog;
import dialog.ConfirmSwitchDialog;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.StringIds;

import security.StorageAccess;

import gallery.album.SubscriptionState;

import event.CancelLockEvent;
import event.LockPrivateEvent;
import events.PasswordResetEvent;
import event.SecuritySetFinishEvent;

import permission.PermissionUtil;

/**
 * 隐私设置页面
 */
public class SecuritySettingActivity extends BaseGalleryActivity implements View.OnClickListener {
    private ImageView pinOptionIcon;
    private ImageView patternOptionIcon;
    private ImageView fingerprintIcon;
    private ImageView hideOptionIcon;
    private ImageView lockImmediatelyIcon;
    private ImageView lockLaterIcon;
    private TextView statusText;
    private View uninstallGuardView;
    private ImageView adminIcon;
    private View debugOptionView;
    /**
     * Filled lazily by isAdminActive; the removal branch in onClick calls isAdminActive first, so
     * both fields are set before use.
     */
    private DevicePolicyManager devicePolicyManager; // 设备管理器，用于申请管理员权限
    private ComponentName adminComponent;

    /**
     * 检查本应用是否已激活为设备管理器
     */
    private boolean isAdminActive() {
        // Created on first call and reused after that.
        if (devicePolicyManager == null) {
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        if (adminComponent == null) {
            adminComponent = new ComponentName(this, UninstallProtectionReceiver.class);
        }
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    /**
     * Lock style 1 selects the pattern icon; any other value selects the PIN icon.
     */
    private void refreshState() {
        // 刷新密码/图案，输入方式
        if (GallerySettings.getInstance().getLockStyle() == 1) {
            patternOptionIcon.setSelected(true);
            pinOptionIcon.setSelected(false);
        } else {
            patternOptionIcon.setSelected(false);
            pinOptionIcon.setSelected(true);
        }

        // 刷新指纹解锁开关状态
        fingerprintIcon.setSelected(StorageAccess.isEnabled(this));

        // 刷新上锁时机选项
        if (GallerySettings.getInstance().isLockWhenLeaveFolder()) {
            hideOptionIcon.setSelected(true);
            lockImmediatelyIcon.setSelected(false);
            lockLaterIcon.setSelected(false);
        } else {
            hideOptionIcon.setSelected(false);
            if (GallerySettings.getInstance().isLockImmediately()) {
                lockImmediatelyIcon.setSelected(true);
                lockLaterIcon.setSelected(false);
            } else {
                lockImmediatelyIcon.setSelected(false);
                lockLaterIcon.setSelected(true);
            }
        }

        // 刷新是否设置了密保问题
        if (ImageOperations.isSecurityQuestionSet()) {
            statusText.setText(StringIds.question_set);
        } else {
            statusText.setText(StringIds.question_not_set);
        }

        // 刷新设备管理器状态
        adminIcon.setSelected(isAdminActive());
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // 返回
        findViewById(ViewIds.security_back).setOnClickListener(this);
        // 启用数字解锁
        findViewById(ViewIds.password_option).setOnClickListener(this);
        pinOptionIcon = findViewById(ViewIds.password_check);
        // 启用图案解锁
        findViewById(ViewIds.pattern_option).setOnClickListener(this);
        patternOptionIcon = findViewById(ViewIds.pattern_check);
        // 指纹解锁开关
        fingerprintIcon = findViewById(ViewIds.fingerprint_switch);
        fingerprintIcon.setOnClickListener(this);
        // 设备不支持时隐藏指纹解锁选项
        if (!StorageAccess.isSupported(this)) {
            findViewById(ViewIds.fingerprint_item).setVisibility(View.GONE);
            findViewById(ViewIds.fingerprint_divider).setVisibility(View.GONE);
        }
        // 上锁时机选项
        findViewById(ViewIds.lock_leave_option).setOnClickListener(this);
        hideOptionIcon = findViewById(ViewIds.lock_leave_check);
        findViewById(ViewIds.lock_immediately_option).setOnClickListener(this);
        lockImmediatelyIcon = findViewById(ViewIds.lock_immediately_check);
        findViewById(ViewIds.lock_later_option).setOnClickListener(this);
        lockLaterIcon = findViewById(ViewIds.lock_later_check);
        // 设置密保问题
        findViewById(ViewIds.security_question_option).setOnClickListener(this);
        statusText = findViewById(ViewIds.security_question_status);
        // 修改密保问题
        findViewById(ViewIds.change_question_option).setOnClickListener(this);
        // 所有文件访问权限
        uninstallGuardView = findViewById(ViewIds.all_files_access_option);
        uninstallGuardView.setOnClickListener(this);
        // 设备管理器开关
        adminIcon = findViewById(ViewIds.device_admin_switch);
        adminIcon.setOnClickListener(this);
        debugOptionView = findViewById(ViewIds.debug_option);
        // Shown only while SubscriptionState.debugEnabled is true.
        debugOptionView.setVisibility(SubscriptionState.debugEnabled ? View.VISIBLE : View.GONE);

        // Runs after every icon field is assigned, since refreshState touches each one.
        refreshState();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_security_setting;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 指纹授权回调处理
        if (requestCode == 2008 && StorageAccess.isAuthorized(this)) {
            GallerySettings.getInstance().setEnableFingerprint(true);
            refreshState();
        }
        // 所有文件访问权限回调处理
        if (requestCode == 2001 && Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            uninstallGuardView.postDelayed(() -> {

            }, 100);
        }
        // Any RESULT_OK refreshes, whatever the request code, which covers the device-admin
        // request 2011.
        if (resultCode == Activity.RESULT_OK)
            refreshState();
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        // A cancel-lock event closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (PrivacyHelper.isFastClick())
            return;
        // 返回操作
        if (v.getId() == ViewIds.security_back) {
            onBackPressed();

            // 启用数字解锁, 与图案解锁逻辑相仿
        } else if (v.getId() == ViewIds.password_option) {
            // PIN is switched on directly only when a hide password is stored; otherwise the setup
            // screen opens.
            if (!TextUtils.isEmpty(GallerySettings.getInstance().getHidePassword())) {
                GallerySettings.getInstance().setLockStyle(0);
                refreshState();
            } else {
                SetPasswordActivity.startSetOther(this);
            }
        } else if (v.getId() == ViewIds.pattern_option) {
            // Pattern is switched on directly only when a question value is stored; otherwise the
            // same setup screen opens.
            if (!TextUtils.isEmpty(GallerySettings.getInstance().getQuestionValue())) {
                GallerySettings.getInstance().setLockStyle(1);
                refreshState();
            } else {
                SetPasswordActivity.startSetOther(this);
            }

            // 指纹解锁开关
        } else if (v.getId() == ViewIds.fingerprint_switch) {
            // 未授权时先弹出授权对话框
            if (!StorageAccess.isAuthorized(this)) {
                new AuthorizeDialog(this).show();
                return;
            }
            // The new value is the inverse of the icon's current state.
            GallerySettings.getInstance().setEnableFingerprint(!fingerprintIcon.isSelected());
            refreshState();

        } else if (v.getId() == ViewIds.lock_leave_option) {
            // Only the leave-folder flag is set; refreshState ignores the immediate flag while it
            // is true.
            GallerySettings.getInstance().setLockWhenLeaveFolder(true);
            refreshState();

            // 立即上锁
        } else if (v.getId() == ViewIds.lock_immediately_option) {
            // Both flags are written so refreshState selects exactly one option.
            GallerySettings.getInstance().setLockImmediately(true);
            GallerySettings.getInstance().setLockWhenLeaveFolder(false);
            refreshState();

            // 稍后上锁
        } else if (v.getId() == ViewIds.lock_later_option) {
            GallerySettings.getInstance().setLockImmediately(false);
            GallerySettings.getInstance().setLockWhenLeaveFolder(false);
            refreshState();

            // 跳转到密保问题设置页面
        } else if (v.getId() == ViewIds.security_question_option) {
            SetPasswordActivity.startSecurity(this);

            // 修改密保问题
        } else if (v.getId() == ViewIds.change_question_option) {
            SetPasswordActivity.startChange(this);
        }
        // 请求所有文件访问权限
        else if (v.getId() == ViewIds.all_files_access_option) {
            // On API 30 and above without all-files access, it requests access with code 2001 and
            // stops; the result returns to onActivityResult.
            if (Build.VERSION.SDK_INT >= 30) {
                if (!Environment.isExternalStorageManager()) {
                    PermissionUtil.requestAllFilesAccess(this, 2001);
                    return;
                }
            }
            uninstallGuardView.postDelayed(() -> {

            }, 100);
        }
        // 设备管理器开关
        else if (v.getId() == ViewIds.device_admin_switch) {
            // The state the user asks to switch to.
            boolean checked = !adminIcon.isSelected();
            new ConfirmSwitchDialog(this, checked, tv -> {
                try {
                    // Removal happens only when switching off while admin is active; every other
                    // case launches the add-admin request, and exceptions from either path are
                    // swallowed.
                    if (!checked && isAdminActive()) {
                        // 如果已经激活，尝试去除设备管理器身份
                        devicePolicyManager.removeActiveAdmin(adminComponent);
                        // State is re-read 500 ms after removal.
                        adminIcon.postDelayed(this::refreshState, 500);
                    } else {
                        // 申请激活设备管理器
                        Intent intent = new Intent();
                        intent.setAction(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                        // The result, code 2011, is picked up by the RESULT_OK refresh in
                        // onActivityResult.
                        startActivityForResult(intent, 2011);
                    }
                } catch (Exception ignored) {
                }
            }).show();
        }
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        // Delegates to the inherited lock check.
        showLockIfNeeded();
    }

    @Subscribe
    public void onPasswordChange(PasswordResetEvent event) {
        // A password change can alter lock style or question status, so the icons are recomputed.
        refreshState();
    }

    @Subscribe
    public void onSecuritySetFinish(SecuritySetFinishEvent event) {
        // Refreshes after the security-setup screen reports it finished.
        refreshState();
    }
}
