package event;

/**
 * Posted when the whole gallery should be reloaded from the database.
 */
public class GalleryRefreshEvent {
}
