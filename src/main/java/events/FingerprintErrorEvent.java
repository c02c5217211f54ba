package events;

/**
 * Posted when a fingerprint did not unlock the private store.
 */
public class FingerprintErrorEvent {
}
