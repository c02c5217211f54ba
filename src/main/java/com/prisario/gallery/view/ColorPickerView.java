/*
 * Slider that paints a list of colours as a gradient bar and reports the colour under a round
 * thumb. onLayout computes the content bounds, places the thumb, builds the LinearGradient in
 * setColors and allocates the bitmaps. onDraw then paints the gradient into gradientBitmap while
 * it is dirty and scales it into gradientRect, with the thumb bitmap on top. pickColor samples
 * gradientBitmap at the thumb's offset, so it reads whatever the last drawGradient painted.
 * Colours reach TouchListener during gestures, ColorChangedListener from notifyColorChanged and
 * ColorSetListener from onDraw after a bounds update.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.ResourceIds;
import com.lb.library.DensityUtil;

/**
 * 颜色选择滑动条
 * 
 */

public class ColorPickerView extends View {

	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	/**
	 * Both start at Integer.MAX_VALUE, which onLayout reads as not yet placed.
	 */
	private int thumbX, thumbY;
	/**
	 * Horizontal inset of 15dp on each side of the content area; the thumb's resting x is also
	 * measured from it.
	 */
	private int edgePadding;
	private int contentLeft, contentTop, contentRight, contentBottom;
	private int thumbRadius;
	private RectF thumbBounds;
	private final Rect thumbRect; // defines thumb bounds
	private int thumbColor;
	private boolean gradientDirty;
	private boolean thumbDirty;
	boolean enabled;
	private boolean showThumb;
	private final Rect gradientRect; // defines size and position of gradient bar
	private LinearGradient gradient;
	private Bitmap gradientBitmap;
	private Bitmap thumbBitmap;
	/**
	 * Raised by updateBounds and cleared in onDraw only once a ColorSetListener is present to
	 * receive it.
	 */
	private boolean notifyPending;
	private final Paint gradientPaint;
	private final Paint thumbPaint;
	private ColorChangedListener colorListener;
	private TouchListener touchListener;
	private ColorSetListener changeListener;
	private int currentColor;
	private Context context;
	private Orientation orientation;

	private int[] colors = null;

