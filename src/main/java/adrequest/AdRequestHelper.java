/*
 * Gives every ad load a plain AdRequest, built with no extra targeting or options.
 */
package adrequest;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad requests that the ad agents load with.
 */
public final class AdRequestHelper {

    private AdRequestHelper() {
    }

    public static AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }
}
