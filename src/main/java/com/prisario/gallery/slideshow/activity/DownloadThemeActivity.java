/*
 * Lists the slideshow themes returned by MediaHelper in a grid and lets the user pick one through
 * a confirmation dialog. initViews wires up the toolbar, empty view, spacing, adapter and grid
 * layout, then loads the list. Each DownloadStateEvent received reloads the list in full, so the
 * grid shows the current set of entities after every download change. A tap first records the
 * tapped entity with SlideshowManager, then opens the dialog with a listener given the tapped
 * holder.
 */
package com.prisario.gallery.slideshow.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.ConfirmDialogUtil;
import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.event.DownloadStateEvent;
import com.prisario.gallery.module.image.ImageLoader;
import com.prisario.gallery.module.media.MediaHelper;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.mediasdk.module.theme.entity.ThemeType;
import com.lb.library.DensityUtil;
import util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class DownloadThemeActivity extends BaseActivity {

    private GalleryRecyclerView recyclerView;
    private ThemeAdapter adapter;
    private View emptyView;

    private void setupLayoutManager() {
        // Tablets get three columns, other screens two.
        int spanCount = ScreenUtils.isTablet(this) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaces the whole list, then passes the empty view to the recycler view again after every
     * load.
     */
    private void refreshData() {
        adapter.setThemes(MediaHelper.getSlideshowEntities());
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void onCreateContent(View rootView, Bundle savedInstanceState) {
        ClipSelectListener.applyActionBarMargin(rootView.findViewById(R.id.action_bar_margin_top));
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_theme;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new DownloadBackListener(this));
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyMessageView = emptyView.findViewById(R.id.empty_message);
        TextView emptyInfoView = emptyView.findViewById(R.id.empty_message_info);
        emptyMessageView.setText(getString(R.string.image_no_items));
        // The secondary line is set to empty text, so only the main message and its picture carry
        // content.
        emptyInfoView.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.download_ematy);
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to its minimum
        // size here. Without this the bounds would be empty and the picture would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyMessageView.setCompoundDrawables(null, drawable, null, null);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 10)));
        adapter = new ThemeAdapter(this);
        // Items carry no stable ids, so notifyDataSetChanged in setThemes rebinds every visible
        // holder.
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
        setupLayoutManager();
        refreshData();
    }

    @Subscribe
    public void onDownloadStateChange(DownloadStateEvent event) {
        refreshData();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        /**
         * The entity last bound to this holder, read by onClick. Holders are reused, so it refers
         * to the row currently shown.
         */
        private SlideshowEntity entity;

        public ThemeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_theme_icon);
            nameView = itemView.findViewById(R.id.tv_theme_name);
            itemView.setOnClickListener(this);
        }

        public void bind(final SlideshowEntity entity) {
            this.entity = entity;
            // The icon is tagged with the entity index under the icon's id key, and the same id
            // and index are passed to ImageLoader.display.
            iconView.setTag(R.id.iv_theme_icon, entity.getIndex());
            String coverPath =
                    this.entity.getThemeEnum() == ThemeType.BIRTHDAY_ONE ? "file:///android_asset/cover/cover_birthday1.webp" :
                            this.entity.getThemeEnum() == ThemeType.BIRTHDAY_TWO ? "file:///android_asset/cover/cover_birthday2.webp" :
                                    this.entity.getThemeEnum() == ThemeType.VALENTINE_ONE ? "file:///android_asset/cover/cover_valentine1.webp" :
                                            this.entity.getThemeEnum() == ThemeType.VALENTINE_FOUR ? "file:///android_asset/cover/cover_valentine4.webp" :
                                                    entity.getResRequestPath();
            ImageLoader.display(DownloadThemeActivity.this, coverPath, iconView, R.id.iv_theme_icon, entity.getIndex());
            nameView.setText(this.entity.getResName());
        }

        @Override
        public void onClick(View v) {
            // The tapped entity becomes the current selection before the dialog opens, so it is in
            // place before any dialog button can be pressed.
            SlideshowManager.getInstance().select(entity);
            ConfirmDialogUtil.showConfirmDialog(DownloadThemeActivity.this, new ConfirmDeleteListener(this));
        }
    }

    private class ThemeAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        /**
         * Starts as an empty list so the grid can lay out before the first setThemes. setThemes
         * stores the caller's list reference, and a null list counts as zero items.
         */
        private List<SlideshowEntity> themes = new ArrayList<>();

        public ThemeAdapter(BaseActivity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            return themes == null ? 0 : themes.size();
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThemeHolder(parent, viewType);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTheme((ThemeHolder) holder, position);
        }

        public void bindTheme(ThemeHolder holder, int position) {
            holder.bind(themes.get(position));
        }

        public void setThemes(List<SlideshowEntity> themes) {
            this.themes = themes;
            notifyDataSetChanged();
        }

        public ThemeHolder createThemeHolder(ViewGroup parent, int viewType) {
            return new ThemeHolder(inflater.inflate(R.layout.item_download_theme, parent, false));

        }
    }

}
