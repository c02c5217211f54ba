/*
 * Shows images in a grid split into titled groups, with a selection mode driven by taps, group
 * header checks, select-all and finger sliding. Header rows hold ImageGroupEntity and thumbnail
 * rows hold ImageEntity, each knowing its offset within its group. ImageSelection holds the
 * selected images; holders write to it and refresh themselves or their header with the "check"
 * payload, which bind methods route to updateCheck instead of a full bind. attach must be called
 * before sliding or range selection, because those paths use the stored RecyclerView.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;
import loader.ImageLoader;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import widget.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupAdapter extends BaseImageAdapter implements SlidingSelectLayout.SlidingListener {

    private final BaseActivity activity;
    /**
     * Created per adapter and also given the sliding layout in attach.
     */
    private final ImageSelection selectionManager;
    private RecyclerView recyclerView;
    /**
     * Position where the current slide began; onRangeSelected decides each cell's state relative
     * to it.
     */
    private int dragAnchor;
    /**
     * Target check state for the current slide: the opposite of the anchor cell's state when the
     * slide started.
     */
    private boolean selectState = false;
    private SlidingSelectLayout selectLayout;


    public ImageGroupAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.selectionManager = new ImageSelection();
    }

    static ImageSelection getSelectionManagerOf(ImageGroupAdapter adapter) {
        return adapter.selectionManager;
    }

    static RecyclerView getRecyclerViewOf(ImageGroupAdapter adapter) {
        return adapter.recyclerView;
    }

    static BaseActivity getActivityOf(ImageGroupAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Collects non-header entries whose group index is not 0, which leaves out the first image of
     * every group.
     */
    private List getSelectableImages() {
        ArrayList arrayList = new ArrayList<>();
        int n = 0;
        while (n < this.items.size()) {
            BaseImageEntity baseImageEntity = (BaseImageEntity) this.items.get(n);
            if (!baseImageEntity.isGroup()) {
                ImageEntity imageEntity = (ImageEntity) baseImageEntity;
                if (imageEntity.getGroupIndex() != 0) {
                    arrayList.add(imageEntity);
                }
            }
            ++n;
        }
        return arrayList;
    }

    /**
     * With a null recyclerView, the view is looked up by id inside the sliding layout, so a layout
     * must have been supplied in this call or an earlier one.
     */
    public void attach(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            this.selectLayout = slidingSelectLayout;
            slidingSelectLayout.setSlidingListener(this);
            this.selectionManager.setSlidingLayout(this.selectLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) this.selectLayout.findViewById(ResourceIds2.recycler_view);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Enters selection if needed. With unselect true everything is cleared; otherwise the first
     * call selects getSelectableImages and a call made once those are all selected selects the
     * full image list.
     */
    public void toggleSelectAll(boolean unselect) {
        if (!this.selectionManager.isSelecting()) {
            this.selectionManager.setSelecting(true);
        }
        if (!unselect) {
            if (this.selectionManager.containsAllSelected(this.getSelectableImages())) {
                this.selectionManager.setSelected(this.getImageList());
            } else {
                this.selectionManager.setSelected(this.getSelectableImages());
            }
        } else {
            this.selectionManager.clearSelection();
        }
        // Rebinds rows so checks match the new selection.
        this.refreshItems();
    }

    public ImageSelection getSelectionManager() {
        return this.selectionManager;
    }

    public boolean isImageItem(int n) {
        return this.getItemViewType(n) == 1;
    }

    /**
     * Copies the entries into the inherited list, then, while selecting, trims the selection to
     * images still present.
     */
    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        if (this.selectionManager.isSelecting()) {
            this.selectionManager.retainSelected(this.getImageList());
        }
        this.notifyDataSetChanged();
    }

    public void enterSelectMode() {
        this.selectionManager.setSelecting(true);
        this.refreshItems();
    }

    public void exitSelectMode() {
        this.selectionManager.setSelecting(false);
        this.refreshItems();
    }

    /**
     * Applies the slide's target state to each visible cell between from and to. With anchor 10
     * and selectState true, from=8,to=12 sets 8 and 9 false and 10 to 12 true, while from=12,to=8
     * sets 8 to 10 true and 11 and 12 false.
     */
    @Override
    public void onRangeSelected(int from, int to) {
        if (!this.selectionManager.isSelecting()) {
            return;
        }
        // Cells are found through the layout manager, so off-screen positions in the range get no
        // change.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int position = Math.min(from, to);
        int last = Math.max(from, to);
        while (position <= last) {
            // Cells on the far side of the anchor from where the slide is heading take the
            // opposite state, which undoes cells passed while sliding back.
            boolean checked = position < this.dragAnchor && from < to ? !this.selectState : (position <= this.dragAnchor || from <= to ? this.selectState : !this.selectState);
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
                if (holder instanceof ImageHolder) {
                    ((ImageHolder) holder).setChecked(checked);
                }
            }
            ++position;
        }
    }

    @Override
    public void onSlideEnd() {
    }

    /**
     * Records the anchor and the target state only in selection mode; if the anchor cell is not on
     * screen, selectState keeps its previous value.
     */
    @Override
    public void onSlideStart(int n) {
        if (this.selectionManager.isSelecting()) {
            this.dragAnchor = n;
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(n);
                if (view != null) {
                    RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
                    if (holder instanceof ImageHolder) {
                        this.selectState = !((ImageHolder) holder).thumbView.isSelected();
                    }
                }
            }
        }
    }

    /**
     * For positions whose type passes isImageViewType, the height is the first child's top and
     * bottom decorations plus group_title_height. Otherwise it is the width divided by the thread
     * count, so 1080 px over 4 gives 270.
     */
    @Override
    public int getPinnedHeaderHeight(RecyclerView recyclerView, int position) {
        int n = getItemViewType(position);
        if (this.isImageViewType(n)) {
            int decorationHeight = 0;
            if (recyclerView.getChildCount() > 0) {
                View view = recyclerView.getChildAt(0);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (view != null && layoutManager != null) {
                    decorationHeight = layoutManager.getTopDecorationHeight(view) + layoutManager.getBottomDecorationHeight(view);
                }
            }
            return (int) ((float) decorationHeight + this.activity.getResources().getDimension(DimenIds.group_title_height));
        }
        return recyclerView.getWidth() / ThreadConfig.getInstance().getThreadCount();
    }

    @Override
    public void onSlide(int n) {
    }

    /**
     * Cancels the thumbnail load so a recycled cell does not show an earlier image.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ImageHolder) {
            ImageLoader.clear(this.activity, ((ImageHolder) holder).thumbView);
        }
    }

    /**
     * Binds thumbnail cells: a non-empty payload refreshes only the check state, otherwise the
     * entry at n is bound in full.
     */
    @Override
    public void bindNonImage(RecyclerView.ViewHolder holder, int n, List list) {
        ImageHolder imageHolder = (ImageHolder) holder;
        if (list != null && !list.isEmpty()) {
            imageHolder.updateCheck();
            return;
        }
        imageHolder.bind((ImageEntity) this.items.get(n));
    }

    /**
     * Binds group header rows with the same payload rule as bindNonImage.
     */
    @Override
    public void bindImage(RecyclerView.ViewHolder holder, int n, List list) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        if (list != null && !list.isEmpty()) {
            headerHolder.updateCheck();
            return;
        }
        headerHolder.bind((ImageGroupEntity) this.items.get(n));
    }

    /**
     * The thumbnail cell is a CheckableImageView built in code, which is itself the holder's item
     * view.
     */
    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup viewGroup, int n) {
        return new ImageHolder(new CheckableImageView(viewGroup.getContext()));
    }

    /**
     * Headers are inflated from item_image_group_title.
     */
    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup viewGroup, int n) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(LayoutIds.item_image_group_title, viewGroup, false));
    }

    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageGroupEntity group;
        TextView titleText;
        ColorImageView checkIcon;

        HeaderHolder(View view) {
            super(view);
            this.titleText = view.findViewById(ResourceIds2.group_title);
            this.checkIcon = itemView.findViewById(ResourceIds2.group_check);
            this.checkIcon.setLinkedView(view.findViewById(ResourceIds2.group_check_background));
            this.checkIcon.setOnClickListener(this);
        }

        void bind(ImageGroupEntity groupEntity) {
            this.group = groupEntity;
            this.titleText.setText(groupEntity.getTitle());
            this.updateCheck();
        }

        /**
         * The header check shows selected only when the selection contains every image of its
         * group.
         */
        void updateCheck() {
            if (getSelectionManagerOf(ImageGroupAdapter.this).isSelecting()) {
                this.checkIcon.setVisibility(View.VISIBLE);
                this.checkIcon.setSelected(ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).containsAllSelected(this.group.getImages()));
            } else {
                this.checkIcon.setVisibility(View.GONE);
            }
        }

        /**
         * With the header unchecked, a group of 4 with 3 selected gets all 4 selected. With 1
         * selected (1+1 < 4), its first image is deselected, the other three are selected, and the
         * header stays unchecked. A checked header deselects the whole group.
         */
        @Override
        public void onClick(View view) {
            if (!view.isSelected()) {
                ArrayList<ImageEntity> arrayList = new ArrayList<>(this.group.getImages());
                int count = 0;
                for (ImageEntity imageEntity : arrayList) {
                    if (!ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelected(imageEntity)) continue;
                    ++count;
                }
                if (count + 1 >= arrayList.size()) {
                    ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemsSelected(this.group.getImages(), true);
                    this.checkIcon.setSelected(true);
                } else {
                    ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemSelected((ImageEntity) this.group.getImages().get(0), false);
                    ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemsSelected(this.group.getImages().subList(1, this.group.getImages().size()), true);
                    this.checkIcon.setSelected(false);
                }
            } else {
                view.setSelected(false);
                ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemsSelected(this.group.getImages(), false);
            }
            // Rebinds all rows so thumbnails and headers reflect the group change.
            ImageGroupAdapter.this.refreshItems();
        }
    }

    /**
     * Thumbnail cell; CheckableImageView reports taps and long presses through CheckListener.
     */
    private class ImageHolder extends RecyclerView.ViewHolder implements CheckableImageView.CheckListener {
        ImageEntity image;
        CheckableImageView thumbView;

        ImageHolder(View view) {
            super(view);
            this.thumbView = (CheckableImageView) view;
            this.thumbView.setCheckListener(this);
        }

        /**
         * Only the first long press acts: it enters selection with this image selected, refreshes,
         * and scrolls to the captured position after 500 ms.
         */
        @Override
        public void onLongPress(boolean preview) {
            this.thumbView.resetTouchState();
            if (!ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelecting()) {
                ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setSelecting(true);
                ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemSelected(this.image, true);
                ImageGroupAdapter.this.refreshItems();
                int bindingPosition = this.getAdapterPosition();
                if (ImageGroupAdapter.getRecyclerViewOf(ImageGroupAdapter.this) != null && bindingPosition >= 0) {
                    final ImageHolder holder = this;
                    ImageGroupAdapter.getRecyclerViewOf(ImageGroupAdapter.this).postDelayed(() -> ImageGroupAdapter.getRecyclerViewOf(holder.getOuterAdapter()).smoothScrollToPosition(bindingPosition), 500L);
                }
            }
        }

        /**
         * In selection, a plain tap scrolls the cell into view and toggles it. A preview tap opens
         * the preview over the full image list with the shared selection, which needs the activity
         * to be a BasePreviewActivity. Outside selection nothing happens here.
         */
        @Override
        public void onItemClick(boolean preview) {
            this.thumbView.resetTouchState();
            if (ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelecting() && !preview) {
                int position = this.getAdapterPosition();
                if (ImageGroupAdapter.getRecyclerViewOf(ImageGroupAdapter.this) != null && position >= 0) {
                    ImageGroupAdapter.getRecyclerViewOf(ImageGroupAdapter.this).smoothScrollToPosition(position);
                }
                this.setChecked(!this.thumbView.isSelected());
                return;
            }
            List list = ImageGroupAdapter.this.getImageList();
            if (ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelecting()) {
                ((BasePreviewActivity) ImageGroupAdapter.getActivityOf(ImageGroupAdapter.this)).showPreviewWithCallback(list, list.indexOf(this.image), ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this));
            }
        }

        /**
         * Non-image entries show a formatted duration, visible only when the thread count is below
         * 5; images get empty duration text.
         */
        void bind(ImageEntity entity) {
            this.image = entity;
            ImageLoader.loadImage(ImageGroupAdapter.getActivityOf(ImageGroupAdapter.this), entity, this.thumbView);
            if (!entity.isImage()) {
                this.thumbView.setDurationText(DateTimeUtils.formatDuration(entity.getDuration()));
                this.thumbView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            } else {
                this.thumbView.setDurationText("");
            }
            this.thumbView.setMediaTag(FileUtils.getMediaTag(entity));
            this.updateCheck();
        }

        /**
         * Updates the selection and this cell directly, then refreshes only this group's header
         * instead of the whole list.
         */
        void setChecked(boolean checked) {
            ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).setItemSelected(this.image, checked);
            this.thumbView.setSelected(checked);
            // the group header sits just before the first image of its group
            int headerPosition = this.getAdapterPosition() - this.image.getGroupIndex() - 1;
            // The header sits at position minus group index minus 1, so an image at 23 with index
            // 2 refreshes position 20; the "check" payload makes bindImage call updateCheck.
            ImageGroupAdapter.this.notifyItemChanged(headerPosition, "check");
        }

        /**
         * Outside selection cells are made non-checkable and deselected, hiding any earlier check.
         */
        void updateCheck() {
            if (ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelecting()) {
                this.thumbView.setCheckable(true);
                boolean selected = ImageGroupAdapter.getSelectionManagerOf(ImageGroupAdapter.this).isSelected(this.image);
                this.thumbView.setSelected(selected);
            } else {
                this.thumbView.setCheckable(false);
                this.thumbView.setSelected(false);
            }
        }

        /**
         * Gives the delayed scroll lambda in onLongPress access to the adapter.
         */
        private ImageGroupAdapter getOuterAdapter() {
            return ImageGroupAdapter.this;
        }
    }


}
