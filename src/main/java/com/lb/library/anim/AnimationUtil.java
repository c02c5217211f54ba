/*
 * Builds vertical slide animations measured in multiples of the view's own height.
 */
package com.lb.library.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations by type: 6 slides in from below, 7 slides out downwards.
 */
public class AnimationUtil {

    public static Animation createAnimation(int type, long duration) {
        // Type 6 moves from 1 (one height below) to 0 (in place); any other type moves from 0 to
        // 1, and x never changes.
        float from = type == 6 ? 1f : 0f;
        float to = type == 6 ? 0f : 1f;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        return animation;
    }
}
