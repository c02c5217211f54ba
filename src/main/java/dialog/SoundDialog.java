/*
 * Binds NameChoiceDialog to the names in VideoOverlayView.soundResIds and stores the picked
 * position as the SubtitleSettings sound index, so the dialog reopens with that entry checked.
 */
package dialog;

import android.content.Context;

import com.prisario.gallery.module.video.play.view.VideoOverlayView;

import player.SubtitleSettings;

/**
 * Picks the video player's sound level.
 */
public class SoundDialog extends NameChoiceDialog {

    public SoundDialog(Context context, OnNameSelectedListener listener) {
        super(context, VideoOverlayView.soundResIds, listener);
    }

    @Override
    protected int getSelectedIndex() {
        return SubtitleSettings.getInstance().getSoundIndex();
    }

    @Override
    protected void saveSelectedIndex(int index) {
        SubtitleSettings.getInstance().setSoundIndex(index);
    }
}
