/*
 * Shows one album's images as a mixed list of date-title rows and image cells built by
 * AlbumListHelper.groupImages, with each title spanning the full grid row. Views are made in code:
 * a 40dp text row, and a square-ish image cell whose height comes from the grid width. The title
 * positions and names are also exposed to the pinned-header and ImageItems interfaces. A tap on an
 * image goes to pick, which chooses between the cover screen and the picker result by the
 * activity's type.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.ImageItems;
import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.ImageOperations;
import gallery.album.AlbumListHelper;
import loader.ImageLoader;

/**
 * A grid of one album's images in date sections, for picking one image. On the cover screen the
 * pick becomes the album cover; on a picker screen it is handed back as the result.
 */
public class CoverSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ImageItems, PinnedHeaderProvider {
    /**
     * Title rows are the entries whose isGroup is true; every other entry is an image.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_IMAGE = 1;

    private final Activity activity;
    private final List<BaseImageEntity> items = new ArrayList<>();

    public CoverSelectAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Shows the images, given in date order, under their date titles. */
    public void replaceItems(List images) {
        items.clear();
        // A copy of the caller's list is grouped, so the caller's list is never changed and is not
        // kept.
        items.addAll(AlbumListHelper.groupImages(new ArrayList(images)));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isGroup() ? TYPE_TITLE : TYPE_IMAGE;
    }

    @Override
    public boolean isImageType(int position) {
        return position >= 0 && position < items.size() && items.get(position).isGroup();
    }

    @Override
    public String getItemName(int position) {
        // Out-of-range positions and untitled entries give an empty string rather than null.
        if (position < 0 || position >= items.size() || items.get(position).getTitle() == null) {
            return "";
        }
        return items.get(position).getTitle();
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView parent, int position) {
        // A fixed 40dp, matching the height of the title rows created in onCreateViewHolder.
        return DensityUtil.dp2px(activity, 40);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Full-width titles only work when a GridLayoutManager is set before the adapter is
        // attached; any other manager is left as it is.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A title takes every span, so each date section starts on a new row.
                    return getItemViewType(position) == TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(activity);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(activity, 40)));
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(DensityUtil.dp2px(activity, 16), 0, 0, 0);
            title.setTextColor(Color.BLACK);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        // The cell height is the grid width divided by the span count, for example 1080px over 4
        // spans gives 270px cells; before layout the width is 0, so 100dp is used instead.
        int size = parent.getWidth() > 0 && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager
                ? parent.getWidth() / ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount()
                : DensityUtil.dp2px(activity, 100);
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseImageEntity item = items.get(position);
        if (item.isGroup()) {
            ((TextView) holder.itemView).setText(getItemName(position));
            return;
        }
        ImageEntity image = (ImageEntity) item;
        ImageLoader.loadImage(activity, image, (ImageView) holder.itemView);
        // The listener is replaced on every bind so that a recycled cell picks the image it now
        // shows.
        holder.itemView.setOnClickListener(v -> pick(image));
    }

    private void pick(ImageEntity image) {
        // This is decided by the activity's class; any other host must be a BaseActivity, or the
        // cast fails.
        if (activity instanceof SetCoverActivity) {
            ((SetCoverActivity) activity).setCover(image);
        } else {
            ImageOperations.returnPickedImage((BaseActivity) activity, image);
        }
    }
}
