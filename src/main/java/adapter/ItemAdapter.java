/*
 * Feeds a card list from a mixed list of images and albums. setItems splits the input into items,
 * which is what the list shows, and images, which holds the images alone in the same order. The
 * holder's click reads both lists: an image tap opens the preview over images at the image's index
 * there, and an album tap becomes a search key when the activity is a SuggestionAdapter.Listener.
 * Call setItems again to replace the content; it redraws every card.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;

/**
 * A row of cards on the search screen: images (the timeline) or albums (places, labels). Tapping
 * an image opens the row's images in the preview; tapping an album searches for its name when the
 * screen takes search keys. Section headers in the given list are left out.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.CardHolder> {
    private final BasePreviewActivity activity;
    private final List<Object> items = new ArrayList<>();
    /**
     * Kept apart from items so the preview sees only images, and indexOf gives a position among
     * them rather than in the mixed list. For example, items [album, imgA, imgB] give images
     * [imgA, imgB], so tapping imgB opens the preview at 1.
     */
    private final List<ImageEntity> images = new ArrayList<>();

    public ItemAdapter(BasePreviewActivity activity) {
        this.activity = activity;
    }

    public void setItems(List list) {
        items.clear();
        images.clear();
        // Anything that is neither an image nor an album, such as a date header, is dropped. A
        // null list throws here.
        for (Object item : list) {
            if (item instanceof ImageEntity) {
                images.add((ImageEntity) item);
                items.add(item);
            } else if (item instanceof GroupEntity) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(activity.getLayoutInflater().inflate(R.layout.item_search_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Object item = items.get(position);
        holder.item = item;
        if (item instanceof ImageEntity) {
            ImageLoader.loadImage(activity, (ImageEntity) item, holder.imageView);
            holder.nameView.setVisibility(View.GONE);
        } else {
            // Only images and albums reach items, so anything that is not an image must be an
            // album.
            GroupEntity album = (GroupEntity) item;
            ImageLoader.loadGroup(activity, album, holder.imageView);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(album.getBucketName());
        }
    }

    class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView nameView;
        /**
         * Set on every bind so that a recycled holder's click acts on what it shows now.
         */
        Object item;

        CardHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.search_card_image);
            nameView = itemView.findViewById(R.id.search_card_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An album tap does nothing unless the activity implements SuggestionAdapter.Listener;
            // if it does, the tap searches with a key of type 0 named after the album.
            if (item instanceof ImageEntity) {
                // The preview gets a copy of images, so a later setItems cannot change the list
                // under it. The third argument is passed as null.
                activity.showPreviewAtPosition(new ArrayList<>(images), images.indexOf(item), null);
            } else if (item instanceof GroupEntity && activity instanceof SuggestionAdapter.Listener) {
                ((SuggestionAdapter.Listener) activity).onSearchKeySelected(new SearchKeyEntity(0, ((GroupEntity) item).getBucketName()));
            }
        }
    }
}
