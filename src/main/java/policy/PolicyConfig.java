/*
 * Collects a policy screen's settings through chained setters, each returning this so the calls
 * can be written as one expression, and hands them back through getters that resolve fallbacks.
 * The language getters take a flag and prefer the Chinese variant only when one was set. The title
 * colour falls back to the text colour. Colours are boxed Integers so that null can mean "not
 * set".
 */
package policy;

import android.graphics.drawable.Drawable;

/**
 * What PrivacyPolicyActivity shows and how: the page (a bundled asset file or a URL, each with a
 * Chinese variant), its title and the screen's colours.
 */
public class PolicyConfig {
    /**
     * Fields are package-private, so classes in this package can read them directly and bypass the
     * getters' fallbacks.
     */
    String title;
    String url;
    String chineseUrl;
    String assetFile;
    String chineseAssetFile;
    Drawable background;
    Drawable toolbarBackground;
    /**
     * These colour fields stay null until their setter runs; the int arguments are autoboxed on
     * assignment.
     */
    Integer titleColor;
    Integer textColor;
    Integer secondaryTextColor;
    Integer accentColor;
    Integer dividerColor;
    Integer statusBarColor;
    /**
     * False unless setNightMode(true) is called.
     */
    boolean nightMode;

    public PolicyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public PolicyConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public PolicyConfig setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    /** A page in the app's assets, shown instead of the URL when it exists. */
    public PolicyConfig setAssetFile(String assetFile) {
        this.assetFile = assetFile;
        return this;
    }

    public PolicyConfig setChineseAssetFile(String chineseAssetFile) {
        this.chineseAssetFile = chineseAssetFile;
        return this;
    }

    public PolicyConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public PolicyConfig setToolbarBackground(Drawable toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
        return this;
    }

    public PolicyConfig setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /** The title's colour unless setTitleColor gives another. */
    public PolicyConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** The colour of the back arrow. */
    public PolicyConfig setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
        return this;
    }

    /** The colour of the loading bar. */
    public PolicyConfig setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    /** The colour of the line under the toolbar. */
    public PolicyConfig setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public PolicyConfig setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    /** Whether the page is drawn dark. */
    public PolicyConfig setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    public String getUrl(boolean chinese) {
        // Example: with url "a" and no Chinese URL set, getUrl(true) and getUrl(false) both return
        // "a"; after setChineseUrl("b"), getUrl(true) returns "b". The result is null when neither
        // URL was set.
        return chinese && chineseUrl != null ? chineseUrl : url;
    }

    public String getAssetFile(boolean chinese) {
        // Same fallback as getUrl: the Chinese file only when it is asked for and was set, else
        // the default file, which may be null.
        return chinese && chineseAssetFile != null ? chineseAssetFile : assetFile;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getToolbarBackground() {
        return toolbarBackground;
    }

    /** The title colour: setTitleColor's, else setTextColor's; null for the default. */
    public Integer getTitleColor() {
        // setTitleColor wins even when setTextColor was called after it.
        return titleColor != null ? titleColor : textColor;
    }

    public Integer getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public Integer getAccentColor() {
        return accentColor;
    }

    public Integer getDividerColor() {
        return dividerColor;
    }

    public Integer getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
