package playevent;

/**
 * Posted by the video player when a video has played to its end.
 */
public class VideoPlayCompleteEvent {
}
