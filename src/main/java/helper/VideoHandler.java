package helper;

/**
 * Plays videos for the viewer module; the viewer asks it nothing yet.
 */
public class VideoHandler {
}
