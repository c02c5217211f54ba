/*
 * Keeps a list of stickers drawn over the layout's children in list order and lets touches move,
 * scale and turn one of them by changing that sticker's matrix. A touch-down picks either an icon
 * of the current sticker or the topmost visible sticker under the finger, sets a mode and copies
 * the sticker's matrix. Each later move resets the matrix to that copy and applies the whole
 * change since the down, so small steps never add up rounding errors. Icons are placed on the
 * current sticker's mapped corners before every draw and every hit test. The listener hears of
 * adds, touches, clicks, finished drags and zooms, and deletions, and exportToFile draws the
 * visible stickers alone into a scaled PNG.
 */
package com.prisario.gallery.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over a picture. A finger drags the touched sticker, two fingers scale and
 * turn it, and the current sticker shows its icons (delete, scale). The stickers can be drawn
 * alone into a picture file.
 */
public class StickerView extends FrameLayout {
    /**
     * The gesture under way, chosen on touch-down or second-finger-down and reset to MODE_NONE
     * when a finger lifts.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ICON = 3;

    /**
     * Drawing order: later stickers lie on top, which is why the touch search walks this list from
     * its end.
     */
    private final List<StickerItem> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    /**
     * The current sticker's matrix as it was when the gesture began; every move starts again from
     * this copy.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The sticker being edited; its icons are drawn and hit-tested, and it may be null when
     * nothing is selected.
     */
    private StickerItem handlingSticker;
    /**
     * The icon pressed by the current gesture, or null when the gesture started on a sticker or on
     * nothing.
     */
    private StickerIcon currentIcon;
    private StickerAddListener listener;
    /**
     * While locked, touches go to FrameLayout and no icons are drawn, much like editEnabled being
     * false.
     */
    private boolean locked;
    private boolean editEnabled = true;
    private int mode = MODE_NONE;
    /**
     * Where the first finger went down, the origin for drag offsets and for telling a tap from a
     * drag.
     */
    private float downX;
    private float downY;
    /**
     * Finger distance and angle in degrees at the gesture's start; moves divide by and subtract
     * these to get the total scale and turn.
     */
    private float oldDistance;
    private float oldRotation;
    /**
     * The pivot for scaling and turning: the midpoint of two fingers, or the sticker's centre for
     * an icon gesture.
     */
    private PointF midPoint = new PointF();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the flag a ViewGroup sets by default that lets it skip its own drawing, so the
        // view draws itself when invalidated.
        setWillNotDraw(false);
    }

    /** Adds the sticker at its own size once the view is laid out; position 1 is the middle, 0 the top left. */
    public void addSticker(StickerItem sticker, int position) {
        // Posted so that getWidth and getHeight hold the laid-out size; for a 1080×1920 view and a
        // 200×100 sticker the middle position moves it by (440, 910).
        post(() -> {
            if (position == 1) {
                // Any position other than 1 leaves the sticker's matrix as it is.
                sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            }
            stickers.add(sticker);
            // The new sticker becomes the current one, so its icons show on the next draw.
            handlingSticker = sticker;
            invalidate();
            if (listener != null) {
                listener.onStickerAdded(this, sticker);
            }
        });
    }

    /** Adds a sticker at the view's top left at once, for restoring it with move, scale and rotate. */
    public void insertSticker(StickerItem sticker) {
        stickers.add(sticker);
        invalidate();
    }

    /** The live list of stickers, in drawing order, as the caller's sticker type. */
    @SuppressWarnings("unchecked")
    public <T extends Sticker> List<T> getStickers() {
        // An unchecked cast of the live list: the caller's T must match the StickerItem objects
        // held, or the failure comes where an element is used, and changes to the list change the
        // view.
        return (List<T>) stickers;
    }

    /** Adds the sticker in the middle, as addSticker(sticker, 1). */
    public void addSticker(StickerItem sticker) {
        addSticker(sticker, 1);
    }

    /** Redraws a sticker whose content changed. */
    public void updateSticker(StickerItem sticker, boolean keepPosition) {
        invalidate();
    }

    public PointF getCenterPoint(StickerItem sticker) {
        return sticker.getMappedCenterPoint();
    }

    /** getCenterPoint under the name the text screen uses. */
    public PointF getStickerCenter(StickerItem sticker) {
        return getCenterPoint(sticker);
    }

    public void setIcons(List<StickerIcon> icons) {
        // Icons are copied into the view's own list, so later changes to the caller's list do not
        // reach the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Stickers are not kept inside the view's bounds either way. */
    public void setConstrained(boolean constrained) {
    }

    /** Scaling always keeps a sticker's proportions. */
    public void setFreeTransformEnabled(boolean enabled) {
    }

    public void setOnStickerOperationListener(StickerAddListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether touches edit the stickers (off while the preview plays). */
    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
        invalidate();
    }

    /** setEditEnabled under the name the text screen uses. */
    public void setEditable(boolean editable) {
        setEditEnabled(editable);
    }

    public StickerItem getCurrentSticker() {
        return handlingSticker;
    }

    public void setCurrentSticker(StickerItem sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void moveSticker(StickerItem sticker, float dx, float dy) {
        sticker.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    public void scaleSticker(StickerItem sticker, float sx, float sy) {
        // Scaling and turning use the sticker's centre as mapped on screen, so that point stays
        // still while the sticker grows or turns around it.
        PointF center = sticker.getMappedCenterPoint();
        sticker.getMatrix().postScale(sx, sy, center.x, center.y);
        invalidate();
    }

    public void rotateSticker(StickerItem sticker, float degrees) {
        PointF center = sticker.getMappedCenterPoint();
        sticker.getMatrix().postRotate(degrees, center.x, center.y);
        invalidate();
    }

    /** The listener hears of the deletion while the sticker is still in the list, at its index. */
    public void removeCurrentSticker() {
        // The listener runs while the sticker is still in the list, so it can still find the
        // sticker there; a null or already-removed sticker does nothing.
        StickerItem removed = handlingSticker;
        if (removed != null && stickers.contains(removed)) {
            if (listener != null) {
                listener.onStickerDeleted(this, removed);
            }
            stickers.remove(removed);
            handlingSticker = null;
            invalidate();
        }
    }

    /** Draws the stickers that are not hidden, without icons, into a PNG of the given size. */
    public void exportToFile(File file, int width, int height) {
        // The PNG has the requested size; the view's coordinates are scaled to it so stickers keep
        // their places, for example a 540×960 view into 1080×1920 doubles everything.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Before the view is laid out its size is zero, and the drawing is left unscaled rather
        // than dividing by zero.
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale(width / (float) getWidth(), height / (float) getHeight());
        }
        drawStickers(canvas);
        // A write that fails deletes the partial file, so the caller finds either a whole PNG or
        // nothing; the bitmap is recycled in both cases.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
        bitmap.recycle();
    }

    private void drawStickers(Canvas canvas) {
        // Hidden stickers are skipped here, in the view and in the export alike.
        for (StickerItem sticker : stickers) {
            if (!sticker.isHidden()) {
                sticker.draw(canvas);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then stickers over them, then the icons over the stickers.
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        // Icons show only for a visible current sticker while editing is on and the view is not
        // locked.
        if (handlingSticker != null && !handlingSticker.isHidden() && editEnabled && !locked) {
            placeIcons();
            for (StickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    /** Puts each icon on its corner of the current sticker. */
    private void placeIcons() {
        // The corners come as x, y pairs, so corner k sits at indices 2k and 2k+1; a gravity
        // outside 0 to 3 is clamped, so 5 uses corner 3 at indices 6 and 7.
        float[] corners = handlingSticker.getMappedCorners();
        for (StickerIcon icon : icons) {
            int corner = Math.max(0, Math.min(3, icon.getGravity()));
            icon.setPosition(corners[corner * 2], corners[corner * 2 + 1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locked or not editable: FrameLayout handles the touch and no sticker changes.
        if (locked || !editEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns any gesture into a zoom of the current sticker: the matrix
                // is copied, and the midpoint, distance and angle of the first two pointers become
                // the references.
                if (handlingSticker != null && event.getPointerCount() > 1) {
                    mode = MODE_ZOOM;
                    downMatrix.set(handlingSticker.getMatrix());
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the zoom; the mode becomes MODE_NONE, so the
                // finger left down moves nothing until a new touch-down.
                if (mode == MODE_ZOOM && listener != null && handlingSticker != null) {
                    listener.onStickerZoomFinished(this, handlingSticker);
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Icons are tested before stickers, so pressing an icon that lies over another sticker
        // works the icon; if icons overlap, the last one in the list that is hit wins.
        currentIcon = null;
        if (handlingSticker != null && !handlingSticker.isHidden()) {
            placeIcons();
            for (StickerIcon icon : icons) {
                if (icon.hits(downX, downY)) {
                    currentIcon = icon;
                }
            }
        }
        if (currentIcon != null) {
            mode = MODE_ICON;
            // For icon gestures the pivot is the sticker's centre: with the centre at (100, 100)
            // and the finger at (150, 100), the reference distance is 50 and the angle 0 degrees.
            midPoint = handlingSticker.getMappedCenterPoint();
            downMatrix.set(handlingSticker.getMatrix());
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionDown(this, event);
            }
            return true;
        }
        // A touch that misses every icon drops the current selection, then takes the topmost
        // visible sticker under the finger.
        handlingSticker = null;
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (!stickers.get(i).isHidden() && stickers.get(i).contains(downX, downY)) {
                handlingSticker = stickers.get(i);
                break;
            }
        }
        invalidate();
        // Returning false on a down leaves the gesture unconsumed, so Android sends this view no
        // further events of it.
        if (handlingSticker == null) {
            mode = MODE_NONE;
            return false;
        }
        mode = MODE_DRAG;
        downMatrix.set(handlingSticker.getMatrix());
        if (listener != null) {
            listener.onStickerTouchedDown(this, handlingSticker);
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (mode == MODE_DRAG) {
            // A drag puts back the saved matrix and moves it by the whole offset: a down at (100,
            // 100) and a move to (140, 120) give a shift of (40, 20).
            handlingSticker.getMatrix().set(downMatrix);
            handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
        } else if (mode == MODE_ZOOM && event.getPointerCount() > 1) {
            // Fingers 100 px apart at the start and 150 px now give a scale of 1.5; the turn is
            // the change in the angle between them.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float turn = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            handlingSticker.getMatrix().set(downMatrix);
            // Scale and turn both pivot on the midpoint taken at second-finger-down, which does
            // not follow the fingers.
            handlingSticker.getMatrix().postScale(scale, scale, midPoint.x, midPoint.y);
            handlingSticker.getMatrix().postRotate(turn, midPoint.x, midPoint.y);
        } else if (mode == MODE_ICON && currentIcon.getIconEvent() != null) {
            currentIcon.getIconEvent().onActionMove(this, event);
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // Icon gestures hand the lift to the icon's handler; drags report a click when the finger
        // moved less than 5 px on both axes, otherwise a finished drag.
        if (mode == MODE_ICON && currentIcon.getIconEvent() != null) {
            currentIcon.getIconEvent().onActionUp(this, event);
        } else if (mode == MODE_DRAG && listener != null && handlingSticker != null) {
            if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {
                listener.onStickerClicked(this, handlingSticker);
            } else {
                listener.onStickerDragFinished(this, handlingSticker);
            }
        }
        // Every lift ends the gesture, whatever the mode was.
        mode = MODE_NONE;
        invalidate();
    }

    /** Scales and turns the current sticker about its centre after the finger on the scale icon. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Uses the pivot, distance and angle saved when the icon was pressed: a reference of 50
        // and a finger now 100 from the centre give a scale of 2, on top of the matrix from the
        // touch-down.
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        float turn = rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
        handlingSticker.getMatrix().set(downMatrix);
        handlingSticker.getMatrix().postScale(scale, scale, midPoint.x, midPoint.y);
        handlingSticker.getMatrix().postRotate(turn, midPoint.x, midPoint.y);
        invalidate();
    }

    /**
     * Lets package code report a finished zoom of the current sticker from outside the touch
     * methods.
     */
    void notifyZoomFinished() {
        if (listener != null && handlingSticker != null) {
            listener.onStickerZoomFinished(this, handlingSticker);
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // The direction from the first point to the second, in degrees between -180 and 180, as
        // atan2 returns it.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
