package event;

/**
 * Posted to close an open album screen.
 */
public class ExitAlbumEvent {
}
