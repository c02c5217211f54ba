/*
 * Contract for fetching one request with progress callbacks and an integer result.
 */
package app.download;

import app.util.TaskState;

public interface Downloader {

    int download(DownloadRequest request, TaskState controller, ProgressListener progressListener);

}
