/*
 * Presents online music as six category pages. A horizontal strip of category labels sits above a
 * ViewPager of six MusicListFragment pages, and selectedCategory keeps the two in step. Tapping a
 * label sets selectedCategory, switches the page and refreshes label highlighting; page swipes are
 * handed to a CategoryPageListener. Both initView and swipe-to-refresh post a module event and
 * request the music list through OnlineMusicApi when the cached data in SlideshowManager is empty.
 * A network state receiver is registered in initView and released in onDestroyView. Search keys
 * are forwarded to whichever page is showing.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.NetworkType;
import event.EventBus;
import com.prisario.gallery.module.event.SlideshowModule;
import com.prisario.gallery.receiver.NetStateChangeReceiver;
import com.prisario.gallery.receiver.NetStateListener;
import com.prisario.gallery.slideshow.adapter.MusicPagerAdapter;
import com.prisario.gallery.slideshow.data.OnlineMusicApi;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.util.AlbumOrderStore;
import com.prisario.gallery.view.recyclerview.CenterLayoutManager;
import com.prisario.mediasdk.common.utils.ObjectUtils;
import app.util.AppLog;
import com.prisario.gallery.util.NetworkUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class OnlineMusicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NetStateListener {


    @BindView(R.id.root)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.music_type_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.online_music_viewpager)
    ViewPager viewPager;
    /**
     * Besides feeding the pager, this adapter builds the tags that getCurrentFragment uses to find
     * the visible page.
     */
    private MusicPagerAdapter pagerAdapter;

    MusicTypeAdapter categoryAdapter;
    /**
     * Index of the highlighted label, which is also the shown page. The default 0 matches the
     * pager's first page until a tap, swipe or posted scroll changes it.
     */
    int selectedCategory;
    CenterLayoutManager categoryLayoutManager;
    /**
     * Filled once in initView in category order, so list index, page index and typeNames index all
     * refer to the same category.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Stops the refresh spinner immediately rather than when the load finishes. It then requests
     * the list only when the manager's data or its full list is empty. If music is already cached,
     * a pull to refresh makes no request.
     */
    private void loadOnlineMusic() {
        initMusicModule();
        mSwipeRefreshLayout.setRefreshing(false);
        if (ObjectUtils.isEmpty(SlideshowManager.getInstance().getOnlineMusicData())
                || ObjectUtils.isEmpty(SlideshowManager.getInstance().getOnlineMusicData().getAllList())) {
            OnlineMusicApi.loadMusicList(AlbumOrderStore.getInstance().getOnlineMusicParam(), new MusicLoadCallback(this));
        }
    }

    final void initMusicModule() {
        EventBus.getInstance().post(SlideshowModule.create());
    }


    /**
     * When getOnlineMusicData() returns null, this issues a request with MusicInitCallback in
     * addition to whatever loadOnlineMusic started.
     */
    @Override
    public void onRefresh() {
        loadOnlineMusic();
        if (SlideshowManager.getInstance().getOnlineMusicData() == null) {
            OnlineMusicApi.loadMusicList(AlbumOrderStore.getInstance().getOnlineMusicParam(), new MusicInitCallback(this));
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
    }

    @Override
    public void onNetDisconnected() {
        ToastUtil.show(getContext(), R.string.network_request_exception, 500);
    }


    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Registration here is paired with unregister and removeListener in onDestroyView, so the
        // listener lives only as long as the view.
        NetStateChangeReceiver.register(getContext());
        NetStateChangeReceiver.addListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setNestedScrollingEnabled(true);
        this.recyclerView.setHasFixedSize(true);
        this.categoryLayoutManager = new CenterLayoutManager(mActivity, 0, false);
        this.recyclerView.setLayoutManager(this.categoryLayoutManager);
        this.categoryAdapter = new MusicTypeAdapter();
        this.recyclerView.setAdapter(this.categoryAdapter);
        // Six pages with arguments 0 to 5, matching the six typeNames entries and the six cases of
        // the type switch below.
        fragments.add(MusicListFragment.newInstance(0));
        fragments.add(MusicListFragment.newInstance(1));
        fragments.add(MusicListFragment.newInstance(2));
        fragments.add(MusicListFragment.newInstance(3));
        fragments.add(MusicListFragment.newInstance(4));
        fragments.add(MusicListFragment.newInstance(5));
        pagerAdapter = new MusicPagerAdapter(getChildFragmentManager(), fragments, null);
        // A ViewPager keeps this many pages alive on each side of the current one. With six pages,
        // any limit of five or more keeps every page alive, so pages keep their state when swiped
        // away.
        this.viewPager.setOffscreenPageLimit(6);
        this.viewPager.setAdapter(pagerAdapter);
        if (!ObjectUtils.isEmpty(SlideshowManager.getInstance().getCurrentMusic())) {
            // Open the page of the current music's type; unknown types fall back to the first page
            int page;
            switch (SlideshowManager.getInstance().getCurrentMusic().getMusicType()) {
                case 0:
                    page = 0;
                    break;
                case 1:
                    page = 1;
                    break;
                case 2:
                    page = 2;
                    break;
                case 3:
                    page = 3;
                    break;
                case 4:
                    page = 4;
                    break;
                case 5:
                    page = 5;
                    break;
                default:
                    page = 0;
                    break;
            }
            // Posting defers the jump to the page until after initView returns. CategoryScrollTask
            // receives the chosen page index.
            viewPager.post(new CategoryScrollTask(this, page));

        }
        viewPager.addOnPageChangeListener(new CategoryPageListener(this));
        // The first load is started directly rather than waiting for a pull gesture.
        onRefresh();
        // Warns at once if the device is offline on entry; later drops are reported through
        // onNetDisconnected.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.show(getContext(), R.string.network_request_exception, 500);
        }
    }

    /**
     * Sends the key to the visible page. Nothing happens if that page cannot be found.
     */
    public void searchMusic(String key) {
        MusicListFragment musicListFragment = ((MusicListFragment) getCurrentFragment());
        if (musicListFragment != null) {
            musicListFragment.search(key);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_online_music;
    }

    class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeHolder> {

        /**
         * Label resources in page order: the label at index i names page i.
         */
        private int[] typeNames = new int[]{
                R.string.music_type_general, R.string.music_type_happy, R.string.music_type_love, R.string.music_type_soft,
                R.string.music_type_children, R.string.music_type_birthday
        };
        private LayoutInflater inflater;

        public MusicTypeAdapter() {
            // Reads mActivity at construction, so the adapter must be created while the fragment
            // is attached to its activity.
            inflater = mActivity.getLayoutInflater();
        }

        public MusicTypeHolder createHolder(ViewGroup parent, int viewType) {
            return new MusicTypeHolder(inflater.inflate(R.layout.item_music_type, parent, false));
        }

        public void bindHolder(MusicTypeHolder holder, int position) {
            holder.bindLabel(position);
        }

        @Override
        public void onBindViewHolder(MusicTypeHolder mMusicTypeHolder, int positon, List list) {
            bindHolderPartial(mMusicTypeHolder, positon, list);
        }

        /**
         * An empty payload list means a full bind. The base three-argument version forwards to the
         * two-argument onBindViewHolder, which sets the label text and the selection. A non-empty
         * list, such as the "check" payload from refreshSelection, only updates the selected
         * state.
         */
        public void bindHolderPartial(MusicTypeHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection();
            }
        }

        // The payload makes the holders refresh only their selection state
        final void refreshSelection() {
            // The payload's value is never inspected; any non-empty payload takes the
            // selection-only path.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return this.typeNames.length;
        }

        @Override
        public MusicTypeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(MusicTypeHolder musicTypeHolder, int position) {
            bindHolder(musicTypeHolder, position);
        }
    }

    private class MusicTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label;

        public MusicTypeHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.tv_music_type);
            itemView.setOnClickListener(this);
        }

        public void updateSelection() {
            // Compares the holder's current adapter position with selectedCategory, so exactly the
            // label at the selected index shows as selected.
            this.label.setSelected(getAdapterPosition() == selectedCategory);
        }

        public void bindLabel(int position) {
            this.label.setText(categoryAdapter.typeNames[position]);
            updateSelection();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the label that is already selected does nothing.
            if (selectedCategory != position) {
                selectedCategory = position;
                // Passing false switches pages without the sliding animation.
                viewPager.setCurrentItem(selectedCategory, false);
                categoryAdapter.refreshSelection();
                // Scrolls the strip so the tapped label moves into view.
                categoryLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            }
        }
    }

    /**
     * Looks up the page under the tag that the pager adapter's makeFragmentName builds from the
     * pager id and the current index. Any exception, such as a null pager before binding or a
     * failed cast, is logged and returns null.
     */
    public BaseFragment getCurrentFragment() {
        try {
            return (BaseFragment) this.getChildFragmentManager().findFragmentByTag(
                    this.pagerAdapter.makeFragmentName(this.viewPager.getId(), this.viewPager.getCurrentItem()));
        } catch (Exception e) {
            AppLog.error("OnlineMusicFragment", e);
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the receiver and listener registered in initView, once the base view teardown
        // has run.
        NetStateChangeReceiver.unregister(getContext());
        NetStateChangeReceiver.removeListener(this);
    }
}
