/*
 * Wraps a Google Mobile Ads rewarded interstitial for the AdAgent base class. loadAd requests an
 * ad and keeps it in rewardedAd, showAd displays the held ad and forwards its full-screen events
 * to the inherited listener, and destroyAd drops the ad. A show is only possible after a
 * successful load and before destroyAd, because both showAd and destroyAd depend on rewardedAd
 * being non-null. rewardState records how far a display got.
 */
package ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import adrequest.AdRequestHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.util.AppLog;

public class RewardedInterstitialAgent extends AdAgent {
    /**
     * Set only by a successful load callback and cleared by destroyAd; showAd returns false while
     * it is null.
     */
    private RewardedInterstitialAd rewardedAd;
    /**
     * Progress of the current display: 0 until the ad appears, 1 once it is shown, 2 once the user
     * earns the reward.
     */
    private int rewardState = 0;

    protected RewardedInterstitialAgent(Context context, String adUnitId, String adTag) {
        super(context, adUnitId, adTag);
    }

    @Override // ads.reward.AdAgent
    protected boolean showAd(Activity activity) {
        if (AppLog.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        // Both a loaded ad and a host activity are required; otherwise nothing is shown and the
        // caller gets false.
        if (this.rewardedAd != null && activity != null) {
            if (AppLog.enabled) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            // The callback is attached before show() so that opened, dismissed and failed-to-show
            // events all reach the listener; a failure to show is reported as onAdClosed, the same
            // as a normal dismissal.
            this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    RewardedInterstitialAgent.this.listener.onAdClosed();
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    RewardedInterstitialAgent.this.listener.onAdClosed();
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    RewardedInterstitialAgent.this.rewardState = 1;
                    RewardedInterstitialAgent.this.listener.onAdOpened();
                }
            });
            // The reward listener only moves rewardState to 2 and notifies nothing else.
            this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (AppLog.enabled) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    }
                    RewardedInterstitialAgent.this.rewardState = 2;
                }
            });
            return true;
        }
        return false;
    }

    @Override // ads.reward.AdAgent
    public int getAdType() {
        return 7;
    }

    @Override // ads.reward.AdAgent
    protected void loadAd(String adID) {
        // Loading is asynchronous: load returns at once, and the callback later either stores the
        // ad and reports onAdLoaded or passes the LoadAdError to the listener.
        RewardedInterstitialAd.load(getContext(), adID, AdRequestHelper.createRequest(), new RewardedInterstitialAdLoadCallback() {
            @Override // com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                super.onAdLoaded(rewardedInterstitialAd);
                RewardedInterstitialAgent.this.rewardedAd = rewardedInterstitialAd;
                RewardedInterstitialAgent.this.listener.onAdLoaded();
            }

            @Override // com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                RewardedInterstitialAgent.this.listener.onAdFailedToLoad(loadAdError);
            }
        });
        if (AppLog.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("loadAdByOrder:");
            sb.append(this);
            Log.v("RewardAdAgent", sb.toString());
        }
    }

    @Override // ads.reward.AdAgent
    protected void destroyAd() {
        // The callback is detached before the reference is dropped, so an ad that is still running
        // no longer calls into the listener.
        RewardedInterstitialAd rewardedInterstitialAd = this.rewardedAd;
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            this.rewardedAd = null;
        }
    }
}
