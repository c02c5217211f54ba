package com.prisario.mediasdk.module.ffmpeg;

/**
 * Stand-in for the media engine's command builder: the command that cuts a range of an audio
 * file, run by TaskExecutor. Times are command times ("HH:mm:ss.SSS").
 */
public final class VideoEditManager {

    private VideoEditManager() {
    }

    /** Cuts with re-encoding. */
    public static String[] cutAudio(String input, String output, String start, String end, Object listener, boolean overwrite) {
        return new String[]{"-i", input, "-ss", start, "-to", end, output};
    }

    /** Cuts without re-encoding, copying the stream's data. */
    public static String[] cutAudioLossle(String input, String output, String start, String end, int duration, Object listener, boolean overwrite) {
        return new String[]{"-i", input, "-ss", start, "-to", end, "-c", "copy", output};
    }
}
