/*
 * Supplies the tab strip for AddSelectPictureActivity. The count and titles come from the
 * activity's pager adapter through its static accessors, and tapping a title sets the pager's
 * current item. The highlight is a rounded line indicator coloured by the current theme.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.graphics.Color;

import theme.ThemeConfig;
import theme.ThemeManager;

import unit.UnitUtil;

import tab.IndicatorAdapter;
import tab.PagerIndicator;
import tab.PagerTitleView;

import indicator.LinePagerIndicator;

import title.SimplePagerTitleView;

import com.lb.library.DensityUtil;

class TabAdapter extends IndicatorAdapter {
    final AddSelectPictureActivity activity;

    TabAdapter(AddSelectPictureActivity addSelectPictureActivity) {
        this.activity = addSelectPictureActivity;
    }

    @Override
    
    public int getCount() {
        return AddSelectPictureActivity.getPagerAdapter(activity).getCount();
    }

    @Override
    
    public PagerIndicator createIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // With an offset of 0dp, the line height is the full 44dp. The 26dp radius is more than
        // half of that, giving round ends like the strip background from getIndicatorBg.
        float f = DensityUtil.dp2px(context, 44f);
        float offset = DensityUtil.dp2px(context, 0f);
        linePagerIndicator.setLineHeight(f - 2 * offset);
        linePagerIndicator.setYOffset(offset);
        linePagerIndicator.setRoundRadius(DensityUtil.dp2px(context, 26f));
        linePagerIndicator.setXOffset(offset);
        linePagerIndicator.setColor(ThemeManager.getInstance().getTheme().isDark() ? 0xffefefef : 0x4dffffff);
        return linePagerIndicator;
    }

    @Override
    
    public PagerTitleView getTitleView(final Context context, final int i) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        CharSequence charSequence = AddSelectPictureActivity.getPagerAdapter(activity).getPageTitle(i);
        if (charSequence != null) {
            simplePagerTitleView.setText(charSequence.toString());
        }
        simplePagerTitleView.applyDefaults();
        simplePagerTitleView.setTextSize(UnitUtil.sp2px(context, 14.0));
        ThemeConfig config = ThemeManager.getInstance().getTheme();
        simplePagerTitleView.setSelectedColor(config.getAccentColor());
        // Unselected titles are black on dark themes and white otherwise; the selected title uses
        // the theme accent color.
        simplePagerTitleView.setNormalColor(config.isDark() ? Color.argb(255, 0, 0, 0) : Color.argb(255, 255, 255, 255));
        // Tapping a title is how pages change, since swiping is turned off in the activity.
        simplePagerTitleView.setOnClickListener(view -> AddSelectPictureActivity.getViewPager(activity).setCurrentItem(i));
        return simplePagerTitleView;
    }
}
