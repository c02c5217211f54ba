/*
 * Lets the user choose which images to share. start stores the image list and the images ticked at
 * first in DataHolder under two keys, then opens the screen. initView copies both into the
 * activity's own lists; the grid adapter reads them by position, and a tap on a holder changes
 * them. The count label is refreshed after every toggle. Send hands a copy of the ticked list to
 * ImageOperations.shareImages and finishes only when that returns true. The DataHolder entries are
 * removed once the activity is finishing.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.ImageOperations;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;
import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Picks what to share: the given images in a grid with the chosen ones ticked; a tap toggles an
 * image, and the share button sends the ticked ones to another app.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_IMAGES = "share_image_list";
    private static final String KEY_SELECTED = "share_selected_list";

    private final List<ImageEntity> images = new ArrayList<>();
    private final List<ImageEntity> selected = new ArrayList<>();
    private TextView countText;
    private ShareAdapter adapter;

    /** Shows images with those that selection holds ticked (all of them when selection is null). */
    public static void start(BaseActivity activity, List images, ImageSelection selection) {
        start(activity, images, selection, null);
    }

    /** As above; current, when given, is ticked as well. */
    public static void start(BaseActivity activity, List images, ImageSelection selection, ImageEntity current) {
        // Images ticked at first: with a selection, its selected images; with neither a selection
        // nor current, every image; with only current, just current. E.g. images A, B, C with no
        // selection and current B give [B]; selection [A] and current B give [A, B].
        List<ImageEntity> ticked = new ArrayList<>();
        if (selection != null) {
            ticked.addAll(selection.getSelected());
        } else if (current == null) {
            ticked.addAll(images);
        }
        if (current != null && !ticked.contains(current)) {
            ticked.add(current);
        }
        // The list is copied, so later changes to the caller's list do not reach this screen.
        DataHolder.put(KEY_IMAGES, new ArrayList<>(images));
        DataHolder.put(KEY_SELECTED, ticked);
        activity.startActivity(new Intent(activity, ShareActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Either entry may be absent; its list then stays empty, and the screen still opens with
        // an empty grid or nothing ticked.
        List list = (List) DataHolder.get(KEY_IMAGES, false);
        List ticked = (List) DataHolder.get(KEY_SELECTED, false);
        if (list != null) {
            images.addAll(list);
        }
        if (ticked != null) {
            selected.addAll(ticked);
        }
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_send).setOnClickListener(this);
        countText = findViewById(R.id.share_count);
        RecyclerView recyclerView = findViewById(R.id.share_recycler);
        // The grid's column count is taken from ThreadConfig's thread count.
        recyclerView.setLayoutManager(new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount()));
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
        updateCount();
    }

    private void updateCount() {
        countText.setText(getString(R.string.selected_count_format, selected.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_back) {
            onBackPressed();
        } else if (v.getId() == R.id.share_send) {
            // With nothing ticked, a toast is shown and the screen stays; otherwise a copy is
            // passed, so later toggles cannot change what is being shared.
            if (selected.isEmpty()) {
                ToastUtil.show(this, R.string.no_image_selected);
            } else if (ImageOperations.shareImages(this, new ArrayList<>(selected))) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs only when finishing, so an activity recreated after a configuration change can
        // still read the lists in initView.
        if (isFinishing()) {
            DataHolder.remove(KEY_IMAGES);
            DataHolder.remove(KEY_SELECTED);
        }
    }

    private class ShareAdapter extends RecyclerView.Adapter<ShareHolder> {
        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(getLayoutInflater().inflate(R.layout.item_share_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, int position) {
            ImageEntity image = images.get(position);
            ImageLoader.loadImage(ShareActivity.this, image, holder.imageView);
            // The tick comes from the selected list each time a row is bound, so recycled holders
            // show the right mark.
            holder.checkView.setSelected(selected.contains(image));
        }
    }

    private class ShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final ImageView checkView;

        ShareHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.share_image);
            checkView = itemView.findViewById(R.id.share_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the item is gone or the layout is pending, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ImageEntity image = images.get(position);
            // remove returns false when the image was not ticked, and it is then added instead;
            // matching uses ImageEntity's equals.
            if (!selected.remove(image)) {
                selected.add(image);
            }
            adapter.notifyItemChanged(position);
            updateCount();
        }
    }
}
