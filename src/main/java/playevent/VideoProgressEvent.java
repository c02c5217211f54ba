/*
 * Immutable event holding one int, the playback position in milliseconds, set once by the
 * constructor.
 */
package playevent;

/**
 * Posted by the video player while it plays and after a seek: the position in milliseconds.
 */
public class VideoProgressEvent {

    private final int progress;

    public VideoProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
