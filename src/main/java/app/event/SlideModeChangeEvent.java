package app.event;

/**
 * Posted when the slide-select mode changed.
 */
public class SlideModeChangeEvent {
}
