/*
 * Edits a sort type and direction for one of three targets chosen by mode: 0 for the main album
 * list, 2 for images inside an album, and any other value for the other album list. The
 * constructors seed sortType and sortDescending from GallerySettings or, in the group constructor,
 * from the group's own override. createContentView adapts which rows are shown and calls
 * updateSelection, and onClick edits the fields. Confirm writes changes to settings or to the
 * group in the media database, then posts a sort or display event.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.MediaDbManager;
import app.gallery.ops.GallerySettings;
import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import theme.ThemeManager;

import com.prisario.gallery.entity.GroupEntity;

import app.event.DisplayEventFactory;
import event.EventBus;
import event.SortEventFactory;

import executor.BackgroundExecutor;

public class SortOptionsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Row clicks set values 0 to 7; it is seeded by the constructor.
     */
    private int sortType;
    private boolean sortDescending;
    /**
     * Fixed per instance; it also decides which rows createContentView shows and where confirm
     * saves.
     */
    private final int mode;
    /**
     * Null when built with the int constructor, in which case the apply row stays hidden.
     */
    private GroupEntity group;
    /**
     * True means confirm saves to the group rather than to the global album-image setting. It can
     * become true only when group is set: the group constructor sets it, and the apply row is
     * shown only with a group.
     */
    private boolean applyToGroup;

    private View ascendingButton;
    private View descendingButton;
    private ImageView sortIcon0;
    private ImageView sortIcon4;
    private ImageView sortIcon1;
    private ImageView sortIcon5;
    private ImageView sortIcon2;
    private ImageView sortIcon7;
    private ImageView sortIcon3;
    private ImageView sortIcon6;
    private ImageView groupIcon;
    private ImageView ascendingIcon;
    private ImageView descendingIcon;

    /**
     * The group must be non-null. A positive image sort type on the group means it has its own
     * override, so applyToGroup starts checked and the group's values are shown; zero or less
     * shows the global album-image values with the box unchecked.
     */
    public SortOptionsDialog(Context context, GroupEntity group) {
        super(context);
        this.mode = 2;
        this.group = group;
        if (this.group.getImageSortType() > 0) {
            applyToGroup = true;
            sortType = this.group.getImageSortType();
            sortDescending = this.group.isImageSortDesc();
        } else {
            sortType = GallerySettings.getInstance().getAlbumImageSortType();
            sortDescending = GallerySettings.getInstance().isAlbumImageSortReverse();
        }
    }

    public SortOptionsDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Mode 2 without a group edits only the global album-image setting.
        if (mode == 2) {
            sortType = GallerySettings.getInstance().getAlbumImageSortType();
            sortDescending = GallerySettings.getInstance().isAlbumImageSortReverse();
        } else if (mode == 0) {
            sortType = GallerySettings.getInstance().getAlbumSortType();
            sortDescending = GallerySettings.getInstance().isMainAlbumSortReverse();
        } else {
            sortType = GallerySettings.getInstance().getOtherAlbumSortType();
            sortDescending = GallerySettings.getInstance().isOtherAlbumSortReverse();
        }
    }

    /**
     * Clears every type icon, mirrors the direction and apply state, then selects one type icon;
     * value 1 and any value outside 0 to 7 fall to the default case and highlight sortIcon1.
     */
    private void updateSelection() {
        sortIcon0.setSelected(false);
        sortIcon4.setSelected(false);
        sortIcon1.setSelected(false);
        sortIcon5.setSelected(false);
        sortIcon2.setSelected(false);
        sortIcon7.setSelected(false);
        sortIcon3.setSelected(false);
        sortIcon6.setSelected(false);
        ascendingIcon.setSelected(!sortDescending);
        descendingIcon.setSelected(sortDescending);
        groupIcon.setSelected(applyToGroup);
        switch (sortType) {
            case 0:
                sortIcon0.setSelected(true);
                break;
            default:
                sortIcon1.setSelected(true);
                break;
            case 2:
                sortIcon2.setSelected(true);
                break;
            case 3:
                sortIcon3.setSelected(true);
                break;
            case 4:
                sortIcon4.setSelected(true);
                break;
            case 5:
                sortIcon5.setSelected(true);
                break;
            case 7:
                sortIcon7.setSelected(true);
                break;
            case 6:
                sortIcon6.setSelected(true);
                break;
        }
        // sort types 0 and 4 have no ascending/descending choice
        boolean enable = sortType != 0 && sortType != 4;
        ascendingButton.setEnabled(enable);
        // Disabled buttons are dimmed to 30% opacity, while the direction icons still show
        // sortDescending.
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
        View view = LayoutInflater.from(context).inflate(LayoutIds.sort_options_dialog, null);
        view.findViewById(ResourceIds2.sort_type0_layout).setOnClickListener(this);
        // Mode 0 makes the type 0 row visible; mode 2 hides the type 4 row and relabels the type 1
        // and 2 rows with album-image texts.
        if (mode == 0) {
            view.findViewById(ResourceIds2.sort_type0_layout).setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            view.findViewById(ResourceIds2.sort_type4_layout).setVisibility(View.GONE);
            ((TextView) view.findViewById(ResourceIds2.sort_type2_text)).setText(ResourceIds3.album_image_sort_type2_text);
            ((TextView) view.findViewById(ResourceIds2.sort_type1_text)).setText(ResourceIds3.album_image_sort_type1_text);
        }
        // The listener is set even on the type 4 row hidden in mode 2; a view that is GONE cannot
        // be clicked.
        view.findViewById(ResourceIds2.sort_type4_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type1_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type5_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type2_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type7_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type3_layout).setOnClickListener(this);
        view.findViewById(ResourceIds2.sort_type6_layout).setOnClickListener(this);
        ascendingButton = view.findViewById(ResourceIds2.sort_ascending_layout);
        ascendingButton.setOnClickListener(this);
        descendingButton = view.findViewById(ResourceIds2.sort_descending_layout);
        descendingButton.setOnClickListener(this);
        View apply = view.findViewById(ResourceIds2.apply_to_album_layout);
        // The apply row and its divider appear only in mode 2 with a group whose album id is not
        // 8, 17 or 6.
        boolean showApply = mode == 2 && this.group != null && this.group.getAlbumId() != 8 && this.group.getAlbumId() != 17 && this.group.getAlbumId() != 6;
        apply.setVisibility(showApply ? View.VISIBLE : View.GONE);
        apply.setOnClickListener(this);
        view.findViewById(ResourceIds2.apply_to_album_divider).setVisibility(showApply ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIds2.dialog_confirm).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        sortIcon0 = view.findViewById(ResourceIds2.sort_type0_icon);
        sortIcon4 = view.findViewById(ResourceIds2.sort_type4_icon);
        sortIcon1 = view.findViewById(ResourceIds2.sort_type1_icon);
        sortIcon5 = view.findViewById(ResourceIds2.sort_type5_icon);
        sortIcon2 = view.findViewById(ResourceIds2.sort_type2_icon);
        sortIcon7 = view.findViewById(ResourceIds2.sort_type7_icon);
        sortIcon3 = view.findViewById(ResourceIds2.sort_type3_icon);
        sortIcon6 = view.findViewById(ResourceIds2.sort_type6_icon);
        ascendingIcon = view.findViewById(ResourceIds2.sort_ascending_icon);
        descendingIcon = view.findViewById(ResourceIds2.sort_descending_icon);
        groupIcon = view.findViewById(ResourceIds2.apply_to_album_icon);
        // Runs last, because updateSelection dereferences every icon and both direction buttons.
        updateSelection();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.sort_type0_layout) {
            sortType = 0;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type4_layout) {
            sortType = 4;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type1_layout) {
            sortType = 1;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type5_layout) {
            sortType = 5;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type2_layout) {
            sortType = 2;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type7_layout) {
            sortType = 7;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type3_layout) {
            sortType = 3;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_type6_layout) {
            sortType = 6;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_ascending_layout) {
            sortDescending = false;
            updateSelection();
        } else if (v.getId() == ResourceIds2.sort_descending_layout) {
            sortDescending = true;
            updateSelection();
        } else if (v.getId() == ResourceIds2.apply_to_album_layout) {
            // Only flips the flag; nothing is saved until confirm.
            applyToGroup = !applyToGroup;
            updateSelection();
        } else if (v.getId() == ResourceIds2.dialog_confirm) {
            // Every confirm branch treats type 6 as changed even when it matches the stored
            // values, so choosing it always saves and posts.
            if (mode == 2) {
                if (applyToGroup) {
                    // Saves the group only when its type or direction differs or the type is 6.
                    // The database write runs on the background executor, and the sort event is
                    // posted from that task after the save.
                    if (sortType != this.group.getImageSortType() || sortDescending != this.group.isImageSortDesc() || sortType == 6) {
                        this.group.setImageSortType(sortType);
                        this.group.setImageSortDesc(sortDescending);
                        BackgroundExecutor.getExecutor().execute(() -> {
                            MediaDbManager.getInstance().saveAlbum(this.group);
                            EventBus.getInstance().post(SortEventFactory.create(0));
                        });
                    }
                } else {
                    boolean notify = false;
                    // Unchecking apply clears an existing group override: the group's type is
                    // reset to 0 and its direction to ascending, then saved in the background,
                    // which posts its own sort event.
                    if (this.group != null && this.group.getImageSortType() > 0) {
                        notify = true;
                        this.group.setImageSortType(0);
                        this.group.setImageSortDesc(false);
                        BackgroundExecutor.getExecutor().execute(() -> {
                            MediaDbManager.getInstance().saveAlbum(this.group);
                            EventBus.getInstance().post(SortEventFactory.create(0));
                        });
                    }
                    // The global album-image setting is compared and written separately. notify is
                    // true when either the group override was cleared or the global value changed,
                    // and then one more sort event is posted here on the calling thread.
                    if (sortType != GallerySettings.getInstance().getAlbumImageSortType() || sortDescending != GallerySettings.getInstance().isAlbumImageSortReverse() || sortType == 6) {
                        notify = true;
                        GallerySettings.getInstance().setAlbumImageSortType(sortType);
                        GallerySettings.getInstance().setAlbumImageSortReverse(sortDescending);
                    }
                    if (notify) {
                        EventBus.getInstance().post(SortEventFactory.create(0));
                    }
                }
            } else {
                // Modes 0 and other each compare against their own pair of settings and post a
                // display event instead of a sort event.
                if (mode == 0) {
                    if (sortType != GallerySettings.getInstance().getAlbumSortType() || sortDescending != GallerySettings.getInstance().isMainAlbumSortReverse() || sortType == 6) {
                        GallerySettings.getInstance().setAlbumSortType(sortType);
                        GallerySettings.getInstance().setMainAlbumSortReverse(sortDescending);
                        EventBus.getInstance().post(DisplayEventFactory.create());
                    }
                } else {
                    if (sortType != GallerySettings.getInstance().getOtherAlbumSortType() || sortDescending != GallerySettings.getInstance().isOtherAlbumSortReverse() || sortType == 6) {
                        GallerySettings.getInstance().setOtherAlbumSortType(sortType);
                        GallerySettings.getInstance().setOtherAlbumSortReverse(sortDescending);
                        EventBus.getInstance().post(DisplayEventFactory.create());
                    }
                }
            }
            // Confirm always dismisses, whether or not anything was saved.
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
