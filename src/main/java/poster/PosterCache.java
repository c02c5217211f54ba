/*
 * Fetches a poster URL into Glide's cache without showing it, using the application context; null
 * or empty URLs are skipped.
 */
package poster;

import android.text.TextUtils;

import com.bumptech.glide.Glide;

import app.util.AppHolder;

/**
 * Loads gift posters into the image cache ahead of showing them.
 */
public final class PosterCache {

    private PosterCache() {
    }

    public static void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(AppHolder.getInstance().getContext()).load(url).preload();
        }
    }
}
