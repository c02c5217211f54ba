package event;

/**
 * Posted on the event bus when the user cancels the private area's lock screen: screens that
 * wait behind it close.
 */
public class CancelLockEvent {
}
