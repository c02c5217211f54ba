/*
 * Lists every slideshow theme from MediaHelper plus one extra trailing cell, so the adapter
 * reports one more item than there are themes. Binding and tapping both test position ==
 * themes.size() to tell the extra cell from a theme. A theme tap marks that theme, redraws the
 * whole list and asks the editor activity to apply it with false. The extra cell starts
 * AllThemeActivity for a result that goes back to the editor.
 */
package com.prisario.gallery.slideshow.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.media.MediaHelper;
import com.prisario.gallery.slideshow.activity.AllThemeActivity;
import com.prisario.gallery.slideshow.activity.SlideshowEditorActivity;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * The editor's inline theme list; the selected theme is marked and a tap applies a theme. The
 * last item, More, opens the whole theme list (AllThemeActivity, request 0).
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    private final SlideshowEditorActivity activity;
    /**
     * Read once when the adapter is built; refresh only redraws and does not read the list again.
     */
    private final List<SlideshowEntity> themes = MediaHelper.getSlideshowEntities();
    private SlideshowEntity selected;

    public ThemeAdapter(SlideshowEditorActivity activity) {
        this.activity = activity;
    }

    public void setSelectedTheme(SlideshowEntity theme) {
        selected = theme;
        notifyDataSetChanged();
    }

    /**
     * indexOf compares with equals and gives -1 when nothing, or a theme not in the list, is
     * selected; Math.max turns that -1 into 0, the first theme.
     */
    public int getSelectedPosition() {
        return Math.max(0, themes.indexOf(selected));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == themes.size()) {
            holder.name.setText(R.string.slideshow_more_themes);
            holder.name.setSelected(false);
            return;
        }
        SlideshowEntity theme = themes.get(position);
        holder.name.setText(theme.getName());
        // The mark is matched by identity (==), so only the very object passed to setSelectedTheme
        // is marked, while getSelectedPosition matches with equals.
        holder.name.setSelected(theme == selected);
    }

    @Override
    public int getItemCount() {
        return themes.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.slideshow_theme_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == themes.size()) {
                activity.startActivityForResult(new Intent(activity, AllThemeActivity.class), 0);
            } else if (position >= 0) {
                setSelectedTheme(themes.get(position));
                activity.applyTheme(themes.get(position), false);
            }
        }
    }
}
