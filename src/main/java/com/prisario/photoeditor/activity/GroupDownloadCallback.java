/*
 * A download listener for one group's file in MoreActivity. When the download ends, whatever its
 * result, it refreshes the activity, unless the activity is already finishing and its views are
 * going away.
 */
package com.prisario.photoeditor.activity;

/**
 * Ends the download of a group's file (fileName) for MoreActivity: its list rows show the new
 * state, which they read from the files present.
 */
class GroupDownloadCallback extends MoreDownloadCallback {

    GroupDownloadCallback(MoreActivity activity, String fileName) {
        super(activity);
    }

    @Override
    public void onEnd(String url, int resultCode) {
        if (!activity.isFinishing()) {
            activity.refresh();
        }
    }
}
