/*
 * Base RecyclerView adapter for a list of BaseImageEntity items with optional leading header rows.
 * It sends each position to a header, image-type or non-image-type bind and create method, which
 * subclasses supply. By default, groups and positions that fail to resolve get view type 1, which
 * counts as the image type, and other entities get type 2. On a GridLayoutManager,
 * onAttachedToRecyclerView installs a span lookup built on isHeaderPosition and isImageType, so
 * subclass overrides of those methods change row widths.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.ImageItems;
import com.prisario.gallery.view.recyclerview.SpanAware;

import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;

public abstract class BaseImageAdapter extends RecyclerView.Adapter implements
		ImageItems, SpanAware, PinnedHeaderProvider {
	/**
	 * Returned for header positions and tested by isHeaderViewType; it must differ from every view
	 * type a subclass returns.
	 */
	private static final int VIEW_TYPE_HEADER = 19491001;

	/**
	 * 数据
	 */
	protected final List items = new ArrayList();

	/**
	 * Header rows fill the first getHeaderCount() positions; the default count is 0, so no
	 * position is a header unless a subclass overrides it.
	 */
	protected boolean isHeaderPosition(int position) {
		return position < getHeaderCount();
	}

	@Override
	public boolean isImageType(int position) {
		return getItemViewType(position) == 1;
	}

	public boolean isImageViewType(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return VIEW_TYPE_HEADER;
		} else {
			position -= getHeaderCount();

			BaseImageEntity entity = null;
			try {
				entity = (BaseImageEntity) items.get(position);
			} catch (Exception ignored) {
			}

			// A failed lookup, out of range or of the wrong class, leaves entity null and is typed
			// 1, the same as a group.
			return (entity == null) || entity.isGroup() ? 1 : 2;
		}
	}

	@Override
	public int getItemCount() {
		return items.size() + getHeaderCount();
	}

	@Override
	public String getItemName(int position) {
		if (!isHeaderPosition(position)) {
			// The range check uses the raw position before the header offset is removed; a null or
			// empty title gives an empty string.
			if ((position >= 0) && (position < items.size())) {

				position -= getHeaderCount();

				String name = "";
				try {
					name = ((BaseImageEntity) items.get(position)).getTitle();
				} catch (Exception ignored) {
				}

				return !TextUtils.isEmpty(name) ? name : "";
			}
		}

		return "";
	}

	@Override
	public int getItemSpan(int position) {
		position -= getHeaderCount();

		if ((position >= 0) && (position < items.size())) {
			try {
				BaseImageEntity entity = (BaseImageEntity) items.get(position);
				int count = entity.getCount();
				if (count > 0) {
					// Number of rows the entity's items need at the configured thread count: count
					// 10 with thread count 4 gives ceil(2.5) = 3. Zero counts, out-of-range
					// positions and failed casts give -1.
					return (int) Math.ceil(count * 1f / ThreadConfig.getInstance().getThreadCount());
				}
			} catch (Exception ignored) {
			}
		}
		return -1;
	}

	/**
	 * Collects non-group entities in order; a failed cast ends the loop and returns what was
	 * gathered up to that point.
	 */
	public List getImageList() {
		List imageList = new ArrayList();
		try {
			for (Object o : items) {
				BaseImageEntity entity = (BaseImageEntity) o;
				if (!entity.isGroup()) {
					imageList.add((ImageEntity) entity);
				}
			}
		} catch (Exception ignored) {
		}

		return imageList;
	}

	/**
	 * Counts non-group entities in the same way, stopping at the first failed cast.
	 */
	public int getImageCount() {
		int count = 0;
		try {
			for (Object item : items) {
				BaseImageEntity entity = (BaseImageEntity) item;
				if (!entity.isGroup()) {
					count++;
				}
			}
		} catch (Exception ignored) {
		}
		return count;
	}

	public int indexOfImage(ImageEntity image) {
		return items.indexOf(image);
	}

	protected int getHeaderCount() {
		return 0;
	}

	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView
				.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			final int spanCount = gridLayoutManager.getSpanCount();
			// With header rows, the span count is multiplied by the header count. Example: 4 spans
			// and 2 headers give 8 in total. Each header takes 4, image-type rows take all 8, and
			// other cells take 8 / 4 = 2, which keeps 4 per row. Without headers, image-type rows
			// fill the row and other cells take 1 span.
			if (getHeaderCount() > 0) {
				gridLayoutManager.setSpanCount(getHeaderCount() * spanCount);
			}
			gridLayoutManager
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							if (isHeaderPosition(position)) {
								return gridLayoutManager.getSpanCount()
										/ getHeaderCount();
							}

							if (isImageType(position)) {
								return gridLayoutManager.getSpanCount();
							}

							return getHeaderCount() > 0
									? gridLayoutManager.getSpanCount()
									/ spanCount
									: 1;
						}
					});
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isHeaderPosition(position)) {
			bindHeader(holder, position, null);
		}

		if (isImageType(position)) {
			// The bind without payloads passes an empty list, which subclasses treat as a full
			// bind.
			bindImage(holder, position - getHeaderCount(), new ArrayList());
		} else {
			bindNonImage(holder, position - getHeaderCount(), new ArrayList());
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
			List payloads) {
		if (isHeaderPosition(position)) {
			bindHeader(holder, position, payloads);
		}

		if (isImageType(position)) {
			bindImage(holder, position - getHeaderCount(), payloads);
		} else {
			bindNonImage(holder, position - getHeaderCount(), payloads);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (isHeaderViewType(viewType)) {
			return createHeaderViewHolder(parent, viewType);
		} else {

			return isImageViewType(viewType) ? createImageHolder(parent,
					viewType) : createNonImageHolder(parent, viewType);
		}
	}

	public void refreshItems() {
		// Sends the "check" payload to every row so binders can refresh selection state without a
		// full rebind.
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	public abstract void bindImage(RecyclerView.ViewHolder holder,
			int position, List<Object> payloads);

	protected void bindHeader(RecyclerView.ViewHolder holder, int position,
			List payloads) {
	}

	public abstract RecyclerView.ViewHolder createImageHolder(
			ViewGroup parent, int viewType);

	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent,
			int viewType) {
		return null;
	}

	public abstract RecyclerView.ViewHolder createNonImageHolder(
			ViewGroup parent, int viewType);

	public abstract void bindNonImage(RecyclerView.ViewHolder holder,
			int position, List<Object> payloads);

	protected boolean isHeaderViewType(int viewType) {
		return viewType == VIEW_TYPE_HEADER;
	}

}
