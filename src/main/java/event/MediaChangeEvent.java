package event;

/**
 * Posted when media items changed.
 */
public class MediaChangeEvent {
}
