package playevent;

/**
 * Posted by the video player when it moves to another video (PlayerController's current entity).
 */
public class VideoChangedEvent {
}
