/*
 * A horizontal slider drawn on the canvas maps the thumb position to a scale from 0.5 to 2,
 * labelled 50, 100 and 200. onSizeChanged sets the track length and centres the thumb. Touches
 * inside the track move the thumb and report the value through TrackListener. setValue places the
 * thumb from a value using the inverse mapping. onMeasure caches the size that onDraw and
 * calculateValue read.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.view.lock.NumberUtil;
import com.lb.library.DensityUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import media.gallery.videomaker.slideshow.R;

public class TextSizePickerView extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * Radius of the white inner disc, 8dp unless set; it is drawn over the fixed 10dp outer disc,
     * which leaves a 2dp ring by default.
     */
    private int thumbInnerRadius;
    private int thumbOuterRadius;
    private int indicatorColor;
    private int trackColorNormal;
    private int trackColorActive;
    private TextSizePickerView.TrackListener trackListener;
    private Paint thumbPaint;
    private Paint textPaint;
    private Paint trackPaint;
    private int horizontalPadding;
    /**
     * Thumb centre in view pixels; thumbX is expected between horizontalPadding and
     * horizontalPadding plus trackLength.
     */
    private int thumbX;
    private int thumbY;
    /**
     * Usable track width: the view width minus the padding on both sides.
     */
    private int trackLength;
    private String minLabel = "50";
    private String midLabel = "100";
    private String maxLabel = "200";
    private float labelGap;
    /**
     * Last value sent to the listener.
     */
    private float currentValue;

    public TextSizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Divides the thumb's offset from the track start by half the track, to two decimals, rounding
     * away from zero. With a 332px view, 16px padding and a 300px track: thumbX 91 gives
     * 75/150=0.50, halved plus 0.5 = 0.75; thumbX 241 gives 225/150=1.50; the centre, 166, gives
     * 1.00 on either branch. A zero track returns 0 first, because BigDecimal division by zero
     * throws.
     */
    private float calculateValue() {
        if (this.trackLength == 0) {
            return 0.0F;
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(this.thumbX - this.horizontalPadding));
            BigDecimal trackBigDecimal = new BigDecimal(String.valueOf(this.trackLength / 2));
            BigDecimal result = bigDecimal.divide(trackBigDecimal, 2, RoundingMode.UP);
            // the left half of the track maps to 0.5..1, the right half to 1..2
            if (this.thumbX <= this.viewWidth / 2) {
                return result.divide(new BigDecimal("2"), 2, RoundingMode.UP).floatValue() + 0.5F;
            }
            return result.floatValue();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, media.gallery.videomaker.slideshow.R.styleable.TextSizePickerView, defStyleAttr, 0);
        this.indicatorColor = typedArray.getColor(0, -1);
        this.thumbInnerRadius = (int) typedArray.getDimension(1, (float) DensityUtil.dp2px(context, 8.0F));
        typedArray.recycle();
        this.thumbOuterRadius = DensityUtil.dp2px(context, 10.0F);
        this.trackColorNormal = this.getResources().getColor(R.color.white_alpha_50);
        this.trackColorActive = this.getResources().getColor(R.color.activity_theme);
        this.horizontalPadding = DensityUtil.dp2px(context, 16.0F);
        this.labelGap = (float) DensityUtil.dp2px(context, 8.0F);
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStrokeWidth((float) DensityUtil.dp2px(context, 3.0F));
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setStrokeWidth((float) DensityUtil.dp2px(context, 4.0F));
        this.thumbPaint.setStyle(Paint.Style.FILL);
        this.thumbPaint.setColor(this.trackColorActive);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeWidth(4.0F);
        this.textPaint.setColor(this.getResources().getColor(R.color.white));
        this.textPaint.setTextSize(DensityUtil.spToPx(context, 14.0F));
    }

    /**
     * Only x is tested, with strict bounds, so the exact track ends count as outside and a touch
     * alone never reaches them.
     */
    private boolean isInTrack(int x, int y) {
        return x > this.horizontalPadding && x < this.viewWidth - this.horizontalPadding;
    }

    /**
     * Maps 0.5..1 onto the left half and 1..2 onto the right half, as calculateValue reads it; a
     * smaller value stays at the start. Val 1 lands in the middle and 2 at the end. onSizeChanged
     * recentres the thumb, so a value set before layout is lost.
     */
    public void setValue(float val) {
        float x = (float) this.horizontalPadding;
        float computeValue = val <= 1.0F ? Math.max(0.0F, val - 0.5F) : NumberUtil.divide(val, 2.0F);
        int length = this.trackLength;
        this.thumbX = (int) (x + computeValue * (float) length);
        // A computed position past the right end of the track is pulled back to the end.
        if (this.thumbX >= this.horizontalPadding + this.trackLength) {
            this.thumbX = this.horizontalPadding + this.trackLength;
        }

        this.invalidate();
    }

    public void setTrackListener(TextSizePickerView.TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing waits until onMeasure has recorded a non-zero size. The grey full track goes
        // first, then the active segment from the track start to the thumb, then the dark outer
        // disc and the white inner disc, so each layer covers the one before.
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            this.trackPaint.setColor(this.trackColorNormal);
            canvas.drawLine((float) this.horizontalPadding, (float) (this.viewHeight / 2), (float) (this.viewWidth - this.horizontalPadding), (float) (this.viewHeight / 2), this.trackPaint);
            this.trackPaint.setColor(this.trackColorActive);
            canvas.drawLine((float) this.horizontalPadding, (float) (this.viewHeight / 2), (float) this.thumbX, (float) this.thumbY, this.trackPaint);
            this.thumbPaint.setColor(Color.parseColor("#FF1D1D1D"));
            canvas.drawCircle((float) this.thumbX, (float) this.thumbY, (float) this.thumbOuterRadius, this.thumbPaint);
            this.thumbPaint.setColor(-1);
            canvas.drawCircle((float) this.thumbX, (float) this.thumbY, (float) this.thumbInnerRadius, this.thumbPaint);
            // Labels sit below the track: 50 left-aligned at the track start, 100 centred on the
            // view and 200 right-aligned to the track end.
            canvas.drawText(this.minLabel, (float) this.horizontalPadding, (float) (this.viewHeight / 2) + this.textPaint.measureText(this.midLabel) / 2.0F + this.labelGap + 10.0F, this.textPaint);
            canvas.drawText(this.midLabel, (float) (this.viewWidth / 2) - this.textPaint.measureText(this.midLabel) / 2.0F, (float) (this.viewHeight / 2) + this.textPaint.measureText(this.midLabel) / 2.0F + this.labelGap + 10.0F, this.textPaint);
            canvas.drawText(this.maxLabel, (float) (this.viewWidth - this.horizontalPadding) - this.textPaint.measureText(this.maxLabel), (float) (this.viewHeight / 2) + this.textPaint.measureText(this.maxLabel) / 2.0F + this.labelGap + 10.0F, this.textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMS, int heightMS) {
        super.onMeasure(widthMS, heightMS);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any earlier thumb position is discarded and the thumb returns to the centre, which
        // calculateValue reads as 1.
        this.trackLength = w - this.horizontalPadding * 2;
        this.thumbX = w / 2;
        this.thumbY = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!this.isInTrack(x, y)) {
            // Touches outside the track are still consumed but do not move the thumb; an up there
            // still ends the track.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && this.trackListener != null) {
                this.trackListener.onStopTrack();
            }
            return true;
        } else {
            this.thumbX = x;
            this.thumbY = this.viewHeight / 2;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (this.trackListener != null) {
                    this.trackListener.onStartTrack();
                    this.currentValue = this.calculateValue();
                    this.trackListener.onValueChange(this.currentValue);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (this.trackListener != null) {
                    this.trackListener.onStopTrack();
                    this.currentValue = this.calculateValue();
                    this.trackListener.onValueChange(this.currentValue);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && this.trackListener != null) {
                this.currentValue = this.calculateValue();
                this.trackListener.onValueChange(this.currentValue);
            }

            this.invalidate();
            return true;
        }
    }

    /**
     * Called as onStartTrack, then any number of onValueChange, then onStopTrack, then one more
     * onValueChange when the finger lifts inside the track.
     */
    public interface TrackListener {
        void onStartTrack();

        void onValueChange(float value);

        void onStopTrack();
    }
}
