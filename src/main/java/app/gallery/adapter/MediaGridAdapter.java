/*
 * Drives a sectioned media grid that may begin with a block of albums, followed by image-group
 * headers and images, with long-press, tap and drag-across selection. With n albums, position 0 is
 * a header (type 2), 1..n are albums (type 1), and later positions map to items shifted by n+1:
 * group entries become type 3 and images type 4. Images are selected in selectionManager and
 * albums in selectState, and a long press on either kind turns both modes on. Selection changes
 * reach rows as "check" payloads, which the bind methods answer with updateSelection instead of a
 * full bind.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import util.ToastUtil;
import ui.ViewUtils;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.prisario.gallery.activity.AlbumPrivacyActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.ScrollPositionAdapter;
import com.prisario.gallery.view.recyclerview.SectionAdapter;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;
import loader.ImageLoader;
import util.FileUtil;
import widget.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends SelectionImageAdapter implements SectionAdapter, ScrollPositionAdapter, SlidingSelectLayout.SlidingListener {

    /**
     * Image selection uses a new ImageSelection and album selection a new SelectionManager for
     * each adapter.
     */
    public MediaGridAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.inflater = baseActivity.getLayoutInflater();
        this.selectionManager = new ImageSelection();
        this.selectState = new SelectionManager();
    }

    /**
     * Copies both arguments into the adapter's own lists instead of keeping the caller's
     * references. While selecting, each selection is trimmed to entries that are still present:
     * images to the new non-group items and albums to the new album list.
     */
    public void updateData(List selectedItems, List items) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        this.items.clear();
        this.items.addAll(items);
        if (this.selectionManager.isSelecting()) {
            this.selectionManager.retainSelected(getImageList());
        }
        if (this.selectState.isSelecting()) {
            this.selectState.retainSelected(selectedItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isImageType(int position) {
        // True for the top header (2) and the image-group headers (3). Albums (1) and plain images
        // (4) return false.
        return getItemViewType(position) == 3 || getItemViewType(position) == 2;
    }

    @Override
    public int getItemCount() {
        // The album block adds n+1 rows, one header plus n albums, only when at least one album
        // exists. For example, 3 albums and 20 items give 24.
        int count = 0;
        if (!this.selectedItems.isEmpty()) {
            count = 0 + (this.selectedItems.size() + 1);
        }
        return (this.items.isEmpty() ? 0 : this.items.size()) + count;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position is treated as a plain image.
        if (position < 0) {
            return 4;
        }
        int size = this.selectedItems.isEmpty() ? 0 : this.selectedItems.size() + 1;
        if (!this.selectedItems.isEmpty()) {
            if (position == 0) {
                return 2;
            }
            if (position <= this.selectedItems.size()) {
                return 1;
            }
            size = this.selectedItems.size() + 1;
        }
        // For example, with 2 albums, position 3 subtracts 3 and reads items[0].
        return ((BaseImageEntity) this.items.get(position - size)).isGroup() ? 3 : 4;
    }

    @Override
    public int getItemSpan(int position) {
        double rows;
        if (this.selectedItems.isEmpty() || position > this.selectedItems.size()) {
            int offset = this.selectedItems.isEmpty() ? 0 : this.selectedItems.size() + 1;
            int index = position - offset;
            if (index < 0 || index >= this.items.size()) {
                return -1;
            }
            int groupSize = ((BaseImageEntity) this.items.get(index)).getCount();
            if (groupSize <= 0) {
                return -1;
            }
            rows = Math.ceil((double) (((float) groupSize) * 1.0f / ((float) ThreadConfig.getInstance().getThreadCount())));
        } else {
            rows = Math.ceil((double) (((float) this.selectedItems.size()) * 1.0f / ((float) ThreadConfig.getInstance().getSampleMode())));
        }
        return (int) rows;
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView recyclerView, int position) {
        if (isImageViewType(position)) {
            int decorHeight = 0;
            if (recyclerView.getChildCount() > 0) {
                View childAt = recyclerView.getChildAt(0);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(childAt == null || layoutManager == null)) {
                    decorHeight = layoutManager.getTopDecorationHeight(childAt) + layoutManager.getBottomDecorationHeight(childAt);
                }
            }
            return (int) (this.activity.getResources().getDimension(DimenIds.main_page_margin) + decorHeight);
        } else if (position == 1) {
            View inflate = this.inflater.inflate(LayoutIds.item_media_group, null);
            // A MeasureSpec of 0,0 is UNSPECIFIED with size 0, so the inflated row reports its
            // natural height.
            inflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            return (recyclerView.getWidth() / ThreadConfig.getInstance().getSampleMode()) + inflate.getMeasuredHeight();
        } else {
            return recyclerView.getWidth() / ThreadConfig.getInstance().getThreadCount();
        }
    }

    @Override
    public String getItemName(int position) {
        int offset = 0;
        if (this.selectedItems.isEmpty() || position > this.selectedItems.size()) {
            if (!this.selectedItems.isEmpty()) {
                offset = this.selectedItems.size() + 1;
            }
            int index = position - offset;
            if (index < 0 || index >= this.items.size()) {
                return "";
            }
            String title = ((BaseImageEntity) this.items.get(index)).getTitle();
            return TextUtils.isEmpty(title) ? "" : title;
        }
        return this.activity.getResources().getString(StringIds.album_header_title);
    }

    @Override
    public void onSectionChanged(int position) {
    }

    @Override
    public List getImageList() {
        ArrayList arrayList = new ArrayList();
        for (BaseImageEntity entity : (List<BaseImageEntity>) this.items) {
            if (!entity.isGroup()) {
                arrayList.add((ImageEntity) entity);
            }
        }
        return arrayList;
    }

    /**
     * The counter starts at selectedItems.size(), or -1 when no albums are shown, and is bumped
     * before each comparison. So with albums items[n] yields selectedItems.size() + n + 1, without
     * albums it yields n, and with 3 albums items[0] gives 4. Headers advance the
     * count but never match. No match returns -1.
     */
    @Override
    public int indexOfImage(ImageEntity imageEntity) {
        int size = this.selectedItems.isEmpty() ? -1 : this.selectedItems.size();
        for (BaseImageEntity baseImageEntity : (List<BaseImageEntity>) this.items) {
            size++;
            if (!baseImageEntity.isGroup() && imageEntity.equals(baseImageEntity)) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // createImageHolder builds a HeaderHolder for type 2 and an ImageGroupHolder otherwise.
        // createNonImageHolder builds an AlbumGroupHolder for type 1 and an image cell otherwise.
        return isImageViewType(viewType) ? createImageHolder(viewGroup, viewType) : createNonImageHolder(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels pending thumbnail loads on recycled album and image cells. Header holders hold
        // no thumbnail.
        if (holder instanceof AlbumGroupHolder) {
            ImageLoader.clear(this.activity, ((AlbumGroupHolder) holder).thumbnail);
        } else if (holder instanceof ImageHolder) {
            ImageLoader.clear(this.activity, ((ImageHolder) holder).imageView);
        }
    }

    @Override
    public void bindNonImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof AlbumGroupHolder) {
            AlbumGroupHolder albumGroupHolder = (AlbumGroupHolder) holder;
            if (payloads != null && !payloads.isEmpty()) {
                albumGroupHolder.updateSelection();
                return;
            }
            albumGroupHolder.bind((GroupEntity) this.selectedItems.get(position - 1));
        } else if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            if (!this.selectedItems.isEmpty()) {
                position = position - this.selectedItems.size() - 1;
            }
            if (payloads != null && !payloads.isEmpty()) {
                imageHolder.updateSelection();
                return;
            }
            imageHolder.bind((ImageEntity) this.items.get(position));
        }
    }

    @Override
    public void bindImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Position 0 is the album header only when albums exist; every other call here binds an
        // image-group header. The group holder receives its index into items with the album block
        // removed, so its divider test sees 0 for the first item.
        if (this.selectedItems.isEmpty() || position != 0) {
            ImageGroupHolder imageGroupHolder = (ImageGroupHolder) holder;
            if (payloads != null && !payloads.isEmpty()) {
                imageGroupHolder.updateSelection();
            } else if (this.selectedItems.isEmpty()) {
                imageGroupHolder.bind((ImageGroupEntity) this.items.get(position), position);
            } else {
                imageGroupHolder.bind((ImageGroupEntity) this.items.get(position - (this.selectedItems.isEmpty() ? 0 : this.selectedItems.size() + 1)), position - (this.selectedItems.isEmpty() ? 0 : this.selectedItems.size() + 1));
            }
        } else {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleText.setText(StringIds.album_header_title);
            // 8 is View.GONE. The header hides when either list is empty, so an album block with
            // no items after it shows no title row.
            ViewUtils.setVisibility(headerHolder.itemView, (this.selectedItems.isEmpty() || this.items.isEmpty()) ? 8 : View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new AlbumGroupHolder(this.inflater.inflate(LayoutIds.item_media_group, viewGroup, false));
        }
        // Every other type gets a bare CheckableImageView as the whole row, which ImageHolder then
        // casts itemView to.
        return new ImageHolder(new CheckableImageView(viewGroup.getContext()));
    }

    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return new HeaderHolder(this.inflater.inflate(LayoutIds.item_search_header, viewGroup, false));
        }
        return new ImageGroupHolder(this.inflater.inflate(LayoutIds.item_search_image_group, viewGroup, false));
    }

    @Override
    public void onSlideStart(int position) {
        this.rangeMode = false;
        this.selectIndex = position;
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View findViewByPosition = layoutManager.findViewByPosition(position);
            if (findViewByPosition != null) {
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                if (childViewHolder instanceof ImageHolder) {
                    this.lastSelected = !((ImageHolder) childViewHolder).imageView.isSelected();
                }
            }
        }
    }

    @Override
    public void onSlideEnd() {
    }

    @Override
    public void onRangeSelected(int from, int to) {
        if (this.selectionManager.isSelecting()) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int min = Math.min(from, to);
                int max = Math.max(from, to);
                while (min <= max) {
                    // Cells before the anchor while from < to, and cells after it while from > to,
                    // get !lastSelected; every other cell gets lastSelected. For example, with
                    // anchor 5, lastSelected true and from 3 to 8, cells 3 and 4 become unchecked
                    // and cells 5 through 8 checked.
                    boolean selected = (min >= this.selectIndex || from >= to) ? (min > this.selectIndex && from > to ? !this.lastSelected : this.lastSelected) : !this.lastSelected;
                    // When rangeMode is set, a long press has already selected the anchor, so the
                    // anchor is left untouched.
                    if (!this.rangeMode || min != this.selectIndex) {
                        View findViewByPosition = layoutManager.findViewByPosition(min);
                        if (findViewByPosition != null) {
                            RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                            if (childViewHolder instanceof ImageHolder) {
                                ((ImageHolder) childViewHolder).setChecked(selected);
                            }
                        }
                    }
                    min++;
                }
            }
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements CheckableImageView.CheckListener {
        ImageEntity image;
        CheckableImageView imageView;

        ImageHolder(View view) {
            super(view);
            CheckableImageView checkableImageView = (CheckableImageView) this.itemView;
            this.imageView = checkableImageView;
            checkableImageView.setCheckListener(this);
        }

        @Override
        public void onLongPress(boolean checked) {
            this.imageView.startClickAnim();
            // Outside selection mode this turns on both image and album selection, selects this
            // image, and sets rangeMode so that a following drag skips this anchor. Inside
            // selection mode only the click animation plays.
            if (!MediaGridAdapter.this.selectionManager.isSelecting()) {
                MediaGridAdapter.this.selectionManager.setSelecting(true);
                if (!MediaGridAdapter.this.selectState.isSelecting()) {
                    MediaGridAdapter.this.selectState.setSelecting(true);
                }
                MediaGridAdapter.this.rangeMode = true;
                MediaGridAdapter.this.selectionManager.setItemSelected(this.image, true);
                MediaGridAdapter.this.refreshItems();
                int adapterPosition = getAdapterPosition();
                RecyclerView recyclerView = MediaGridAdapter.this.recyclerView;
                if (recyclerView != null && adapterPosition >= 0) {
                    // adapterPosition is read once and captured by the delayed task, so the scroll
                    // 500 ms later targets where the cell stood at the long press.
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            MediaGridAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onItemClick(boolean preview) {
            // Outside selection mode, or when preview is requested, the tap opens a preview of the
            // non-group images starting at this one. During selection the preview also receives
            // selectionManager; otherwise a missing or nonexistent file shows a toast instead. In
            // selection mode without preview, the tap scrolls to the cell and toggles its check.
            if (!MediaGridAdapter.this.selectionManager.isSelecting() || preview) {
                List imageList = MediaGridAdapter.this.getImageList();
                if (MediaGridAdapter.this.selectionManager.isSelecting()) {
                    ((BasePreviewActivity) MediaGridAdapter.this.activity).showPreviewWithCallback(imageList, imageList.indexOf(this.image), MediaGridAdapter.this.selectionManager);
                } else if (TextUtils.isEmpty(this.image.getPath()) || !FileUtil.exists(this.image.getPath())) {
                    ToastUtil.show(MediaGridAdapter.this.activity, StringIds.file_unavailable);
                } else {
                    ((BasePreviewActivity) MediaGridAdapter.this.activity).showPreviewAtPosition(imageList, imageList.indexOf(this.image), null);
                }
                return;
            }
            int adapterPosition = getAdapterPosition();
            RecyclerView recyclerView = MediaGridAdapter.this.recyclerView;
            if (recyclerView != null && adapterPosition >= 0) {
                recyclerView.smoothScrollToPosition(adapterPosition);
            }
            setChecked(!this.imageView.isSelected());
        }

        public void bind(ImageEntity imageEntity) {
            this.image = imageEntity;
            ImageLoader.loadImage(MediaGridAdapter.this.activity, imageEntity, this.imageView);
            // Non-images show a formatted duration, which is visible only while getThreadCount is
            // below 5. Images get an empty duration text.
            if (!imageEntity.isImage()) {
                this.imageView.setDurationText(DateTimeUtils.formatDuration(imageEntity.getDuration()));
                this.imageView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            } else {
                this.imageView.setDurationText("");
            }
            CheckableImageView checkableImageView = this.imageView;
            checkableImageView.setBadgeVisible(FileUtils.hasBadge(imageEntity));
            updateSelection();
        }

        public void updateSelection() {
            // Cells become checkable only in selection mode. Leaving selection mode shows them
            // unchecked without changing the selection model.
            if (MediaGridAdapter.this.selectionManager.isSelecting()) {
                this.imageView.setCheckable(true);
                this.imageView.setSelected(MediaGridAdapter.this.selectionManager.isSelected(this.image));
                return;
            }
            this.imageView.setCheckable(false);
            this.imageView.setSelected(false);
        }

        public void setChecked(boolean checked) {
            // The model is updated before the view. For example, an image at position 12 with
            // getGroupIndex 2 then notifies position 9 with "check", and bindImage answers that
            // payload with updateSelection.
            MediaGridAdapter.this.selectionManager.setItemSelected(this.image, checked);
            this.imageView.setSelected(checked);
            // Refresh the header of the group this image belongs to
            MediaGridAdapter.this.notifyItemChanged((getAdapterPosition() - this.image.getGroupIndex()) - 1, "check");
        }
    }

    private class AlbumGroupHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        GroupEntity group;
        ColorImageView selectedMark;
        ClickAnimImageView thumbnail;
        TextView nameText;
        TextView countText;

        AlbumGroupHolder(View view) {
            super(view);
            ColorImageView colorImageView = (ColorImageView) view.findViewById(ViewIds.item_medianame_checked);
            this.selectedMark = colorImageView;
            colorImageView.setLinkedView(view.findViewById(ViewIds.item_medianame_mark));
            this.thumbnail = (ClickAnimImageView) view.findViewById(ViewIds.item_medianame_thumb);
            this.nameText = (TextView) view.findViewById(ViewIds.item_medianame_name);
            this.countText = (TextView) view.findViewById(ViewIds.item_medianame_count);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Starts a drag through itemTouchHelper only when no item animation is running.
            // Outside album selection it also turns on both selection modes, selects this album,
            // refreshes rows, and scrolls to the album 500 ms later. Returning true consumes the
            // long press.
            this.thumbnail.startClickAnim();
            if (!MediaGridAdapter.this.recyclerView.getItemAnimator().isRunning()) {
                MediaGridAdapter.this.itemTouchHelper.startDrag(this);
            }
            if (!MediaGridAdapter.this.selectState.isSelecting()) {
                MediaGridAdapter.this.selectState.setSelecting(true);
                if (!MediaGridAdapter.this.selectionManager.isSelecting()) {
                    MediaGridAdapter.this.selectionManager.setSelecting(true);
                }
                MediaGridAdapter.this.selectState.setItemSelected(this.group, true);
                MediaGridAdapter.this.refreshItems();
                int adapterPosition = getAdapterPosition();
                RecyclerView recyclerView = MediaGridAdapter.this.recyclerView;
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            MediaGridAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
                        }
                    }, 500);
                }
            }
            return true;
        }

        @Override
        public void onClick(View view) {
            this.thumbnail.startClickAnim();
            // Outside album selection a tap opens the album in AlbumPrivacyActivity. Inside it,
            // the new state is the inverse of what the mark shows now, and refreshItems is then
            // called.
            if (!MediaGridAdapter.this.selectState.isSelecting()) {
                AlbumPrivacyActivity.start(MediaGridAdapter.this.activity, this.group);
                return;
            }
            int adapterPosition = getAdapterPosition();
            RecyclerView recyclerView = MediaGridAdapter.this.recyclerView;
            if (recyclerView != null && adapterPosition >= 0) {
                recyclerView.smoothScrollToPosition(adapterPosition);
            }
            boolean selected = !this.selectedMark.isSelected();
            MediaGridAdapter.this.selectState.setItemSelected(this.group, selected);
            MediaGridAdapter.this.refreshItems();
        }

        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadGroup(MediaGridAdapter.this.activity, groupEntity, this.thumbnail);
            // The count string takes the album's count as its single format argument.
            this.countText.setText(MediaGridAdapter.this.activity.getString(StringIds.album_image_count, new Object[]{Integer.valueOf(groupEntity.getCount())}));
            this.nameText.setText(groupEntity.getBucketName());
            this.group = groupEntity;
            updateSelection();
        }

        void updateSelection() {
            // 0 is View.VISIBLE and 8 is View.GONE, so the mark appears only in album selection
            // mode.
            if (MediaGridAdapter.this.selectState.isSelecting()) {
                this.selectedMark.setVisibility(0);
                this.selectedMark.setSelected(MediaGridAdapter.this.selectState.isSelected(this.group));
                return;
            }
            this.selectedMark.setVisibility(8);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView titleText;

        HeaderHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(ViewIds.search_header_text);
            this.divider = view.findViewById(ViewIds.search_header_divider);
        }
    }

    /**
     * Header for one image group in items. Its check mark selects or clears every image of the
     * group at once.
     */
    private class ImageGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageGroupEntity group;
        View divider;
        TextView nameText;
        ColorImageView selectedMark;

        ImageGroupHolder(View view) {
            super(view);
            this.divider = view.findViewById(ViewIds.search_header_divider);
            this.nameText = (TextView) view.findViewById(ViewIds.search_group_name);
            ColorImageView colorImageView = (ColorImageView) view.findViewById(ViewIds.search_group_checked);
            this.selectedMark = colorImageView;
            colorImageView.setLinkedView(view.findViewById(ViewIds.search_group_mark));
            this.selectedMark.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The target state is the inverse of the mark's current state, and it is applied to
            // all of the group's images in one call.
            boolean selected = !view.isSelected();
            MediaGridAdapter.this.selectionManager.setItemsSelected(this.group.getImages(), selected);
            view.setSelected(selected);
            MediaGridAdapter.this.refreshItems();
        }

        void bind(ImageGroupEntity imageGroupEntity, int position) {
            // The divider shows only above the first item header, and only when an album block
            // sits above it.
            this.divider.setVisibility((MediaGridAdapter.this.selectedItems.isEmpty() || position != 0) ? 8 : View.VISIBLE);
            this.group = imageGroupEntity;
            this.position = position;
            this.nameText.setText(imageGroupEntity.getTitle());
            updateSelection();
        }

        void updateSelection() {
            if (MediaGridAdapter.this.selectionManager.isSelecting()) {
                this.selectedMark.setVisibility(0);
                // The mark reads as checked only when every image in the group is selected; a
                // single unselected image clears it.
                this.selectedMark.setSelected(MediaGridAdapter.this.selectionManager.containsAllSelected(this.group.getImages()));
                return;
            }
            this.selectedMark.setVisibility(8);
        }
    }
}
