/*
 * Lets the user pick an address sort type, stored as an int in GallerySettings, and applies it on
 * confirm. selectedOption is read from settings when the dialog is constructed, changed by row
 * clicks and mirrored onto three icons by updateSelection. It is written back, with a display
 * event posted, only when confirm is tapped; cancel discards it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.gallery.ops.GallerySettings;
import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import theme.ThemeManager;

import app.event.DisplayEventFactory;
import event.EventBus;

public class DisplayModeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read once at construction; createContentView does not reload it.
     */
    private int selectedOption = GallerySettings.getInstance().getAddressSortType();
    private ImageView defaultIcon;
    private ImageView sortIcon2;
    private ImageView sortIcon7;

    public DisplayModeDialog(Context context) {
        super(context);
    }

    /**
     * Clears all three icons, then selects one; any value other than 2 or 7, such as 0 or 1,
     * highlights defaultIcon. It dereferences the icons, so it can run only after
     * createContentView has bound them.
     */
    private void updateSelection() {
        defaultIcon.setSelected(false);
        sortIcon2.setSelected(false);
        sortIcon7.setSelected(false);
        switch (selectedOption) {
            default:
                defaultIcon.setSelected(true);
                break;
            case 2:
                sortIcon2.setSelected(true);
                break;
            case 7:
                sortIcon7.setSelected(true);
                break;
        }
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return Dialogs.getIconDrawable(ThemeManager.getInstance().getTheme().isLightTheme());
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.display_mode_dialog, null);
        // Only the type 1, 2 and 7 rows, confirm and cancel get this listener.
        view.findViewById(ResourceIds2.sort_type1_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type2_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type7_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialog_confirm).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        defaultIcon = view.findViewById(ResourceIds2.sort_type1_icon);
        sortIcon2 = view.findViewById(ResourceIds2.sort_type2_icon);
        sortIcon7 = view.findViewById(ResourceIds2.sort_type7_icon);
        // Runs after the icon lookups above, because updateSelection dereferences every icon.
        updateSelection();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.sort_type0_layout) {
            selectedOption = 0;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type1_layout) {
            selectedOption = 1;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type2_layout) {
            selectedOption = 2;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type7_layout) {
            selectedOption = 7;
            updateSelection();
        } else if (v.getId() == ResourceIds2.dialog_confirm) {
            // Confirm writes the value and posts the event even when it equals the stored one.
            GallerySettings.getInstance().setAddressSortType(selectedOption);
            EventBus.getInstance().post(DisplayEventFactory.create());
            dismiss();
        } else if (v.getId() == ResourceIds2.dialog_cancel) {
            dismiss();
        }
    }

    @Override
    protected boolean hasBottomInset() {
        return true;
    }
}
