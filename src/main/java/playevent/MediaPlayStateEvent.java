/*
 * Immutable flag event; instances come only from the static of factory, since the constructor is
 * private.
 */
package playevent;

/**
 * Posted by the video player when it starts or stops playing.
 */
public class MediaPlayStateEvent {

    private final boolean playing;

    private MediaPlayStateEvent(boolean playing) {
        this.playing = playing;
    }

    public static MediaPlayStateEvent of(boolean playing) {
        return new MediaPlayStateEvent(playing);
    }

    public boolean isPlaying() {
        return playing;
    }
}
