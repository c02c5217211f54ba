/*
 * Shows one group's images, albums and folders in a RecyclerView as up to three sections, each
 * under its own header. Each section is cut to a short prefix until its header's action expands
 * it. setData copies the full lists, and rebuildDisplayList derives the shown prefixes and each
 * header's adapter position. View types, the item count and every holder's data index are computed
 * from those header positions and shown sizes, so they must be rebuilt together after any change.
 * Three selectors each hold a separate selection mode, and a long press enters one only while none
 * is active. Drag selection over image cells comes through the SlidingListener callbacks, which
 * need bindRecyclerView to run first.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;
import event.EventBus;
import event.PageSource;
import util.FileUtil;
import loader.ImageLoader;
import app.gallery.ops.AppState;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions run as: image header at 0, then the shown images, then the album header, shown
 * albums, folder header and shown folders. Any missing section is skipped, and the next header
 * moves up to take its place.
 */
public class GroupAdapter2 extends HeaderAdapter implements SlidingSelectLayout.SlidingListener, PinnedHeaderProvider {

    private final BaseActivity activity;
    private final GroupEntity group;
    /**
     * Image selection mode; it also receives the sliding layout so it can drive drag selection.
     */
    private final ImageSelection selectionManager;
    /**
     * Album selection mode, kept apart from folder selection even though both select GroupEntity
     * items.
     */
    private final SelectionManager albumSelector;
    private final SelectionManager folderSelector;

    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;

    // 数据列表：all = 完整数据, shown = 显示数据（折叠后）
    private final List allImages = new ArrayList<>();
    /**
     * The shown lists are always prefixes of the matching full lists. Holders therefore read items
     * from the full lists using indexes computed from the shown sizes.
     */
    private final List shownImages = new ArrayList<>();
    private final List allAlbums = new ArrayList<>();
    private final List shownAlbums = new ArrayList<>();
    private final List allFolders = new ArrayList<>();
    private final List shownFolders = new ArrayList<>();

    // 展开/折叠状态
    private boolean imagesExpanded;
    /**
     * False means collapsed; a header's action toggles these, and rebuildDisplayList reads them.
     */
    private boolean albumsExpanded;
    private boolean foldersExpanded;

    // 滑动选择状态
    private boolean isSliding;
    /**
     * Adapter position where the current drag began; onRangeSelected compares each position in the
     * range against it.
     */
    private int dragStartPosition;
    /**
     * Check state that a drag applies, set in onSlideStart to the opposite of the start cell's
     * current state.
     */
    private boolean selectionState = false;

    // 头部位置索引
    private int imageHeaderPosition = -1;
    /**
     * -1 means the section is absent. rebuildDisplayList sets these, and view types, item counts
     * and holder indexes all depend on them.
     */
    private int albumHeaderPosition = -1;
    private int folderHeaderPosition = -1;

    public GroupAdapter2(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        this.selectionManager = new ImageSelection();
        this.albumSelector = new SelectionManager();
        this.folderSelector = new SelectionManager();
        setHasStableIds(true);
    }

