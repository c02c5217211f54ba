package com.prisario.base.activity;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

/**
 * Base activity of the app's screens; popups and dialogs are tied to it. It runs the screen's
 * creation in steps: onPreCreate (may end it), createContentView, initView, initData, onViewCreated.
 */
public class BActivity extends AppCompatActivity {

    private static boolean applicationInitialized;

    /** The content view made by createContentView. */
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!applicationInitialized) {
            applicationInitialized = true;
            initApplication(getApplication());
        }
        onActivityCreate(savedInstanceState);
    }

    /** Runs once per process, before the first screen is built. */
    public void initApplication(Application application) {
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (onPreCreate(savedInstanceState)) {
            return;
        }
        if (isEdgeToEdge()) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        rootView = createContentView();
        if (!useThemeBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
        setContentView(rootView);
        initView(rootView, savedInstanceState);
        initData(savedInstanceState);
        onViewCreated();
    }

    /** Returns true when the screen has ended itself and must not be built. */
    protected boolean onPreCreate(Bundle savedInstanceState) {
        return false;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected void initView(View rootView, Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** Called once the content view is built and set up. */
    protected void onViewCreated() {
    }

    /** False for a screen hosted inside another; such screens skip app-wide set-up. */
    protected boolean isStandalonePage() {
        return true;
    }

    public boolean isEmbedded() {
        return !isStandalonePage();
    }

    /** Whether the theme colours the status and navigation bars. */
    protected boolean isThemeBarsEnabled() {
        return true;
    }

    protected boolean isPortraitOnly() {
        return true;
    }

    /** Whether the content draws behind the system bars. */
    protected boolean isEdgeToEdge() {
        return true;
    }

    /** False for a screen whose layout draws its own background over an empty window. */
    protected boolean useThemeBackground() {
        return true;
    }
}
