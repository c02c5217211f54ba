/*
 * Checks the dialog's text, then either adds a new text sticker or rewrites the given one through
 * EditSubTitleActivity.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.view.sticker.TextSticker;

import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * OK in the text dialog: a new text is added, or the tapped one gets the new words. An empty
 * text is refused and the dialog stays.
 */
class ConfirmEditListener implements View.OnClickListener {
    private final EditSubTitleActivity activity;
    private final EditText edit;
    private final TextSticker sticker;
    private final boolean isFirstAdd;
    private final AlertDialog dialog;

    ConfirmEditListener(EditSubTitleActivity activity, EditText edit, TextSticker sticker, boolean isFirstAdd, AlertDialog dialog) {
        this.activity = activity;
        this.edit = edit;
        this.sticker = sticker;
        this.isFirstAdd = isFirstAdd;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String text = edit.getText().toString();
        // A text of only spaces counts as empty. An accepted text is stored untrimmed, with its
        // leading and trailing spaces.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.show(activity, R.string.subtitle_empty);
            return;
        }
        // The dialog closes only after the text passes the check, so a refused entry leaves the
        // typed text in place for correction.
        dialog.dismiss();
        // A missing sticker falls back to adding, so an edit without a sticker still creates a new
        // text instead of failing.
        if (isFirstAdd || sticker == null) {
            activity.addSubtitle(text);
        } else {
            activity.updateSubtitleText(sticker, text);
        }
    }
}
