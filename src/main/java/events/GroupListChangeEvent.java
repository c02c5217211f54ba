package events;

/**
 * Posted when the list of album groups changed.
 */
public class GroupListChangeEvent {
}
