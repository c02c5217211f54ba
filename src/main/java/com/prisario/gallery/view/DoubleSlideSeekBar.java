/*
 * Horizontal range bar whose two round thumbs mark a selected span as percentages from 0 to 100 of
 * the bar's width, with a separate white dot as a position indicator. onSizeChanged lays out the
 * bar, and onDraw paints bar, selected range, indicator and thumbs in that order, recomputing the
 * thumb hit areas as it goes. A touch chooses a thumb on DOWN, each MOVE shifts it by the pixel
 * delta converted to percent, and every range change goes to OnRangeChangeListener, flagged as
 * coming from touch or from code.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.ResourceIds;

/**
 * 双滑动条
 */

public class DoubleSlideSeekBar extends View {
    private int thumbRadius;
    private int barHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the side of each thumb's square hit area and the horizontal inset of the bar; with the
     * defaults it is 20 against a thumb radius of 10, so the touch target is larger than the drawn
     * circle.
     */
    private int thumbPadding;
    private int barColor;
    private int selectedColor;

    private float indicatorPercent;//缩微图指示滑块位置 <=100
    /**
     * 选择区域百分比
     */
    private float leftPercent = 0;
    private float rightPercent = 100;
    private PointF touchPoint = new PointF();
    private RectF barRect;
    private RectF leftThumbRect;
    private RectF rightThumbRect;
    private RectF selectedRect;
    private Paint paint;
    /**
     * 1 for the left thumb, 2 for the right, 0 for none.
     */
    private int pressedThumb;
    private int lastPressedThumb;

