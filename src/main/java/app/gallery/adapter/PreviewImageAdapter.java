/*
 * Pages over the caller's ImageEntity list, held by reference: Glide loads each page from the
 * item's path, and the play button is shown only for videos. A tap on the play button hands
 * PlayerController the readable items from getNonHiddenImages, with the tapped video as current,
 * and then opens VideoPlayActivity. A tap on the page body goes to the listener from
 * setOnPageTapListener.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.FileUtils;
import media.gallery.videomaker.slideshow.R;
import player.PlayerController;

/**
 * The full-screen preview's pages: one page per image or video (a video shows its first frame
 * and a play button that opens the player), fitted to the screen. It shows the caller's list
 * itself, so changes to that list appear after a notify call.
 */
public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.PageHolder> {

    private final Context context;
    /**
     * Not copied, so adding or removing items in the caller's list needs a matching notify call
     * before the pager sees it.
     */
    private final List<ImageEntity> images;
    private View.OnClickListener pageTapListener;

    public PreviewImageAdapter(Context context, List<ImageEntity> images) {
        this.context = context;
        this.images = images;
    }

    /** The shown items whose files can still be read, in order (for example as a playlist). */
    public List<ImageEntity> getNonHiddenImages() {
        // Built fresh on each call by filtering out items that FileUtils.isUnreadable rejects, so
        // an unreadable video is left out of the playlist.
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity image : images) {
            if (!FileUtils.isUnreadable(image)) {
                result.add(image);
            }
        }
        return result;
    }

    /** Called when a page (not its play button) is tapped. */
    public void setOnPageTapListener(View.OnClickListener listener) {
        // Applied only when a page is bound, so it should be set before pages are shown; setting
        // null later leaves the old listener on pages already bound.
        pageTapListener = listener;
    }

    /** Draws one page again, for example after its file changed. */
    public void reloadItem(int position) {
        // Out-of-range positions are ignored instead of being passed to notifyItemChanged.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.preview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ImageEntity image = images.get(position);
        Glide.with(context).load(image.getPath()).into(holder.imageView);
        // Set on every bind, because a recycled page may have shown a video before.
        holder.playView.setVisibility(image.isVideo() ? View.VISIBLE : View.GONE);
        if (pageTapListener != null) {
            holder.itemView.setOnClickListener(pageTapListener);
        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /** Hands the player the readable items with this video current, and opens it playing. */
    private void play(ImageEntity video) {
        // The playlist is rebuilt at tap time, so it reflects the list as it is now, not as it was
        // when the page was bound.
        PlayerController.getInstance().startPlayback(getNonHiddenImages(), video, 0);
        VideoPlayActivity.start(context, true);
    }

    class PageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View playView;

        PageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.preview_page_image);
            playView = itemView.findViewById(R.id.preview_page_play);
            // Registered once per holder; the item is looked up by the current adapter position at
            // tap time, so a recycled page plays what it shows now.
            playView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    play(images.get(position));
                }
            });
        }
    }
}
