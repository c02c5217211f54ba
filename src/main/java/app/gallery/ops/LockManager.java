/*
 * Keeps a single lockout deadline on the elapsed-real-time clock, so changing the wall clock can't
 * shorten it. lockOut sets the deadline and starts a tick on the main looper; each tick tells
 * every listener the time left and reschedules itself until 0 is reached. isLocked and
 * getRemaining read the deadline directly, so they stay right even after release has stopped the
 * ticks.
 */
package app.gallery.ops;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The lockout of the private-store lock after too many wrong passwords: while it runs, listeners
 * hear the time left every second (0 when it is over), and no password is accepted.
 */
public final class LockManager {
    public static final long LOCKOUT_MILLIS = 30_000;
    private static final long TICK_MILLIS = 1_000;
    private static final LockManager INSTANCE = new LockManager();

    /** Hears the time left of a running lockout, in milliseconds. */
    public interface Listener {
        void setLockDelay(long delay);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * 0 means no lockout; getRemaining then clamps the negative difference to 0.
     */
    private long lockedUntil;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = getRemaining();
            notifyListeners(left);
            if (left > 0) {
                // The last delay is cut to what is left. With 400 ms remaining, for example, the
                // next tick lands on the deadline and reports 0, instead of arriving 600 ms late.
                handler.postDelayed(this, Math.min(TICK_MILLIS, left));
            }
        }
    };

    private LockManager() {
    }

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Starts a lockout of LOCKOUT_MILLIS from now. */
    public void lockOut() {
        lockedUntil = SystemClock.elapsedRealtime() + LOCKOUT_MILLIS;
        // The pending tick is removed first so that a second lockOut doesn't run two tick chains;
        // the new deadline replaces the old one.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public boolean isLocked() {
        return getRemaining() > 0;
    }

    public long getRemaining() {
        return Math.max(0, lockedUntil - SystemClock.elapsedRealtime());
    }

    /** Ends a running lockout at once, telling the listeners. */
    public void reset() {
        lockedUntil = 0;
        handler.removeCallbacks(tick);
        notifyListeners(0);
    }

    /** Stops the ticks and drops every listener; a running lockout still ends at its time. */
    public void release() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }

    private void notifyListeners(long left) {
        // The loop runs over a copy, so a listener may add or remove listeners from inside
        // setLockDelay.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.setLockDelay(left);
        }
    }
}
