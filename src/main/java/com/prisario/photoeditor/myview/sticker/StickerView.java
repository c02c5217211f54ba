/*
 * A view that draws a stack of stickers, each a drawable at its intrinsic size mapped onto the
 * view by its own matrix. A down event first checks the selected sticker's corner icons; if none
 * is hit, it selects the topmost sticker under the finger. When a sticker is hit, later moves drag
 * it. When an icon is hit, every event of that gesture goes to the icon's listener instead, which
 * may call rotateAndScaleTo or removeSelectedSticker. onDraw paints the stickers in list order,
 * then the selection border and icons at the corners returned by corners().
 */
package com.prisario.photoeditor.myview.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of stickers over the collage: each sticker is a drawable placed by a matrix. A touch
 * selects the top sticker under it and moves it; the selected one shows the control icons.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Replaced by a copy in setStickers, so later changes to the caller's list have no effect.
     */
    private List<StickerItem> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker selected;
    /**
     * Set on down and kept for the whole gesture.
     */
    private StickerItem touchedIcon;
    private boolean drawBorder = true;
    /**
     * False until setCanDelete(true), so the delete icon does nothing by default.
     */
    private boolean canDelete;
    /**
     * Previous event point; moves translate by the distance from it.
     */
    private float lastX;
    private float lastY;

    /** One sticker: its drawable and where it stands. */
    public static class Sticker {
        final Drawable drawable;
        final Matrix matrix = new Matrix();

        public Sticker(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Returns the mapped corners in the order top-left, top-right, bottom-left, bottom-right,
         * matching StickerItem's corner numbers, so corner k is at index 2k.
         */
        float[] corners() {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            float[] points = {0, 0, w, 0, 0, h, w, h};
            matrix.mapPoints(points);
            return points;
        }

        /**
         * Maps the touch back into the drawable's own space, so the test follows rotation and
         * scaling.
         */
        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] p = {x, y};
            inverse.mapPoints(p);
            return p[0] >= 0 && p[1] >= 0 && p[0] <= drawable.getIntrinsicWidth() && p[1] <= drawable.getIntrinsicHeight();
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /** The control icons shown at the selected sticker's corners. */
    public void setStickers(List<StickerItem> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setSelectedSticker(Sticker sticker) {
        selected = sticker;
        invalidate();
    }

    /** Adds drawable centred in the view, a third of its width wide, and selects it. */
    public void addSticker(Drawable drawable) {
        Sticker sticker = new Sticker(drawable);
        // Bounds stay at intrinsic size; all scaling and placement are done by the matrix.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // With a view 900 wide and a drawable 150 wide, the scale is 2 and the sticker is 300
        // wide, offset 300 from the left; before layout, or for a drawable with no intrinsic
        // width, the scale is 1.
        float scale = getWidth() > 0 && drawable.getIntrinsicWidth() > 0
                ? getWidth() / 3f / drawable.getIntrinsicWidth() : 1;
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        stickers.add(sticker);
        setSelectedSticker(sticker);
    }

    void removeSelectedSticker() {
        if (canDelete && selected != null) {
            stickers.remove(selected);
            setSelectedSticker(null);
        }
    }

    /** Turns and scales the selected sticker so its bottom-right corner follows (x, y). */
    void rotateAndScaleTo(float x, float y) {
        if (selected == null) {
            return;
        }
        float[] c = selected.corners();
        // The centre is the midpoint of the top-left to bottom-right diagonal.
        float cx = (c[0] + c[6]) / 2;
        float cy = (c[1] + c[7]) / 2;
        // Trace: centre (100, 100), corner (150, 100), finger (100, 200) gives distances 50 and
        // 100, so scale 2 and angle 90°.
        double before = Math.hypot(c[6] - cx, c[7] - cy);
        double after = Math.hypot(x - cx, y - cy);
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(c[7] - cy, c[6] - cx));
        // A zero-sized sticker skips the scale, avoiding division by zero; the rotation still
        // applies.
        if (before > 0) {
            // Both steps pivot on the centre, so the centre stays put.
            selected.matrix.postScale((float) (after / before), (float) (after / before), cx, cy);
        }
        selected.matrix.postRotate(angle, cx, cy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = null;
                if (selected != null) {
                    // Icons are tested only while a sticker is selected; if icons overlap, the
                    // last one in the list wins.
                    for (StickerItem icon : icons) {
                        if (icon.contains(x, y)) {
                            touchedIcon = icon;
                        }
                    }
                }
                if (touchedIcon == null) {
                    Sticker hit = null;
                    // Searched from the end because later stickers are drawn on top.
                    for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            hit = stickers.get(i);
                        }
                    }
                    setSelectedSticker(hit);
                    if (hit == null) {
                        // Nothing hit: the selection is cleared and the view declines the gesture,
                        // so it gets no further events from it.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon == null && selected != null) {
                    // Because lastX and lastY are also set on down, the first move is measured
                    // from the down point.
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                break;
        }
        if (touchedIcon != null && touchedIcon.getTouchListener() != null) {
            // The icon listener gets every event of its gesture, including the down itself.
            touchedIcon.getTouchListener().onTouch(this, event);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.drawable.draw(canvas);
            canvas.restore();
        }
        if (selected != null) {
            float[] c = selected.corners();
            if (drawBorder) {
                // Border goes top-left, top-right, bottom-right, bottom-left and back, following
                // the corners() index order.
                canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
                canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
                canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
                canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            }
            for (StickerItem icon : icons) {
                int corner = icon.getCorner();
                icon.draw(canvas, c[corner * 2], c[corner * 2 + 1]);
            }
        }
    }
}
