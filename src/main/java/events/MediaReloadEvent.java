package events;

/**
 * Posted when the media lists should reload from the database.
 */
public class MediaReloadEvent {
}
