package events;

/**
 * Posted when the videos changed.
 */
public class VideoDataChangeEvent {
}
