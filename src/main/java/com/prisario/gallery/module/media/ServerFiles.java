/*
 * Builds server URLs from the configured base and fetches them over HttpURLConnection, either into
 * memory as UTF-8 text or into a file. Both paths go through copy, which returns false on a
 * non-200 answer or an I/O error instead of throwing.
 */
package com.prisario.gallery.module.media;

import com.prisario.gallery.util.AlbumOrderStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads files from the slideshow's theme and music server, whose base URL is the "server_url"
 * setting.
 */
public final class ServerFiles {

    private ServerFiles() {
    }

    /** The URL of a path on the server, or null when no server is set. */
    public static String url(String path) {
        String base = AlbumOrderStore.getInstance().getServerUrl();
        if (base == null) {
            return null;
        }
        // Joins base and path with exactly one slash: base a/ with path theme/x gives a/theme/x,
        // and base a gives the same.
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** The text at the URL, or null when it cannot be read. */
    public static String readText(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null URL, which url() returns when no server is set, yields null without opening a
        // connection. The bytes read are decoded as UTF-8.
        return url != null && copy(url, out) ? new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8) : null;
    }

    /** Saves the file at the URL; a failed download leaves no file. */
    public static boolean download(String url, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent folders are created first so the output file can be opened.
            parent.mkdirs();
        }
        boolean done = false;
        try (OutputStream out = new FileOutputStream(file)) {
            done = copy(url, out);
        } catch (IOException e) {
            done = false;
        }
        if (!done) {
            // A partial or empty file left by a failed copy is removed, so a file that remains is
            // a finished download.
            file.delete();
        }
        return done;
    }

    private static boolean copy(String url, OutputStream out) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read stop a stalled server from holding
            // the calling thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any final status other than 200 counts as failure, and nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, success or failure, to release the connection.
                connection.disconnect();
            }
        }
    }
}