    private OnRangeChangeListener rangeListener;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs, ResourceIds.Styleable.DOUBLE_SLIDE_SEEK_BAR_ATTRS);
        // Defaults passed to getDimension are raw pixels, not dp.
        barHeight = (int) a.getDimension(3, 5);
        thumbRadius = (int) a.getDimension(1, 10);
        thumbPadding = (int) a.getDimension(0, 20);
        barColor = a.getColor(2, Color.WHITE);
        selectedColor = a.getColor(4, Color.BLUE);
        a.recycle();
        //初始化矩形
        barRect = new RectF();
        selectedRect = new RectF();
        leftThumbRect = new RectF();
        rightThumbRect = new RectF();
        //画笔
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawBar(Canvas canvas) {
        paint.setColor(barColor);
        canvas.drawRect(barRect, paint);
    }

    private void drawSelectedRange(Canvas canvas) {
        paint.setColor(selectedColor);
        selectedRect.set(barRect);
        // Percent becomes pixels along the bar: with barRect.left 20, width 300 and leftPercent 10
        // the left edge is 50; rightPercent 50 gives a right edge of 170.
        selectedRect.left = barRect.left + leftPercent * barRect.width() / 100;
        selectedRect.right = barRect.left + rightPercent * barRect.width() / 100;
        canvas.drawRect(selectedRect, paint);
    }

    private void drawIndicator(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // Radius is twice the bar height, centred vertically in the view.
        canvas.drawCircle(barRect.left + indicatorPercent * barRect.width() / 100, getHeight() / 2f, barHeight * 2, paint);
    }

    private void drawThumbs(Canvas canvas) {
        paint.setColor(selectedColor);
        // Reads selectedRect, so it must run after drawSelectedRange in the same draw.
        leftThumbRect.set(selectedRect.left - thumbPadding, viewHeight / 2f - thumbPadding,
                selectedRect.left + thumbPadding, viewHeight / 2f + thumbPadding);
        rightThumbRect.set(selectedRect.right - thumbPadding, viewHeight / 2f - thumbPadding,
                selectedRect.right + thumbPadding, viewHeight / 2f + thumbPadding);

        canvas.drawCircle(leftThumbRect.left + thumbPadding, leftThumbRect.top + thumbPadding, thumbRadius, paint);
        canvas.drawCircle(rightThumbRect.left + thumbPadding, rightThumbRect.top + thumbPadding, thumbRadius, paint);
    }

    /**
     * Hit-tests against the thumb rects from the last draw. lastPressedThumb starts at 0, so
     * overlapping thumbs touched before any drag select neither.
     */
    public void updatePressedThumb() {
        // 两个滑块重叠时沿用上次按下的滑块
        pressedThumb = leftThumbRect.contains(touchPoint.x, touchPoint.y)
                && rightThumbRect.contains(touchPoint.x, touchPoint.y) ? lastPressedThumb
                : leftThumbRect.contains(touchPoint.x, touchPoint.y) ? 1
                : (rightThumbRect.contains(touchPoint.x, touchPoint.y) ? 2 : 0);
    }

    public void setLeftPercent(float leftPercent) {
        // Stored as given, without the clamping moveThumb applies, and reported with
        // isFromTouchEvent false.
        this.leftPercent = leftPercent;
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRangeChanged(this, leftPercent, rightPercent, false);
        }
    }

    public void moveThumb(float offsetX, float offsetY) {
        if (pressedThumb == 1) {
            // The pixel delta is scaled by the bar width: with a 300px bar a 30px drag adds 10.
            // The left value is then held between 0 and rightPercent, so the thumbs can meet but
            // not cross.
            leftPercent += offsetX / barRect.width() * 100;
            if (leftPercent < 0) {
                leftPercent = 0;
            } else if (leftPercent > rightPercent) {
                leftPercent = rightPercent;
            }
            lastPressedThumb = 1;
            invalidate();
            if (rangeListener == null) return;
            rangeListener.onRangeChanged(this, leftPercent, rightPercent, true);
        } else if (pressedThumb == 2) {
            // The right value is held between leftPercent and 100.
            rightPercent += offsetX / barRect.width() * 100;
            if (rightPercent > 100) {
                rightPercent = 100;
            } else if (rightPercent < leftPercent) {
                rightPercent = leftPercent;
            }
            lastPressedThumb = 2;
            invalidate();
            if (rangeListener == null) return;
            rangeListener.onRangeChanged(this, leftPercent, rightPercent, true);
        }
    }

    public void setRangeListener(OnRangeChangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public void reset() {
        // Restores the full range and clears the indicator, then reports with isFromTouchEvent
        // false.
        leftPercent = 0;
        rightPercent = 100;
        indicatorPercent = 0;
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRangeChanged(this, leftPercent, rightPercent, false);
        }
    }

    public void setRightPercent(float rightPercent) {
        this.rightPercent = rightPercent;
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRangeChanged(this, leftPercent, rightPercent, false);
        }
    }

    public void setIndicatorPercent(float indicatorPercent) {
        this.indicatorPercent = indicatorPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawSelectedRange(canvas);
        drawIndicator(canvas);
        drawThumbs(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The bar is inset by thumbPadding on both sides so thumbs at 0 and 100 stay inside the
        // view, and centred vertically: h 60 with barHeight 5 gives top 27.5 and bottom 32.5.
        barRect.set(thumbPadding, (h - barHeight) / 2f, w - thumbPadding, (h + barHeight) / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.set(event.getX(), event.getY());
                updatePressedThumb();
                if (rangeListener != null) {
                    // Reported even when the touch missed both thumbs.
                    rangeListener.onRangeStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is from the previous event, and touchPoint is updated after the move,
                // so each MOVE adds only its own step.
                float offsetX = event.getX() - touchPoint.x;
                float offsetY = event.getY() - touchPoint.y;
                moveThumb(offsetX, offsetY);
                touchPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (rangeListener != null) {
                    rangeListener.onRangeEnd(this);
                }
                break;
        }
        // Always true so the view receives the rest of the gesture.
        return true;
    }

    public interface OnRangeChangeListener {
        void onRangeStart(DoubleSlideSeekBar seekBar);

        void onRangeChanged(DoubleSlideSeekBar seekBar, float leftPercent, float rightPercent,
                            boolean isFromTouchEvent);

        void onRangeEnd(DoubleSlideSeekBar seekBar);
    }
}
