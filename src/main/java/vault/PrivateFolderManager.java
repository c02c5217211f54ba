/*
 * Keeps whether the private tab is shown as the inverse of the settings' hide-privacy-tab flag.
 * Each change goes into the settings, into the AppState field and to LiveData observers, and then
 * an event is posted on the EventBus. The single instance also starts the main screen with an
 * action string for the private tab.
 */
package vault;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.prisario.gallery.activity.MainActivity;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import event.EventBus;
import event.HidePrivacyTabEvent;

/**
 * The private folder's place in the app: whether its tab shows on the main screen (stored as
 * GallerySettings' hide-privacy-tab flag, inverted), observers of that state, and opening it.
 */
public final class PrivateFolderManager {
    private static final PrivateFolderManager INSTANCE = new PrivateFolderManager();

    /**
     * The LiveData is empty until the first observeState or setEnabled; observeState seeds it from
     * the settings.
     */
    private final MutableLiveData<PrivateFolderState> state = new MutableLiveData<>();

    /** The private folder's state as observers get it. */
    public static final class PrivateFolderState {
        private final boolean visible;

        PrivateFolderState(boolean visible) {
            this.visible = visible;
        }

        /** Whether the private tab shows on the main screen. */
        public boolean isVisible() {
            return visible;
        }
    }

    private PrivateFolderManager() {
    }

    public static PrivateFolderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read from the settings on each call, not from the LiveData, so it holds even before anyone
     * observes.
     */
    public boolean isEnabled() {
        return !GallerySettings.getInstance().isHidePrivacyTab();
    }

    /** Shows or hides the private tab; the main screen rebuilds its tabs. */
    public void setEnabled(boolean enabled) {
        GallerySettings.getInstance().setHidePrivacyTab(!enabled);
        // The AppState field is mirrored, so code reading it agrees with the saved flag.
        AppState.privacyHidden = !enabled;
        // LiveData's setValue must run on the main thread, so setEnabled has to be called there.
        state.setValue(new PrivateFolderState(enabled));
        EventBus.getInstance().post(new HidePrivacyTabEvent());
    }

    /** The observer gets the current state at once and every change while owner is active. */
    public void observeState(LifecycleOwner owner, Observer<PrivateFolderState> observer) {
        // The value is seeded only when empty, so a later observer gets the last state set rather
        // than a fresh read, delivered once its owner is active.
        if (state.getValue() == null) {
            state.setValue(new PrivateFolderState(isEnabled()));
        }
        state.observe(owner, observer);
    }

    /** Opens the main screen on the private tab. */
    public void open(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("open_privacy");
        activity.startActivity(intent);
    }
}
