package event;

/**
 * Posted when the look of the image cells changed.
 */
public class ImageChangeEvent {
}
