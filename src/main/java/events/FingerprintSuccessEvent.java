package events;

/**
 * Posted when a fingerprint unlocked the private store.
 */
public class FingerprintSuccessEvent {
}
