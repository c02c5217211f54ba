/*
 * Presents a two-row radio choice whose labels come from TEXTS[type], with the row for true always
 * first. Building the content reads listener.isChecked once. Tapping a row dismisses the dialog
 * and then passes that row's boolean to onChanged.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.gallery2.BaseDialog;
import media.gallery.videomaker.slideshow.R;

/**
 * A two-way choice (timeline or grid, list or grid, all videos or video folders). The row that
 * stands for "true" shows checked when the listener's isChecked says so; a pick reports the row's
 * value and closes the dialog.
 */
public class ToggleDialog extends BaseDialog {

    /** Reads and receives the choice. */
    public interface Listener {
        void onChanged(boolean on);

        boolean isChecked();
    }

    /** Text of the "true" and "false" rows for each type. */
    private static final int[][] TEXTS = {
            {R.string.toggle_timeline, R.string.toggle_grid},
            {R.string.toggle_list, R.string.toggle_grid},
            {R.string.toggle_all_videos, R.string.toggle_video_folders},
            {R.string.toggle_grid, R.string.toggle_list},
    };

    /**
     * Index into TEXTS, so it must be 0 to 3; any other value throws when the content view is
     * built.
     */
    private final int type;
    private final Listener listener;

    public ToggleDialog(Context context, int type, Listener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.VERTICAL);
        boolean checked = listener.isChecked();
        int[] texts = TEXTS[type];
        for (int i = 0; i < 2; i++) {
            // Row 0 stands for true and row 1 for false. With type 1 and isChecked false, the grid
            // row shows checked.
            boolean value = i == 0;
            RadioButton button = new RadioButton(context);
            button.setText(texts[i]);
            group.addView(button);
            button.setChecked(value == checked);
            button.setOnClickListener(v -> {
                dismiss();
                // Fires even when the tapped row was already checked, so onChanged can receive the
                // current value.
                listener.onChanged(value);
            });
        }
        return group;
    }
}
