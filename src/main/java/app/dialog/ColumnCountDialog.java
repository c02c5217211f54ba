/*
 * Lets the user pick a value from 2 to 5 for one of two ThreadConfig settings and saves it on
 * confirm. The constructor's type chooses the setting: 0 edits the sample mode and hides the fifth
 * option, and any other value edits the thread count. createContentView reads the stored value
 * into selectedIndex and marks the matching icon. Option taps only change selectedIndex and redraw
 * the marks. OK writes to ThreadConfig and GallerySettings and posts an event, but only when the
 * choice differs from the stored value.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gallery.album.ThreadConfig;

import event.EventBus;
import app.event.SampleModeEvent;
import app.event.ThreadCountEvent;

import theme.ThemeManager;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import app.gallery.ops.GallerySettings;

import app.gallery2.BaseDialog;

public class ColumnCountDialog extends BaseDialog implements View.OnClickListener {
    private ImageView optionIcon1;
    private ImageView optionIcon2;
    private ImageView optionIcon3;
    private ImageView optionIcon4;
    /**
     * Pending choice. It starts as the stored value and is 2 to 5 after any option tap; nothing is
     * saved until OK.
     */
    private int selectedIndex;
    /**
     * 0 selects the sample-mode setting; every other value selects the thread count.
     */
    private final int type;

    public ColumnCountDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Clears all four icons, then marks the one for selectedIndex, with 2 to 5 mapping to icons 1
     * to 4. A stored value outside that range, such as 1, leaves no icon marked. The icon fields
     * are null until createContentView assigns them, so this must not run earlier.
     */
    private void updateSelection() {
        this.optionIcon1.setSelected(false);
        this.optionIcon2.setSelected(false);
        this.optionIcon3.setSelected(false);
        this.optionIcon4.setSelected(false);
        int index = this.selectedIndex;
        if (index == 2) {
            this.optionIcon1.setSelected(true);
        } else if (index == 3) {
            this.optionIcon2.setSelected(true);
        } else if (index == 4) {
            this.optionIcon3.setSelected(true);
        } else if (index != 5) {
        } else {
            this.optionIcon4.setSelected(true);
        }
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return Dialogs.getIconDrawable(ThemeManager.getInstance().getTheme().isLightTheme());
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.thread_view_choose_dialog, null);
        if (this.type == 0) {
            // In sample mode the fifth option is hidden (8 is View.GONE), so only 2 to 4 can be
            // tapped.
            this.selectedIndex = ThreadConfig.getInstance().getSampleMode();
            inflate.findViewById(ResourceIds2.thread_5).setVisibility(8);
        } else {
            this.selectedIndex = ThreadConfig.getInstance().getThreadCount();
        }
        inflate.findViewById(ResourceIds2.thread_2).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.thread_3).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.thread_4).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.thread_5).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_ok).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        this.optionIcon1 = (ImageView) inflate.findViewById(ResourceIds2.thread_2_iv);
        this.optionIcon2 = (ImageView) inflate.findViewById(ResourceIds2.thread_3_iv);
        this.optionIcon3 = (ImageView) inflate.findViewById(ResourceIds2.thread_4_iv);
        this.optionIcon4 = (ImageView) inflate.findViewById(ResourceIds2.thread_5_iv);
        ((TextView) inflate.findViewById(ResourceIds2.thread_2_text)).setText(this.context.getString(ResourceIds3.column_count_format, String.valueOf(2)));
        ((TextView) inflate.findViewById(ResourceIds2.thread_3_text)).setText(this.context.getString(ResourceIds3.column_count_format, String.valueOf(3)));
        ((TextView) inflate.findViewById(ResourceIds2.thread_4_text)).setText(this.context.getString(ResourceIds3.column_count_format, String.valueOf(4)));
        ((TextView) inflate.findViewById(ResourceIds2.thread_5_text)).setText(this.context.getString(ResourceIds3.column_count_format, String.valueOf(5)));
        // Marks the starting choice; it has to come after the icon lookups above.
        updateSelection();
        return inflate;
    }

    @Override
    protected boolean hasBottomInset() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.thread_2) {
            this.selectedIndex = 2;
            updateSelection();
        } else if (id == ResourceIds2.thread_3) {
            this.selectedIndex = 3;
            updateSelection();
        } else if (id == ResourceIds2.thread_4) {
            this.selectedIndex = 4;
            updateSelection();
        } else if (id == ResourceIds2.thread_5) {
            this.selectedIndex = 5;
            updateSelection();
        } else if (id == ResourceIds2.dialog_ok) {
            // Comparing with the stored value makes an unchanged choice write nothing and post no
            // event. For example, stored 3 with 3 still selected only closes the dialog.
            if (this.type == 0) {
                if (this.selectedIndex != ThreadConfig.getInstance().getSampleMode()) {
                    ThreadConfig.getInstance().setSampleMode(this.selectedIndex);
                    GallerySettings.getInstance().setAlbumViewSize(this.selectedIndex);
                    EventBus.getDefault().post(new SampleModeEvent());
                }
            } else if (this.selectedIndex != ThreadConfig.getInstance().getThreadCount()) {
                ThreadConfig.getInstance().setThreadCount(this.selectedIndex);
                GallerySettings.getInstance().setViewSize(this.selectedIndex);
                EventBus.getDefault().post(new ThreadCountEvent());
            }
            dismiss();
        } else if (id == ResourceIds2.dialog_cancel) {
            dismiss();
        }
    }
}
