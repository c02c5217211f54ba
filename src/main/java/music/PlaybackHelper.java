/*
 * Asks the system for lasting audio focus on the music stream, using the app-wide context that
 * AppHolder holds; if the audio service is missing, nothing happens.
 */
package music;

import android.content.Context;
import android.media.AudioManager;

import app.util.AppHolder;

/**
 * Takes the audio focus for the app's own music, which asks other players on the device to pause.
 */
public final class PlaybackHelper {
    private static final PlaybackHelper INSTANCE = new PlaybackHelper();

    private PlaybackHelper() {
    }

    public static PlaybackHelper getInstance() {
        return INSTANCE;
    }

    public void pauseOthers() {
        AudioManager audioManager = (AudioManager) AppHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // With a null listener the app hears nothing when it later loses focus, and the result
            // of the request is ignored.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
