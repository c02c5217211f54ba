package app.event;

/**
 * Posted when the album grid's column count (sample mode) has been changed and saved.
 */
public class SampleModeEvent {
}
