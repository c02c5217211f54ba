/*
 * An immutable holder of six strings, set once at construction and read through getters. The
 * one-argument constructor sets the five download fields to null, so a bundled-only resource is
 * told apart by its null URLs.
 */
package editor;

/**
 * One editor resource: the path of its data file, and for downloadable resources the primary and
 * alternate URLs of the data file and of its version file.
 */
public class ResourceSource {
    private final String path;
    private final String url;
    private final String altUrl;
    private final String versionPath;
    private final String versionUrl;
    private final String versionAltUrl;

    /** A resource that is only bundled. */
    public ResourceSource(String path) {
        this(path, null, null, null, null, null);
    }

    /**
     * The order is the data path, its primary and alternate URLs, then the version file's path and
     * its two URLs; nothing is checked, so nulls pass through.
     */
    public ResourceSource(String path, String url, String altUrl, String versionPath, String versionUrl, String versionAltUrl) {
        this.path = path;
        this.url = url;
        this.altUrl = altUrl;
        this.versionPath = versionPath;
        this.versionUrl = versionUrl;
        this.versionAltUrl = versionAltUrl;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getAltUrl() {
        return altUrl;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getVersionAltUrl() {
        return versionAltUrl;
    }
}
