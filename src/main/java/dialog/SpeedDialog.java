/*
 * Binds NameChoiceDialog to the names in PlaybackSpeeds.speedResIds and keeps the picked position
 * as the SubtitleSettings speed index, so it is checked again next time.
 */
package dialog;

import android.content.Context;

import player.PlaybackSpeeds;
import player.SubtitleSettings;

/**
 * Picks the video player's playback speed.
 */
public class SpeedDialog extends NameChoiceDialog {

    public SpeedDialog(Context context, OnNameSelectedListener listener) {
        super(context, PlaybackSpeeds.speedResIds, listener);
    }

    @Override
    protected int getSelectedIndex() {
        return SubtitleSettings.getInstance().getSpeedIndex();
    }

    @Override
    protected void saveSelectedIndex(int index) {
        SubtitleSettings.getInstance().setSpeedIndex(index);
    }
}
