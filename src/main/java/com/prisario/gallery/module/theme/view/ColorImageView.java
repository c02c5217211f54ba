/*
 * Image view whose tint follows ThemeManager's current theme: the accent colour at creation and
 * when highlighted, the secondary text colour otherwise. It can also drive a linked view, copying
 * this view's selected state and visibility onto it whenever they change.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import theme.ThemeManager;

/**
 * An image view tinted with the current theme's accent colour.
 */
public class ColorImageView extends AppCompatImageView {
    private View linkedView;

    public ColorImageView(Context context) {
        this(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no theme set yet, the image keeps its own colours.
        if (ThemeManager.getInstance().getTheme() != null) {
            ImageViewCompat.setImageTintList(this,
                    ColorStateList.valueOf(ThemeManager.getInstance().getTheme().getAccentColor()));
        }
    }

    /** A view (such as the background of a check mark) that follows this view's selected state and visibility. */
    public void setLinkedView(View linkedView) {
        this.linkedView = linkedView;
        if (linkedView != null) {
            // The linked view is synced at once, so it matches even if this view's state was set
            // before linking.
            linkedView.setSelected(isSelected());
            linkedView.setVisibility(getVisibility());
        }
    }

    /** Tints the image with the accent colour when highlighted, else with the secondary text colour. */
    public void setHighlighted(boolean highlighted) {
        // Without a current theme the call does nothing, and the previous tint stays.
        if (ThemeManager.getInstance().getTheme() != null) {
            int color = highlighted ? ThemeManager.getInstance().getTheme().getAccentColor()
                    : ThemeManager.getInstance().getTheme().getSecondaryTextColor();
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color));
        }
    }

    /** Same as setHighlighted: a checked box or radio takes the accent colour. */
    public void setCheckState(boolean checked) {
        setHighlighted(checked);
    }

    /** Same as setHighlighted. */
    public void updateColor(boolean highlighted) {
        setHighlighted(highlighted);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (linkedView != null) {
            // Each selection change is copied to the linked view after this view's own.
            linkedView.setSelected(selected);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (linkedView != null) {
            // Each visibility change is copied as well, so hiding this view also hides the linked
            // one.
            linkedView.setVisibility(visibility);
        }
    }
}
