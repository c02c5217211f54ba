package app.event;

/**
 * Posted when items were moved into or out of the private store.
 */
public class PrivacyChangeEvent {
}
