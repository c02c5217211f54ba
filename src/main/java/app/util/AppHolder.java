/*
 * A process-wide singleton that must receive the Application through attach before getContext,
 * getApplication or from(null) return anything but null. It stores only the application, a setup
 * flag and the state listeners; every activity query goes to AppLifecycle. notifyStateChanged
 * builds one State per change and passes it to all registered listeners.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.AppLifecycle;

/**
 * Holds the application for code that has no context of its own, and answers questions about
 * the live activities (tracked by AppLifecycle).
 */
public final class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    /**
     * Copy-on-write, so a listener can be added while notifyStateChanged is iterating; a
     * notification in progress goes through the list as it was when it started.
     */
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Kept only in memory, so it starts false in every new process.
     */
    private boolean setupDone;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before SlideshowSettings, AlbumTypes or TextHelper.extractValue are used, since
     * they call getContext with no null check.
     */
    public void attach(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The same object as getApplication, typed as Context; null until attach.
     */
    public Context getContext() {
        return application;
    }

    /** The given context, or the application's when it is null. */
    public static Context from(Context context) {
        // Before attach, from(null) returns null.
        return context != null ? context : INSTANCE.application;
    }

    /** The live activities, oldest first. */
    public static List<Activity> getActivityStack() {
        return AppLifecycle.getInstance().getActivities();
    }

    public int getActivityCount() {
        return getActivityStack().size();
    }

    public Activity getCurrentActivity() {
        return AppLifecycle.getInstance().getCurrentActivity();
    }

    /** Finishes every live activity, newest first, which leaves the app. */
    public void finishAll() {
        // Copied first, so the loop runs over a fixed list even if the live list changes while
        // activities finish.
        List<Activity> activities = new java.util.ArrayList<>(getActivityStack());
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /** Whether the one-time setup after the first screen has run in this process. */
    public boolean isSetupDone() {
        return setupDone;
    }

    public void setSetupDone(boolean setupDone) {
        this.setupDone = setupDone;
    }

    public void addStateListener(StateListener listener) {
        // The same listener added twice, as judged by equals, is registered once.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /** Tells the state listeners the new counts; AppLifecycle calls it on each change. */
    public void notifyStateChanged(Context context, int startedCount, int resumedCount) {
        State state = new State(context, startedCount, resumedCount);
        for (StateListener listener : stateListeners) {
            // Runs on the caller's thread, visiting listeners in the order they were added.
            listener.onInstalledAppsChanged(state);
        }
    }

    /** Hears a change in how many of the app's activities are started or resumed. */
    public interface StateListener {
        void onInstalledAppsChanged(State state);
    }

    /** The app's activity counts at one moment. */
    public static final class State {
        /**
         * All three fields are final, so a State handed to listeners never changes afterwards.
         */
        private final Context context;
        private final int startedCount;
        private final int resumedCount;

        public State(Context context, int startedCount, int resumedCount) {
            this.context = context;
            this.startedCount = startedCount;
            this.resumedCount = resumedCount;
        }

        public Context getContext() {
            return context;
        }

        public int getStartedCount() {
            return startedCount;
        }

        public int getResumedCount() {
            return resumedCount;
        }
    }
}
