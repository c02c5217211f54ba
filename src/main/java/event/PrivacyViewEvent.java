package event;

/**
 * Posted when the private store switched between list and grid.
 */
public class PrivacyViewEvent {
}
