/*
 * Shows SearchKeyEntity suggestions as tappable rows and reports the tapped key to a Listener.
 * setSuggestions replaces the list. setSuggestionsVisible switches the reported count between the
 * list's size and zero, so a hidden row keeps its keys and shows them again without reloading.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * A row of suggested search keys; tapping one hands it to the listener. The row can be hidden
 * without losing its keys.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.KeyHolder> {

    /** Told which suggested key was tapped. */
    public interface Listener {
        void onSearchKeySelected(SearchKeyEntity searchKey);
    }

    private final Context context;
    private final Listener listener;
    private final List<SearchKeyEntity> suggestions = new ArrayList<>();
    /**
     * Starts out visible, so keys appear as soon as setSuggestions is called.
     */
    private boolean visible = true;

    public SuggestionAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSuggestions(List<SearchKeyEntity> list) {
        suggestions.clear();
        // A null list just empties the row.
        if (list != null) {
            suggestions.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** A hidden row shows no keys until it is made visible again. */
    public void setSuggestionsVisible(boolean visible) {
        // Redraws only when the value actually changes, so repeated calls with the same value cost
        // nothing.
        if (this.visible != visible) {
            this.visible = visible;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Reporting zero is what hides the row; the keys stay in suggestions.
        return visible ? suggestions.size() : 0;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(context).inflate(R.layout.layout_search_key_item, parent, false));
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        holder.key = suggestions.get(position);
        holder.textView.setText(holder.key.getKey());
    }

    class KeyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;
        /**
         * Null until the first bind. The click does nothing for a holder with no key or an adapter
         * with no listener.
         */
        SearchKeyEntity key;

        KeyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.key_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && key != null) {
                listener.onSearchKeySelected(key);
            }
        }
    }
}
