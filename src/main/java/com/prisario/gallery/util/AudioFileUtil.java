/*
 * Decides from the file name's extension alone, ignoring case, whether a music file is one of four
 * formats cut by copying data.
 */
package com.prisario.gallery.util;

import java.util.Locale;

/**
 * Tells which audio files can be cut by copying their data, without re-encoding.
 */
public final class AudioFileUtil {

    private AudioFileUtil() {
    }

    public static boolean supportsLosslessCut(String path) {
        // Locale.US keeps lower-casing the same in every device language; "Song.MP3" passes.
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".wav") || name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".m4a");
    }
}
