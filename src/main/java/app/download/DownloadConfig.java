/*
 * Holds the Downloader a request uses; createDefault gives a plain HttpDownloader with no proxy.
 */
package app.download;

/**
 * How downloads are done: the downloader that fetches the bytes.
 */
public class DownloadConfig {
    private final Downloader downloader;

    public DownloadConfig(Downloader downloader) {
        this.downloader = downloader;
    }

    /** Plain HTTP downloads. */
    public static DownloadConfig createDefault() {
        return new DownloadConfig(new HttpDownloader());
    }

    public Downloader getDownloader() {
        return downloader;
    }
}
