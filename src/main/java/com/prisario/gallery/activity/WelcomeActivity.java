/*
 * Startup screen that holds entry to the app until media or storage access is in place, then
 * launches MainActivity. initView calls checkPermissions, which enters at once when access is
 * already held and otherwise asks for the SDK-specific permissionList; a denial exits the whole
 * app. enterApp starts data, services and a media scan, then posts message 0 to WelcomeHandler
 * after 1500 ms. The handler waits on StartupHelper.runWhenReady before calling back into
 * startMainActivity. Only the task root stays open.
 */
package com.prisario.gallery.activity;


import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import permission.PermissionUtil;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.lb.library.AndroidUtil;

import data.MediaScanner;

import gallery.album.StartupHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHolder;
import util.SystemBarUtil;

import permission.Permissions;

import permissionui.StoragePermissionInterceptor;

import requester.PermissionRequester;

public class WelcomeActivity extends BaseGalleryActivity {

    /**
     * Main-looper handler that receives the delayed launch message posted by enterApp.
     */
    private final Handler handler;
    /**
     * Chosen once per process from the SDK level: 34 and up ask for four permissions including
     * partial visual access, 33 for images, video and location, 30 to 32 for read, write and
     * location, and older levels for read and write only.
     */
    private static List<String> permissionList;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionList = new ArrayList<>();
            permissionList.add(Permissions.readMediaVisualUserSelected());
            permissionList.add(Permissions.readMediaImages());
            permissionList.add(Permissions.readMediaVideo());
            permissionList.add(Permissions.accessMediaLocation());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // Android系统13权限申请
            permissionList = new ArrayList<>();
            permissionList.add(Permissions.readMediaImages());
            permissionList.add(Permissions.readMediaVideo());
            permissionList.add(Permissions.accessMediaLocation());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionList = new ArrayList<>();
            permissionList.add(Permissions.readExternalStorage());
            permissionList.add(Permissions.writeExternalStorage());
            permissionList.add(Permissions.accessMediaLocation());
        } else {
            permissionList = new ArrayList<>();
            permissionList.add(Permissions.readExternalStorage());
            permissionList.add(Permissions.writeExternalStorage());
        }
    }

    public WelcomeActivity() {
        // Bound to the main looper, so handleMessage runs on the UI thread.
        this.handler = new WelcomeHandler(this, Looper.getMainLooper());
    }

    // Lets WelcomeHandler reach the private startMainActivity()
    static void openMainActivity(WelcomeActivity activity) {
        activity.startMainActivity();
    }

    @Override
    public void onPermissionGranted(int requestCode, List perms) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List perms) {

    }


    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        SystemBarUtil.applyWindowStyle(this);
        // A launch into an existing task ends here and returns true without running the base
        // pre-create.
        if (!isTaskRoot()) {
            AndroidUtil.end(this);
            return true;
        }
        return super.onPreCreate(savedInstanceState);
    }

    @Override
    protected boolean isStandalonePage() {
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Bars are hidden before the permission check, which may enter the app straight away.
        hideStatusAndNavBar();
        checkPermissions();
    }

    @Override
    protected boolean isAutoRequestPermission() {
        return false;
    }

    private void requestPermissions() {
        PermissionRequester.with(this).permissions(permissionList).interceptor(new StoragePermissionInterceptor()).request((granted, denied) -> {
            // On 34 and up a partial grant still enters: e.g. images and video denied but the
            // user-selected visual permission granted gives a non-empty denied list yet passes;
            // below 34 any denial exits.
            if(!denied.isEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !granted.contains(Permissions.readMediaVisualUserSelected()))){
                this.exitApp();
            } else {
                this.onPermissionsGranted();
            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // All-files access on 30 and up skips the runtime permission checks entirely.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (Environment.isExternalStorageManager()){
                enterApp();
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // 媒体权限==文件管理权限
            // Either of the two inherited permission sets is enough to enter without asking again.
            if(PermissionUtil.hasPermissions(this, mediaLocationPermissions) || PermissionUtil.hasPermissions(this, visualUserSelectedPermissions)){
                enterApp();
                return;
            }
            requestPermissions();
        } else{
            // Below 34 the base storage permission set decides.
            if(PermissionUtil.hasPermissions(this, getStoragePermissions())){
                enterApp();
                return;
            }
            requestPermissions();
        }
    }

    protected void exitApp() {
        // finishAffinity closes this task's activities, and AppHolder finishes any others it
        // still holds.
        finishAffinity();
        AppHolder.getInstance().finishAll();
    }

    protected void onPermissionsGranted() {
        enterApp();
    }

    private void startMainActivity() {
        // Clears anything still queued on the handler before leaving, so no pending message can
        // act on this finished screen.
        handler.removeCallbacksAndMessages(null);
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    private void enterApp() {
        // Setup and the scan start first; the launch message follows after 1500 ms, so the welcome
        // screen shows for at least that long, longer if runWhenReady waits.
        StartupHelper.initData(getApplicationContext());
        StartupHelper.initServices(getApplicationContext());
        MediaScanner.getInstance().scan();
        handler.sendEmptyMessageDelayed(0, 1500);
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.welcome;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The logo sits higher in landscape (bias 0.186) than otherwise (0.386); if its params
        // aren't ConstraintLayout ones, the cast fails, the trace is printed and the layout stays
        // as it was.
        AppCompatImageView welcomeLogo = findViewById(ResourceIds2.welcomeLogo);
        if (welcomeLogo != null) {
            try {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) welcomeLogo.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.verticalBias = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.186f : 0.386f;
                    welcomeLogo.setLayoutParams(layoutParams);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

}
