/*
 * Base application that attaches itself to AppHolder through initialize, right after the
 * platform's onCreate. That attachment lets BActivity skip its fallback set-up.
 */
package com.prisario.base.activity;

import android.app.Application;

import app.util.AppHolder;
import util.AppLifecycle;

/**
 * Base application: on create it runs initialize, which subclasses extend with their own set-up
 * after the base one (the application holder).
 */
public class BApplication extends Application implements AppLifecycle.Initializer {

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    @Override
    public void initialize(Application application) {
        AppHolder.getInstance().attach(application);
    }
}
