package app.gallery.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.FileUtils;

/**
 * The full-screen preview's pages: one page per image or video (a video shows its first frame),
 * fitted to the screen. It shows the caller's list itself, so changes to that list appear after a
 * notify call.
 */
public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.PageHolder> {

    private final Context context;
    private final List<ImageEntity> images;

    public PreviewImageAdapter(Context context, List<ImageEntity> images) {
        this.context = context;
        this.images = images;
    }

    /** The shown items whose files can still be read, in order (for example as a playlist). */
    public List<ImageEntity> getNonHiddenImages() {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity image : images) {
            if (!FileUtils.isUnreadable(image)) {
                result.add(image);
            }
        }
        return result;
    }

    /** Draws one page again, for example after its file changed. */
    public void reloadItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        Glide.with(context).load(images.get(position).getPath()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
