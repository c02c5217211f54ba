/*
 * An image view whose zoom, scale type, image matrix and click and long-click handling are all
 * passed to a PhotoViewAttacher created during construction, while the framework itself always
 * draws with MATRIX scaling. Every new image and every changed frame calls attacher.update() so
 * the attacher can rebuild its matrix for the new content or size. A scale type requested before
 * the attacher exists is kept in pendingScaleType and applied once init() has built the attacher.
 */
package com.prisario.mediasdk.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    /**
     * Holds a scale type requested while attacher was still null; init() applies it once and then
     * sets the field back to null.
     */
    private ImageView.ScaleType pendingScaleType;

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * The attacher is created first, then super.setScaleType is used so the framework scale type
     * is fixed at MATRIX instead of being passed to the attacher by the override.
     */
    private void init() {
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ImageView.ScaleType.MATRIX);
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public Matrix getImageMatrix() {
        return attacher.getDisplayMatrix();
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return attacher.getScaleType();
    }

    /**
     * The attacher is updated only when the bounds really changed, so a layout pass at the same
     * size does not trigger a recompute.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            attacher.update();
        }
        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The null check covers calls made while the superclass constructor runs, which happens
        // before init() assigns attacher.
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        attacher.setOnClickListener(listener);
    }

    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        attacher.setZoomEnabled(zoomEnabled);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        attacher.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Before init() has run, the request is only stored; afterwards it goes to the attacher and
     * never to the framework.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

}
