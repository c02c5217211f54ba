/*
 * Static helper that tags a view and then starts an asynchronous Glide load into it; the private
 * constructor prevents instances.
 */
package com.prisario.gallery.module.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a path or URL into a view through Glide, tagging the view with what it
 * shows.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The tag is set before the load starts, so the view already carries it while the image is
     * still loading.
     */
    public static void display(Context context, String path, ImageView view, int tagKey, Object tag) {
        view.setTag(tagKey, tag);
        Glide.with(context).load(path).into(view);
    }
}
