/*
 * A square image cell that sends touches through a GestureDetector. A finger down sets the pressed
 * look, a single tap becomes onItemClick with a preview flag taken from where the tap landed, and
 * a long press reports the current selection. The setters store text or flags and invalidate the
 * view. onDraw then paints those overlays on top of the image with one shared Paint, with the
 * check circle last.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;
import com.prisario.gallery.view.ClickAnimImageView;

/**
 * A picture cell of a grid. While checkable it draws a check circle (filled when selected), and
 * it can show a video duration, a file size, a media tag and a badge. Taps and long presses go to a
 * CheckListener; a tap in the lower right corner of a checkable cell asks for a preview instead
 * of toggling the check.
 */
public class CheckableImageView extends ClickAnimImageView {

    /** Receives taps and long presses on the cell. */
    public interface CheckListener {
        void onItemClick(boolean preview);

        void onLongPress(boolean checked);
    }

    /**
     * One Paint serves every overlay, so each drawing block sets its own style and colour before
     * it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private CheckListener checkListener;
    private boolean checkable;
    /**
     * The text fields hold "" rather than null, since the setters map null to "" and onDraw draws
     * only non-empty text.
     */
    private String durationText = "";
    /**
     * Defaults to true, so a duration shows as soon as its text is set.
     */
    private boolean durationVisible = true;
    private String mediaTag = "";
    private String sizeText = "";
    private boolean badgeVisible;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the detector keep the gesture; without
                // it, no tap or long press would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (checkListener != null) {
                    // A tap previews only on a checkable cell, and only in the lower-right third
                    // on both axes. On a 300 px cell, 300 * 2 / 3f gives 200, so a tap at (250,
                    // 260) previews and one at (250, 150) does not.
                    boolean preview = checkable && e.getX() > getWidth() * 2 / 3f && e.getY() > getHeight() * 2 / 3f;
                    checkListener.onItemClick(preview);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (checkListener != null) {
                    // Reports the selection as it stands before the listener changes anything.
                    checkListener.onLongPress(isSelected());
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square cells: the height follows the width the grid gives.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed look is kept by hand here, because the detector does not set it; CANCEL
        // clears it as well, for example when a parent takes over the scroll.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        // The superclass's touch handling is not called, so all clicks on this view come from the
        // detector's callbacks.
        return gestureDetector.onTouchEvent(event);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /** Clears the pressed look left by a gesture. */
    public void resetTouchState() {
        // Otherwise the pressed state is cleared only by an UP or CANCEL arriving in onTouchEvent.
        setPressed(false);
    }

    public void setCheckable(boolean checkable) {
        // Redraws only when the value really changes.
        if (this.checkable != checkable) {
            this.checkable = checkable;
            invalidate();
        }
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText == null ? "" : durationText;
        invalidate();
    }

    public void setDurationVisible(boolean durationVisible) {
        this.durationVisible = durationVisible;
        invalidate();
    }

    public void setMediaTag(String mediaTag) {
        this.mediaTag = mediaTag == null ? "" : mediaTag;
        invalidate();
    }

    /** A file size shown in the lower right corner; "" for none. */
    public void setSizeText(String sizeText) {
        this.sizeText = sizeText == null ? "" : sizeText;
        invalidate();
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int margin = DensityUtil.dp2px(getContext(), 6);
        paint.setTextSize(DensityUtil.spToPx(getContext(), 11));
        if (durationVisible && !TextUtils.isEmpty(durationText)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // The y coordinate is the text's baseline, so the duration sits a margin above the
            // bottom edge at the left.
            canvas.drawText(durationText, margin, getHeight() - margin, paint);
        }
        if (!TextUtils.isEmpty(sizeText)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Right-aligned by subtracting the measured text width from the right edge minus the
            // margin.
            canvas.drawText(sizeText, getWidth() - margin - paint.measureText(sizeText), getHeight() - margin, paint);
        }
        if (!TextUtils.isEmpty(mediaTag)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // ascent is negative, so margin - ascent drops the baseline far enough for the text's
            // top to sit about a margin below the cell's top.
            canvas.drawText(mediaTag, margin, margin - paint.ascent(), paint);
        }
        if (badgeVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // A dot of radius margin / 2, centred a margin in from the bottom right, in the same
            // corner as the size text.
            canvas.drawCircle(getWidth() - margin, getHeight() - margin, margin / 2f, paint);
        }
        if (checkable) {
            float radius = DensityUtil.dp2px(getContext(), 10);
            // The circle's centre is inset by the margin plus the radius, so the whole circle
            // stays inside the cell's top right.
            float cx = getWidth() - margin - radius;
            float cy = margin + radius;
            // Selected gives a filled blue disc and unselected a white outline; the stroke width
            // is set either way but only the outline uses it.
            paint.setColor(isSelected() ? Color.rgb(0x33, 0x99, 0xff) : Color.WHITE);
            paint.setStyle(isSelected() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
