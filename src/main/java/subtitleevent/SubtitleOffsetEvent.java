package subtitleevent;

/**
 * Posted when the subtitle's time offset changed; the player shows the line for its position again.
 */
public class SubtitleOffsetEvent {
}
