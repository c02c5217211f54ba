package event;

/**
 * Posted when the private store was locked or unlocked.
 */
public class LockStateEvent {
}
