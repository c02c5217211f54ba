/*
 * A timer task that, once the dialog is up, asks for the soft keyboard on the given EditText.
 */
package com.prisario.gallery.slideshow.activity;

import android.widget.EditText;

import java.util.TimerTask;

import util.KeyboardUtil;

/** Shows the keyboard for the text dialog once it is up (the timer runs off the main thread). */
class FocusTimerTask extends TimerTask {
    private final EditSubTitleActivity activity;
    private final EditText edit;

    FocusTimerTask(EditSubTitleActivity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public void run() {
        // Posting to the EditText moves the keyboard call onto the main thread, where views and
        // the input method must be used.
        edit.post(() -> KeyboardUtil.showKeyboard(edit, activity));
    }
}
