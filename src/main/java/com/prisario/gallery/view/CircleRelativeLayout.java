/*
 * RelativeLayout that paints a filled, anti-aliased circle behind its children in a colour taken
 * from XML or from setColor. The colour is split into RGB parts once per change, and the alpha
 * comes from a separate attribute, so the alpha byte of the colour itself is ignored.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prisario.gallery.ResourceIds;
import com.lb.library.DensityUtil;

public class CircleRelativeLayout extends RelativeLayout {
	private int[] rgbComponents;
	private int color;
	private int alpha;

	public CircleRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initAttributes(context, attrs, defStyleAttr);
		// ViewGroups skip onDraw by default; without this the circle would never appear.
		this.setWillNotDraw(false);
	}

	private void initAttributes(Context context, AttributeSet attrs,
			int defStyleAttr) {
		TypedArray styled = context.getTheme().obtainStyledAttributes(attrs,
				ResourceIds.Styleable.COLOR_VIEW_ATTRS, defStyleAttr, 0);
		this.color = styled.getColor(1, Color.TRANSPARENT);
		this.alpha = styled.getInteger(0, 255);
		this.updateRgbComponents();
		styled.recycle();
	}

	public void updateRgbComponents() {
		// Masks pick out each channel; for 0xFF336699 this gives 51, 102 and 153.
		int red = (this.color & 0xFF0000) >> 16;
		int green = (this.color & 0x00FF00) >> 8;
		int blue = this.color & 0x0000FF;
		this.rgbComponents = new int[]{red, green, blue};
	}

	public void setColor(int color) {
		this.color = color;
		this.updateRgbComponents();
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getMeasuredWidth();
		Paint paint = new Paint();
		paint.setARGB(CircleRelativeLayout.this.alpha,
				CircleRelativeLayout.this.rgbComponents[0],
				CircleRelativeLayout.this.rgbComponents[1],
				CircleRelativeLayout.this.rgbComponents[2]);
		paint.setAntiAlias(true);
		int strokeWidth = DensityUtil.dp2px(getContext(), 2);
		// Width is used for both the centre and the radius, so the circle fits a square of the
		// view's width, inset by 2dp.
		canvas.drawCircle(width / 2, width / 2, width / 2 - strokeWidth, paint);
		super.onDraw(canvas);
	}
}
