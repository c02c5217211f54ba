/*
 * Returns FileUtil's base URL; in test mode "test/" is appended directly, with no separator added.
 */
package net;

import util.FileUtil;

/**
 * The alternate host for downloadable resources. No second host is configured, so it is the
 * primary base URL; test mode adds "test/".
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String getAltBaseUrl(boolean isTest) {
        String base = FileUtil.getBaseUrl();
        return isTest ? base.concat("test/") : base;
    }
}
