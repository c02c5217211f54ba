/*
 * Singleton registered as the application's lifecycle callbacks. Create and destroy keep an
 * ordered activity list. Start/stop and resume/pause move two counters, and crossing between zero
 * and one started activity fires the foreground listeners. init must run before any activity
 * starts, or activities started earlier are never counted.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHolder;

/**
 * Tracks the app's activities: the stack of created activities, and whether any is started.
 * State listeners hear 1 when the app comes to the foreground and 0 when it leaves it; AppHolder's
 * state listeners hear the started and resumed counts on each change.
 */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    /** A part of the app set up once, when the application starts. */
    public interface Initializer {
        void initialize(Application application);
    }

    /** Hears the foreground state: 1 foreground, 0 background. */
    public interface StateListener {
        void onStateChanged(int state);
    }

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    /**
     * Holds each live activity once, strongly, until it is destroyed. The last entry is the
     * current one.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<StateListener> listeners = new ArrayList<>();
    /**
     * The application whose callbacks are registered. init compares it by identity.
     */
    private Application application;
    /**
     * Decrements are guarded, so neither counter goes below zero.
     */
    private int startedCount;
    private int resumedCount;

    private AppLifecycle() {
    }

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities. The same application again changes nothing;
     * another one (a new process start, as in tests) starts afresh, without the old listeners.
     */
    public void init(Application application) {
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        activities.clear();
        listeners.clear();
        startedCount = 0;
        resumedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** The most recently created activity that still lives, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The live activities, oldest first. */
    public List<Activity> getActivities() {
        // Returns the live internal list, not a copy. It changes as activities come and go, and
        // edits by a caller change the tracking.
        return activities;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    private void notifyState(int state) {
        // The copy lets a listener add or remove listeners while being notified.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing before adding keeps one entry per activity and moves it to the end, making it
        // current.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Fires only on 0→1. When one screen opens another, the new one starts (count 2) before
        // the old one stops (count 1), so no state change is reported.
        if (startedCount == 1) {
            notifyState(1);
        }
        // AppHolder hears every change with both counts, after any foreground notification.
        AppHolder.getInstance().notifyStateChanged(activity, startedCount, resumedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        AppHolder.getInstance().notifyStateChanged(activity, startedCount, resumedCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The guard covers activities resumed before init, whose pause would otherwise push the
        // count negative.
        if (resumedCount > 0) {
            resumedCount--;
            AppHolder.getInstance().notifyStateChanged(activity, startedCount, resumedCount);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The same guard for started counts. Reaching zero reports the background state before
        // AppHolder hears the counts.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                notifyState(0);
            }
            AppHolder.getInstance().notifyStateChanged(activity, startedCount, resumedCount);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