	public ColorPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.gradientRect = new Rect();
		this.thumbRect = new Rect();
		this.gradientDirty = true;
		this.thumbDirty = true;
		this.notifyPending = false;
		this.gradientBitmap = Bitmap.createBitmap(1, 1,
				Bitmap.Config.ARGB_8888);
		this.thumbBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		this.gradientPaint = new Paint();
		this.gradientPaint.setAntiAlias(true);
		this.thumbPaint = new Paint();
		this.thumbPaint.setAntiAlias(true);
		this.thumbY = Integer.MAX_VALUE;
		this.thumbX = Integer.MAX_VALUE;
		this.enabled = false;
		TypedArray styled = context.getTheme().obtainStyledAttributes(attrs,
				ResourceIds.Styleable.COLOR_VIEW_ATTRS, style, 0);
		this.thumbColor = styled.getColor(1, -1);
		int orientationVal = styled.getInteger(0, 0);
		this.orientation = orientationVal == 0
				? Orientation.HORIZONTAL
				: Orientation.VERTICAL;
		this.showThumb = styled.getBoolean(2, true);
		this.edgePadding = DensityUtil.dp2px(context, 15);
		this.thumbBounds = new RectF();
		styled.recycle();
		this.context = context;
	}

	/*
	 * 判断是否在控制范围
	 */
	private boolean isTouchInRange(int x, int y) {
		// Only the axis the thumb moves along is checked, and both ends are exclusive: with
		// edgePadding 45px, thumbRadius 30px and a 400px-wide horizontal bar, x must lie strictly
		// between 75 and 325.
		if (ColorPickerView.this.orientation == Orientation.HORIZONTAL) {
			if (x > ColorPickerView.this.contentLeft
					+ ColorPickerView.this.thumbRadius
					&& x < ColorPickerView.this.contentRight
							- ColorPickerView.this.thumbRadius) {
				return true;
			}
		} else if (y > ColorPickerView.this.contentTop
				+ ColorPickerView.this.thumbRadius
				&& y < ColorPickerView.this.contentBottom
						- ColorPickerView.this.thumbRadius) {
			return true;
		}
		return false;
	}

	private int normalizeColor(int color) {
		// Splits the pixel into its four channels and packs them again, giving a plain ARGB int.
		return Color.argb(Color.alpha(color), Color.red(color),
				Color.green(color), Color.blue(color));
	}

	/**
	 * Must run after updateBounds, since the bitmap sizes come from gradientRect and thumbRadius;
	 * old bitmaps are recycled first so their memory is freed before new ones are allocated. A
	 * zero width or height makes Bitmap.createBitmap throw.
	 */
	private void createBitmaps() {
		int gHeight = this.gradientRect.height();
		int gWidth = this.gradientRect.width();
		int tSize = this.thumbRadius * 2;
		if (this.gradientBitmap != null
				&& !this.gradientBitmap.isRecycled()) {
			this.gradientBitmap.recycle();
			this.gradientBitmap = null;
		}
		if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
			this.thumbBitmap.recycle();
			this.thumbBitmap = null;
		}
		this.gradientBitmap = Bitmap.createBitmap(gWidth, gHeight,
				Bitmap.Config.ARGB_8888);
		this.thumbBitmap = Bitmap.createBitmap(tSize, tSize,
				Bitmap.Config.ARGB_8888);
		// A fresh thumb bitmap is blank, so it must be repainted on the next draw.
		if (this.showThumb) {
			this.thumbDirty = true;
		}
	}

	private void updateBounds() {
		this.thumbRadius = DensityUtil.dp2px(this.context, 10);
		int left = this.contentLeft;
		int top = this.contentTop;
		int bottom = this.contentBottom;
		int right = this.contentRight;
		// Parks the thumb at the right end: for a 400px view with edgePadding 45 and thumbRadius
		// 30 this is 325.
		this.thumbX = this.getWidth() - this.edgePadding - this.thumbRadius;
		this.gradientRect.set(left, top, right, bottom);
		this.notifyPending = true;
	}

	private void updateThumb() {
		this.thumbPaint.setColor(this.thumbColor);
		this.thumbPaint.setShadowLayer(3, 0.0F, 0.0F, -7829368);
		Canvas canvas = new Canvas(this.thumbBitmap);
		// The circle is 3px smaller than the bitmap's half-size, so the 3px shadow layer set above
		// is not cut off at the bitmap edge.
		canvas.drawCircle(this.thumbRadius, this.thumbRadius,
				this.thumbRadius - 3, this.thumbPaint);
		this.thumbDirty = false;
	}

	private void drawGradient() {
		Canvas canvas = new Canvas(this.gradientBitmap);
		RectF rect = new RectF(0.0F, 0.0F, this.gradientBitmap.getWidth(),
				this.gradientBitmap.getHeight());
		// Vertical bars get ends rounded by half their width; horizontal bars are plain
		// rectangles.
		int radius = this.orientation == Orientation.HORIZONTAL
				? 0
				: this.gradientBitmap.getWidth() / 2;
		// A solid underlay is drawn first so translucent gradient stops blend over it rather than
		// over the view behind.
		this.gradientPaint.setColor(-16777216);
		canvas.drawRoundRect(rect, (float) radius, (float) radius,
				this.gradientPaint);
		this.gradientPaint.setShader(this.gradient);
		canvas.drawRoundRect(rect, (float) radius, (float) radius,
				this.gradientPaint);
		// The shader is cleared because the same paint later draws the bitmaps in onDraw.
		this.gradientPaint.setShader(null);
		this.gradientDirty = false;
	}

	private int pickColor() {
		// Positions are in gradientBitmap coordinates, so the thumb's view coordinate is shifted
		// by gradientRect's top-left: with gradientRect.left 45 and thumbX 200 the sample is taken
		// at x 155, at mid-height. A thumb outside the rect is clamped to column 1 or to the last
		// column.
		int xPos = 1;
		int yPos;
		if (this.orientation == Orientation.HORIZONTAL) {
			yPos = (this.gradientRect.bottom - this.gradientRect.top) / 2;
			if (this.thumbX < this.gradientRect.left) {
				xPos = 1;
			} else if (this.thumbX > this.gradientRect.right) {
				xPos = this.gradientBitmap.getWidth() - 1;
			} else {
				xPos = this.thumbX - this.gradientRect.left;
			}
		} else {
			xPos = (this.gradientRect.right - this.gradientRect.left) / 2;
			if (this.thumbY < this.gradientRect.top) {
				yPos = 1;
			} else if (this.thumbY > this.gradientRect.bottom) {
				yPos = this.gradientBitmap.getHeight() - 1;
			} else {
				yPos = this.thumbY - this.gradientRect.top;
			}
		}
		this.currentColor = normalizeColor(
				this.gradientBitmap.getPixel(xPos, yPos));
		return this.currentColor;
	}

	public void notifyColorChanged() {
		// The thumb is moved to the right end before sampling, so the colour reported is the one
		// at that end.
		this.thumbX = this.getWidth() - this.edgePadding - this.thumbRadius;
		invalidate();
		// invalidate only schedules a redraw, so a dirty gradient is painted here first; otherwise
		// pickColor would read stale or blank pixels.
		if (this.gradientDirty) {
			this.drawGradient();
		}
		if (this.colorListener != null) {
			int color = this.pickColor();
			this.colorListener.onColorChanged(color);
		}
	}
	
	/** Moves the thumb back to the right end and redraws; no colour is picked and no listener is told. */
	public void reset() {
		this.thumbX = this.getWidth() - this.edgePadding - this.thumbRadius;
		this.invalidate();
	}

	/**
	 * 设置拇指位置索引
	 * @param thumbX
	 */
	
	public void setThumbX(int thumbX) {
		// No clamping and no listener call; the next pickColor samples from this x.
		this.thumbX = thumbX;
		this.invalidate();
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void setColorListener(ColorChangedListener listener) {
		this.colorListener = listener;
	}

	/*
	 * 设置指定颜色数组
	 */
	public void setColors(int... colors) {
		// The gradient runs in bitmap-local coordinates, from 0 to the rect's width or height,
		// because drawGradient paints into gradientBitmap whose origin is 0,0. Before the first
		// layout gradientRect is empty, so onLayout calls this again with the stored colours.
		// LinearGradient needs at least two colours.
		this.gradient = null;
		this.colors = colors;
		if (this.orientation == Orientation.HORIZONTAL) {
			this.gradient = new LinearGradient(0,
					this.gradientRect.top, this.gradientRect.width(),
					this.gradientRect.top, colors, null,
					Shader.TileMode.CLAMP);
		} else {
			this.gradient = new LinearGradient(this.gradientRect.left,
					0, this.gradientRect.left,
					this.gradientRect.height(), colors, null,
					Shader.TileMode.CLAMP);
		}
		this.gradientDirty = true;
		this.invalidate();
	}

	/*
	 * 获取默认颜色数组
	 * @return
	 */
	public int[] getDefaultColors() {
		return new int[]{-16777216, -16776961, -16711936, -16711681,
				-65536, -65281, -256, -6710887, -1, -1};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.gradientDirty) {
			this.drawGradient();
		}
		// The gradient bitmap is scaled into gradientRect, so a size mismatch stretches it rather
		// than clipping it.
		canvas.drawBitmap(this.gradientBitmap, null, this.gradientRect,
				this.gradientPaint);
		if (this.showThumb) {
			if (this.thumbDirty) {
				this.updateThumb();
			}
			// thumbRect is centred on the thumb position and is 2*thumbRadius square, matching the
			// thumb bitmap.
			this.thumbRect.set(this.thumbX - this.thumbRadius,
					this.thumbY - this.thumbRadius,
					this.thumbX + this.thumbRadius,
					this.thumbY + this.thumbRadius);
			this.thumbBounds.set(this.thumbX - this.thumbRadius,
					this.thumbY - this.thumbRadius,
					this.thumbX + this.thumbRadius,
					this.thumbY + this.thumbRadius);
			canvas.drawBitmap(this.thumbBitmap, null, this.thumbRect,
					this.gradientPaint);
		}
		// fromUser is always true here, and the value passed is the thumb's x.
		if (this.notifyPending) {
			if (this.changeListener != null) {
				this.changeListener.onColorSet(this, true, this.thumbX);
				this.notifyPending = false;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Content spans the vertical padding but uses edgePadding instead of the horizontal
		// padding.
		this.contentTop = this.getPaddingTop();
		this.contentLeft = this.edgePadding;
		this.contentBottom = this.getMeasuredHeight() - this.getPaddingBottom();
		this.contentRight = this.getMeasuredWidth() - this.edgePadding;
		// On the first layout both coordinates are MAX_VALUE, so the thumb is centred;
		// updateBounds then moves thumbX to the right end, leaving only the centred thumbY.
		if (this.thumbX == this.thumbY || this.thumbY == Integer.MAX_VALUE) {
			this.thumbX = this.getWidth() / 2;
			this.thumbY = this.getHeight() / 2;
		}
		// Order matters: setColors reads the gradientRect set by updateBounds, and createBitmaps
		// sizes the bitmaps from it; setColors marks the gradient dirty so the new bitmap is
		// painted on the next draw.
		this.updateBounds();
		if (this.colors == null) {
			this.setColors(this.getDefaultColors());
		}else {
			this.setColors(this.colors);
		}
		this.createBitmaps();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int finalWidth;
		int finalHeight;
		// Only an EXACTLY spec uses its size; AT_MOST and UNSPECIFIED fall back to the suggested
		// minimum plus padding.
		if (widthMode == MeasureSpec.EXACTLY) {
			finalWidth = width;
		} else {
			finalWidth = this.getSuggestedMinimumWidth() + this.getPaddingLeft()
					+ this.getPaddingRight();
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			finalHeight = height;
		} else {
			finalHeight = this.getSuggestedMinimumHeight()
					+ this.getPaddingTop() + this.getPaddingBottom();
		}
		// Floors in pixels: at least 420 along the bar and 70 across it.
		finalWidth = Math.max(finalWidth,
				this.orientation == Orientation.HORIZONTAL ? 420 : 70);
		finalHeight = Math.max(finalHeight,
				this.orientation == Orientation.HORIZONTAL ? 70 : 420);
		// Horizontal bars always report a height of 33dp, whatever the spec asks.
		this.setMeasuredDimension(finalWidth,
				this.orientation == Orientation.HORIZONTAL
						? DensityUtil.dp2px(this.context, 33)
						: finalHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof ColorPickerView.SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			ColorPickerView.SavedState ss = (ColorPickerView.SavedState) state;
			// Restored bitmaps replace the current ones and the dirty flags are set so they are
			// repainted on the next draw; the thumb bitmap is taken only when the thumb is shown.
			super.onRestoreInstanceState(ss.getSuperState());
			this.thumbX = ss.thumbX;
			this.thumbY = ss.thumbY;
			this.colors = ss.colors;
			this.gradientBitmap = ss.gradientBitmap;
			if (this.showThumb) {
				this.thumbBitmap = ss.thumbBitmap;
				this.thumbDirty = true;
			}
			this.gradientDirty = true;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		ColorPickerView.SavedState ss = new SavedState(superState);
		ss.thumbX = this.thumbX;
		ss.thumbY = this.thumbY;
		ss.colors = this.colors;
		// The thumb bitmap is saved only when the thumb is shown, matching the restore side.
		if (this.showThumb) {
			ss.thumbBitmap = this.thumbBitmap;
		}
		return ss;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xc = (int) event.getX();
		int yc = (int) event.getY();
		// Out-of-range touches are still consumed, so the gesture stays here, but the thumb is
		// left alone and listeners only hear the end of the gesture.
		if (!this.isTouchInRange(xc, yc)) {
			int action = event.getActionMasked();
			if ((action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL)
					&& this.touchListener != null) {
				this.touchListener.onTouchEnd(this);
			}
			return true;
		}
		// Horizontal bars track x and keep y at mid-height; vertical bars track y and keep x at
		// the right column.
		if (this.orientation == Orientation.HORIZONTAL) {
			this.thumbX = xc;
			this.thumbY = this.getHeight() / 2;
		} else {
			this.thumbX = this.getWidth() - this.edgePadding - this.thumbRadius;
			this.thumbY = yc;
		}
		// Colour is sampled only when a TouchListener is set, so currentColor is left unchanged
		// otherwise. On UP, onTouchEnd is called before the final onTouchMove.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (this.touchListener != null) {
				this.touchListener.onTouchStart(this);
				this.pickColor();
				this.touchListener.onTouchMove(this, this.currentColor,
						this.thumbX);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (this.touchListener != null) {
				this.touchListener.onTouchEnd(this);
				this.pickColor();
				this.touchListener.onTouchMove(this, this.currentColor,
						this.thumbX);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (this.touchListener != null) {
				this.pickColor();
				this.touchListener.onTouchMove(this, this.currentColor,
						this.thumbX);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			if (this.touchListener != null) {
				this.touchListener.onTouchEnd(this);
			}
		}
		// Returning true on every event keeps the whole gesture in this view.
		this.invalidate();
		return true;
	}

	public interface ColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Called from onDraw after a bounds update, with the thumb's x.
	 */
	public interface ColorSetListener {
		void onColorSet(ColorPickerView view, boolean fromUser, int currentVal);
	}

	public interface TouchListener {
		void onTouchStart(ColorPickerView view);

		void onTouchMove(ColorPickerView view, int color, int thumbX);

		void onTouchEnd(ColorPickerView view);
	}

	/**
	 * Fields are written as thumbX, thumbY, gradient bitmap, colors, then the thumb bitmap, which
	 * may be null.
	 */
	private static class SavedState extends BaseSavedState {
		int thumbX;
		int thumbY;
		int[] colors;
		Bitmap thumbBitmap;
		Bitmap gradientBitmap;

		SavedState(Parcelable superState) {
			super(superState);
			this.thumbBitmap = null;
		}

		SavedState(Parcel in) {
			// Reads mirror writeToParcel field for field; changing the order on one side shifts
			// every later value.
			super(in);
			this.thumbX = in.readInt();
			this.thumbY = in.readInt();
			this.gradientBitmap = (Bitmap) in
					.readParcelable(Bitmap.class.getClassLoader());
			this.colors = in.createIntArray();
			this.thumbBitmap = (Bitmap) in
					.readParcelable(Bitmap.class.getClassLoader());
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.thumbX);
			dest.writeInt(this.thumbY);
			dest.writeParcelable(this.gradientBitmap, flags);
			dest.writeIntArray(this.colors);
			dest.writeParcelable(this.thumbBitmap, flags);
		}
	}
}
