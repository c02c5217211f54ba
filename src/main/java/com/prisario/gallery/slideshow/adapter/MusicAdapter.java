/*
 * Lists music tracks and filters them by name. The full list is kept apart from the shown subset,
 * and the search text is remembered so new data is filtered the same way. Taps report the track
 * from the shown list.
 */
package com.prisario.gallery.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.MusicEntity;
import com.prisario.mediasdk.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.gallery.videomaker.slideshow.R;

/**
 * A list of music tracks with name and length, filtered by a search text; a tap hands the track
 * to the listener.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

    public interface OnMusicClickListener {
        void onMusicClick(MusicEntity music);
    }

    private final OnMusicClickListener listener;
    private List<MusicEntity> all = new ArrayList<>();
    private final List<MusicEntity> shown = new ArrayList<>();
    /**
     * Starts empty, so every track shows until a search is made.
     */
    private String key = "";

    public MusicAdapter(OnMusicClickListener listener) {
        this.listener = listener;
    }

    public void setMusic(List<MusicEntity> music) {
        // Null input becomes an empty list, and the current search runs again on the new data.
        all = music == null ? new ArrayList<>() : music;
        search(key);
    }

    /** Shows the tracks whose name holds the text, ignoring case; an empty text shows all. */
    public void search(String key) {
        this.key = key;
        shown.clear();
        for (MusicEntity music : all) {
            // Both sides are lowercased in the default locale. For example, "Rain" matches "Purple
            // rain", and an empty key matches every name.
            if (music.getName().toLowerCase(Locale.getDefault()).contains(key.toLowerCase(Locale.getDefault()))) {
                shown.add(music);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions refer to the filtered list, not to the full one.
        MusicEntity music = shown.get(position);
        holder.name.setText(music.getName());
        holder.duration.setText(TimeUtil.formatDuration(music.getDuration()));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.music_name);
            duration = itemView.findViewById(R.id.music_duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                // The track comes from the filtered list, so the listener receives the one shown
                // in that row.
                listener.onMusicClick(shown.get(position));
            }
        }
    }
}
