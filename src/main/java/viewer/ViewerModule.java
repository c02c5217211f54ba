/*
 * Holds the viewer's video, menu and playback handlers in one app-wide instance. Each setter
 * stores its handler and returns the instance, so the calls can be chained.
 */
package viewer;

import helper.MenuHandler;
import helper.PlaybackHandler;
import helper.VideoHandler;

/**
 * The full-screen viewer's parts, handed over by the app at start in a chain.
 */
public final class ViewerModule {

    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static final ViewerModule INSTANCE = new ViewerModule();

    /**
     * The handler fields stay null until the matching setter runs, and a later call replaces the
     * handler.
     */
    private VideoHandler videoHandler;
    private MenuHandler menuHandler;
    private PlaybackHandler playbackHandler;

    private ViewerModule() {
    }

    public static ViewerModule getInstance() {
        return INSTANCE;
    }

    public ViewerModule setVideoHandler(VideoHandler videoHandler) {
        this.videoHandler = videoHandler;
        return this;
    }

    public ViewerModule setMenuHandler(MenuHandler menuHandler) {
        this.menuHandler = menuHandler;
        return this;
    }

    public ViewerModule setPlaybackHandler(PlaybackHandler playbackHandler) {
        this.playbackHandler = playbackHandler;
        return this;
    }
}
