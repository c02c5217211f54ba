/*
 * Media playback controller that reports its own showing and hiding to one optional
 * VisibilityListener.
 */
package com.prisario.gallery.module.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyController extends MediaController {

    public MyController(Context context) {
        super(context);
    }

    public MyController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    private VisibilityListener listener;

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void show() {
        // Returning early when already showing means onShow fires only on a change from hidden to
        // shown, while hide notifies the listener on every call.
        if (isShowing()) {
            return;
        }
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }
}
