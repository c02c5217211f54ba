/*
 * Receives the events of one download, identified by its URL: its start, its progress in bytes,
 * and an end whose code is one of the three constants here.
 */
package app.callback;

/**
 * Hears one download on the main thread: its start, its byte counts, and its end with a result
 * code.
 */
public interface DownloadListener {
    int RESULT_OK = 0;
    int RESULT_FAILED = 1;
    int RESULT_CANCELLED = 2;

    void onStart(String url);

    void onProgress(String url, long currentByte, long totalByte);

    void onEnd(String url, int resultCode);
}
