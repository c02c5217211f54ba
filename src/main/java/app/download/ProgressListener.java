/*
 * Callback for byte counts of the transfer identified by key.
 */
package app.download;

interface ProgressListener {

    void onProgress(String key, long currentByte, long totalByte);
}
