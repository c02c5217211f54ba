/*
 * Shows five check boxes for the details that photo lists display. Each tick at once writes the
 * in-memory AppState flag and the saved GallerySettings value, and marks the dialog changed. When
 * the dialog closes, a single DateViewChangeEvent tells the lists to redraw.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery2.BaseDialog;
import event.DateViewChangeEvent;
import event.EventBus;
import media.gallery.videomaker.slideshow.R;

/**
 * The photo lists' view options: which details they show (date taken, file name, video
 * duration, location, file size). Each tick is saved at once; on close the lists reload if
 * anything changed.
 */
public class ViewModeDialog extends BaseDialog {
    private boolean changed;

    public ViewModeDialog(Context context) {
        super(context);
        // Posted once per close no matter how many boxes changed. It is also posted when a box was
        // ticked and then unticked, since changed is never reset.
        setOnDismissListener(dialog -> {
            if (changed) {
                EventBus.getInstance().post(new DateViewChangeEvent());
            }
        });
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GallerySettings settings = GallerySettings.getInstance();
        // Each box starts from its AppState flag; the settings value is only written here, never
        // read.
        addOption(layout, R.string.view_option_date, AppState.showDate, on -> {
            AppState.showDate = on;
            settings.setShootTime(on);
        });
        addOption(layout, R.string.view_option_file_name, AppState.showFileName, on -> {
            AppState.showFileName = on;
            settings.setShowFileName(on);
        });
        addOption(layout, R.string.view_option_video_duration, AppState.showVideoDuration, on -> {
            AppState.showVideoDuration = on;
            settings.setShowVideoDuration(on);
        });
        addOption(layout, R.string.view_option_location, AppState.showLocation, on -> {
            AppState.showLocation = on;
            settings.setShootAddress(on);
        });
        addOption(layout, R.string.view_option_file_size, AppState.showFileSize, on -> {
            AppState.showFileSize = on;
            settings.setShowFileSize(on);
        });
        return layout;
    }

    /**
     * Receives a box's new state; each lambda above updates one AppState field and its matching
     * setting.
     */
    private interface Option {
        void set(boolean on);
    }

    private void addOption(LinearLayout layout, int textRes, boolean checked, Option option) {
        CheckBox box = new CheckBox(context);
        box.setText(textRes);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((button, on) -> {
            option.set(on);
            changed = true;
        });
        layout.addView(box);
    }
}
