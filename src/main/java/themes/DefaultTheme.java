/*
 * The light variant of GalleryTheme. Its dark partner comes from getDarkTheme and is created on
 * first use.
 */
package themes;

/**
 * The theme the app starts with: the light gallery theme.
 */
public class DefaultTheme extends GalleryTheme {

    public DefaultTheme() {
        super(false);
    }
}
