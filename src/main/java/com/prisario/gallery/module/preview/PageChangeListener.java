/*
 * Reacts to each page the pager settles on. It posts a reload of the page that was current before,
 * records the new position, and then updates the activity, the info panel and video auto-play in
 * that order.
 */
package com.prisario.gallery.module.preview;

import androidx.viewpager2.widget.ViewPager2;

class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    final PreviewLayout previewLayout;

    PageChangeListener(PreviewLayout widget) {
        previewLayout = widget;
    }

    @Override
    public void onPageSelected(int position) {
        final int lastPosition = PreviewLayout.getCurrentIndex(previewLayout);
        PreviewLayout.getPager(previewLayout).post(() -> PreviewLayout.getPagerAdapter(previewLayout).reloadItem(lastPosition));
        PreviewLayout.setCurrentIndex(previewLayout, position);
        PreviewLayout.getActivity(previewLayout).onImageChanged(PreviewLayout.getEntities(previewLayout).get(position));
        PreviewLayout.refreshInfo(previewLayout);
        PreviewLayout.playVideo(previewLayout);
    }
}
