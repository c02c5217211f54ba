package helper;

/**
 * Drives slideshow playback for the viewer module; the viewer asks it nothing yet.
 */
public class PlaybackHandler {
}
