/*
 * Shows the subtitle cue for the last reported playback position and draws it in the style set
 * through the apply methods. setSubtitle stores the source and redraws the text at the stored
 * position right away; updatePosition is then called as playback moves on. The outline is not a
 * paint setting kept by the view: onDraw builds it each time from the stored stroke colour and
 * width.
 */
package com.prisario.gallery.module.video.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.gallery.entity.ImageEntity;

import subtitles.Subtitle;

/**
 * Shows the line of the playing video's subtitle for the player's position, in the style of the
 * subtitle settings (colour, shadow, outline, background).
 */
public class SubtitleView extends AppCompatTextView {

    private ImageEntity entity;
    private Subtitle subtitle;
    private long position;
    private boolean playing;
    private int strokeColor;
    private float strokeWidth;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The subtitle of entity; one for another entity than the last one given is ignored. */
    public void setSubtitle(ImageEntity entity, Subtitle subtitle) {
        // A subtitle that arrives for a different video (the paths differ) is dropped, so it
        // cannot replace the current one. A null subtitle always passes, which clears the text.
        if (subtitle != null && this.entity != null && entity != null && !this.entity.getPath().equals(entity.getPath())) {
            return;
        }
        this.entity = entity;
        this.subtitle = subtitle;
        updatePosition(position);
    }

    public void updatePosition(long position) {
        this.position = position;
        setText(subtitle == null ? "" : subtitle.getText(position));
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** opacity in percent. */
    public void applyTextColor(int color, int opacity) {
        setTextColor(withOpacity(color, opacity));
    }

    public void applyShadow(int color, float radius) {
        setShadowLayer(radius, 0, 0, color);
    }

    public void applyStroke(int color, float width) {
        strokeColor = color;
        strokeWidth = width;
        // The stroke settings are read only in onDraw, so a redraw is requested.
        invalidate();
    }

    public void applyBackground(int color, int opacity) {
        setBackgroundColor(withOpacity(color, opacity));
    }

    /**
     * Opacity 0–100 is scaled to alpha 0–255 with integer maths, so 50 gives 127. Any alpha
     * already in color is replaced.
     */
    private static int withOpacity(int color, int opacity) {
        return Color.argb(opacity * 255 / 100, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The outline is the text drawn once more with a stroke, under the filled text.
            int textColor = getCurrentTextColor();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            // The fill style and text colour are restored so the second pass, and later draws, use
            // the text colour and not the stroke colour.
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }
}
