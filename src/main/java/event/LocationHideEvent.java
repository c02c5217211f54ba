package event;

/**
 * Posted when the places album was hidden or shown.
 */
public class LocationHideEvent {
}
