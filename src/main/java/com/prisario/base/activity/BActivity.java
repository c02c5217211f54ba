/*
 * onCreate makes sure the application holder is set up, then onActivityCreate builds the screen in
 * a fixed order. That order is: orientation lock, onPreCreate and initData (either returning true
 * stops the build), edge-to-edge, the content view from getLayoutId, the window background, then
 * initView and onViewCreated. Subclasses change the steps by overriding the hooks, and startLoad
 * adds a background load that ends on the UI thread.
 */
package com.prisario.base.activity;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;
import androidx.core.view.WindowCompat;

import app.util.AppHolder;

/**
 * Base activity of the app's screens; popups and dialogs are tied to it. It runs the screen's
 * creation in steps: onPreCreate and initData (either may end it), createContentView, initView,
 * onViewCreated.
 */
public class BActivity extends AppCompatActivity {

    /** The content view made by createContentView (null for a screen without a layout). */
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application normally sets itself up (BApplication); this covers one that did not.
        if (AppHolder.getInstance().getApplication() == null) {
            initApplication(getApplication());
        }
        // super.onCreate runs inside onActivityCreate, so an override of onActivityCreate must
        // call its super or the platform rejects the activity.
        onActivityCreate(savedInstanceState);
    }

    /** Sets up the app process when the application has not; runs before the first screen. */
    public void initApplication(Application application) {
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
        // super.onCreate comes before any window, orientation or content call.
        super.onCreate(savedInstanceState);
        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Short-circuit: initData is skipped when onPreCreate returns true, and either true leaves
        // rootView null with no content set.
        if (onPreCreate(savedInstanceState) || initData(savedInstanceState)) {
            return;
        }
        if (isEdgeToEdge()) {
            // With false, the content extends behind the status and navigation bars and the layout
            // must handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        rootView = createContentView();
        if (!useThemeBackground()) {
            // A null background removes the theme's window background, so the layout must paint
            // its own.
            getWindow().setBackgroundDrawable(null);
        }
        // With no layout, no content view is set, yet initView and onViewCreated still run with a
        // null root.
        if (rootView != null) {
            setContentView(rootView);
        }
        initView(rootView, savedInstanceState);
        onViewCreated();
    }

    /** Returns true when the screen has ended itself and must not be built. */
    protected boolean onPreCreate(Bundle savedInstanceState) {
        return false;
    }

    protected int getLayoutId() {
        return 0;
    }

    /** The screen's content, from getLayoutId; a screen without a layout (id 0) gets none. */
    protected View createContentView() {
        // Inflating with a null parent means the root's own layout_ attributes are not applied;
        // setContentView then gives it full size.
        return getLayoutId() == 0 ? null : getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected void initView(View rootView, Bundle savedInstanceState) {
    }

    /** Reads the screen's data (intent extras, handed-over lists) before its views are built. */
    protected boolean initData(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Loads the screen's data off the UI thread: loadInBackground runs on the executor, then
     * onLoadFinished on the UI thread unless the screen has finished.
     */
    protected void startLoad(Executor executor, Object extra) {
        executor.execute(() -> {
            Object result = loadInBackground(extra);
            runOnUiThread(() -> {
                // If the screen finished while loading, the result is dropped without
                // onLoadFinished.
                if (!isFinishing()) {
                    onLoadFinished(extra, result);
                }
            });
        });
    }

    protected Object loadInBackground(Object extra) {
        return null;
    }

    protected void onLoadFinished(Object extra, Object result) {
    }

    /** Called once the content view is built and set up. */
    protected void onViewCreated() {
    }

    /** False for a screen hosted inside another; such screens skip app-wide set-up. */
    protected boolean isStandalonePage() {
        return true;
    }

    public boolean isEmbedded() {
        // Always the inverse of isStandalonePage, so subclasses override that method and not this
        // one.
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
