/*
 * Shows six slideshow interval choices, from 5 to 60 seconds, each with a check indicator,
 * starting from the interval saved in SlideshowSettings. Taps only change selectedInterval and
 * refresh the indicators. Confirm saves the value, reports it to the optional listener and closes
 * the dialog, while cancel closes without saving.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.module.theme.view.ColorImageView;

import app.settings.SlideshowSettings;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery2.BaseDialog;

public class IntervalDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The four arrays are parallel: index i in each refers to the same option, so they must keep
     * the same length and order as intervals.
     */
    private static final int[] optionIds = new int[]{
            ResourceIds2.interval_option_5,
            ResourceIds2.interval_option_10,
            ResourceIds2.interval_option_15,
            ResourceIds2.interval_option_20,
            ResourceIds2.interval_option_30,
            ResourceIds2.interval_option_60
    };
    private static final int[] labelIds = new int[]{
            ResourceIds2.interval_label_5,
            ResourceIds2.interval_label_10,
            ResourceIds2.interval_label_15,
            ResourceIds2.interval_label_20,
            ResourceIds2.interval_label_30,
            ResourceIds2.interval_label_60
    };
    private static final int[] indicatorIds = new int[]{
            ResourceIds2.interval_check_5,
            ResourceIds2.interval_check_10,
            ResourceIds2.interval_check_15,
            ResourceIds2.interval_check_20,
            ResourceIds2.interval_check_30,
            ResourceIds2.interval_check_60
    };
    /**
     * Seconds for each option. The same values format the labels and decide which indicator is
     * checked.
     */
    private static final int[] intervals = new int[]{5, 10, 15, 20, 30, 60};

    private final IntervalListener listener;
    /**
     * Read from settings in the constructor. A saved value not found in intervals leaves every
     * indicator unchecked until the user taps an option.
     */
    private int selectedInterval;

    public IntervalDialog(Context context, IntervalListener listener) {
        super(context);
        this.listener = listener;
        this.selectedInterval = SlideshowSettings.getInstance().getInterval();
    }

    private void updateIndicators(View dialogView) {
        // Loops over the length of intervals but indexes indicatorIds, so indicatorIds must have
        // at least as many entries.
        for (int i = 0; i < intervals.length; i++) {
            ColorImageView indicator = dialogView.findViewById(indicatorIds[i]);
            indicator.setSelected(selectedInterval == intervals[i]);
        }
    }

    /**
     * Saves first, then notifies, then dismisses, so the listener receives the same value that was
     * just saved.
     */
    private void applySelection() {
        SlideshowSettings.getInstance().setInterval(selectedInterval);
        if (listener != null) {
            listener.onSelected(selectedInterval);
        }
        dismiss();
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_interval, null);
        for (int optionId : optionIds) {
            contentView.findViewById(optionId).setOnClickListener(this);
        }
        for (int i = 0; i < labelIds.length; i++) {
            final TextView label = contentView.findViewById(labelIds[i]);
            // Each label is the interval_seconds string formatted with its number, for example 15
            // for the third option.
            label.setText(context.getString(ResourceIds3.interval_seconds, intervals[i]));
        }
        contentView.findViewById(ResourceIds2.confirm_button).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.cancel_button).setOnClickListener(this);
        updateIndicators(contentView);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These values repeat the intervals array, so changing an option means editing both
        // places.
        if (id == ResourceIds2.interval_option_5) {
            selectedInterval = 5;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.interval_option_10) {
            selectedInterval = 10;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.interval_option_15) {
            selectedInterval = 15;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.interval_option_20) {
            selectedInterval = 20;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.interval_option_30) {
            selectedInterval = 30;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.interval_option_60) {
            selectedInterval = 60;
            updateIndicators(contentView);
        } else if (id == ResourceIds2.confirm_button) {
            applySelection();
        } else if (id == ResourceIds2.cancel_button) {
            // Cancel leaves SlideshowSettings unchanged.
            dismiss();
        }
    }

    public interface IntervalListener {
        void onSelected(int interval);
    }
}
