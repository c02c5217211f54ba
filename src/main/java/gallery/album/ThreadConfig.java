/*
 * Holds two integers, read once from GallerySettings when the shared instance is first created;
 * the setters change them only in memory.
 */
package gallery.album;

import app.gallery.ops.GallerySettings;

public class ThreadConfig {
    private static ThreadConfig instance;
    private int threadCount;
    private int sampleMode;

    private ThreadConfig() {
        // A non-zero auto-column setting wins; otherwise the view size is capped at 5, so 7
        // becomes 5 and 3 stays 3.
        if (GallerySettings.getInstance().getImageAutoColumn() != 0) {
            threadCount = GallerySettings.getInstance().getImageAutoColumn();
        } else {
            threadCount = Math.min(GallerySettings.getInstance().getViewSize(), 5);
        }
        sampleMode = GallerySettings.getInstance().getAlbumViewSize();
    }

    public static ThreadConfig getInstance() {
        if (instance == null) {
            instance = new ThreadConfig();
        }
        return instance;
    }

    public int getSampleMode() {
        // A stored 1 is reported as 3 and other values pass through unchanged, so setSampleMode(1)
        // followed by getSampleMode() gives 3.
        return sampleMode == 1 ? 3 : sampleMode;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setSampleMode(int sampleMode) {
        this.sampleMode = sampleMode;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
