package event;

/**
 * Posted when the date grouping of the photo lists changed.
 */
public class DateViewChangeEvent {
}
