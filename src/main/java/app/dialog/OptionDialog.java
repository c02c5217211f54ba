/*
 * Lets the user pick one of three sort orders (name, date or size) and stores it in AlbumTypes on
 * confirm. The constructor reads the current sort type into selectedIndex, and createContentView
 * finds the three icons and marks the current one. Option taps only change selectedIndex and the
 * marks. OK saves the index, passes the matching label string to the listener and closes; cancel
 * closes without saving.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.module.theme.view.ColorImageView;

import app.sort.AlbumTypes;
import app.sort.OptionNames;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery2.BaseDialog;

public class OptionDialog extends BaseDialog implements View.OnClickListener {
    private final OnOptionSelectedListener listener;
    private ColorImageView nameIcon;
    private ColorImageView dateIcon;
    private ColorImageView sizeIcon;
    /**
     * Pending sort type: 0 name, 1 date, 2 size. The same number indexes OptionNames.names on OK.
     */
    private int selectedIndex;

    public interface OnOptionSelectedListener {
        void onOptionSelected(String str);
    }

    public OptionDialog(Context context, OnOptionSelectedListener onOptionSelectedListener) {
        super(context);
        this.listener = onOptionSelectedListener;
        this.selectedIndex = AlbumTypes.getInstance().getSortType();
    }

    /**
     * Marks only the icon for selectedIndex; a stored value outside 0 to 2 leaves all three
     * unmarked. It needs the icon fields that createContentView assigns.
     */
    private void updateSelection() {
        clearSelection();
        int index = this.selectedIndex;
        if (index == 0) {
            this.nameIcon.setSelected(true);
        } else if (index == 1) {
            this.dateIcon.setSelected(true);
        } else if (index != 2) {
        } else {
            this.sizeIcon.setSelected(true);
        }
    }

    private void clearSelection() {
        this.nameIcon.setSelected(false);
        this.dateIcon.setSelected(false);
        this.sizeIcon.setSelected(false);
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.option_choose_dialog, null);
        inflate.findViewById(ResourceIds2.option_name).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.option_date).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.option_size).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_ok).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        this.nameIcon = (ColorImageView) inflate.findViewById(ResourceIds2.option_name_iv);
        this.dateIcon = (ColorImageView) inflate.findViewById(ResourceIds2.option_date_iv);
        this.sizeIcon = (ColorImageView) inflate.findViewById(ResourceIds2.option_size_iv);
        updateSelection();
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.option_name) {
            this.selectedIndex = 0;
            updateSelection();
        } else if (id == ResourceIds2.option_date) {
            this.selectedIndex = 1;
            updateSelection();
        } else if (id == ResourceIds2.option_size) {
            this.selectedIndex = 2;
            updateSelection();
        } else if (id == ResourceIds2.dialog_ok) {
            // Saved on every OK, whether or not the choice changed.
            AlbumTypes.getInstance().setSortType(this.selectedIndex);
            OnOptionSelectedListener onOptionSelectedListener = this.listener;
            if (onOptionSelectedListener != null) {
                // The label is looked up by the same index, so the entries of OptionNames.names
                // must follow the order 0 name, 1 date, 2 size, and the index must lie inside that
                // array.
                onOptionSelectedListener.onOptionSelected(this.context.getString(OptionNames.names[this.selectedIndex]));
            }
            dismiss();
        } else if (id == ResourceIds2.dialog_cancel) {
            dismiss();
        }
    }
}
