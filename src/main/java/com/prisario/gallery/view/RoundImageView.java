/*
 * Draws the drawable through a BitmapShader shaped as a circle (shape type 0), a rounded rectangle
 * (1) or an oval (any other value, 2 by default), then strokes a border over the same outline. The
 * constructor reads the styled attributes. For shape 0, onMeasure squares the view and sets the
 * circle radius; for the other shapes, onSizeChanged builds the border-inset rectangle. Both must
 * run before onDraw. Each draw rebuilds the shader from the current drawable, scaling and centring
 * the bitmap so it fills the shape.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    /**
     * Outline for shape 1, rebuilt from roundRect on every draw.
     */
    private Path clipPath;
    private int shapeType;
    /**
     * Side of the square view in pixels for shape 0; set in onMeasure and used as the target size
     * when scaling the bitmap.
     */
    private int viewSize;
    /**
     * Circle radius for shape 0: half the view side less half the border, so the centred stroke
     * stays inside the view.
     */
    private float innerRadius;
    private Paint bitmapPaint;
    private Paint borderPaint;
    /**
     * Reused between draws; setTranslate replaces its contents before preScale adds the scale.
     */
    private Matrix shaderMatrix;
    private BitmapShader bitmapShader;
    private int borderColor;
    private float borderWidth;
    /**
     * Uniform radius, used only while all four per-corner radii are zero; defaults to 10dp.
     */
    private float cornerRadius;
    private float topLeftRadius;
    private float bottomLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    /**
     * View bounds inset by half the border width on every side, so a stroke centred on this
     * outline ends exactly at the view edge; only built for shapes other than 0.
     */
    private RectF roundRect;
    /**
     * When true, shapes 1 and 2 scale the bitmap to fit wholly inside the view instead of covering
     * it.
     */
    private boolean fitInside = false;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, media.gallery.videomaker.slideshow.R.styleable.RoundImageView, defStyleAttr, 0);
        // Unset attributes fall back to shape 2 (oval), a white border of width 0 and per-corner
        // radii of 0, which leaves cornerRadius in force.
        shapeType = typedArray.getInt(7, 2);
        borderColor = typedArray.getColor(0, Color.WHITE);
        borderWidth = typedArray.getDimension(1, 0);
        cornerRadius = typedArray.getDimension(2, dpToPx(10));
        topLeftRadius = typedArray.getDimension(4, 0);
        bottomLeftRadius = typedArray.getDimension(3, 0);
        topRightRadius = typedArray.getDimension(6, 0);
        bottomRightRadius = typedArray.getDimension(5, 0);
        typedArray.recycle();
        initPaints();
    }

    /**
     * Converts dp to pixels using the display density, truncating any fraction toward zero.
     */
    private int dpToPx(int n) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) n, getResources().getDisplayMetrics());
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, or at the view size when it has none, with at least one pixel
     * per side so createBitmap never gets a zero dimension. Because updateShader calls this on
     * every draw, a non-bitmap drawable is rasterised again each time.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private void initPaints() {
        clipPath = new Path();
        shaderMatrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * When every per-corner radius is zero, the uniform cornerRadius rounds all corners; otherwise
     * the four corner radii are used as given, so a corner left at 0 stays square. The radii array
     * runs clockwise from top-left, with one x and one y value per corner.
     */
    private void buildRoundPath() {
        clipPath.reset();
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {

            clipPath.addRoundRect(roundRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(roundRect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        }
    }

    /**
     * The scale is applied before the translation (preScale), so the offsets are in scaled pixels.
     * Circle example: a 200x100 bitmap in a 50px view gives scale 50/100=0.5, a 100x50 scaled
     * image and a shift of 25px left and 0 up, which centres the square crop.
     */
    private void updateShader() {
        float dx;
        float dy;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        // CLAMP repeats the bitmap's edge pixels wherever the shape reaches past the scaled image.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (shapeType == 0) {
            int smallestSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = (viewSize * 1.0f) / smallestSide;
            dx = ((bitmap.getWidth() * scale) - viewSize) / 2.0f;
            dy = ((bitmap.getHeight() * scale) - viewSize) / 2.0f;
            shaderMatrix.setTranslate(-dx, -dy);
        } else if (shapeType == 1 || shapeType == 2) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                if (fitInside)
                    scale = Math.min((getWidth() * 1.0f) / bitmap.getWidth(), (getHeight() * 1.0f) / bitmap.getHeight());
                else
                    scale = Math.max((getWidth() * 1.0f) / bitmap.getWidth(), (getHeight() * 1.0f) / bitmap.getHeight());
                float x = ((bitmap.getWidth() * scale) - getWidth()) / 2.0f;
                float y = ((bitmap.getHeight() * scale) - getHeight()) / 2.0f;
                shaderMatrix.setTranslate(-x, -y);
            }
        }
        shaderMatrix.preScale(scale, scale);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        if (getDrawable() == null) {
            return;
        }
        updateShader();
        if (shapeType == 1) {
            buildRoundPath();
            canvas.drawPath(clipPath, bitmapPaint);
            canvas.drawPath(clipPath, borderPaint);
        } else if (shapeType == 0) {
            // The centre sits at innerRadius plus half the border. With a 101px view and a 4px
            // border, innerRadius is 50-2=48 (the side is halved as an int) and the centre is at
            // 50.
            canvas.drawCircle(innerRadius + (borderWidth / 2), innerRadius + (borderWidth / 2), innerRadius, bitmapPaint);
            canvas.drawCircle(innerRadius + (borderWidth / 2), innerRadius + (borderWidth / 2), innerRadius, borderPaint);
        } else {
            canvas.drawOval(roundRect, bitmapPaint);
            canvas.drawOval(roundRect, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMS, int heightMS) {
        super.onMeasure(widthMS, heightMS);
        if (shapeType == 0) {
            viewSize = Math.min(MeasureSpec.getSize(widthMS), MeasureSpec.getSize(heightMS));
            innerRadius = (viewSize / 2) - (borderWidth / 2);
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shape 0 draws from viewSize and innerRadius instead, so it needs no rectangle here.
        if (shapeType != 0) {
            roundRect = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        }
    }
}
