package events;

/**
 * Posted when an album group changed.
 */
public class GroupChangeEvent {
}
