/*
 * Sends one file with ACTION_SEND through a FileProvider content URI. It goes first to the named
 * app and, when that app is not installed, through the system chooser.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a file to one app by its package, or through the chooser when that app is missing.
 */
public class ShareUtil {

    public static void share(Activity activity, String mimeType, String packageName, String path) {
        // The authority is the app's package plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException for a file outside the provider's paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package opens the chooser to every app that takes this type.
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
