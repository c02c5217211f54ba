/*
 * A collage cell that shows its picture with center-crop, optionally clipped to rounded corners,
 * and draws a highlight frame over it. Touches first go to the touch listener and then to the
 * view's normal handling, which fires click and long-click. startDrag gives the drag listener a
 * square copy of the picture. Selection (active) and highlighting are separate flags: setActive
 * notifies the select listener, which decides whether to highlight. saveState and restoreState
 * carry angle, corner radius and the active flag only.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prisario.photoeditor.entity.CollagePhoto;

/**
 * One collage cell: shows its photo cropped to the cell, with rounded corners and a highlight
 * frame. A tap selects it, a long press starts dragging it onto another cell.
 */
public class JigsawModelView extends ImageView {
    private CollagePhoto photo;
    /**
     * Stored so saveState can return the rotation set through setAngle.
     */
    private int angle;
    /**
     * Zero or less draws the picture without clipping.
     */
    private float cornerRadius;
    private boolean highlighted;
    private boolean active;
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private OnCellTouchListener touchListener;
    private OnCellDragListener dragListener;
    private OnCellSelectListener selectListener;

    /** Hears every touch on the cell, before the cell handles it. */
    public interface OnCellTouchListener {
        void onCellTouch(JigsawModelView view, MotionEvent event);
    }

    /** Hears the start of a drag: the cell's picture and the raw touch point. */
    public interface OnCellDragListener {
        void onCellDrag(JigsawModelView view, Bitmap preview, int rawX, int rawY);
    }

    /** Hears the cell being selected or unselected. */
    public interface OnCellSelectListener {
        void onCellSelected(JigsawModelView view, boolean selected);
    }

    public JigsawModelView(Context context) {
        super(context);
        // The picture fills the whole cell, and whatever sticks out on one side is cut off.
        setScaleType(ScaleType.CENTER_CROP);
        highlightPaint.setStyle(Paint.Style.STROKE);
        // Width 6 with the 3 px inset in onDraw keeps the whole stroke inside the view, since a
        // stroke is centred on the rectangle's edge.
        highlightPaint.setStrokeWidth(6);
        highlightPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public void setOnCellTouchListener(OnCellTouchListener listener) {
        this.touchListener = listener;
    }

    public void setOnCellDragListener(OnCellDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnCellSelectListener(OnCellSelectListener listener) {
        this.selectListener = listener;
    }

    public CollagePhoto getPhoto() {
        return photo;
    }

    public void setPhoto(CollagePhoto photo) {
        this.photo = photo;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // Rotates the view about its pivot, which is its centre unless the pivot is changed.
        setRotation(angle);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void clearImage() {
        setImageDrawable(null);
    }

    /** The cell's picture as shown, for the drag preview. */
    public Bitmap getBitmap() {
        // Null when there is no drawable or it is not a BitmapDrawable; startDrag then does
        // nothing.
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    /** The area that takes touches, in the cell's own coordinates. */
    public Region getTouchRegion() {
        // The full rectangle, ignoring rotation and rounded corners.
        return new Region(0, 0, getWidth(), getHeight());
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The listener is called even when the value does not change.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (selectListener != null) {
            selectListener.onCellSelected(this, active);
        }
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("angle", angle);
        state.putFloat("corner", cornerRadius);
        state.putBoolean("active", active);
        return state;
    }

    /**
     * Missing keys read as 0 or false; active is assigned directly, so the select listener is not
     * called here.
     */
    public void restoreState(Bundle state) {
        setAngle(state.getInt("angle"));
        cornerRadius = state.getFloat("corner");
        active = state.getBoolean("active");
    }

    /** Starts a drag of this cell at the raw point. */
    void startDrag(int rawX, int rawY) {
        Bitmap bitmap = getBitmap();
        if (dragListener != null && bitmap != null) {
            // Half the shorter side, at least 1 because createScaledBitmap throws on a zero size;
            // a 300×200 cell gives a 100×100 preview, squashing the picture to a square.
            int size = Math.max(1, Math.min(getWidth(), getHeight()) / 2);
            dragListener.onCellDrag(this, Bitmap.createScaledBitmap(bitmap, size, size, true), rawX, rawY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees the down event before normal handling, so its data is ready when the
        // long press fires.
        if (touchListener != null) {
            touchListener.onCellTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip is saved and restored around the picture only, so the highlight frame drawn
            // after it is not clipped by the corners.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (highlighted) {
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, highlightPaint);
        }
    }
}