    // 绑定 RecyclerView 并设置滑动逻辑
    public void bindRecyclerView(SlidingSelectLayout slidingLayout, RecyclerView recyclerView) {
        // When a sliding layout is given, this adapter becomes its listener and the image selector
        // is linked to it; without this, drag callbacks never arrive.
        if (slidingLayout != null) {
            this.slidingLayout = slidingLayout;
            this.slidingLayout.setSlidingListener(this);
            selectionManager.setSlidingLayout(this.slidingLayout);
        }
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        } else {
            // Falls back to the list inside the sliding layout, so at least one of the two
            // arguments must be non-null.
            this.recyclerView = this.slidingLayout.findViewById(ViewIds.recyclerView);
        }
    }

    // 滑动经过的范围内，按起点相对方向设置选中状态
    @Override
    public void onRangeSelected(int startIndex, int endIndex) {
        // Drag ranges only matter while image selection is active; in album or folder mode they
        // are ignored.
        if (selectionManager.isSelecting()) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null) {
                // The range is walked in ascending order whatever the drag direction, and each
                // position gets its state from where it lies relative to dragStartPosition.
                int min = Math.min(startIndex, endIndex);
                int max = Math.max(startIndex, endIndex);
                for (; min <= max; min++) {
                    boolean checked;
                    // Example with dragStartPosition 5 and selectionState true. Range 3→8
                    // (forward) leaves 3 and 4 unchecked and checks 5 to 8. Range 8→3 (backward)
                    // checks 3 to 5 and unchecks 6 to 8, so cells behind the start on the far side
                    // return to the opposite state.
                    if (min < dragStartPosition && startIndex < endIndex) {
                        checked = !selectionState;
                    } else if (min <= dragStartPosition || startIndex <= endIndex) {
                        checked = selectionState;
                    } else {
                        checked = !selectionState;
                    }
                    // After a long press isSliding is true, so the start cell, already checked by
                    // the long press, is not toggled again. onSlideStart clears the flag, so later
                    // drags do include their start cell.
                    if (!isSliding || min != dragStartPosition) {
                        // Only cells that are laid out are updated through their holders;
                        // positions without a view are skipped.
                        View v = lm.findViewByPosition(min);
                        if (v != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                            // Headers and album or folder cells in the range have other holder
                            // types and are left alone.
                            if (holder instanceof ImageHolder) {
                                ((ImageHolder) holder).setItemChecked(checked);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSlideStart(int startIndex) {
        // Clearing isSliding makes onRangeSelected treat the start cell like every other cell of
        // this drag.
        isSliding = false;
        dragStartPosition = startIndex;

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm != null) {
            View v = lm.findViewByPosition(startIndex);
            if (v != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                if (holder instanceof ImageHolder) {
                    // Dragging from a checked cell unchecks the cells it passes over, and dragging
                    // from an unchecked cell checks them.
                    selectionState = !((ImageHolder) holder).selectView.isSelected();
                }
            }
        }
    }

    /**
     * The work of a drag is done in onRangeSelected, so neither the end callback nor the per-step
     * slide callback does anything here.
     */
    @Override
    public void onSlideEnd() {
    }

    @Override
    public void onSlide(int endIndex) {
    }

    // 设置全选/取消全选（根据当前激活的选择模式）
    public void setAllSelected(boolean selected) {
        // Only the active mode is affected, tried in the order image, album, folder. If no mode is
        // active, nothing changes except the refresh.
        if (selectionManager.isSelecting()) {
            if (!selected) {
                selectionManager.clearSelection();
            } else {
                // Selecting all uses the full lists, not the shown prefixes, so collapsed items
                // are selected as well.
                selectionManager.setSelected(allImages);
            }
        } else if (albumSelector.isSelecting()) {
            if (!selected) {
                albumSelector.clearSelection();
            } else {
                albumSelector.setSelected(allAlbums);
            }
        } else if (folderSelector.isSelecting()) {
            if (!selected) {
                folderSelector.clearSelection();
            } else {
                folderSelector.setSelected(allFolders);
            }
        }
        // Refreshes every position with the check payload, so image cells update their check marks
        // without reloading thumbnails.
        notifyCheckChanged();
    }

    // 清空图片和专辑数据
    public void clearAll() {
        // Folder lists and the expanded flags are not touched here. rebuildDisplayList then
        // recomputes header positions from what remains.
        allImages.clear();
        shownImages.clear();
        allAlbums.clear();
        shownAlbums.clear();
        rebuildDisplayList();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so a cell's id changes whenever expanding or collapsing
        // shifts the sections.
        return position;
    }

    public SelectionManager getAlbumSelection() {
        return albumSelector;
    }

    public int getAlbumCount() {
        return allAlbums.size();
    }

    public int getImageCount() {
        return allImages.size();
    }

    public int getFolderCount() {
        return allFolders.size();
    }

    // 在已显示的图片列表中查找目标图片位置
    public int indexOfImage(ImageEntity target) {
        // The returned value is the shown index plus one, which is the adapter position when the
        // image header sits at 0. -1 means the image is not among the shown images, including
        // collapsed ones.
        int index = -1;
        for (ImageEntity img : (List<ImageEntity>) shownImages) {
            index++;
            if (img.equals(target)) return index + 1;
        }
        return -1;
    }

    public SelectionManager getFolderSelection() {
        return folderSelector;
    }

    public ImageSelection getSelectionManagerState() {
        return selectionManager;
    }

    // 获取所有选中项（优先返回文件夹选择，其次专辑选择）
    public List getSelectedItems() {
        // Folder selection wins over album selection. Image selection is not returned here; it is
        // read through getSelectionManagerState.
        if (folderSelector.isSelecting()) return folderSelector.getSelected();
        return albumSelector.getSelected();
    }

    public List getAllImages() {
        return allImages;
    }

    /** The image results, under the name the search screen reads. */
    public List getImageList() {
        return getAllImages();
    }

    // 判断当前位置是否为专辑列表项
    public boolean isAlbumItem(int position) {
        // Without a folder section, every position after the album header is an album.
        if (folderHeaderPosition < 0 && albumHeaderPosition >= 0 && position > albumHeaderPosition) {
            return true;
        }
        // With a folder section, albums lie strictly between the album and folder headers. The
        // folder header has to be checked before isFolderItem, which getItemViewType does.
        return folderHeaderPosition > 0
                && albumHeaderPosition >= 0
                && position > albumHeaderPosition
                && position < folderHeaderPosition;
    }

    // 判断当前位置是否为头部（图片头、专辑头、文件夹头之一）
    public boolean isHeaderPosition(int position) {
        return position == imageHeaderPosition
                || position == albumHeaderPosition
                || position == folderHeaderPosition;
    }

    public boolean isFolderItem(int position) {
        // Folders are always the last section, so everything after the folder header is a folder.
        return folderHeaderPosition >= 0 && position > folderHeaderPosition;
    }

    // 通知勾选状态变化（用于选择模式下局部刷新）
    public void notifyCheckChanged() {
        // The check payload reaches onBindDataItem as a non-empty list. Image cells then refresh
        // only their selection state; album and folder cells still bind fully, but their
        // thumbnail-tag check avoids reloading images.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    // 回收视图持有者（释放图片）
    public void recycleHolder(HeaderViewHolder holder) {
        if (holder instanceof ImageHolder) {
            // Cancels or clears the loader's work on the thumbnail so a recycled cell does not
            // keep or receive the old image.
            ImageLoader.clear(activity, ((ImageHolder) holder).thumbnail);
        }
    }

    // 设置数据（图片、专辑、文件夹列表），并重建显示列表
    public void setData(List images, List albums, List folders) {
        // The incoming lists are copied, so later changes to the caller's lists do not reach this
        // adapter until setData is called again.
        allImages.clear();
        allImages.addAll(images);

        allAlbums.clear();
        allAlbums.addAll(albums);

        allFolders.clear();
        allFolders.addAll(folders);

        // 同步选中状态
        selectionManager.retainSelected(images);
        albumSelector.retainSelected(albums);
        folderSelector.retainSelected(folders);

        // Must run before the notify call, because the item count and view types read the header
        // positions this recomputes.
        rebuildDisplayList();
        notifyDataSetChanged();
    }

    // 退出专辑选择模式
    public void exitAlbumSelection() {
        // Turning a mode off also changes how the other sections are drawn: dimming is removed and
        // header actions are re-enabled on the next bind.
        albumSelector.setSelecting(false);
        notifyCheckChanged();
    }

    // 退出文件夹选择模式
    public void exitFolderSelection() {
        folderSelector.setSelecting(false);
        notifyCheckChanged();
    }

    // 退出图片选择模式
    public void exitImageSelection() {
        selectionManager.setSelecting(false);
        notifyCheckChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes: 1 image header, 2 image, 3 album header, 4 album, 5 folder header, 6 folder.
        // Header checks come before the item checks, because isFolderItem alone does not exclude
        // its own header, and the default covers all image cells.
        if (position == imageHeaderPosition) return 1;
        if (position == albumHeaderPosition) return 3;
        if (isAlbumItem(position)) return 4;
        if (position == folderHeaderPosition) return 5;
        if (isFolderItem(position)) return 6;
        return 2;
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView rv, int position) {
        // Gives the height of the cell at a position by view type, which the pinned-header
        // machinery uses when working out header offsets.
        int viewType = getItemViewType(position);
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (viewType != 1 && viewType != 3 && viewType != 5) {
            if (viewType != 4 && viewType != 6) {
                // Image cells are assumed square: for example, a 1080 px wide list with a thread
                // count of 4 gives 270.
                return rv.getWidth() / ThreadConfig.getInstance().getThreadCount();
            } else {
                // Each call inflates and measures a fresh album layout, then adds the list width
                // divided by getSampleMode, the same value that caps the album and folder
                // sections.
                View v = activity.getLayoutInflater().inflate(LayoutIds.albumItem, null);
                v.measure(wSpec, hSpec);
                return v.getMeasuredHeight() + rv.getWidth() / ThreadConfig.getInstance().getSampleMode();
            }
        } else {
            // Headers take their height from a freshly inflated, unconstrained header layout.
            View v = activity.getLayoutInflater().inflate(LayoutIds.headerItem, null);
            v.measure(wSpec, hSpec);
            return v.getMeasuredHeight();
        }
    }

    @Override
    protected int getDataCount() {
        // Example: 9 shown images, 4 albums and 2 folders with all three headers give 3 + 9 + 4 +
        // 2 = 18 positions.
        int headers = 0;
        if (imageHeaderPosition == 0) headers++;
        if (albumHeaderPosition >= 0) headers++;
        if (folderHeaderPosition >= 0) headers++;
        return headers + shownImages.size() + shownAlbums.size() + shownFolders.size();
    }

    @Override
    public void onBindDataItem(HeaderViewHolder viewHolder, int position, List data) {
        if (viewHolder instanceof HeaderHolder) {
            ((HeaderHolder) viewHolder).refreshHeader();
        } else if (viewHolder instanceof ImageHolder) {
            ImageHolder holder = (ImageHolder) viewHolder;
            // A non-empty payload comes from notifyCheckChanged or setItemChecked, so the
            // thumbnail and badges stay as bound and only the selection state below is refreshed.
            if (data != null && !data.isEmpty()) {
                // payload 不为空，仅更新选中状态
            } else {
                holder.bindData();
            }
            holder.updateSelectState();
        } else if (viewHolder instanceof AlbumHolder) {
            ((AlbumHolder) viewHolder).bindData();
        } else if (viewHolder instanceof FolderHolder) {
            ((FolderHolder) viewHolder).bindData();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast assumes every holder this adapter creates is a HeaderViewHolder, which
        // createDataHolder ensures for the types it returns.
        recycleHolder((HeaderViewHolder) holder);
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 3 || viewType == 5) {
            // All three header types share one layout; HeaderHolder uses the view type to pick its
            // title and which list it counts.
            return new HeaderHolder(activity.getLayoutInflater().inflate(LayoutIds.headerItem, null), viewType);
        } else if (viewType == 4) {
            return new AlbumHolder(activity.getLayoutInflater().inflate(LayoutIds.albumItem, parent, false));
        } else if (viewType == 6) {
            // Folder cells reuse the album item layout, which is why FolderHolder looks up the
            // album view ids.
            return new FolderHolder(activity.getLayoutInflater().inflate(LayoutIds.albumItem, null));
        } else {
            return new ImageHolder(activity.getLayoutInflater().inflate(LayoutIds.imageItem, parent, false));
        }
    }

    // 根据展开/折叠状态重建显示列表，并计算各头部的位置
    private void rebuildDisplayList() {
        // All three shown lists and all header positions are reset first, so a section that became
        // empty loses its header.
        shownImages.clear();
        shownFolders.clear();
        shownAlbums.clear();

        imageHeaderPosition = -1;
        albumHeaderPosition = -1;
        folderHeaderPosition = -1;

        // Images are capped at three times the thread count; for example, a thread count of 3
        // shows 9 images while collapsed.
        int maxImages = ThreadConfig.getInstance().getThreadCount() * 3;
        // A list at or under the cap is shown whole, and in that case refreshHeader hides the
        // expand action.
        if (imagesExpanded || allImages.size() <= maxImages) {
            shownImages.addAll(allImages);
        } else {
            shownImages.addAll(allImages.subList(0, maxImages));
        }
        if (!shownImages.isEmpty()) {
            imageHeaderPosition = 0;
        }

        // Albums and folders share the getSampleMode cap.
        int maxAlbums = ThreadConfig.getInstance().getSampleMode();
        if (albumsExpanded || allAlbums.size() <= maxAlbums) {
            shownAlbums.addAll(allAlbums);
        } else {
            shownAlbums.addAll(allAlbums.subList(0, maxAlbums));
        }
        if (!shownAlbums.isEmpty()) {
            if (imageHeaderPosition == 0) {
                // The album header follows the image header and the shown images: with 9 images it
                // lands at 10.
                albumHeaderPosition = shownImages.size() + 1;
            } else {
                albumHeaderPosition = 0;
            }
        }

        if (foldersExpanded || allFolders.size() <= maxAlbums) {
            shownFolders.addAll(allFolders);
        } else {
            shownFolders.addAll(allFolders.subList(0, maxAlbums));
        }
        if (!shownFolders.isEmpty()) {
            if (albumHeaderPosition >= 0) {
                // Example: album header 10 with 4 shown albums puts the folder header at 15.
                // Without albums but with 9 images it would be 0 + 9 + 1 = 10.
                folderHeaderPosition = albumHeaderPosition + shownAlbums.size() + 1;
            } else if (imageHeaderPosition >= 0) {
                folderHeaderPosition = imageHeaderPosition + shownImages.size() + 1;
            } else {
                folderHeaderPosition = 0;
            }
        }
    }

    // 图片项 ViewHolder
    private class ImageHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Bound in bindData; click, long press and selection all act on this entity.
         */
        ImageEntity image;
        ClickAnimImageView thumbnail;
        ColorImageView selectView;
        LinearLayout badgeLayout;
        LinearLayout durationLayout;
        ImageView typeIcon;
        TextView durationView;

        ImageHolder(View itemView) {
            super(itemView);

            thumbnail = (ClickAnimImageView) itemView.findViewById(ViewIds.imageThumbnail);
            selectView = (ColorImageView) itemView.findViewById(ViewIds.imageCheck);
            // The linked frame view is handed to the check view; both are toggled together through
            // selectView.
            selectView.setLinkedView(itemView.findViewById(ViewIds.imageCheckFrame));

            badgeLayout = (LinearLayout) itemView.findViewById(ViewIds.imageBadgeLayout);
            durationLayout = (LinearLayout) itemView.findViewById(ViewIds.imageDurationLayout);
            typeIcon = (ImageView) itemView.findViewById(ViewIds.imageTypeIcon);
            durationView = (TextView) itemView.findViewById(ViewIds.imageDuration);

            // 选中区域单独绑定点击和长按
            itemView.findViewById(ViewIds.imageCheckArea).setOnClickListener(this);
            itemView.findViewById(ViewIds.imageCheckArea).setOnLongClickListener(this);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void setCheckedState(boolean checked) {
            // Selection always makes the check visible. It is hidden again only through
            // updateSelectState.
            selectView.setVisibility(View.VISIBLE);
            selectView.setSelected(checked);
        }

        // 绑定图片数据，加载缩略图、标签、视频时长等
        void bindData() {
            // The index is taken from the adapter position, and because shown images are a prefix
            // of allImages, it reads the full list directly.
            int dataIdx = getDataIndex();
            if (dataIdx < allImages.size()) {
                image = (ImageEntity) allImages.get(dataIdx);
                String tag = image.getPath() + "-" + image.getOrientation();
                // The tag is the path plus orientation, so rebinding the same item skips the
                // reload, and a rotated copy of the same file loads again.
                if (!tag.equals(thumbnail.getTag())) {
                    ImageLoader.loadImage(activity, image, thumbnail);
                    thumbnail.setTag(tag);
                }

                // Entities that are not images get a formatted duration. The type icon is shown
                // only when the thread count is below 5.
                if (!image.isImage()) {
                    durationView.setText(DateTimeUtils.formatDuration(image.getDuration()));
                    typeIcon.setVisibility(ThreadConfig.getInstance().getThreadCount() < 5 ? View.VISIBLE : View.GONE);
                    durationLayout.setVisibility(View.VISIBLE);
                } else {
                    durationLayout.setVisibility(View.GONE);
                }

                badgeLayout.setVisibility(FileUtils.hasBadge(image) ? View.VISIBLE : View.GONE);
                updateSelectState();
            }
        }

        @Override
        public void onClick(View v) {
            thumbnail.startClickAnim();
            // While album or folder selection runs, taps on image cells do nothing, matching the
            // dimmed look set in updateSelectState.
            if (!albumSelector.isSelecting() && !folderSelector.isSelecting()) {
                if (selectionManager.isSelecting() && v.getId() == ViewIds.imageCheckArea) {
                    int pos = getAdapterPosition();
                    if (recyclerView != null && pos >= 0) {
                        recyclerView.smoothScrollToPosition(pos);
                    }
                    // Toggles based on what the check view shows, not on a fresh look at the
                    // selector.
                    setItemChecked(!selectView.isSelected());
                } else if (selectionManager.isSelecting()) {
                    ((BasePreviewActivity) activity).showPreviewWithCallback(allImages, getDataIndex(), selectionManager);
                } else {
                    // The PageSource event is posted before the preview opens. Both preview calls
                    // need the activity to be a BasePreviewActivity, or the cast throws.
                    EventBus.getInstance().post(PageSource.create());
                    ((BasePreviewActivity) activity).showPreviewAtPosition(allImages, getDataIndex(), group);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            thumbnail.startClickAnim();
            // Long press enters image selection only when no selection mode is active; otherwise
            // it is consumed and does nothing.
            if (!albumSelector.isSelecting()
                    && !selectionManager.isSelecting()
                    && !folderSelector.isSelecting()) {
                selectionManager.setSelecting(true);
                // Marks this cell as the drag start, so the first drag range does not toggle it
                // back; see onRangeSelected.
                isSliding = true;
                selectionManager.setItemSelected(image, true);
                GroupAdapter2.this.notifyCheckChanged();

                int adapterPos = getAdapterPosition();
                if (recyclerView != null && adapterPos >= 0) {
                    ImageHolder holder = this;
                    // The scroll waits 500 ms so the refresh from notifyCheckChanged can run
                    // first. The position is captured now and may be stale if the data changes
                    // within that time.
                    recyclerView.postDelayed(
                            () -> holder.outerAdapter().recyclerView.smoothScrollToPosition(adapterPos),
                            500L);
                }
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        void setItemChecked(boolean checked) {
            selectionManager.setItemSelected(image, checked);
            selectView.setSelected(checked);
            // Notifies with the check payload so only selection state is rebound for this
            // position, not the thumbnail.
            GroupAdapter2.this.notifyItemChanged(getAdapterPosition(), "check");
            setCheckedState(checked);
        }

        int getDataIndex() {
            // One is subtracted for the image header: adapter position 4 maps to image index 3.
            // The image section always starts at position 0 or 1.
            return imageHeaderPosition >= 0 ? getAdapterPosition() - 1 : getAdapterPosition();
        }

        void updateSelectState() {
            if (albumSelector.isSelecting() || folderSelector.isSelecting()) {
                // Another mode is active, so the cell is faded to 0.2 and its check hidden,
                // showing it cannot be picked.
                PrivacyHelper.setAlpha(itemView, 0.2F);
                selectView.setVisibility(View.GONE);
            } else {
                PrivacyHelper.setAlpha(itemView, 1.0F);
                if (selectionManager.isSelecting()) {
                    setCheckedState(selectionManager.isSelected(image));
                } else {
                    selectView.setVisibility(View.GONE);
                }
            }
        }

        private GroupAdapter2 outerAdapter() {
            return GroupAdapter2.this;
        }
    }

    // 专辑项 ViewHolder
    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Shadows the adapter's group field; here it is the album bound to this cell, and clicks
         * open or select it.
         */
        GroupEntity group;
        ClickAnimImageView thumbnail;
        ImageView videoIcon;
        ColorImageView selectView;
        TextView countView;
        TextView nameView;

        AlbumHolder(View itemView) {
            super(itemView);

            selectView = (ColorImageView) itemView.findViewById(ViewIds.albumCheck);
            selectView.setLinkedView(itemView.findViewById(ViewIds.albumCheckFrame));
            videoIcon = (ImageView) itemView.findViewById(ViewIds.albumIcon);
            thumbnail = (ClickAnimImageView) itemView.findViewById(ViewIds.albumThumbnail);
            nameView = (TextView) itemView.findViewById(ViewIds.albumName);
            countView = (TextView) itemView.findViewById(ViewIds.albumCount);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindData() {
            int idx = getAdapterIndex();
            // Bounds are checked against the full list: shown albums are a prefix of allAlbums, so
            // a valid shown index is always a valid full index.
            if (idx < allAlbums.size()) {
                group = (GroupEntity) allAlbums.get(idx);
                String tag = group.getPath() + "-" + group.getOrientation();
                if (!tag.equals(thumbnail.getTag())) {
                    ImageLoader.loadGroup(activity, group, thumbnail);
                    thumbnail.setTag(tag);
                }

                // The video icon needs both the global flag and a video path for the album.
                boolean isVideoType = AppState.videoBadgeEnabled && FileUtil.isVideoPath(group.getPath());
                videoIcon.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{group.getCount()}));
                nameView.setText(group.getBucketName());
                updateSelectionState();
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while image or folder selection runs. Otherwise they open the
            // album, or toggle it during album selection.
            if (!selectionManager.isSelecting() && !folderSelector.isSelecting()) {
                thumbnail.startClickAnim();
                if (!albumSelector.isSelecting()) {
                    EventBus.getInstance().post(PageSource.create());
                    AlbumImageActivity.start(activity, group);
                } else {
                    int pos = getAdapterPosition();
                    if (recyclerView != null && pos >= 0) {
                        recyclerView.smoothScrollToPosition(pos);
                    }
                    // The new state comes from the check view, then a full check refresh redraws
                    // every cell, including this one.
                    boolean selected = !selectView.isSelected();
                    albumSelector.setItemSelected(group, selected);
                    GroupAdapter2.this.notifyCheckChanged();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!selectionManager.isSelecting()
                    && !albumSelector.isSelecting()
                    && !folderSelector.isSelecting()) {
                thumbnail.startClickAnim();
                albumSelector.setSelecting(true);
                albumSelector.setItemSelected(group, true);
                GroupAdapter2.this.notifyCheckChanged();

                // The album section is scrolled into view after the same 500 ms delay used for
                // image cells.
                int adapterPos = getAdapterPosition();
                if (recyclerView != null && adapterPos >= 0) {
                    AlbumHolder holder = this;
                    recyclerView.postDelayed(
                            () -> holder.outerAdapter().recyclerView.smoothScrollToPosition(adapterPos),
                            500L);
                }
            }
            return true;
        }

        int getAdapterIndex() {
            // Skips the image header, the shown images and the album header. With 9 shown images
            // the offset is 11, so position 11 maps to album 0. Without images, only the album
            // header at 0 is skipped.
            int offset = imageHeaderPosition >= 0 ? shownImages.size() + 2 : 1;
            return getAdapterPosition() - offset;
        }

        void updateSelectionState() {
            if (selectionManager.isSelecting() || folderSelector.isSelecting()) {
                PrivacyHelper.setAlpha(itemView, 0.2F);
                selectView.setVisibility(View.GONE);
            } else {
                PrivacyHelper.setAlpha(itemView, 1.0F);
                if (albumSelector.isSelecting()) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setSelected(albumSelector.isSelected(group));
                    // The whole cell's selected state mirrors the check, so the layout can style
                    // selected albums.
                    itemView.setSelected(albumSelector.isSelected(group));
                } else {
                    selectView.setVisibility(View.GONE);
                    itemView.setSelected(false);
                }
            }
        }

        private GroupAdapter2 outerAdapter() {
            return GroupAdapter2.this;
        }
    }

    // 文件夹项 ViewHolder
    private class FolderHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * The folder bound to this cell, used to open or select it.
         */
        GroupEntity group;
        ClickAnimImageView thumbnail;
        ColorImageView selectView;
        TextView countView;
        TextView nameView;

        FolderHolder(View itemView) {
            super(itemView);

            thumbnail = (ClickAnimImageView) itemView.findViewById(ViewIds.albumThumbnail);
            selectView = (ColorImageView) itemView.findViewById(ViewIds.albumCheck);
            selectView.setLinkedView(itemView.findViewById(ViewIds.albumCheckFrame));
            nameView = (TextView) itemView.findViewById(ViewIds.albumName);
            countView = (TextView) itemView.findViewById(ViewIds.albumCount);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindData() {
            int idx = getAdapterIndex();
            // As with albums, shown folders are a prefix of allFolders, so the index from shown
            // sizes is valid in the full list.
            if (idx < allFolders.size()) {
                group = (GroupEntity) allFolders.get(idx);
                String tag = group.getPath() + "-" + group.getOrientation();
                if (!tag.equals(thumbnail.getTag())) {
                    ImageLoader.loadGroup(activity, group, thumbnail);
                    thumbnail.setTag(tag);
                }

                countView.setText(activity.getString(StringIds.itemCount, new Object[]{group.getCount()}));
                nameView.setText(group.getBucketName());
                updateSelectionState();
            }
        }

        @Override
        public void onClick(View v) {
            // Taps work only when image and album selection are both off. They open the folder, or
            // toggle it while folder selection runs.
            if (!selectionManager.isSelecting() && !albumSelector.isSelecting()) {
                thumbnail.startClickAnim();
                if (!folderSelector.isSelecting()) {
                    EventBus.getInstance().post(PageSource.create());
                    AlbumImageActivity.start(activity, group);
                } else {
                    int pos = getAdapterPosition();
                    if (recyclerView != null && pos >= 0) {
                        recyclerView.smoothScrollToPosition(pos);
                    }
                    // The new state comes from the tapped view's selected flag, which
                    // updateSelectionState keeps equal to the folder's selection.
                    boolean selected = !v.isSelected();
                    folderSelector.setItemSelected(group, selected);
                    GroupAdapter2.this.notifyCheckChanged();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            thumbnail.startClickAnim();
            // Like the other cell types, a long press starts folder selection only when no mode is
            // active and is consumed either way.
            if (!selectionManager.isSelecting()
                    && !albumSelector.isSelecting()
                    && !folderSelector.isSelecting()) {
                folderSelector.setSelecting(true);
                folderSelector.setItemSelected(group, true);
                GroupAdapter2.this.notifyCheckChanged();

                int adapterPos = getAdapterPosition();
                if (recyclerView != null && adapterPos >= 0) {
                    FolderHolder holder = this;
                    recyclerView.postDelayed(
                            () -> holder.outerAdapter().recyclerView.smoothScrollToPosition(adapterPos),
                            500L);
                }
            }
            return true;
        }

        int getAdapterIndex() {
            // Example: 9 shown images and 4 shown albums give 11 + 5 = 16, matching the first
            // folder at position 16 after the folder header at 15. Without albums the offset is
            // 11; without either section it is 1.
            int offset = imageHeaderPosition >= 0 ? shownImages.size() + 2 : 1;
            if (albumHeaderPosition >= 0) {
                offset += shownAlbums.size() + 1;
            }
            return getAdapterPosition() - offset;
        }

        void updateSelectionState() {
            // Folders are dimmed whenever image or album selection is active.
            if (selectionManager.isSelecting() || albumSelector.isSelecting()) {
                PrivacyHelper.setAlpha(itemView, 0.2F);
                selectView.setVisibility(View.GONE);
            } else {
                PrivacyHelper.setAlpha(itemView, 1.0F);
                if (folderSelector.isSelecting()) {
                    selectView.setVisibility(View.VISIBLE);
                    boolean selected = folderSelector.isSelected(group);
                    selectView.setSelected(selected);
                    itemView.setSelected(selected);
                } else {
                    selectView.setVisibility(View.GONE);
                    itemView.setSelected(false);
                }
            }
        }

        private GroupAdapter2 outerAdapter() {
            return GroupAdapter2.this;
        }
    }

    // 头部 ViewHolder（图片、专辑、文件夹标题）
    private class HeaderHolder extends HeaderViewHolder implements View.OnClickListener {

        /**
         * View type that created this header: 1 for images, 3 for albums, 5 for folders. It
         * selects the list counted and the expanded flag toggled.
         */
        int headerType;
        TextView titleView;
        TextView countView;
        TextView actionView;

        public HeaderHolder(View itemView, int type) {
            super(itemView);
            this.headerType = type;
            titleView = (TextView) itemView.findViewById(ViewIds.headerTitle);
            countView = (TextView) itemView.findViewById(ViewIds.headerCount);

            // Only the image and album counts are set here; the folder count is filled in by
            // refreshHeader on the first bind.
            if (type == 1) {
                titleView.setText(StringIds.titleImages);
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{allImages.size()}));
            } else if (type == 5) {
                titleView.setText(StringIds.titleFolders);
            } else {
                titleView.setText(StringIds.titleAlbums);
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{allAlbums.size()}));
            }

            actionView = (TextView) itemView.findViewById(ViewIds.headerAction);
            actionView.setOnClickListener(this);
        }

        // 刷新头部：更新计数、按钮状态（是否可用）
        public void refreshHeader() {
            if (headerType == 1) {
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{allImages.size()}));
            } else if (headerType == 5) {
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{allFolders.size()}));
            } else {
                countView.setText(activity.getString(StringIds.itemCount, new Object[]{allAlbums.size()}));
            }

            // The action is hidden when expanding would add nothing, using the same caps as
            // rebuildDisplayList; for example, 9 images with a thread count of 3 fit exactly.
            boolean shouldHide = (headerType == 1 && allImages.size() <= ThreadConfig.getInstance().getThreadCount() * 3)
                    || (headerType == 3 && allAlbums.size() <= ThreadConfig.getInstance().getSampleMode())
                    || (headerType == 5 && allFolders.size() <= ThreadConfig.getInstance().getSampleMode());

            if (shouldHide) {
                // Only the alpha is set, so this branch does not change the action's enabled
                // state.
                actionView.setAlpha(0.0F);
            } else if ((headerType == 1 && (albumSelector.isSelecting() || folderSelector.isSelecting()))
                    || (headerType == 3 && (selectionManager.isSelecting() || folderSelector.isSelecting()))
                    || (headerType == 5 && (albumSelector.isSelecting() || selectionManager.isSelecting()))) {
                // While another section's selection mode is active, this header's expand action is
                // disabled and faded, so the layout cannot shift mid-selection.
                actionView.setEnabled(false);
                actionView.setAlpha(0.2F);
            } else {
                actionView.setEnabled(true);
                actionView.setAlpha(1.0F);
            }
        }

        @Override
        public void onClick(View v) {
            // The action view's selected flag serves as the expanded state and label, and it is
            // copied into the matching expanded field below.
            boolean newState = !actionView.isSelected();
            actionView.setSelected(newState);
            int textRes = newState ? StringIds.collapse : StringIds.expand;
            actionView.setText(textRes);

            if (headerType == 1) {
                imagesExpanded = newState;
            } else if (headerType == 5) {
                foldersExpanded = newState;
            } else {
                albumsExpanded = newState;
            }

            // Expanding or collapsing shifts the later headers, so positions are recomputed and
            // every cell is rebound, not just this section.
            rebuildDisplayList();
            GroupAdapter2.this.notifyDataSetChanged();
        }
    }
}
