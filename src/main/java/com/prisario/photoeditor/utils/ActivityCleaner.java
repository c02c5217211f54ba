/*
 * Walks an activity's whole view tree, from the decor view down, and clears the drawable of every
 * ImageView so the views no longer hold their bitmaps.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets a closed editor screen's pictures go: clears every ImageView's drawable in its views.
 */
public final class ActivityCleaner {
    private ActivityCleaner() {
    }

    public static void clean(Activity activity) {
        // Starting from the decor view covers views outside the content layout as well.
        clear(activity.getWindow().getDecorView());
    }

    private static void clear(View view) {
        // ImageView subclasses count too. An ImageView is never a ViewGroup, so the walk stops at
        // it.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(group.getChildAt(i));
            }
        }
    }
}
