/*
 * Three options, each adding a new oval in a half-transparent colour to the sticker view, where
 * the user moves and sizes it like any other sticker. Each tap makes a new drawable, so tapping
 * twice adds two masks.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.myview.sticker.StickerView;
import com.prisario.photoeditor.panel.base.EditPanel;

/**
 * Masks: translucent shapes laid over the collage as stickers, to move and size like any other.
 */
public class MaskPanel extends EditPanel {
    /**
     * ARGB colours with alpha 0x80, about 50% opacity, matched by index to NAMES.
     */
    private static final int[] COLORS = {0x80FFFFFF, 0x80000000, 0x80FF8A65};
    private static final int[] NAMES = {R.string.mask_light, R.string.mask_dark, R.string.mask_warm};
    private final StickerView stickerView;

    public MaskPanel(Activity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
    }

    @Override
    protected View createView() {
        HorizontalScrollView row = createRow(activity);
        for (int i = 0; i < COLORS.length; i++) {
            int color = COLORS[i];
            addOption(row, activity.getString(NAMES[i]), v -> {
                GradientDrawable mask = new GradientDrawable();
                mask.setShape(GradientDrawable.OVAL);
                mask.setColor(color);
                // Gives the drawable an intrinsic size of 300 by 300 px; without it a
                // GradientDrawable reports -1 for both sides.
                mask.setSize(300, 300);
                stickerView.addSticker(mask);
            });
        }
        return row;
    }
}
