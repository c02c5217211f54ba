/*
 * Wraps another Downloader: each call hands it a copy of the request carrying this wrapper's proxy
 * and user agent. Cancellation and progress are left to the wrapped downloader.
 */
package app.download;

import app.util.TaskState;

/**
 * Runs another downloader through an HTTP proxy, with a given user agent.
 */
class ProxyDownloader implements Downloader {
    private final Downloader downloader;
    private final String userAgent;
    private final ProxyConfig proxyConfig;

    ProxyDownloader(Downloader downloader, String userAgent, ProxyConfig proxyConfig) {
        this.downloader = downloader;
        this.userAgent = userAgent;
        this.proxyConfig = proxyConfig;
    }

    @Override
    public int download(DownloadRequest request, TaskState controller, ProgressListener progressListener) {
        // The wrapper's user agent replaces the request's own, even when the wrapper's is null.
        return downloader.download(request.throughProxy(proxyConfig.toProxy(), userAgent), controller,
                progressListener);
    }
}
