package event;

/**
 * Posted when the list being previewed became empty.
 */
public class DataEmptyEvent {
}
