/*
 * Holds one ad slot's unit id and tag, and routes the public load, show and destroy calls to the
 * subclass's loadAd, showAd and destroyAd. load passes the stored unit id, so subclasses need not
 * keep it themselves. Events go to whichever AdListener was set last.
 */
package ads.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Base of one ad slot: an ad unit id and a tag, a listener for its events, and load, show and
 * destroy entry points that the subclass fills in for its kind of ad.
 */
public abstract class AdAgent {
    private final Context context;
    private final String adUnitId;
    private final String adTag;
    /** Receives the ad's events; a no-op until setListener is called. */
    protected AdListener listener = new AdListener() {
    };

    protected AdAgent(Context context, String adUnitId, String adTag) {
        // Keeps the application context, so an agent that outlives a screen does not hold on to
        // that screen.
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.adTag = adTag;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd(adUnitId);
    }

    /** Returns false when no ad is loaded or there is no activity to show it in. */
    public boolean show(Activity activity) {
        return showAd(activity);
    }

    public void destroy() {
        destroyAd();
    }

    public abstract int getAdType();

    protected abstract void loadAd(String adID);

    protected abstract boolean showAd(Activity activity);

    protected abstract void destroyAd();

    @Override
    public String toString() {
        // Used only for logging; it shows the subclass name, the tag and the unit id.
        return getClass().getSimpleName() + "{tag=" + adTag + ", unit=" + adUnitId + "}";
    }
}
