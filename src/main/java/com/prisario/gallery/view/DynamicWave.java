/*
 * Circular progress animation: two sine waves of different height fill the view from the bottom,
 * clipped to a circle, and slide sideways every frame. The fill rises one pixel per draw up to
 * maxPercent of the height, and onDraw keeps the loop running by requesting the next frame itself.
 * onSizeChanged must have built the wave tables before the first draw, since onDraw indexes them
 * by pixel column.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

import media.gallery.videomaker.slideshow.R;

public class DynamicWave extends View {
    /**
     * One sample per pixel column; each table covers one full sine period across the width.
     */
    private float[] wave1;//y坐标值  模拟一个sin函数
    private float[] wave2;//第二条
    private float[] wave1Shifted;//移动后y坐标
    private float[] wave2Shifted;
    private int offset1;//偏移量
    private int offset2;
    private float angleStep;//角度移动步长
    private int width;
    private int height;
    private int radius; //半径
    private float fillLevel; //实际填充高度
    private int maxPercent;//默认填充水平百分位置
    private int padding;
    private Paint fillPaint;
    private Paint secondaryPaint;
    private Paint strokePaint;
    private Path clipPath;
    private int speed;

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DynamicWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = DensityUtil.dp2px(context, 3);
        this.speed = DensityUtil.dp2px(context, 3);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.activity_theme));
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(getResources().getColor(R.color.edit_text_hint_color));
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        clipPath = new Path();
    }


    /**
     * Rotates each table left by its offset: with width 100 and offset1 20, shifted[0..79] takes
     * wave1[20..99] and shifted[80..99] takes wave1[0..19]. Offsets must stay between 0 and the
     * width, or arraycopy throws.
     */
    private void shiftWaves() {
        //注意区分偏移量和角度
        int len1 = wave1.length - offset1;
        int len2 = wave2.length - offset2;
        System.arraycopy(wave1, offset1, wave1Shifted, 0, len1);
        System.arraycopy(wave1, 0, wave1Shifted, len1, offset1);
        System.arraycopy(wave2, offset2, wave2Shifted, 0, len2);
        System.arraycopy(wave2, 0, wave2Shifted, len2, offset2);
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }


    /**
     * With height 200 and maxPercent 60 the level stops at 120px, reached after 120 frames; with
     * maxPercent left at 0 it stays at 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 控制动画速度
        fillLevel += 1;
        //填充高度不超过最大百分比
        if (fillLevel > maxPercent * height / 100.0F) {
            fillLevel = maxPercent * height / 100.0F;
        }
        clipPath.reset();
        clipPath.addCircle(width / 2, height / 2, radius, Path.Direction.CW);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // save and restore keep the circular clip from applying to anything drawn after this view.
        canvas.save();

        super.onDraw(canvas);
        canvas.clipPath(clipPath);
        shiftWaves();
        for (int i = 0; i < width; i++) {
            // Each column is a vertical line from the wave's top to the bottom edge; the secondary
            // colour is drawn second, so the main colour shows only where wave1 rises above wave2.
            canvas.drawLine(i, height - fillLevel - wave1Shifted[i], i, height, fillPaint);
            canvas.drawLine(i, height - fillLevel - wave2Shifted[i], i, height, secondaryPaint);
        }
        canvas.restore();
        offset2 += speed;
        // wave1 stays 3 samples ahead of wave2; each offset wraps to 0 once past the width,
        // keeping both valid for the next shiftWaves.
        offset1 = offset2 + 3;
        if (offset1 > width) offset1 = 0;
        if (offset2 > width) offset2 = 0;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        radius = width / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sized from the width recorded in onMeasure.
        wave1 = new float[width];
        wave2 = new float[width];
        wave1Shifted = new float[width];
        wave2Shifted = new float[width];
        angleStep = (float) (2 * Math.PI / width);
        for (int i = 0; i < width; i++) {
            wave1[i] = (float) (0 + 30 * Math.sin(angleStep * i));
        }
        for (int i = 0; i < width; i++) {
            wave2[i] = (float) (0 + 15 * Math.sin(angleStep * i));
        }
    }
}
