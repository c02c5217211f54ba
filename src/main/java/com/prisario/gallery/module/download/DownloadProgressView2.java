/*
 * Draws a square circular progress badge: a translucent dark disc, a white ring, a themed arc
 * sweeping clockwise from the top, and a centered whole-number percentage. Only states 1 (waiting,
 * drawn as 0%) and 2 (downloading, using the last setProgress value) draw anything, while states 0
 * and 3 hide the view and skip drawing. onMeasure forces a square size, which the drawing relies
 * on because every center and radius is derived from the width alone. onSizeChanged then scales
 * the strokes and text size from that width before the first draw.
 */
package com.prisario.gallery.module.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import media.gallery.videomaker.slideshow.R;

public class DownloadProgressView2 extends View {
    private int state = 0;
    private float progress;

    private Paint backgroundPaint, ringPaint, progressPaint, textPaint;
    private float strokeWidth;
    private Rect textBounds;
    private String percentText;

    public DownloadProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(0x4D000000);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xffffffff);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.activity_theme));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textBounds = new Rect();
    }

    private void drawBackground(Canvas canvas, float center) {
        // The radius is half a pixel under the half width so the disc's edge stays just inside the
        // view.
        canvas.drawCircle(center, center, center - 0.5f, backgroundPaint);
    }

    private void drawPercentText(Canvas canvas, float center, float percent) {
        // The fraction is truncated, not rounded: 0.456 becomes "45%" and 1 becomes "100%".
        percentText = (int) (percent * 100) + "%";
        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
        // The text is centered horizontally. Putting the baseline half the measured text height
        // below the center places the glyphs around the vertical middle.
        canvas.drawText(percentText, center, center + textBounds.height() / 2f, textPaint);
    }

    private void drawRing(Canvas canvas, float center) {
        canvas.drawCircle(center, center, center - strokeWidth / 2, ringPaint);
    }

    private void drawProgressArc(Canvas canvas, float progress) {
        // The oval is inset by half the stroke on each side so the arc's stroke stays within the
        // view. Its radius matches the ring's, which is center minus half the stroke.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        canvas.drawArc(rectF, 270, progress * 360, false, progressPaint);
    }


    /**
     * update progress
     *
     * @param progress a decimal with a maximum value of 1
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            // Visibility and redraw change only on a real state change, and both 0 (not started)
            // and 3 (completed) hide the view.
            setVisibility(state == 3 || state == 0 ? GONE : VISIBLE);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // download completed or not started，do not show
        if (3 == state || 0 == state) {
            return;
        }

        float center = getWidth() / 2f;
        drawBackground(canvas, center);
        drawRing(canvas, center);

        float percent;
        // waiting
        if (1 == state) {
            percent = 0;
            drawProgressArc(canvas, 0);
        } else if (2 == state) {
            drawProgressArc(canvas, percent = progress);
        } else {
            // Any other state value leaves only the disc and ring drawn, with no arc or text.
            return;
        }
        drawPercentText(canvas, center, percent);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int l = Math.min(width, height);
        // Both sides become the smaller measured side, so 120x90 is measured as 90x90.
        setMeasuredDimension(l, l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All sizes scale with the width: at 100px the progress stroke is 5px, the ring 4.5px and
        // the text about 33.3px.
        strokeWidth = w / 20f;
        ringPaint.setStrokeWidth(strokeWidth - 0.5f);
        progressPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(w / 3f);
    }


}
