/*
 * Equality tests for subtitle data. Requests match by object identity, and results match by
 * download URL; a null argument never matches.
 */
package app.util;

import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

/**
 * Identity checks for subtitle requests and results.
 */
public final class SubtitleUtil {

    private SubtitleUtil() {
    }

    /** The same request object; a dialog reacts only to answers to its own request. */
    public static boolean isSameRequest(SubtitleRequest a, SubtitleRequest b) {
        // Identity, not equals: two requests with equal contents still differ, and null never
        // matches even null.
        return a != null && a == b;
    }

    /** Two results are the same subtitle when they have the same download address. */
    public static boolean isSameSubtitle(SubtitleInfo a, SubtitleInfo b) {
        // A result without a URL never matches anything, not even itself.
        return a != null && b != null && a.getUrl() != null && a.getUrl().equals(b.getUrl());
    }
}
