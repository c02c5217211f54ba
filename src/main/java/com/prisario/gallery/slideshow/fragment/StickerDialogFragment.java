/*
 * Builds four pages, one HistoryStickerFragment and three AddStickerFragments, in a ViewPager tied
 * to the tabs, and reports each page to the listener with its index once its view is created.
 * onStart then sizes the dialog window: full width, the set panel height, and gravity at the
 * bottom.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.slideshow.adapter.MusicPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * The sticker panel at the bottom of the sticker screen: the recent stickers, then three sticker
 * sets, as tabs. The screen fills each page when it is made.
 */
public class StickerDialogFragment extends DialogFragment {

    public interface OnFragmentCreatedListener {
        void onFragmentCreated(Fragment fragment, int index);
    }

    /**
     * The order here is both the tab order and the index reported to the listener; the list is
     * rebuilt on every onCreateView.
     */
    private final List<BaseFragment> pages = new ArrayList<>();
    private OnFragmentCreatedListener listener;
    private int panelHeight;

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
    }

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sticker, container, false);
        pages.clear();
        pages.addAll(Arrays.asList(new HistoryStickerFragment(), new AddStickerFragment(), new AddStickerFragment(), new AddStickerFragment()));
        // Registered non-recursively, so only direct child fragments are seen, and the contains
        // test ignores any other child of this dialog.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle state) {
                if (listener != null && pages.contains(fragment)) {
                    listener.onFragmentCreated(fragment, pages.indexOf(fragment));
                }
            }
        }, false);
        ViewPager pager = view.findViewById(R.id.sticker_pager);
        // Keeping all pages alive gets every page's view created up front, so the listener hears
        // of all four without each tab being visited.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new MusicPagerAdapter(getChildFragmentManager(), pages,
                Arrays.asList(getString(R.string.sticker_recent), "1", "2", "3")));
        ((TabLayout) view.findViewById(R.id.sticker_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A height of 0 or less, the value left when setPanelHeight was never called, falls
            // back to wrap_content.
            params.height = panelHeight > 0 ? panelHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }
}
