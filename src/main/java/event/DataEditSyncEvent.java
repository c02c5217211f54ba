package event;

/**
 * Posted when an edited image has been written back and the lists should catch up.
 */
public class DataEditSyncEvent {
}
