package events;

/**
 * Posted when storage access was granted.
 */
public class PermissionAccessEvent {
}
