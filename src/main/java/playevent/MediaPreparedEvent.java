/*
 * Immutable event holding one flag: true when opening the video succeeded, false when it failed.
 */
package playevent;

/**
 * Posted by the video player once a video has been opened, or has failed to open.
 */
public class MediaPreparedEvent {

    private final boolean success;

    public MediaPreparedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
