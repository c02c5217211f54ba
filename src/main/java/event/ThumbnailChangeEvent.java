package event;

/**
 * Posted when thumbnails changed and the cells should redraw.
 */
public class ThumbnailChangeEvent {
}
