/*
 * Builds both variants through one constructor, choosing text, secondary text, status bar and
 * dialog colours by dark, while primary and accent stay the same. getDarkTheme and getLightTheme
 * return this or the lazily made partner.
 */
package themes;

import theme.AppTheme;

/**
 * The gallery's theme: a light and a dark variant of the same colours. Each variant can hand
 * out the other, so the app can switch with the system's night mode.
 */
public class GalleryTheme extends AppTheme {

    private static final int PRIMARY = 0xFF1E88E5;
    private static final int ACCENT = 0xFF1E88E5;

    /**
     * Made on the first getOther call and linked back both ways, so a pair has exactly two
     * instances. Repeated calls return the same object, which keeps ThemeManager's identity check
     * meaningful.
     */
    private GalleryTheme other;

    protected GalleryTheme(boolean dark) {
        super(dark, PRIMARY, ACCENT,
                dark ? 0xFFFFFFFF : 0xDE000000,
                dark ? 0x99FFFFFF : 0x8A000000,
                dark ? 0xFF121212 : 0xFFFFFFFF,
                dark ? 0xFF2C2C2C : 0xFFFFFFFF);
    }

    public GalleryTheme getDarkTheme() {
        return isDark() ? this : getOther();
    }

    public GalleryTheme getLightTheme() {
        return isDark() ? getOther() : this;
    }

    private GalleryTheme getOther() {
        if (other == null) {
            other = new GalleryTheme(!isDark());
            other.other = this;
        }
        return other;
    }
}
