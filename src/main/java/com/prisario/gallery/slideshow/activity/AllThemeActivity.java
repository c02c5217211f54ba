/*
 * Shows theme pages behind a horizontal strip of category tabs. The strip has ten titles and the
 * pager ten fragments, and a tab's position is used directly as the page index, so both lists must
 * stay the same length and in matching order. selectedIndex is the shared selection: a tab tap
 * writes it, switches the pager, and then asks every tab to refresh only its selected look through
 * a payload. Pager swipes are reported to a separate PageChangeListener built with this activity.
 */
package com.prisario.gallery.slideshow.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.slideshow.adapter.MusicPagerAdapter;
import com.prisario.gallery.slideshow.fragment.ThemeFragmentFactory;
import com.prisario.gallery.view.recyclerview.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class AllThemeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_theme;
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected void onCreateContent(View rootView, Bundle savedInstanceState) {
        ClipSelectListener.applyActionBarMargin(rootView.findViewById(R.id.action_bar_margin_top));
        initViews();
    }

    RecyclerView recyclerView;

    CenterLayoutManager layoutManager;

    /**
     * Position of both the highlighted tab and the pager page it maps to. It starts at 0, the
     * first tab.
     */
    int selectedIndex;
    MusicTypeAdapter adapter;
    private ViewPager viewPager;
    private MusicPagerAdapter pagerAdapter;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new AllThemeBackListener(this));
        recyclerView = findViewById(R.id.theme_recyclerview);
        viewPager = findViewById(R.id.theme_viewpager);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MusicTypeAdapter();
        recyclerView.setAdapter(adapter);

        // init pages
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ThemeFragmentFactory.create(9));
        fragments.add(ThemeFragmentFactory.create(0));
        fragments.add(ThemeFragmentFactory.create(1));
        fragments.add(ThemeFragmentFactory.create(2));
        fragments.add(ThemeFragmentFactory.create(3));
        fragments.add(ThemeFragmentFactory.create(5));
        fragments.add(ThemeFragmentFactory.create(4));
        fragments.add(ThemeFragmentFactory.create(6));
        fragments.add(ThemeFragmentFactory.create(7));
        fragments.add(ThemeFragmentFactory.create(8));

        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments, null);
        // Keeps up to four pages on each side of the current one alive, so they are not recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }


    class MusicTypeAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private int[] titles = {R.string.hot, R.string.birthday, R.string.valentine, R.string.wedding, R.string.baby, R.string.greeting, R.string.holiday,
                R.string.celebration, R.string.love, R.string.traveling};

        public MusicTypeAdapter() {
            inflater = getLayoutInflater();
        }

        final void notifySelectionChanged() {
            // The non-null payload routes each bind through the payload overload, which updates
            // only the selected state and leaves the title text as it is.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMusicTypeHolder(parent, viewType);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMusicType((MusicTypeHolder) holder, position);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindMusicTypePayloads((MusicTypeHolder) holder, position, payloads);
        }

        public void bindMusicType(MusicTypeHolder holder, int position) {
            holder.bindTitle(position);
        }

        public void bindMusicTypePayloads(MusicTypeHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind. The base Adapter's payload overload
            // forwards to onBindViewHolder(holder, position), which sets the title and the
            // selection. Any payload, such as "check", refreshes only the selected state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.updateSelection();
        }

        public MusicTypeHolder createMusicTypeHolder(ViewGroup parent, int viewType) {
            return new MusicTypeHolder(inflater.inflate(R.layout.item_music_type, parent, false));

        }
    }

    private class MusicTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public MusicTypeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_music_type);
            itemView.setOnClickListener(this);
        }

        public void updateSelection() {
            // A tab shows as selected exactly when its current adapter position equals
            // selectedIndex.
            titleView.setSelected(getAdapterPosition() == selectedIndex);
        }

        public void bindTitle(int index) {
            titleView.setText(adapter.titles[index]);
            updateSelection();
        }

        @Override
        public void onClick(View v) {
            // Example: tapping position 3 while selectedIndex is 0 sets it to 3, jumps the pager
            // to page 3 without animation, re-marks all ten tabs, and then smooth-scrolls the
            // strip toward position 3. Tapping the tab that is already selected does nothing.
            int position = getAdapterPosition();
            if (selectedIndex != position) {
                selectedIndex = position;
                viewPager.setCurrentItem(selectedIndex, false);
                adapter.notifySelectionChanged();
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            }
        }
    }
}
