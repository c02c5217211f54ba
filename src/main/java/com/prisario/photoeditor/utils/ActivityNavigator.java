/*
 * Builds intents and starts them for a result: the app's own picker in select-one mode, and an
 * outside app that edits an image.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.activity.PictureSelectActivity;

/**
 * Starts the screens the collage editor leads to.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    /** Picks one photo; it comes back to onActivityResult under requestCode as PHOTO_DATUM. */
    public static void startPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        // The action and MODULE_ID 1 are what PictureSelectActivity receives from this call.
        intent.setAction("PICTURE_SELECT_ACTIVITY_SELECT_ONE");
        intent.putExtra("MODULE_ID", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the image in an editor that can edit it. */
    public static void openImage(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the other app open the URI's content.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app that handles ACTION_EDIT for images, nothing starts and no result ever comes
        // back.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
