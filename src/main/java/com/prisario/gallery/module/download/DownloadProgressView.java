/*
 * Draws a round download indicator whose look follows an integer state: 0 shows a filled circle
 * with a downward arrow, 1 and 2 show a ring with a translucent wedge that grows clockwise from
 * the top, and 3 draws nothing and hides the view. Callers drive it through setState and
 * setProgress, and each triggers a redraw. onSizeChanged must run before drawing, since it sets
 * the arc bounds and stroke width that every drawing path reads. One Paint is shared by all paths,
 * so each path sets the style, color and width it needs before drawing.
 */
package com.prisario.gallery.module.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import media.gallery.videomaker.slideshow.R;

public class DownloadProgressView extends View {
    /**
     * Drawing state: 0 idle, 1 waiting, 2 downloading, 3 completed and hidden.
     */
    private int state = 0;
    /**
     * Fraction of the circle filled in state 2. The sweep is progress * 360 degrees and the value
     * is used as given, so 0.5 draws a half wedge and 1 a full disc.
     */
    private float progress = 0;

    private int strokeColor = Color.WHITE;
    private int fillColor;

    private Paint paint, textPaint;
    private RectF arcBounds;
    private float strokeWidth;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSizeSp(10);

        fillColor = context.getResources().getColor(R.color.this_blue);

        arcBounds = new RectF();
    }

    private void drawArrowIcon(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);

        // The arrow spans 40% of the height around the center. For a 48px-tall view the shaft runs
        // from y 14.4 to 33.6, and each head stroke rises 9.6px up and sideways from the tip.
        float px = getWidth() / 2f;
        float oneThirdOfHeight = getHeight() * 0.4f;
        float startingPointY = (getHeight() + oneThirdOfHeight) / 2f;
        canvas.drawLine(px, (getHeight() - oneThirdOfHeight) / 2f, px, startingPointY, paint);
        float distance = oneThirdOfHeight / 2f;
        canvas.drawLine(px, startingPointY, px - distance, startingPointY - distance, paint);
        canvas.drawLine(px, startingPointY, px + distance, startingPointY - distance, paint);
    }

    private void drawProgressCircle(Canvas canvas, float progress) {
        paint.setColor(fillColor);
        paint.setAlpha(178);
        // Android measures angles clockwise from 3 o'clock, so a start of 270 begins at 12
        // o'clock. With useCenter true this is a filled pie slice: progress 0.25 sweeps 90
        // degrees, reaching 3 o'clock.
        canvas.drawArc(arcBounds, 270, progress * 360, true, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);
        // The radius is inset by half the stroke so the ring's full width stays inside the view
        // edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2f, paint);
    }

    /**
     * update progress
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setState(int state) {
        // Setting the same state again does nothing, so repeated calls neither touch visibility
        // nor redraw.
        if (this.state != state) {
            this.state = state;
            // hidden once the download is completed
            setVisibility(state == 3 ? GONE : VISIBLE);
            invalidate();
        }
    }

    /**
     * set text size, default is 10sp
     *
     * @param textSize sp val
     */
    public void setTextSizeSp(int textSize) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // download completed，do not show
        if (3 == state) {
            return;
        }

        // drawProgressCircle leaves the shared paint in STROKE style, so the style is reset here
        // on every frame before any fill is drawn.
        paint.setStyle(Paint.Style.FILL);
        // default state
        if (state == 0) {
            paint.setColor(fillColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
            paint.setColor(strokeColor);
            drawArrowIcon(canvas);
        } else if (1 == state) {
            // waiting
            drawProgressCircle(canvas, 0);
        } else if (2 == state) {
            // downloading
            drawProgressCircle(canvas, progress);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The arc box is the largest centered square inside the padding. A 100x80 view with no
        // padding gets d = 80 and bounds from x 10 to 90, y 0 to 80.
        int d = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        arcBounds.set((w - d) / 2f, (h - d) / 2f, (w + d) / 2f, (h + d) / 2f);
        // The stroke width comes from the full width rather than the padded square, so a 48px-wide
        // view uses a 4px stroke.
        strokeWidth = w / 12f;
    }
}
