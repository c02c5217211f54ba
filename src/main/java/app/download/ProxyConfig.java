/*
 * Holds the host and port of an HTTP proxy; toProxy builds the java.net.Proxy that
 * HttpURLConnection connects through.
 */
package app.download;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * An HTTP proxy to download through: host and port.
 */
public class ProxyConfig {
    private final String host;
    private final int port;

    public ProxyConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public Proxy toProxy() {
        // createUnresolved does no DNS lookup here.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
