package event;

/**
 * Posted when private albums were renamed, added or removed.
 */
public class GroupsChangedEvent {
}
