/*
 * Draws text through the sticker matrix with a StaticLayout whose size is the sticker's content
 * box. Setting the text or the alignment only changes fields: the layout, and with it the size,
 * follows only after resizeText rebuilds it. The colour is held in the paint. The picker position
 * is stored for the caller and plays no part in drawing.
 */
package com.prisario.gallery.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker showing a text in a colour and alignment; resizeText lays the text out again after a
 * change. It also keeps where the colour picker stood for its colour.
 */
public class TextSticker extends StickerItem {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int colorCurX;

    public TextSticker(Context context) {
        // The size is 24 sp, so its pixel size follows the device's density and font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        // The wrap width is three quarters of the screen width, which is 810 pixels on a screen
        // 1080 pixels wide.
        maxWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // Builds a layout at once so getWidth and getHeight work before any text is set; for the
        // empty text the layout is 1 pixel wide.
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // A null text is stored as the empty text, so getText and the layout never see null.
        this.text = text == null ? "" : text;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getColorCurX() {
        return colorCurX;
    }

    public void setColorCurX(int colorCurX) {
        this.colorCurX = colorCurX;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** The scale, as getScale. */
    public float getCurrentScale() {
        return getScale();
    }

    /** The rotation in degrees, as getDegree. */
    public float getCurrentAngle() {
        return getDegree();
    }

    /** Lays the text out at its natural width, up to three quarters of the screen. */
    public void resizeText() {
        int width = (int) Math.ceil(Math.min(maxWidth, Math.max(1, StaticLayout.getDesiredWidth(text, paint))));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(alignment).build();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        // The floor keeps the content box from being empty.
        return Math.max(1, layout.getHeight());
    }
}
