package event;

/**
 * Posted when a list of images should be reloaded.
 */
public class ImageListChangeEvent {
}
