package helper;

/**
 * Opens an image for the gallery module; the module asks it nothing yet.
 */
public class ImageOpener {
}
