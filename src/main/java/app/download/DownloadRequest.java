/*
 * Describes one download: a required url and save path, plus an optional user agent, proxy, speed
 * limit and config. These are set through chained setters that return the same request.
 */
package app.download;

import java.net.Proxy;

/**
 * One file to download: where from, where to, and how (user agent, proxy, speed limit in bytes
 * per second, 0 for none).
 */
public class DownloadRequest {
    private final String url;
    private final String savePath;
    private String userAgent;
    private ProxyConfig proxyConfig;
    /**
     * Read by HttpDownloader.throttle, where 0 or any negative value means no limit.
     */
    private long speedLimit;
    /**
     * Each request gets its own default config unless setConfig replaces it.
     */
    private DownloadConfig config = DownloadConfig.createDefault();
    /** Set by ProxyDownloader on the copy it hands to the downloader it wraps. */
    private Proxy connectionProxy;

    public DownloadRequest(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public DownloadRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public DownloadRequest setProxyConfig(ProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
        return this;
    }

    public long getSpeedLimit() {
        return speedLimit;
    }

    public DownloadRequest setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
        return this;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public DownloadRequest setConfig(DownloadConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Null unless the request came from throughProxy; HttpDownloader then opens a direct
     * connection.
     */
    Proxy getConnectionProxy() {
        return connectionProxy;
    }

    /** A copy of this request that connects through proxy with the given user agent. */
    DownloadRequest throughProxy(Proxy proxy, String userAgent) {
        // Builds a new request instead of changing this one, so the caller's request keeps no
        // connection proxy and keeps its own user agent. Every other setting is carried over.
        DownloadRequest copy = new DownloadRequest(url, savePath);
        copy.userAgent = userAgent;
        copy.proxyConfig = proxyConfig;
        copy.speedLimit = speedLimit;
        copy.config = config;
        copy.connectionProxy = proxy;
        return copy;
    }
}
