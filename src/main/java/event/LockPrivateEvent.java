package event;

/**
 * Posted on the event bus when the private area locks again: screens that show private items
 * close or hide them.
 */
public class LockPrivateEvent {
}
