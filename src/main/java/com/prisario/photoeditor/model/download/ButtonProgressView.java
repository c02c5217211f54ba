/*
 * Draws a pill-shaped download button whose fill, progress bar and label follow an int state the
 * caller sets. setState and setProgress only store a value and invalidate, and onDraw later reads
 * both through getLabel, so the word drawn is always the one getLabel returns. While the state is
 * 1, a lighter bar covers that fraction of the width and the label shows it as a whole percentage.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.R;

/**
 * A download button with states: 0 not downloaded ("Download"), 1 downloading (a progress ring),
 * 2 downloaded ("Use"), 3 failed ("Retry").
 */
public class ButtonProgressView extends View {
    private int state;
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 14 scaled by screen density; on a density of 3 that is 42 px.
        paint.setTextSize(getResources().getDisplayMetrics().density * 14);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** Progress 0..1 of the running download. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** The button's word for the current state. */
    public String getLabel() {
        switch (state) {
            case 2:
                return getContext().getString(R.string.download_use);
            case 3:
                return getContext().getString(R.string.download_retry);
            case 1:
                // The cast truncates, so progress 0.456 shows "45%".
                return (int) (progress * 100) + "%";
            default:
                return getContext().getString(R.string.download);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // One fill per state; state 0 and any value other than 1, 2 or 3 share the last colour.
        paint.setColor(state == 2 ? Color.rgb(0x2e, 0x7d, 0x32) : state == 3 ? Color.rgb(0xc6, 0x28, 0x28) : Color.rgb(0x15, 0x65, 0xc0));
        oval.set(0, 0, getWidth(), getHeight());
        // Corner radius of half the height makes both ends full semicircles.
        canvas.drawRoundRect(oval, getHeight() / 2f, getHeight() / 2f, paint);
        if (state == 1) {
            paint.setColor(Color.rgb(0x90, 0xca, 0xf9));
            // The bar is a plain rectangle from the left edge; with width 200 and progress 0.25 it
            // is 50 px wide.
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        // Ascent is negative and descent positive, so subtracting half their sum centres the text
        // on the middle; ascent -30 and descent 8 put the baseline 11 px below the centre.
        canvas.drawText(getLabel(), getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
