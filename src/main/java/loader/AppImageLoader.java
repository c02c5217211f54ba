package loader;

/**
 * Loads images for the gallery module; the module asks it nothing yet.
 */
public class AppImageLoader {
}
