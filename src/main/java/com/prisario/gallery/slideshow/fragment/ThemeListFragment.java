/*
 * Shows a two-column grid of the themes MediaHelper returns for the "category" argument, each cell
 * showing the theme's resource name. The tap handler is set in onBindViewHolder, holds that
 * position's theme, and writes it into the host activity's result intent before the host is
 * finished.
 */
package com.prisario.gallery.slideshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.media.MediaHelper;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * One category of the theme list; a tap hands the theme back to the editor as "select_theme"
 * (with RESULT_CANCELED, the code the editor reads) and closes the list.
 */
public class ThemeListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle bundle) {
        RecyclerView recyclerView = view.findViewById(R.id.theme_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // ThemeFragmentFactory.create puts "category" into the arguments; a fragment made any
        // other way has none to read.
        recyclerView.setAdapter(new Adapter(MediaHelper.getThemes(getArguments().getInt("category"))));
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SlideshowEntity> themes;

        Adapter(List<SlideshowEntity> themes) {
            this.themes = themes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because the cell's views are looked up at bind
            // time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_download_theme, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SlideshowEntity theme = themes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_theme_name)).setText(theme.getResName());
            // A new listener is set on every bind, so a recycled cell always acts for the theme it
            // currently shows.
            holder.itemView.setOnClickListener(v -> {
                Activity host = getActivity();
                // The theme travels as an intent extra, so SlideshowEntity has to be Parcelable or
                // Serializable for putExtra to accept it.
                host.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("select_theme", theme));
                host.finish();
            });
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }
}
