/*
 * Two parallel arrays of the same length. Index 2 is normal speed, 1.0, and a new speed needs its
 * name added at the same index.
 */
package player;

import app.resources.StringIds;

/**
 * The video playback speeds the player offers, with their names; the stored speed index points
 * into both arrays.
 */
public final class PlaybackSpeeds {

    public static final float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static final int[] speedResIds = {
            StringIds.speed_0_5, StringIds.speed_0_75, StringIds.speed_1_0,
            StringIds.speed_1_25, StringIds.speed_1_5, StringIds.speed_2_0};

    private PlaybackSpeeds() {
    }
}
