package app.event;

/**
 * Posted when an album was dragged to a new place in a list.
 */
public class AlbumDragEvent {
}
