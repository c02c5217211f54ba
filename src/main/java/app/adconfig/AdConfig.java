/*
 * Plain holder for one flag read from the ad config: whether official ads are on. The flag starts
 * false, and toString shows it for logs.
 */
package app.adconfig;

/**
 * Ad settings read from the ad-config JSON: whether the official ads are switched on.
 */
public class AdConfig {
    private boolean enableOfficialAds;

    public boolean isEnableOfficialAds() {
        return enableOfficialAds;
    }

    public void setEnableOfficialAds(boolean enableOfficialAds) {
        this.enableOfficialAds = enableOfficialAds;
    }

    @Override
    public String toString() {
        return "AdConfig{enableOfficialAds=" + enableOfficialAds + "}";
    }
}
