/*
 * Lets the user choose a sort type and direction for the private folder, saved in GallerySettings
 * on confirm. createContentView loads both values from settings, binds the rows and icons, and
 * calls updateSelection. onClick edits the two fields and redraws. Confirm writes only what
 * differs and posts one sort event if anything changed.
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

import event.EventBus;
import event.ImageSortEventFactory;

public class ImageSortDialog extends BaseDialog implements View.OnClickListener {
    private View ascendingButton;
    private View descendingButton;
    /**
     * Row clicks set 1 to 4; a stored value outside that range selects no type icon until a row is
     * clicked.
     */
    private int sortType;
    /**
     * True means descending; updateSelection mirrors it onto the two direction icons.
     */
    private boolean sortDescending;

    private ImageView sortIcon3;
    private ImageView sortIcon1;
    private ImageView sortIcon2;
    private ImageView sortIcon4;
    private ImageView ascendingIcon;
    private ImageView descendingIcon;

    public ImageSortDialog(Context context) {
        super(context);
    }

    /**
     * Resets the four type icons, then marks the current type and direction; the direction icons
     * reflect sortDescending even while the direction buttons are disabled.
     */
    private void updateSelection() {
        sortIcon3.setSelected(false);
        sortIcon1.setSelected(false);
        sortIcon2.setSelected(false);
        sortIcon4.setSelected(false);
        ascendingIcon.setSelected(!sortDescending);
        descendingIcon.setSelected(sortDescending);
        switch (sortType) {
            case 3:
                sortIcon3.setSelected(true);
                break;
            case 1:
                sortIcon1.setSelected(true);
                break;
            case 2:
                sortIcon2.setSelected(true);
                break;
            case 4:
                sortIcon4.setSelected(true);
                break;
        }
        // sort type 4 has no ascending/descending choice
        boolean enable = sortType != 4;
        ascendingButton.setEnabled(enable);
        // Disabled direction buttons are dimmed to 30% opacity, and choosing any type other than 4
        // restores full opacity.
        ascendingButton.setAlpha(enable ? 1.0F : 0.3F);
        descendingButton.setEnabled(enable);
        descendingButton.setAlpha(enable ? 1.0F : 0.3F);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return Dialogs.getIconDrawable(ThemeManager.getInstance().getTheme().isLightTheme());
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.image_sort_dialog, null);
        // Reloaded whenever the content view is created, which overwrites any earlier unconfirmed
        // choice.
        sortType = GallerySettings.getInstance().getPrivateFolderSortType();
        sortDescending = GallerySettings.getInstance().isPrivacyFolderSortReverse();

        view.findViewById(ResourceIds2.sort_type3_alt_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type1_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type2_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type4_layout).setOnClickListener(this);
        ascendingButton = view.findViewById(ResourceIds2.sort_ascending_layout);
        ascendingButton.setOnClickListener(this);
        descendingButton = view.findViewById(ResourceIds2.sort_descending_layout);
        descendingButton.setOnClickListener(this);
        view.findViewById(ResourceIds2.dialog_confirm).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        sortIcon3 = view.findViewById(ResourceIds2.sort_type3_alt_icon);
        sortIcon1 = view.findViewById(ResourceIds2.sort_type1_icon);
        sortIcon2 = view.findViewById(ResourceIds2.sort_type2_icon);
        sortIcon4 = view.findViewById(ResourceIds2.sort_type4_icon);
        ascendingIcon = view.findViewById(ResourceIds2.sort_ascending_icon);
        descendingIcon = view.findViewById(ResourceIds2.sort_descending_icon);
        // Must follow the lookups above, because updateSelection dereferences every icon and both
        // direction buttons.
        updateSelection();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.sort_type3_alt_layout) {
            sortType = 3;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type1_layout) {
            sortType = 1;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type2_layout) {
            sortType = 2;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type4_layout) {
            sortType = 4;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_ascending_layout) {
            sortDescending = false;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_descending_layout) {
            sortDescending = true;
            updateSelection();
        } else if (v.getId() == ResourceIds2.dialog_confirm) {
            // notify records whether either setting changed, so at most one event is posted.
            boolean notify = false;
            if (sortType != GallerySettings.getInstance().getPrivateFolderSortType()) {
                notify = true;
                GallerySettings.getInstance().setPrivateFolderSortType(sortType);
            }
            if (sortDescending != GallerySettings.getInstance().isPrivacyFolderSortReverse()) {
                notify = true;
                // The stored flag is toggled rather than set; toggling lands on the chosen value
                // because this branch runs only when the two differ, e.g. stored ascending and
                // chosen descending gives one toggle to descending.
                GallerySettings.getInstance().togglePrivacyFolderSortReverse();
            }
            // With nothing changed, confirming posts no event and just dismisses.
            if (notify) {
                EventBus.getInstance().post(ImageSortEventFactory.create());
            }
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
