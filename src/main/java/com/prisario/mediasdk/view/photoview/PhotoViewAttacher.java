/*
 * Takes over an ImageView's touches and shows its drawable through two matrices. The base matrix
 * fits the drawable to the padded view by the scale type. The zoom matrix, applied after it in
 * view space, is what pinch, double tap and drag change. Every zoom change passes through
 * applyMatrix, which first corrects the matrix so the image cannot drift off screen and then
 * pushes base times zoom to the view. update rebuilds the base and clears the zoom, and should run
 * after the drawable or the view size changes.
 */
package com.prisario.mediasdk.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for a PhotoView. The drawable is first fitted to the view by the scale type (the
 * base matrix); pinch, drag and double tap then act on a second matrix that is applied on top.
 * Taps and long presses go to the listeners set here, since the attacher takes the view's touches.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Zoom levels are relative to the fitted image: 1 is fitted, and double tap steps to 1.75 and
     * then to maxScale.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The zoom applied on top of the base. getScale reads only this matrix, so 1 means no zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * The reused result of getDisplayMatrix, overwritten on every call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private float maxScale = MAX_SCALE;
    private boolean zoomEnabled = true;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(PhotoViewAttacher.this.imageView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                // Steps through the zoom levels: fitted, middle, maximum, back to fitted.
                float scale = getScale();
                // At scale 1 the target is 1.75, at 1.75 it is maxScale (3 by default), and at 3
                // it falls back to 1. If maxScale is below 1.75, scale 1 still goes to 1.75 and
                // the next tap returns to 1.
                float target = scale < MID_SCALE ? MID_SCALE : scale < maxScale ? maxScale : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a zoomed image can be dragged.
                if (scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    return false;
                }
                // The distances measure how far the finger moved back, so negating them moves the
                // image with the finger; checkBounds then stops it at the edges.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The factor is trimmed so the result stays within the zoom range.
                float target = Math.max(MIN_SCALE, Math.min(maxScale, scale * factor));
                // At scale 2.8, a factor of 1.2 asks for 3.36, which is clamped to 3. The matrix
                // then scales by 3/2.8 ≈ 1.07 about the fingers' focus.
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, the touch is left to the view.
        if (imageView.getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Uses |= rather than || so the gesture detector sees every event, even ones the scale
        // detector handled; its tap timing needs the whole stream.
        handled |= gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // While zoomed the pager above must not take the drag.
            if (v.getParent() != null) {
                // At scale 1 this passes false, so the parent can take swipes again.
                v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
            }
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this listener.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public Matrix getDisplayMatrix() {
        // The base is applied first and the zoom after it, so the zoom's pivots and translations
        // are in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * MATRIX is the view's own drawing mode and is not a fitting rule, so it is ignored.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null type or the current type changes nothing, so the zoom is kept.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == this.scaleType) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** The largest zoom, relative to the fitted image. */
    public void setMaxScale(float maxScale) {
        // Takes effect at the next pinch or double tap; a current zoom above the new value is left
        // as it is.
        this.maxScale = maxScale;
    }

    /** Turns pinch and double-tap zoom on or off; taps still click. */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            // Turning zoom off snaps back to the fitted image; turning it on leaves the view as it
            // is.
            update();
        }
    }

    /**
     * Refits the drawable after the image or the view size changed, and drops any zoom.
     */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        imageView.setImageMatrix(getDisplayMatrix());
        imageView.invalidate();
    }

    /**
     * The current zoom relative to the fitted image, 1 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // Zoom here never rotates, so the length of the first column is the scale factor.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float current = getScale();
        // Scales by the ratio to the current zoom: going from 1.75 to 3 is a factor of about 1.71,
        // about the tap point.
        suppMatrix.postScale(scale / current, scale / current, focusX, focusY);
        applyMatrix();
    }

    private int viewWidth() {
        // The content width inside the padding, which is the box the image is fitted to.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            // Before layout, or for a drawable with no intrinsic size, the base stays the
            // identity.
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (scaleType == ImageView.ScaleType.CENTER) {
            // CENTER does not scale: a 400×300 drawable in a 1000×500 view is moved by (300, 100).
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Covers the view on both axes: a 500×500 drawable in a 1000×500 view takes scale 2,
            // becomes 1000×1000, and is moved up by 250, cropping the top and bottom.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Fits like FIT_CENTER but never enlarges, so a drawable smaller than the view keeps
            // its own size.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit;
            if (scaleType == ImageView.ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            } else {
                // FIT_CENTER and any other type fit the whole drawable, centred, keeping its
                // proportions.
                fit = Matrix.ScaleToFit.CENTER;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
    }

    /**
     * Keeps the image on screen: an image smaller than the view is centred on that axis, a larger
     * one may not leave a gap at either edge.
     */
    private void checkBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // The intrinsic box mapped through the full matrix is the image as it is shown.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(displayRect);
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        float dx = 0;
        float dy = 0;
        if (displayRect.height() <= viewHeight) {
            // For a view 1000 high and an image 600 high with its top at 100, dy = 200 − 100 =
            // 100, which moves the top to 200.
            dy = (viewHeight - displayRect.height()) / 2f - displayRect.top;
        } else if (displayRect.top > 0) {
            // A larger image that leaves a gap at the top is pulled up until its top meets the
            // view's top.
            dy = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            dy = viewHeight - displayRect.bottom;
        }
        if (displayRect.width() <= viewWidth) {
            dx = (viewWidth - displayRect.width()) / 2f - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            dx = viewWidth - displayRect.right;
        }
        // The correction goes into the zoom matrix, so the base fit is left untouched.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Correcting before pushing the matrix means the view never shows an out-of-bounds frame.
        checkBounds();
        imageView.setImageMatrix(getDisplayMatrix());
        imageView.invalidate();
    }
}
