package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad-event listener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
