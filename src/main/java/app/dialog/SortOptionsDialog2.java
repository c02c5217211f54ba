/*
 * Lets the user pick one of six numbered sort types, a sort direction and, when a group is given,
 * whether the group keeps its own sort. Fields hold the pending choice. createContentView loads it
 * from GallerySettings or from the group, depending on scope. Clicks change the fields and call
 * updateSelection to redraw the icons, and only OK saves the choice. With scope 0 only the first
 * two types are shown and only the private sort type is saved. Otherwise the choice goes either to
 * the group, written on a background executor, or to the global grid settings, and a change posts
 * an image-sort event.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prisario.gallery.entity.GroupEntity;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery.ops.GallerySettings;

import app.gallery2.BaseDialog;

import store.EntityStore;

import event.EventBus;
import event.ImageSortEventFactory;

import executor.BackgroundExecutor;

import theme.ThemeManager;

public class SortOptionsDialog2 extends BaseDialog implements View.OnClickListener {
    /**
     * 0 selects the reduced mode with two sort types; any other value also enables the direction
     * and group options.
     */
    private final int scope;
    private GroupEntity group;
    private int sortType;
    private boolean sortDescending;
    /**
     * When true, OK stores the choice on the group rather than in the global grid settings.
     */
    private boolean useGroupSort;

    private ImageView sortOption1Icon;
    private ImageView sortOption2Icon;
    private ImageView sortOption3Icon;
    private ImageView sortOption4Icon;
    private ImageView sortOption5Icon;
    private ImageView sortOption6Icon;
    private ImageView sortAscendingIcon;
    private ImageView sortDescendingIcon;
    private ImageView groupSortIcon;

    /**
     * The group is assigned after delegating; createContentView reads it to decide whether group
     * sort is offered and where the initial values come from.
     */
    public SortOptionsDialog2(Context context, GroupEntity group, int scope) {
        this(context, scope);
        this.group = group;
    }

    /**
     * Clears all six type icons first, so only the icon matching sortType ends up selected; a
     * sortType outside 1 to 6 leaves none selected. The direction icons always mirror
     * sortDescending, so exactly one of them is selected.
     */
    private void updateSelection() {
        sortOption1Icon.setSelected(false);
        sortOption2Icon.setSelected(false);
        sortOption3Icon.setSelected(false);
        sortOption4Icon.setSelected(false);
        sortOption5Icon.setSelected(false);
        sortOption6Icon.setSelected(false);
        sortAscendingIcon.setSelected(!sortDescending);
        sortDescendingIcon.setSelected(sortDescending);
        groupSortIcon.setSelected(useGroupSort);
        switch (sortType) {
            case 1:
                sortOption1Icon.setSelected(true);
                break;

            case 2:
                sortOption2Icon.setSelected(true);
                break;

            case 3:
                sortOption3Icon.setSelected(true);
                break;

            case 4:
                sortOption4Icon.setSelected(true);
                break;

            case 5:
                sortOption5Icon.setSelected(true);
                break;

            case 6:
                sortOption6Icon.setSelected(true);
                break;
        }
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return Dialogs.getIconDrawable(ThemeManager.getInstance().getTheme().isLightTheme());
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialogSortOptions, null);

        if (scope == 0) {
            // only the first two sort options are offered here
            sortType = GallerySettings.getInstance().getPrivateSortType();
            view.findViewById(ResourceIds2.sortOption3).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortOption4).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortOption5).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortOption6).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortOrderTitle).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortAscending).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.sortDescending).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.groupSortTitle).setVisibility(View.GONE);
            view.findViewById(ResourceIds2.groupSort).setVisibility(View.GONE);
        } else {
            // Without a group the group-sort row is hidden and gets no clicks, so useGroupSort can
            // only become true when a group exists.
            if (group == null) {
                view.findViewById(ResourceIds2.groupSortTitle).setVisibility(View.GONE);
                view.findViewById(ResourceIds2.groupSort).setVisibility(View.GONE);
            }
            // A group sort type above 0 means the group has its own sort; 0 means it follows the
            // global grid settings, which is the value onClick writes when group sort is turned
            // off.
            if (group != null && group.getImageSortType() > 0) {
                useGroupSort = true;
                sortType = group.getImageSortType();
                sortDescending = group.isImageSortDesc();
            } else {
                sortType = GallerySettings.getInstance().getPrivateGridSortType();
                sortDescending = GallerySettings.getInstance().isPrivacyGridSortReverse();
            }
        }

        // Listeners are attached to hidden rows too; GONE views receive no clicks, so in scope 0
        // those branches are never reached.
        view.findViewById(ResourceIds2.sortOption1).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortOption2).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortOption3).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortOption4).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortOption5).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortOption6).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortAscending).setOnClickListener(this);
        view.findViewById(ResourceIds2.sortDescending).setOnClickListener(this);
        view.findViewById(ResourceIds2.groupSort).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialogOk).setOnClickListener(this);
        view.findViewById(ResourceIds2.dialogCancel).setOnClickListener(this);

        sortOption1Icon = view.findViewById(ResourceIds2.sortOption1Icon);
        sortOption2Icon = view.findViewById(ResourceIds2.sortOption2Icon);
        sortOption3Icon = view.findViewById(ResourceIds2.sortOption3Icon);
        sortOption4Icon = view.findViewById(ResourceIds2.sortOption4Icon);
        sortOption5Icon = view.findViewById(ResourceIds2.sortOption5Icon);
        sortOption6Icon = view.findViewById(ResourceIds2.sortOption6Icon);
        sortAscendingIcon = view.findViewById(ResourceIds2.sortAscendingIcon);
        sortDescendingIcon = view.findViewById(ResourceIds2.sortDescendingIcon);
        groupSortIcon = view.findViewById(ResourceIds2.groupSortIcon);

        // Must come after the icon lookups above, because updateSelection uses every icon field.
        updateSelection();
        return view;
    }

    @Override
    protected boolean hasBottomInset() {
        return true;
    }

    /**
     * Leaves group null, which hides the group-sort option.
     */
    public SortOptionsDialog2(Context context, int scope) {
        super(context);
        this.scope = scope;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.sortOption1) {
            sortType = 1;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortOption2) {
            sortType = 2;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortOption3) {
            sortType = 3;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortOption4) {
            sortType = 4;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortOption5) {
            sortType = 5;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortOption6) {
            sortType = 6;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortAscending) {
            sortDescending = false;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.sortDescending) {
            sortDescending = true;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.groupSort) {
            // Toggles rather than sets, so a second tap switches back to the global settings.
            useGroupSort = !useGroupSort;
            updateSelection();
            return;
        }
        if (id == ResourceIds2.dialogOk) {
            boolean changed = false;
            // In scope 0 only the type is compared and saved; the direction is not touched.
            if (scope == 0) {
                if (GallerySettings.getInstance().getPrivateSortType() != sortType) {
                    GallerySettings.getInstance().setPrivateSortType(sortType);
                    EventBus.getInstance().post(ImageSortEventFactory.create());
                }
            } else if (useGroupSort) {
                // The group changes in memory at once, while the store write and then the event
                // run on the background executor, so receivers of the event see the saved group.
                if (sortType != group.getImageSortType() || sortDescending != group.isImageSortDesc()) {
                    group.setImageSortType(sortType);
                    group.setImageSortDesc(sortDescending);
                    BackgroundExecutor.getExecutor().execute(() -> {
                        EntityStore.getInstance().updateGroup(group);
                        EventBus.getInstance().post(ImageSortEventFactory.create());
                    });
                }
            } else {
                // Turning group sort off resets the group to type 0 and ascending, so it falls
                // back to the global settings written below.
                if (group != null && group.getImageSortType() > 0) {
                    group.setImageSortType(0);
                    group.setImageSortDesc(false);
                    changed = true;
                    BackgroundExecutor.getExecutor().execute(() -> {
                        EntityStore.getInstance().updateGroup(group);
                        EventBus.getInstance().post(ImageSortEventFactory.create());
                    });
                }
                if (GallerySettings.getInstance().isPrivacyGridSortReverse() != sortDescending) {
                    changed = true;
                    // The setting offers only a toggle, so it is flipped only when it differs from
                    // the chosen direction; flipping it every time would invert the choice.
                    GallerySettings.getInstance().togglePrivacyGridSortReverse();
                }
                if (GallerySettings.getInstance().getPrivateGridSortType() != sortType) {
                    changed = true;
                    GallerySettings.getInstance().setPrivateGridSortType(sortType);
                }
                // One event covers both global changes; a group reset also posts its own event
                // from the background task, so one confirmation can produce two events.
                if (changed) {
                    EventBus.getInstance().post(ImageSortEventFactory.create());
                }
            }
            // Closes on OK whether or not anything changed.
            dismiss();
        } else if (id == ResourceIds2.dialogCancel) {
            dismiss();
        }
    }
}
