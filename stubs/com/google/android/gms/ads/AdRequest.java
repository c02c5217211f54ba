package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: carries nothing, since the stand-in
 * never fills.
 */
public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
